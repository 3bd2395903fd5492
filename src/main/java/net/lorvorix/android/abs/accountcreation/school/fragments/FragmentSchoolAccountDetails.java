/*
 * Drives the account-details page of a minor account inside a ViewPager flow. It lists the
 * customers read-only and prefills the title from the second customer's KYC name. The title (joint
 * accounts only) and the initial deposit are set through WidgetActivity, the product by QR scan,
 * and the guardian relation by spinner. The fields cannot take focus, so each edit starts from a
 * click, and activity results return through onActivityResult. Each text change is reported to the
 * host listener, then isAllDataAvailableForGoForward shows or hides the next button. The host must
 * implement the listener and pass at least two customers to the three-argument constructor.
 */
package net.lorvorix.android.abs.accountcreation.school.fragments;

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

public class FragmentSchoolAccountDetails extends Fragment
{
	private static final String SUB_TAG = FragmentSchoolAccountDetails.class.getSimpleName();

	/**
	 * Set in onAttach from the host activity and cleared in onDetach; the watchers and button
	 * handlers call it without a null check, so they rely on the fragment being attached.
	 */
	private OnAccountDetailsFragmentInteractionListener mListener;
	/**
	 * All four fields are made unfocusable in initializeUI, so their text changes only through
	 * loadData, the spinner, or activity results.
	 */
	private AppCompatEditText txtAccountTitleInAccountDetail, txtproductTypeInAccountDetail, txtInitialDepositInAccountDetail, txtMinorAccountRelationInMinorAccountDetail;

	private Spinner spinnerMinorAccountRelationInMinorAccountDetail;
	private LinearLayoutCompat buttonAreaLinearLayoutCompat;
	private View v;
	
	Typeface tf;
	String[] relation;
	/**
	 * Index 1 supplies the default title, and indexes 0 and 1 of the checkbox array are written,
	 * so the list needs at least two entries.
	 */
	ArrayList<PersonalCustomerModel> personalCustomerModel;
	
	/**
	 * These mirror the deposit and title fields; the text watchers keep them current and they are
	 * passed back to the host.
	 */
	String initialDeposit = "", title = "";
	private BaseViewPager baseViewPager;
	private AccountOperationInstructionType aoiType;
	/**
	 * Overwritten by every validateProduct call, with either a fresh Product or null.
	 */
	private Product product;

	/**
	 * Separates scanner results from widget results, which come back under request code 2001.
	 */
	private static final int REQUEST_CODE_QR = 100;

	private boolean _hasLoadedOnce = false;
	/**
	 * Mirrors the relation field's text through its watcher.
	 */
	String minorAccountRelation = "";

	/**
	 * Static, so it holds the button area of whichever instance ran initializeUI most recently;
	 * setButtonEnability reads it.
	 */
	private static View buttonAreaForAccountDetail;
	private CheckBox[] checkBoxes;
	private ListView listViewCustomer;
	private TextView lblViewCustomer;
	CustomerListAdapterViewOnly customerListAdapter;
	String[] customerNames;
	Bitmap[] customerBitmaps;

	/**
	 * The ViewPager, account type and customer list are taken only through this constructor. The
	 * empty constructor leaves them null, and the page then shows nothing.
	 */
	public FragmentSchoolAccountDetails(BaseViewPager baseViewPager,AccountOperationInstructionType aoiType, ArrayList<PersonalCustomerModel> personalCustomerModel)
	{
		this.baseViewPager = baseViewPager;
		this.personalCustomerModel = personalCustomerModel;
		this.aoiType = aoiType;
	}

	public FragmentSchoolAccountDetails()
	{
		// Required empty public constructor
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		v = inflater.inflate(R.layout.fragment_minor_accountcreation_accountdetail, container, false);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// A page the system re-creates has no customers; the host puts a new page in its place.
		if (personalCustomerModel == null) {
			return;
		}
		// Order matters: loadData writes the title before registerUI adds the watchers, so the
		// prefilled title triggers neither a listener call nor the completeness check.
		initializeUI(view);
		loadData();
		registerUI();
	}

	private void loadData()
	{
		// The title comes from the customer at index 1; a null or empty KYC name shows "N/A",
		// which still counts as filled in the completeness check.
		txtAccountTitleInAccountDetail.setText(!AppUtils.isNullOrEmpty(personalCustomerModel.get(1).getCustomerKYC().getName()) ? personalCustomerModel.get(1).getCustomerKYC().getName() : "N/A");
		title = txtAccountTitleInAccountDetail.getText().toString();
	}

	private void registerUI() {
		ViewUtilities.buttonController(buttonAreaForAccountDetail, new ViewUtilities.ButtonActions() {
			@Override
			public void onPositiveClick(View v) {
				// The check only updates visibility; its outcome does not stop the two listener
				// calls that follow, which send the current title, deposit and relation.
				isAllDataAvailableForGoForward();
				mListener.onAccountDetailsFragmentListener(product, title, initialDeposit, minorAccountRelation);
				mListener.onDoneButtonClicked(v);
			}

			@Override
			public void onNegativeClick(View v) {
				mListener.onCancelButtonClicked(v);
			}
		});

		// The field cannot take focus, so a tap opens the spinner's dropdown instead of a
		// keyboard.
		txtMinorAccountRelationInMinorAccountDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				spinnerMinorAccountRelationInMinorAccountDetail.performClick();
			}
		});

		spinnerMinorAccountRelationInMinorAccountDetail.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) 
			{
				// Writing the text fires the relation watcher; position 0 is the blank entry, so
				// choosing it empties the field and the completeness check fails.
				txtMinorAccountRelationInMinorAccountDetail.setText(relation[position]);
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView)
			{

			}

		});
		txtAccountTitleInAccountDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only joint accounts can change the title; for other types the tap does nothing
				// and the prefilled KYC name stays.
				if (aoiType.compareTo(AccountOperationInstructionType.JOINT) == 0) {

					try {
						JSONObject jsonObject = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
						// The template gets the current title so the widget opens on it; if
						// building the JSON fails, the catch sends the bare template with an empty
						// input text.
						jsonObject.put("inputText", txtAccountTitleInAccountDetail.getText().toString());
						jsonObject.put("title", "Account Title");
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
			public void onClick(View v) {
				try {

					JSONObject jsonObject = new JSONObject("{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"টাকার পরিমাণ\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
					// Commas are stripped before the amount goes to the widget; onActivityResult
					// adds grouping back when the result is formatted.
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
					Intent captureQrIntent = new Intent(getContext(), ZBarScannerActivity.class);
					captureQrIntent.putExtra("SCAN_MODES", new int[]{57, 64});
					// The scanned text returns in onActivityResult under REQUEST_CODE_QR; a
					// failure to start the scanner is only logged.
					startActivityForResult(captureQrIntent, REQUEST_CODE_QR);
				} catch (Exception e){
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
				initialDeposit = s.toString();
				// Each watcher updates its mirror, reports the watched field's text as the second
				// argument, and re-runs the check; the done button passes the title in that slot
				// instead.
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
				// The product object itself is not read from this text; it comes from the last
				// scan handled in onActivityResult.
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
				// Keeps title in step with manual or widget edits so the done button sends the
				// latest value.
				title = s.toString();
				mListener.onAccountDetailsFragmentListener(product, s.toString(), initialDeposit, minorAccountRelation);
				isAllDataAvailableForGoForward();
			}
		});

	}

	private void initializeUI(View v)
	{

		buttonAreaLinearLayoutCompat = v.findViewById(R.id.buttonAreaLinearLayoutCompat);

		txtAccountTitleInAccountDetail = v.findViewById(R.id.txtAccountTitleInMinorAccountDetail);
		txtInitialDepositInAccountDetail = v.findViewById(R.id.txtInitialDepositInMinorAccountDetail);
		txtMinorAccountRelationInMinorAccountDetail = v.findViewById(R.id.txtMinorAccountRelationInMinorAccountDetail);
		txtproductTypeInAccountDetail = v.findViewById(R.id.txtproductTypeInMinorAccountDetail);
		buttonAreaForAccountDetail = v.findViewById(R.id.buttonAreaForMinorAccountDetail);

		spinnerMinorAccountRelationInMinorAccountDetail = v.findViewById(R.id.spinnerMinorAccountRelationInMinorAccountDetail);

		// Names carry a leading blank entry, so they run one index ahead of bitmaps and
		// checkboxes: with 2 customers, names is ["", name0, name1] while bitmaps and checkboxes
		// have length 2.
		customerNames = new String[personalCustomerModel.size() + 1];
		customerBitmaps = new Bitmap[personalCustomerModel.size()];
		checkBoxes = new CheckBox[personalCustomerModel.size()];
		customerNames[0] = "";
		for (int i = 0; i < personalCustomerModel.size(); i++) {
			// Checkboxes are disabled, so the user cannot change them; only the first is ticked
			// below, and writing index 1 needs a second customer.
			checkBoxes[i] = new CheckBox(getContext());
			checkBoxes[i].setEnabled(false);
			// Each customer's photo path is turned into a Bitmap by AppUtils.createImageFromString
			// for the list rows.
			customerBitmaps[i] = AppUtils.createImageFromString(personalCustomerModel.get(i).getCustomerPhoto().getPhotoPath());
			customerNames[i + 1] = personalCustomerModel.get(i).getCustomerKYC().getName();

		}
		checkBoxes[0].setChecked(true);
		checkBoxes[1].setChecked(false);
		customerListAdapter = new CustomerListAdapterViewOnly(getContext(), customerNames, customerBitmaps, checkBoxes);
		listViewCustomer = v.findViewById(R.id.listViewMinorCustomer);
		listViewCustomer.setAdapter(customerListAdapter);
		// The list is display-only; disabling it blocks row selection.
		listViewCustomer.setEnabled(false);
		// Making the fields unfocusable routes each tap to their click listeners, which open the
		// widget, scanner or spinner instead of typing.
		hideKeyboard(txtAccountTitleInAccountDetail);
		hideKeyboard(txtInitialDepositInAccountDetail);
		hideKeyboard(txtMinorAccountRelationInMinorAccountDetail);
		hideKeyboard(txtproductTypeInAccountDetail);


		// The blank first entry lets the spinner start with no relation chosen, which keeps the
		// relation field empty until the user picks one.
		relation = new String[4];
		relation[0] = "";
		relation[1] = "FATHER";
		relation[2] = "MOTHER";
		relation[3] = "OTHER";
		setAdapter();

		// SINGLE shows the button area at start and every other type hides it; the next
		// completeness check overrides this in both cases.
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

		// The labels are paired by position with the fields in the first array, so the two arrays
		// must stay in the same order.
		AppUtils.setMendatoryFieldIndicator(
				new AppCompatEditText[] {
						txtAccountTitleInAccountDetail,
						txtInitialDepositInAccountDetail,
						txtMinorAccountRelationInMinorAccountDetail,
						txtproductTypeInAccountDetail,
				},
				new String[] {
						getString(R.string.lbl_account_title),
						getString(R.string.lbl_initial_deposit),
						getString(R.string.lbl_guardian_relation),
						getString(R.string.lbl_product_type),
				},
				getResources().getColor(R.color.soft_red));
	}

	private void setAdapter()
	{
		spinnerMinorAccountRelationInMinorAccountDetail.setAdapter(new MyArrayAdapter(getActivity(),android.R.layout.simple_dropdown_item_1line, relation));

	}



	private void setTface(Typeface tf)
	{
	}


	/**
	 * The super call always receives true whatever value arrives; the check runs only when
	 * isVisible() reports the view shown, so its views already exist.
	 */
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

	/**
	 * Shows the button area and next button only when all four fields are non-empty, and hides
	 * both otherwise. Swiping stays disabled either way. Does nothing when the fragment was built
	 * without a ViewPager.
	 */
	private void isAllDataAvailableForGoForward() {
		LoggerUtils.d(SUB_TAG, "txtAccountTitleInAccountDetail: " + txtAccountTitleInAccountDetail.getText());
		LoggerUtils.d(SUB_TAG, "txtproductTypeInAccountDetail: " + txtproductTypeInAccountDetail.getText());
		LoggerUtils.d(SUB_TAG, "txtInitialDepositInAccountDetail: " + txtInitialDepositInAccountDetail.getText());

		if(null != baseViewPager) {
			if (txtAccountTitleInAccountDetail.getText().toString().length() > 0
				&& txtproductTypeInAccountDetail.getText().toString().length() > 0
				&& txtInitialDepositInAccountDetail.getText().toString().length() > 0
				&& txtMinorAccountRelationInMinorAccountDetail.getText().toString().length() > 0){

				baseViewPager.setPagingEnable(false);
				LoggerUtils.d(SUB_TAG, "isAllDataAvailableForGoForward: true");
				buttonAreaLinearLayoutCompat.setVisibility(View.VISIBLE);
				Button button = buttonAreaForAccountDetail.findViewById(R.id.btnNext);
				button.setVisibility(View.VISIBLE);

			} else {

				baseViewPager.setPagingEnable(false);
				LoggerUtils.d(SUB_TAG, "isAllDataAvailableForGoForward: false");
				buttonAreaLinearLayoutCompat.setVisibility(View.GONE);
				Button button = buttonAreaForAccountDetail.findViewById(R.id.btnNext);
				button.setVisibility(View.GONE);
			}
		}
	}



	/**
	 * Builds a Product from the scanned id, with name and type looked up in
	 * MetaDataProvider.productList and placeholder text when either is null. Returns it only when
	 * it carries an id. Otherwise, or on any exception, both the field and the result are null.
	 */
	private Product validateProduct(String scannedProductID){

		try {

			product = new Product();

			if (scannedProductID != null) {
				product.setProductId(scannedProductID);

				// If the lookup yields null, dereferencing it throws; the catch logs it and the
				// method returns null.
				product.setProductName(ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() != null ? ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() : "Unknown Product Name!");
				product.setProductType(ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductType() != null ? ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductType() : "Unknown Product Type!");
			}

			if (product.getProductId() != null) {
				return product;

			}

			product = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		product = null;
		return product;
	}

	public void hideKeyboard(AppCompatEditText editText) {
		editText.setFocusable(false);
		// Besides making the field unfocusable, this sets the window's soft input mode to hidden
		// and closes any keyboard shown on this field's window.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	private void inputWidget(String jsonValues) {
		Intent intent = new Intent(getContext(), WidgetActivity.class);
		intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
		// Title and amount both use request code 2001, so onActivityResult decides from the
		// returned value which field it fills.
		startActivityForResult(intent, 2001);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Widget results come back as "<type>,<value>". Type 1 with "AND" in the value, or with a
		// value that is not a bare number, is taken as a joint account title; any other value
		// with a second field is treated as an amount. A
		// value with no comma makes commaSeparatedData[1] throw, and a non-numeric first field
		// makes Integer.valueOf throw.
		if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
			String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
			if (value != null) {
				String[] commaSeparatedData = value.split(",");
				if (Integer.valueOf(commaSeparatedData[0]) == 1 && commaSeparatedData[1] != null && (commaSeparatedData[1].contains("AND") || !commaSeparatedData[1].trim().matches("[0-9.]+"))) {
					txtAccountTitleInAccountDetail.setText(commaSeparatedData[1]);
				} else if (commaSeparatedData[1] != null) {
					// Only the second comma field is read. A value without a point gets ".00":
					// "500" becomes "500.00" before the AppUtils formatting helpers run, while
					// "1250.5" keeps its own point.
					txtInitialDepositInAccountDetail.setText(AppUtils.addCommaForAmount(AppUtils.formatTwoFractionPointComma(AppUtils.removeComma((commaSeparatedData[1].contains(".") ? commaSeparatedData[1] : commaSeparatedData[1] + ".00").trim()))));
					isAllDataAvailableForGoForward();
				}
			}
		}
		//QR result processing
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QR) {
			String qrResult = data.getStringExtra("SCAN_RESULT");
			// Scans without the literal checked here skip the lookup and show the
			// product-not-found alert.
			if (AppUtils.isContains(qrResult, new String[]{"6019"})) {
				if (validateProduct(qrResult) != null) {
					// validateProduct runs twice; each run rebuilds the product field, and this
					// assignment keeps the second result.
					product = validateProduct(qrResult);
					if (product != null) {
						if (AppUtils.isContains(product.getProductId(), new String[]{"6019"})) {
							// Shows the product name, or an empty string when the lookup or its
							// name is null; the product watcher then fires, and the next call
							// reports again with the title.
							txtproductTypeInAccountDetail.setText(ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList) != null ? ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() != null ? ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() : "" : "");
							mListener.onAccountDetailsFragmentListener(product, title, initialDeposit, minorAccountRelation);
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
		// The host activity must implement the listener; any other host fails at attach with a
		// RuntimeException.
		if (context instanceof OnAccountDetailsFragmentInteractionListener)
		{
			mListener = (OnAccountDetailsFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnCustomerCashDepositDetailFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// Drops the host reference so the fragment does not hold the activity after detaching.
		mListener = null;
	}

	@Override
	public void onStart() 
	{
		super.onStart();

	}

	@Override
	public void onResume() 
	{
		super.onResume();

	}

	@Override
	public void onPause()
	{
		super.onPause();

	}

	@Override
	public void onStop() 
	{
		super.onStop();

	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();

	}

	/**
	 * Acts on the static button area, so it affects only the instance that ran initializeUI last
	 * and must be called after that has happened at least once.
	 */
	public static void setButtonEnability(boolean enabled)
	{
		Button btnNext = (Button) buttonAreaForAccountDetail.findViewById(R.id.btnNext);
		btnNext.setEnabled(enabled);
	}
	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated
	 * to the activity.
	 */
	public interface OnAccountDetailsFragmentInteractionListener
	{


		/**
		 * The second argument is the title from the done button and QR handling, but the watched
		 * field's text when a text watcher calls it.
		 */
		void onAccountDetailsFragmentListener(Product product, String serviceProviderName, String initialDeposit, String minorAccountRelation);

		void onDoneButtonClicked(View v);

		void onCancelButtonClicked(View v);
	}

}
