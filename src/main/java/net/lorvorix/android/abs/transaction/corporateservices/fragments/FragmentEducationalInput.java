/*
 * Collects nine payment fields: company name, company account, transaction id, account code, ETIN
 * code, due date, deposit amount, remarks and customer mobile number. Tapping a field opens one of
 * three things: a text input activity, a date picker or a list of accounts. The input activity and
 * the date picker both use request code 2001, so widgetCallFor records which field was tapped and
 * onActivityResult uses it to route the reply; it is saved in the instance state so it survives
 * recreation. The positive button passes every trimmed value to the host activity, which must
 * implement the nested listener interface.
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
import android.widget.Button;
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

public class FragmentEducationalInput extends BaseFragment {
    private static final String SUB_TAG = FragmentEducationalInput.class.getSimpleName();
    /**
     * Host activity, cast in onAttach and set to null in onDetach; the button callbacks call
     * through it, so they need the fragment to be attached.
     */
    private OnEducationalCorporateServicesFragmentInteractionListener mListener;
    private View rootView;
    /**
     * Each field is made non-focusable in initializeUI and gets its text only from the arguments,
     * the account picker or onActivityResult.
     */
    private AppCompatEditText txtCompanyNameInFragmentEducationInput, txtCompanyAccountNumberInFragmentEducationInput,  txtTransactionIDInFragmentEducationInput,
            txtEtincodeinFragmentEducationInput, txtDueDateInREBBillInformation, txtDepositAmountInFragmentEducationInput, txtremarksInFragmentEducationInput,
            txtCustomerMobileNumberInFragmentEducation,txtAccountCodeInFragmentEducationInput;
    /**
     * Marks which field the pending 2001 result belongs to; each tap overwrites it, so if several
     * taps happen before a reply, the latest one wins.
     */
    private WidgetCallFor widgetCallFor;
    /**
     * Comes from the "company_accounts" argument. With exactly one entry it is filled in directly,
     * with two or more a tap opens a list, and with none or null the field stays empty and taps do
     * nothing.
     */
    private ArrayList<String> accounts;
    /**
     * Static so setButtonEnability can reach it without an instance; each call to initializeUI
     * overwrites it, so it points at the button area of the most recently created view.
     */
    private static View buttonAreaForEducationalCorporateServices;

    /**
     * Tags for the tappable fields; the Bundle stores the chosen one as a Serializable, which for
     * an enum keeps only the constant's name.
     */
    private enum WidgetCallFor {
        COMPANY_NAME("COMPANY_NAME"),
        COMPANY_ACCOUNTNO("COMPANY_ACCOUNTNO"),
        TRANS_ID("TRANS_ID"),
        ETIN_CODE("ETIN_CODE"),
        DEPOSIT_AMOUNT("DEPOSIT_AMOUNT"),
        DUE_DATE("DUE_DATE"),
        LAST_DATE("LAST_DATE"),
        REMARKS_FIELD("REMARKS_FIELD"),
        ACCOUNT_CODE("ACCOUNT_CODE"),
        CUSTOMER_MOBILE("CUSTOMER_MOBILE");

        WidgetCallFor(String value) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending field so that a result arriving after the activity was recreated
        // still reaches the right field; on first creation it stays null.
        if (savedInstanceState != null) {
            widgetCallFor = (WidgetCallFor) savedInstanceState.getSerializable("widgetCallFor");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("widgetCallFor", widgetCallFor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in rootView because initializeUI looks up views there; attachToRoot is false
        // because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_educational_input, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: registerUI sets text on and attaches listeners to fields that
        // initializeUI assigns, so running it first would hit null fields.
        initializeUI(view);
        loadData();
        registerUI();
    }

    private void initializeUI(View view) {
        txtCompanyNameInFragmentEducationInput = rootView.findViewById(R.id.txtCompanyNameInFragmentEducationInput);
        txtCompanyAccountNumberInFragmentEducationInput = rootView.findViewById(R.id.txtCompanyAccountNumberInFragmentEducationInput);
        txtTransactionIDInFragmentEducationInput = rootView.findViewById(R.id.txtTransactionIDInFragmentEducationInput);
        txtAccountCodeInFragmentEducationInput = rootView.findViewById(R.id.txtAccountCodeInFragmentEducationInput);
        txtEtincodeinFragmentEducationInput = rootView.findViewById(R.id.txtEtincodeinFragmentEducationInput);
        txtDueDateInREBBillInformation = rootView.findViewById(R.id.txtDueDateInREBBillInformation);
        txtDepositAmountInFragmentEducationInput = rootView.findViewById(R.id.txtDepositAmountInFragmentEducationInput);
        txtremarksInFragmentEducationInput = rootView.findViewById(R.id.txtremarksInFragmentEducationInput);
        txtCustomerMobileNumberInFragmentEducation = rootView.findViewById(R.id.txtCustomerMobileNumberInFragmentEducation);
        buttonAreaForEducationalCorporateServices = rootView.findViewById(R.id.buttonAreaForEducationalCorporateServices);

        // Fields are made non-focusable so a tap reaches their click listener instead of starting
        // text entry, and the window's soft keyboard is hidden.
        hideKeyboard(txtCompanyNameInFragmentEducationInput);
        hideKeyboard(txtCompanyAccountNumberInFragmentEducationInput);
        hideKeyboard(txtTransactionIDInFragmentEducationInput);
        hideKeyboard(txtAccountCodeInFragmentEducationInput);
        hideKeyboard(txtEtincodeinFragmentEducationInput);
        hideKeyboard(txtDueDateInREBBillInformation);
        hideKeyboard(txtDepositAmountInFragmentEducationInput);
        hideKeyboard(txtremarksInFragmentEducationInput);
        hideKeyboard(txtCustomerMobileNumberInFragmentEducation);

        // The two arrays are paired by index, field i with label i, so reordering one must be
        // mirrored in the other.
        AppUtils.setMendatoryFieldIndicator(
                new AppCompatEditText[]{
                        txtCompanyNameInFragmentEducationInput,
                        txtCompanyAccountNumberInFragmentEducationInput,
                        txtTransactionIDInFragmentEducationInput,
                        txtAccountCodeInFragmentEducationInput,
                        txtEtincodeinFragmentEducationInput,
                        txtDueDateInREBBillInformation,
                        txtDepositAmountInFragmentEducationInput,
                        txtremarksInFragmentEducationInput,
                        txtCustomerMobileNumberInFragmentEducation

                }, new String[]{
                        getString(R.string.lbl_companyName_cor_service),
                        getString(R.string.lbl_companyAccountNo_cor_service),
                        getString(R.string.lbl_transactional_id_cor_service),
                        getString(R.string.lbl_accountCode_cor_service),
                        getString(R.string.lbl_EtinOrMadrasaCode_cor_service),
                        getString(R.string.lbl_bill_due_date_updated),
                        getString(R.string.lbl_depositAmount_cor_service),
                        getString(R.string.lbl_remarks_cor_service ),
                        getString(R.string.lbl_customerAccountNumber_cor_service),
                },
                getResources().getColor(R.color.soft_red));
    }

    /**
     * Empty; the initial values come from the arguments in registerUI.
     */
    private void loadData() {
    }

    private void registerUI() {
        Bundle args = getArguments();
        if (args != null) {
            // Arguments are optional; without them both the name and the account start blank.
            txtCompanyNameInFragmentEducationInput.setText(args.getString("company_name"));
            this.accounts = args.getStringArrayList("company_accounts");
            // A single account needs no tap; for example, the list ["123"] puts "123" in the field
            // at once.
            if (accounts != null && accounts.size() == 1) {
                txtCompanyAccountNumberInFragmentEducationInput.setText(accounts.get(0));
            }
        }
        txtCompanyAccountNumberInFragmentEducationInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a list of two or more offers a choice; the picker reports an index, which
                // is read back from the same accounts list.
                if (accounts != null && accounts.size() > 1) {
                    CorporateDepositorSelectionListener listener = new CorporateDepositorSelectionListener() {
                        @Override
                        public void onSelectionDone(int pos) {
                            txtCompanyAccountNumberInFragmentEducationInput.setText(accounts.get(pos));
                        }
                    };
                    WidgetUtilities.contextSearchCorporateDeposit(getActivity(), listener, accounts);
                }
            }
        });
        txtTransactionIDInFragmentEducationInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before launching so that the reply to request 2001 is written into the
                // transaction id field.
                widgetCallFor = WidgetCallFor.TRANS_ID;
                try {
                    // Template for the input activity, where only title and inputTextHint are
                    // replaced with localized strings; its pattern [0-9a-zA-Z]{1,35} accepts 1 to
                    // 35 letters or digits, e.g. "TX9" but not "TX-9".
                    JSONObject jsonObject = new JSONObject("{\"title\":\"Bill Collection\",\"selectionHint\":\"\",\"selectionValues\":[\"transid\"],\"selectionTextErrorText\":\"You need to enter a transid\",\"inputTextHint\":\"Trans Id\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"You need to enter a transid\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"transid\"}");
                    jsonObject.put("title", FragmentEducationalInput.this.getContext().getString(R.string.lbl_title_eductational));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_transactional_id_cor_service));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        txtAccountCodeInFragmentEducationInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.ACCOUNT_CODE;
                try {
                    // Same shape as the transaction id template with the same 1 to 35 alphanumeric
                    // pattern; only the names and messages differ.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"Bill Collection\",\"selectionHint\":\"\",\"selectionValues\":[\"accountcode\"],\"selectionTextErrorText\":\"You need to enter a accountcode\",\"inputTextHint\":\"Account Code\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"You need to enter a accountcode\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"accountcode\"}");
                    jsonObject.put("title", FragmentEducationalInput.this.getContext().getString(R.string.lbl_title_eductational));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_accountCode_cor_service));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        txtEtincodeinFragmentEducationInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.ETIN_CODE;
                try {
                    // Uses the same 1 to 35 alphanumeric pattern as the other code fields.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"Bill Collection\",\"selectionHint\":\"\",\"selectionValues\":[\"etin\"],\"selectionTextErrorText\":\"You need to enter a valid EIIN no\",\"inputTextHint\":\"Etin\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"You need to enter a valid EIIN no\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"etin\"}");
                    jsonObject.put("title", FragmentEducationalInput.this.getContext().getString(R.string.lbl_title_eductational));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_EtinOrMadrasaCode_cor_service));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        txtDueDateInREBBillInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date picker reply is JSON read by its selectedDate key, unlike the
                // comma-separated replies of the input activity.
                JSONObject jsonObject =null;
                try {
                    jsonObject = new JSONObject("{\"title\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"inputTextHint\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"helperText\":\"\u09b8\u09a0\u09bf\u0995 \u09a4\u09be\u09b0\u09bf\u0996 \u09aa\u09cd\u09b0\u09ac\u09c7\u09b6 \u0995\u09b0\u09c1\u09a8\",\"widgetType\":\"201\",\"widgetName\":\"dateselection\"}");
                    jsonObject.put("title",FragmentEducationalInput.this.getContext().getString(R.string.lbl_bill_due_date_updated));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Shares request code 2001 with inputWidget; widgetCallFor is set to DUE_DATE in
                // this same click so that onActivityResult parses the reply as a date.
                WidgetUtilities.newDateSelectionMethod(FragmentEducationalInput.this,FragmentEducationalInput.this.getContext(),jsonObject.toString(),2001);
                widgetCallFor = WidgetCallFor.DUE_DATE;
            }
        });
        txtDepositAmountInFragmentEducationInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.DEPOSIT_AMOUNT;
                try {

                    // The amount pattern [0-9]+(\.[0-9]{1,2})? allows at most two decimals: "150"
                    // and "150.5" match, while "150.505" and ".5" do not.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"\u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");

                    jsonObject.put("title", FragmentEducationalInput.this.getContext().getString(R.string.lbl_title_eductational));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_depositAmount_cor_service));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        txtremarksInFragmentEducationInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.REMARKS_FIELD;
                try {
                    // The remarks pattern [a-zA-Z][a-zA-Z-. ]{1,35} needs a leading letter and 2
                    // to 36 characters in total, e.g. "Fee paid" matches but a lone "A" does not.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"Please Enter a valid remarks\",\"inputTextHint\":\"\u09aa\u09bf\u09a8\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{1,35}\"],\"inputTextErrorText\":\"Please Enter a valid remarks\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789. \"],\"widgetType\":\"1\",\"widgetName\":\"pin\"}");
                    jsonObject.put("title", FragmentEducationalInput.this.getContext().getString(R.string.lbl_title_eductational));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_remarks_cor_service));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        txtCustomerMobileNumberInFragmentEducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.CUSTOMER_MOBILE;
                try {
                    // The mobile pattern [0][1][3-9][0-9]{8,11} takes 11 to 14 digits that start
                    // with 01 followed by a digit from 3 to 9; "01712345678" (0, 1, 7 then eight
                    // digits) matches, "01212345678" does not.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,11}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"singlemobile\"}");
                    jsonObject.put("title", FragmentEducationalInput.this.getContext().getString(R.string.lbl_title_eductational));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_customerAccountNumber_cor_service));
                    inputWidget(jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The positive button hands over the values and then signals done; both buttons go through
        // mListener, so they need the fragment to be attached.
        ViewUtilities.buttonController(buttonAreaForEducationalCorporateServices, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                // The argument order must match the interface's parameters: the remarks text goes
                // to txtPin and the mobile text to txtCustomerActNo.
                mListener.onCustomerEducationalCorporateServiceFragmentListener(
                        txtCompanyNameInFragmentEducationInput.getText().toString().trim(),
                        txtCompanyAccountNumberInFragmentEducationInput.getText().toString().trim(),
                        txtTransactionIDInFragmentEducationInput.getText().toString().trim(),
                        txtAccountCodeInFragmentEducationInput.getText().toString().trim(),
                        txtEtincodeinFragmentEducationInput.getText().toString().trim(),
                        txtDueDateInREBBillInformation.getText().toString().trim(),
                        txtDepositAmountInFragmentEducationInput.getText().toString().trim(),
                        txtremarksInFragmentEducationInput.getText().toString().trim(),
                        txtCustomerMobileNumberInFragmentEducation.getText().toString().trim()
                );
                // Called after the values are passed on, so the host already has them when it
                // handles done.
                mListener.onDoneButtonClickedEducational(v);
            }

            @Override
            public void onNegativeClick(View v) {
                // Cancel passes none of the field values.
                mListener.onCancelButtonClickedEducational(v);
            }
        });
    }

    @Override
    public void checkForData() {
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        // Always passes true to the base class whatever the argument, so the fragment reports
        // itself as visible even when told it is not.
        super.setUserVisibleHint(true);
    }

    private void inputWidget(String message) {
        // The launched activity receives its template under WIDGET_COM_DATA_EXTRA, and
        // onActivityResult reads the reply under the same key.
        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", message);
        startActivityForResult(intent, 2001);
    }

    public void hideKeyboard(final AppCompatEditText editText){
        // A non-focusable field never takes focus, so a tap raises onClick instead of starting
        // text entry.
        editText.setFocusable(false);
        // Needs an attached activity; it is only called from initializeUI during onViewCreated,
        // when getActivity is set.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flags value of 0 adds no extra conditions to hiding.
        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
    }
    @Override
    public void hideKey(EditText editText) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time if the host does not implement the listener, instead of failing
        // later on the first button press.
        if (context instanceof OnEducationalCorporateServicesFragmentInteractionListener) {
            mListener = (OnEducationalCorporateServicesFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnBillCollectionBillFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to an activity it has left.
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored, and the fields keep their text.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            if (value != null) {
                try {
                    // Input widgets reply with comma-separated values, the date widget with JSON
                    String[] commaSeparated = value.split(",");
                    // Switching on a null widgetCallFor, as happens before any tap, throws a
                    // NullPointerException that the catch below logs.
                    switch (this.widgetCallFor) {
                        case COMPANY_NAME:
                            // Each text case keeps only the second comma-separated piece:
                            // "transid,AB12" gives "AB12", "a,b,c" gives just "b", and a reply
                            // with no comma throws ArrayIndexOutOfBoundsException, caught below.
                            txtCompanyNameInFragmentEducationInput.setText(commaSeparated[1]);
                            break;
                        case COMPANY_ACCOUNTNO:
                            txtCompanyAccountNumberInFragmentEducationInput.setText(commaSeparated[1]);
                            break;
                        case TRANS_ID:
                            txtTransactionIDInFragmentEducationInput.setText(commaSeparated[1]);
                            break;
                        case ACCOUNT_CODE:
                            txtAccountCodeInFragmentEducationInput.setText(commaSeparated[1]);
                            break;
                        case ETIN_CODE:
                            txtEtincodeinFragmentEducationInput.setText(commaSeparated[1]);
                            break;
                        case DUE_DATE:
                            // The date reply is parsed as JSON instead of using the split pieces;
                            // a missing selectedDate key throws JSONException, caught below.
                            JSONObject responseFromWidget = new JSONObject(value);
                            txtDueDateInREBBillInformation.setText(responseFromWidget.getString("selectedDate").trim());
                            break;
                        case DEPOSIT_AMOUNT:
                            txtDepositAmountInFragmentEducationInput.setText(commaSeparated[1]);
                            break;
                        case REMARKS_FIELD:
                            txtremarksInFragmentEducationInput.setText(commaSeparated[1]);
                            break;
                        case CUSTOMER_MOBILE:
                            txtCustomerMobileNumberInFragmentEducation.setText(commaSeparated[1]);
                            break;
                        // LAST_DATE has no case of its own and lands here, changing nothing.
                        default:
                    }
                } catch (Exception e) {
                    // Any parse or index failure is only logged, and the field keeps its previous
                    // text.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This and the lifecycle overrides down to onDestroy only delegate to the base class.
     */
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
     * Implemented by the host activity; receives the nine values in the order onPositiveClick
     * passes them.
     */
    public interface OnEducationalCorporateServicesFragmentInteractionListener {
        void onCustomerEducationalCorporateServiceFragmentListener(String txtCompanyName,
                                                                String txtCompanyAccountNo,
                                                                String txtTransactionalId,
                                                                String txtAccountCode,
                                                                String txtEtiinCode,
                                                                String txtDueDate,
                                                                String txtDepositAmount,
                                                                String txtPin,
                                                                String txtCustomerActNo
                                                                );

        /**
         * Called on the positive button, right after the values callback.
         */
        void onDoneButtonClickedEducational(View view);

        /**
         * Called on the negative button, without any field values.
         */
        void onCancelButtonClickedEducational(View view);
    }

    /**
     * This works only after a view of this fragment has been created, because before that the
     * static button area is null. True enables btnNext.
     */
    public static void setButtonEnability(boolean enabled) {
        ((Button) buttonAreaForEducationalCorporateServices.findViewById(R.id.btnNext)).setEnabled(enabled);
    }

}
