/*
 * Shows a read-only summary of one existing personal customer's account and first customer record,
 * and passes Done and Cancel taps to the host activity. On view creation, loadData normalizes the
 * fetched result and saves it back through the DAO, initializeUI fills nine row views from the
 * objects loadData prepared, and registerUI wires the button area to the listener. The listener is
 * taken from the host in onAttach and dropped in onDetach. Attaching to a host that does not
 * implement the listener interface throws.
 */
package net.lorvorix.android.abs.accountenrollment.personal.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountenrollment.personal.models.AccountDetails;
import net.lorvorix.android.abs.accountenrollment.personal.models.CustomersDetail;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextBody;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResult;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResultDAO;
import net.lorvorix.android.abs.accountenrollment.personal.models.PhotoId;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

public class FragmentExistingPersonalCustomerDetailView extends Fragment {
	private static final String SUB_TAG = FragmentExistingPersonalCustomerDetailView.class.getSimpleName();
	private View rootView;

	private BaseViewPager baseViewPager;

	private TextView txtHintText;
	private TextView txtHighLightHintText;
	private View buttonAreaForPartialExistingCustomerEnrollment;

	private ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult;
	private ExistingPersonalCustomerGetContextBody existingPersonalCustomerGetContextBody;
	private AccountDetails accountDetails;
	private CustomersDetail customersDetail;
	private PhotoId photoId;
	private View accountNoArea;
	private View accountNameArea;
	private View customerNameArea;
	private View photoIdArea;
	private View photoIdIssuanceArea;
	private View mobileNoArea;
	private View genderArea;
	private View productNameArea;
	private View customerIdArea;

	/**
	 * Host activity cast in onAttach and cleared in onDetach; both button callbacks forward to it.
	 */
	private OnExistingPersonalCustomerDetailFragmentInteractionListener mListener;
	/**
	 * Set to true the first time the fragment is reported visible to the user; nothing in this
	 * class sets it back to false.
	 */
	private boolean _hasLoadedOnce = false;


	/**
	 * The pager and result are kept only in fields; a fragment rebuilt by the system through the
	 * no-argument constructor reads the result back from the store and has no pager.
	 */
	public FragmentExistingPersonalCustomerDetailView(BaseViewPager baseViewPager,
													  ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult) {
		this.baseViewPager = baseViewPager;
		this.existingPersonalCustomerGetContextResult = existingPersonalCustomerGetContextResult;

	}

	/**
	 * Used when the system recreates the fragment: the result is read from the store that loadData
	 * writes, and the pager is null.
	 */
	public FragmentExistingPersonalCustomerDetailView() {
		this(null, new ExistingPersonalCustomerGetContextResultDAO().getExistingPersonalCustomerGetContextResultObject());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_existing_personal_customer_enrollment, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// loadData must run first because initializeUI reads accountDetails, customersDetail and
		// photoId, which only loadData assigns.
		loadData();
		initializeUI(view);

		registerUI();

	}

	private void loadData() {

		// Expects a body whose customer list has at least one entry; an empty list makes get(0)
		// throw IndexOutOfBoundsException.
		existingPersonalCustomerGetContextBody = existingPersonalCustomerGetContextResult.getBody();
		accountDetails = existingPersonalCustomerGetContextBody.getAccountDetails();

		customersDetail = existingPersonalCustomerGetContextBody.getCustomersDetails().get(0);
		// Takes the first photo ID, or a placeholder with empty strings when the list is null or
		// empty, so the rows below show their fallback texts.
		photoId = customersDetail.getPhotoIds() != null && customersDetail.getPhotoIds().size() > 0 ? customersDetail.getPhotoIds().get(0) : new PhotoId(0, "","","");
		// Null mobile numbers and those shorter than 8 characters are blanked: "1234567" (7
		// characters) becomes "" and its row shows the fallback text.
		if(customersDetail.getMobileNo() == null  || customersDetail.getMobileNo().length()<8){
			customersDetail.setMobileNo("");
		}
		// A null gender is normalized to "", like an empty one, so the gender row has one blank
		// case to handle.
		if(customersDetail.getGender() == null  || customersDetail.getGender().length()<1){
			customersDetail.setGender("");
		}



		// Rebuilds the lists so the stored result keeps only the chosen customer and photo ID; a
		// body with two customers holding three IDs each is saved as one customer with one ID.
		List<PhotoId> photoIds = new ArrayList<>();
		photoIds.add(photoId);

		customersDetail.setPhotoIds(photoIds);
		List<CustomersDetail> customersDetails = new ArrayList<>();
		customersDetails.add(customersDetail);
		existingPersonalCustomerGetContextBody.setCustomersDetails(customersDetails);
		existingPersonalCustomerGetContextResult.setBody(existingPersonalCustomerGetContextBody);

		// Persisting the trimmed result means a fragment rebuilt through the no-argument
		// constructor reads already-normalized data.
		new ExistingPersonalCustomerGetContextResultDAO().addExistingPersonalCustomeryGetContextResultToJSON(existingPersonalCustomerGetContextResult);
	}

	private void registerUI() {

		// The positive action maps to onDoneButtonClicked and the negative one to
		// onCancelButtonClicked.
		ViewUtilities.buttonController(buttonAreaForPartialExistingCustomerEnrollment, new ViewUtilities.ButtonActions() {
			@Override
			public void onPositiveClick(View view) {
				mListener.onDoneButtonClicked(view);
			}

			@Override
			public void onNegativeClick(View view) {
				mListener.onCancelButtonClicked(view);
			}
		});

	}

	private void initializeUI(View view) {


		txtHighLightHintText = view.findViewById(R.id.txtHighLightHintText);
		txtHintText = view.findViewById(R.id.txtHintText);
		accountNoArea = view.findViewById(R.id.accountNoArea);
		accountNameArea = view.findViewById(R.id.accountNameArea);
		buttonAreaForPartialExistingCustomerEnrollment = view.findViewById(R.id.buttonAreaForPartialExistingCustomerEnrollment);

		customerNameArea = view.findViewById(R.id.customerNameArea);
		photoIdArea = view.findViewById(R.id.photoIdArea);
		photoIdIssuanceArea = view.findViewById(R.id.photoIdIssuanceArea);
		mobileNoArea = view.findViewById(R.id.mobileNoArea);
		genderArea = view.findViewById(R.id.genderArea);
		productNameArea = view.findViewById(R.id.productNameArea);
		customerIdArea = view.findViewById(R.id.customerIdArea);

		// Each row gets a numbered label, a title string and a value; the account number row adds
		// the branch name in parentheses, e.g. "(Main)".
		ViewUtilities.addRowItem(accountNoArea, getContext().getResources().getString(R.string.label_1_numberpad), "", getContext().getResources().getString(R.string.lbl_account_no), 0, accountDetails.getBankAccountNo(), "(" + accountDetails.getAccountBranchName() + ")", "", true, true, false);
		ViewUtilities.addRowItem(accountNameArea, getContext().getResources().getString(R.string.label_2_numberpad), "", getContext().getResources().getString(R.string.lbl_account_name), 0, accountDetails.getAccountTitle(), "", "", true, true, false);
		ViewUtilities.addRowItem(customerNameArea, getContext().getResources().getString(R.string.label_3_numberpad), "", getContext().getResources().getString(R.string.lbl_customer_name), 0, customersDetail.getPersonFullName(), "", "", true, true, false);
		// The row title is the photo ID type when present, else the generic photo ID label; the
		// value is the ID number or "Not Found".
		ViewUtilities.addRowItem(photoIdArea, getContext().getResources().getString(R.string.label_4_numberpad), "", !AppUtils.isNullOrEmpty(photoId.getPhotoIdType()) ? photoId.getPhotoIdType():getString(R.string.lbl_photo_id_type), 0, !AppUtils.isNullOrEmpty(photoId.getPhotoIdNo()) ? photoId.getPhotoIdNo():"Not Found", "", "", true, true, false);
		ViewUtilities.addRowItem(photoIdIssuanceArea, getContext().getResources().getString(R.string.label_5_numberpad), "", getContext().getResources().getString(R.string.lbl_photo_id_issuance_date), 0, !AppUtils.isNullOrEmpty(photoId.getPhotoIdIssuanceDate()) ? photoId.getPhotoIdIssuanceDate() : "Not Found", "", "", true, true, false);
		// A mobile number blanked in loadData reaches this check as "" and so displays "Not
		// found".
		ViewUtilities.addRowItem(mobileNoArea, getContext().getResources().getString(R.string.label_6_numberpad), "", getContext().getResources().getString(R.string.lbl_mobile_number), 0, !AppUtils.isNullOrEmpty(customersDetail.getMobileNo()) ? customersDetail.getMobileNo() : "Not found", "", "", true, true, false);
		ViewUtilities.addRowItem(genderArea, getContext().getResources().getString(R.string.label_7_numberpad), "", getContext().getResources().getString(R.string.lbl_gender), 0, !AppUtils.isNullOrEmpty(customersDetail.getGender()) ? customersDetail.getGender() : "Not Found", "", "", true, true, false);
		ViewUtilities.addRowItem(productNameArea, getContext().getResources().getString(R.string.label_8_numberpad), "", getContext().getResources().getString(R.string.lbl_product_name), 0, accountDetails.getProductName(), "", "", true, true, false);
		ViewUtilities.addRowItem(customerIdArea, getContext().getResources().getString(R.string.label_9_numberpad), "", getContext().getResources().getString(R.string.lbl_unique_customer_id_code), 0, customersDetail.getBankCustomerId(), "", "", true, true, false);
	}


	/**
	 * The superclass always receives true whatever the argument is; checkForData runs only while
	 * the fragment's view is visible, and the first visible hint sets the loaded flag.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(true);
		if (this.isVisible()) {
			checkForData();
		}

		if (isVisibleToUser && !this._hasLoadedOnce) {
			this._hasLoadedOnce = true;
		}
	}

	private void checkForData() {

	}


	/**
	 * Makes the field non-focusable, asks the window to keep the soft keyboard hidden, then hides
	 * it through InputMethodManager using the field's window token; it needs an attached activity.
	 */
	public void hideKeyboard(AppCompatEditText editText) {

		editText.setFocusable(false);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);


		// Fails fast with a RuntimeException naming the context when the host does not implement
		// the listener, so the button callbacks never start without one.
		if (context instanceof OnExistingPersonalCustomerDetailFragmentInteractionListener)
			mListener = (OnExistingPersonalCustomerDetailFragmentInteractionListener) context;
		else
			throw new RuntimeException(context.toString()
					+ " must implement OnExistingPersonalCustomerDetailFragmentInteractionListener");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the reference keeps the fragment from holding the activity after detach.
		mListener = null;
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
	 * Contract the host activity implements to receive the Done and Cancel taps from the button
	 * area.
	 */
	public interface OnExistingPersonalCustomerDetailFragmentInteractionListener {
		void onDoneButtonClicked(View view);
		void onCancelButtonClicked(View view);
	}


}
