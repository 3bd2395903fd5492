/*
 * Collects the inputs for a corporate distribution payment and passes them to the host activity.
 * Company name and account come from the fragment arguments. Distributor code, amount, remarks and
 * mobile number are each entered through WidgetActivity, which is launched with a JSON
 * configuration. The company type is filled in from the numeric range of the distributor code.
 * Which field launched the widget is kept in widgetCallFor, saved across recreation, and read in
 * onActivityResult. On confirm, all seven trimmed field texts go to the listener, followed by the
 * done callback.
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
 * The host activity must implement the nested listener interface; onAttach throws otherwise, so
 * mListener is non-null once attached.
 */
public class FragmentDistributionACICompanyInput extends BaseFragment {

	private static final String SUB_TAG = FragmentDistributionACICompanyInput.class.getSimpleName();
	View v;
	AppCompatEditText
			txtCompanyNameInFragmentDistributionInput,
			txtCompanyAccountNumberInFragmentDistributionInput,
			txtDistributorCodeForDistCompany,
			txtCompanyTypeInFragmentDistributionInput,
			txtAmountForDistCompany,
			txtRemarksForDistCompany,
			txtMobileNoForDistCompany;
	private OnDistributionACICompanyCorporateServicesFragmentInteractionListener mListener;
	private View buttonAreaForDistCompany;
	/**
	 * Set from the "company_accounts" argument; one entry is prefilled, while several are offered
	 * in a chooser when the account field is tapped.
	 */
	private ArrayList<String> accounts;
	/**
	 * All widget launches share request code 2001, so this is the only way onActivityResult knows
	 * which field a returned value belongs to; it is saved in onSaveInstanceState so a result
	 * arriving after recreation still reaches the right field.
	 */
	private WidgetCallFor widgetCallFor;


	public FragmentDistributionACICompanyInput() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending target field when the fragment is recreated while WidgetActivity is
		// open.
		if (savedInstanceState != null) {
			widgetCallFor = (WidgetCallFor) savedInstanceState.getSerializable("widgetCallFor");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("widgetCallFor", widgetCallFor);
	}

	/**
	 * The inflated root is also kept in v, because initializeUI looks views up through v rather
	 * than its parameter; onCreateView runs before onViewCreated, so v is set by then.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return v = inflater.inflate(R.layout.fragment_distribution_aci_company_input, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// initializeUI must run before registerUI, since the listeners are attached to the fields
		// it looks up.
		initializeUI(view);

		loadData();

		registerUI();

	}

	private void registerUI() {

		Bundle args = getArguments();

		if (args != null) {
			txtCompanyNameInFragmentDistributionInput.setText(args.getString("company_name"));
			accounts = args.getStringArrayList("company_accounts");
			// With exactly one account the field is filled directly; with several it stays empty
			// until one is picked.
			if (accounts.size() == 1) txtCompanyAccountNumberInFragmentDistributionInput.setText(accounts.get(0));

		}

		txtCompanyAccountNumberInFragmentDistributionInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no arguments, or zero or one account, a tap does nothing.
				if (accounts != null && accounts.size() > 1) {

					CorporateDepositorSelectionListener onSelectionDone = new CorporateDepositorSelectionListener() {
						@Override
						public void onSelectionDone(int pos) {
							// pos indexes the same accounts list that was handed to the chooser.
							txtCompanyAccountNumberInFragmentDistributionInput.setText(accounts.get(pos));
						}
					};

					WidgetUtilities.contextSearchCorporateDeposit(getActivity(), onSelectionDone, accounts);

				}
			}
		});

		txtDistributorCodeForDistCompany.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before launching so the result goes to the distributor code field and drives
				// the company-type lookup in onActivityResult.
				widgetCallFor = WidgetCallFor.DIST_CODE;
				try {
					// Template configuration; title and inputTextHint are overwritten from string
					// resources below, and the other keys are passed through to WidgetActivity
					// unchanged.
					JSONObject jsonObject = new JSONObject("{\"title\":\"Bill Collection\",\"selectionHint\":\"\",\"selectionValues\":[\"transid\"],\"selectionTextErrorText\":\"You need to enter a valid diller code\",\"inputTextHint\":\"Trans Id\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"^((5500(([0-2]([0-9]){3})|3000))|(5600(([0-3]([0-9]){3})|4000))|(5900(([0-2]([0-9]){3})|3(([0-4]([0-9]){2})|500))))${1,8}\"],\"inputTextErrorText\":\"You need to enter a valied diller code\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"transid\"}");
					jsonObject.put("title", (getContext()).getString(R.string.lbl_title_distribution_aci_company));
					jsonObject.put("inputTextHint", getString(R.string.lbl_distributor_code_cor_service));
					inputWidget(jsonObject.toString());
				} catch (JSONException e) {
					// On a JSON failure no widget opens, but widgetCallFor has already been
					// changed.
					e.printStackTrace();
				}
			}
		});


		txtRemarksForDistCompany.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				widgetCallFor = WidgetCallFor.REMARKS_FIELD;

				try {

					// The remarks pattern needs a leading letter followed by 1 to 35 letters,
					// hyphens, dots or spaces, e.g. "Weekly stock" fits and "9 bags" does not.
					JSONObject jsonObject = new JSONObject("{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"Please Enter a valid remarks\",\"inputTextHint\":\"পিন\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{1,35}\"],\"inputTextErrorText\":\"Please Enter a valid remarks\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789. \"],\"widgetType\":\"1\",\"widgetName\":\"pin\"}");
					jsonObject.put("title", (getContext()).getString(R.string.lbl_title_distribution_aci_company));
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
				widgetCallFor = WidgetCallFor.AMOUNT;
				try {
					// The amount pattern allows digits with up to two decimal places, e.g. "250.5"
					// fits and "250.505" does not.
					JSONObject jsonObject = new JSONObject("{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"টাকার পরিমাণ\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
					jsonObject.put("title", (getContext()).getString(R.string.lbl_title_distribution_aci_company));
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

				widgetCallFor = WidgetCallFor.CUSTOMER_MOBILE;

				try {
					// The mobile pattern needs 0, then 1, then a digit from 3 to 9, then 8 to 11
					// more digits, so 11 to 14 digits in total.
					JSONObject jsonObject = new JSONObject("{\"title\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,11}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"singlemobile\"}");
					jsonObject.put("title", (getContext()).getString(R.string.lbl_title_distribution_aci_company));
					jsonObject.put("inputTextHint",  getString(R.string.lbl_customerAccountNumber_cor_service));
					inputWidget(jsonObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// The seven values are passed in the order the interface declares them, so the company
		// type text arrives as the bill_type parameter; the done callback follows only after the
		// values have been delivered.
		ViewUtilities.buttonController(buttonAreaForDistCompany, new ViewUtilities.ButtonActions() {
			@Override
			public void onPositiveClick(View view) {
				mListener.onCustomerDistributionACICompanyCorporateServiceFragmentListener(
						txtCompanyNameInFragmentDistributionInput.getText().toString().trim(),
						txtCompanyAccountNumberInFragmentDistributionInput.getText().toString().trim(),
						txtDistributorCodeForDistCompany.getText().toString().trim(),
						txtCompanyTypeInFragmentDistributionInput.getText().toString().trim(),
						txtAmountForDistCompany.getText().toString().trim(),
						txtRemarksForDistCompany.getText().toString().trim(),
						txtMobileNoForDistCompany.getText().toString().trim());

				mListener.onDoneButtonDistributionACICompany(view);
			}

			@Override
			public void onNegativeClick(View view) {
				mListener.onCancelButtonDistributionACICompany(view);
			}
		});
	}

	private void inputWidget(String jsonValues) {
		// The JSON string travels under the same extra key that WidgetActivity uses for its
		// result.
		Intent intentWidgetActivity = new Intent(getContext(), WidgetActivity.class);
		intentWidgetActivity.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
		startActivityForResult(intentWidgetActivity, 2001);
	}

	private void loadData() {
	}

	private void initializeUI(View view) {
		// Uses v from onCreateView; view and v refer to the same root here.
		txtCompanyNameInFragmentDistributionInput = v.findViewById(R.id.txtCompanyNameInFragmentDistributionInput);
		txtCompanyAccountNumberInFragmentDistributionInput = v.findViewById(R.id.txtCompanyAccountNumberInFragmentDistributionInput);
		txtDistributorCodeForDistCompany = v.findViewById(R.id.txtDistributorCodeForDistCompany);
		txtAmountForDistCompany = v.findViewById(R.id.txtAmountForDistCompany);
		txtCompanyTypeInFragmentDistributionInput = v.findViewById(R.id.txtCompanyTypeInFragmentDistributionInput);
		txtRemarksForDistCompany = v.findViewById(R.id.txtRemarksForDistCompany);
		txtMobileNoForDistCompany = v.findViewById(R.id.txtMobileNoForDistCompany);

		// Every field is made non-focusable, so a tap reaches its click listener instead of
		// opening the keyboard.
		hideKey(txtCompanyNameInFragmentDistributionInput);
		hideKey(txtCompanyAccountNumberInFragmentDistributionInput);
		hideKey(txtDistributorCodeForDistCompany);
		hideKey(txtCompanyTypeInFragmentDistributionInput);
		hideKey(txtAmountForDistCompany);
		hideKey(txtRemarksForDistCompany);
		hideKey(txtMobileNoForDistCompany);

		buttonAreaForDistCompany = v.findViewById(R.id.buttonAreaForDistCompany);

		// The two arrays are matched by index, with seven entries each, so a field and its label
		// must be added or removed together.
		AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{
				txtCompanyNameInFragmentDistributionInput,
				txtCompanyAccountNumberInFragmentDistributionInput,
				txtDistributorCodeForDistCompany,
				txtCompanyTypeInFragmentDistributionInput,
				txtAmountForDistCompany,
				txtRemarksForDistCompany,
				txtMobileNoForDistCompany
		},
				new String[]{
				getString(R.string.lbl_companyName_cor_service),
				getString(R.string.lbl_companyAccountNo_cor_service),
				getString(R.string.lbl_distributor_code_deller_cor_service),
				getString(R.string.lbl_companyType_cor_service),
				getString(R.string.lbl_depositAmount_cor_service),
				getString(R.string.lbl_remarks_cor_service),
				getString(R.string.lbl_customerAccountNumber_cor_service)
		}, getResources().getColor(R.color.soft_red));
	}

	@Override
	public void hideKey(EditText editText) {
		// Without this the keyboard could still appear over a field that is only meant to open a
		// picker or widget.
		editText.setFocusable(false);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	@Override
	public void checkForData() {

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Keeps the activity as the listener, so later callbacks go straight to it.
		if (context instanceof OnDistributionACICompanyCorporateServicesFragmentInteractionListener) {
			mListener = (OnDistributionACICompanyCorporateServicesFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnBillCollectionBillFragmentInteractionListener");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and other request codes are ignored, which leaves the fields
		// unchanged.
		if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
			try {
				String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
				if(value != null) {
					// Only the second comma-separated part is used, e.g. "x,42" sets "42"; a value
					// without a comma throws on index 1, which the catch below logs.
					String commaSeparated[] = value.split(",");
					// Routes by the field last launched; if widgetCallFor is null the switch
					// throws and the catch below logs it.
					switch (widgetCallFor) {
						case COMPANY_NAME: {
							txtCompanyNameInFragmentDistributionInput.setText(commaSeparated[1]);
						}
						break;

						case COMPANY_ACCOUNTNO: {
							txtCompanyAccountNumberInFragmentDistributionInput.setText(commaSeparated[1]);
						}
						break;
						case DIST_CODE:
							txtDistributorCodeForDistCompany.setText(commaSeparated[1]);
							// A non-numeric code throws here after the code text is already set,
							// so the type is left unchanged. For example, 56001234 gives "Aqua
							// Feed (AF)", while 55003001 matches no range and also leaves the type
							// field as it was.
							int dealerCode = Integer.parseInt(commaSeparated[1]);
							// The dealer code range decides the company type
							if (dealerCode >= 55000000 && dealerCode <=55003000) {
								txtCompanyTypeInFragmentDistributionInput.setText("Cattle Feed (CF)");
							} else if (dealerCode >= 56000000 && dealerCode <=56004000){
								txtCompanyTypeInFragmentDistributionInput.setText("Aqua Feed (AF)");
							} else if (dealerCode >=59000000 && dealerCode <=59003500){
								txtCompanyTypeInFragmentDistributionInput.setText("Poultry Feed (PF)");
							}
							break;
						case REMARKS_FIELD:
							txtRemarksForDistCompany.setText(commaSeparated[1]);
							break;
						case DILLER_TYPE:
							txtCompanyTypeInFragmentDistributionInput.setText(commaSeparated[1]);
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
				// Any failure in parsing or routing is only logged; no field is cleared and no
				// error is shown.
				e.printStackTrace();
			}
		}
	}

	/**
	 * The constructor argument is ignored; only the constant itself matters, both for routing
	 * results and for saving it as a Serializable in the state bundle.
	 */
	private enum WidgetCallFor{
		COMPANY_NAME("COMPANY_NAME"),
		COMPANY_ACCOUNTNO("COMPANY_ACCOUNTNO"),
		DIST_CODE("DIST_CODE"),
		DEPOSIT_SLIP("DEPOSIT_SLIP"),
		CELL_CENTER("CELL_CENTER"),
		REMARKS_FIELD("REMARKS_FIELD"),
		DILLER_TYPE("DILLER_TYPE"),
		AMOUNT("AMOUNT"),
		CUSTOMER_MOBILE("CUSTOMER_MOBILE");

		WidgetCallFor(String company_name) {
		}
	}

	/**
	 * The host receives the field values first and then the done or cancel call with the button
	 * view that was pressed.
	 */
	public interface OnDistributionACICompanyCorporateServicesFragmentInteractionListener {
		void onCustomerDistributionACICompanyCorporateServiceFragmentListener(
				String company_name, String company_account_no, String dist_code,
				String bill_type, String deposit_amount, String remarks, String customer_account_no);

		void onDoneButtonDistributionACICompany(View v);

		void onCancelButtonDistributionACICompany(View v);
	}
}
