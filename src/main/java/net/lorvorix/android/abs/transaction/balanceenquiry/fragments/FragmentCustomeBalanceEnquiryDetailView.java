/*
 * Shows the details of one account for a balance enquiry. These are the account number with its
 * branch, the account title, charge plus VAT, and a hint for single or joint operation. It also
 * shows the first person's photo and a list of signatories from the first operation group, with
 * their mandatory flags. The enquiry result comes either from the three-argument constructor or
 * from the DAO in the no-argument one, and only aoiType goes into the saved state. onViewCreated
 * runs initializeUI, loadData and registerUI in that order, because loadData fills views that
 * initializeUI looks up. The Done and Cancel buttons are forwarded to the host activity, which
 * must implement OnCustomerBalanceEnquiryDetailFragmentInteractionListener.
 */
package net.lorvorix.android.abs.transaction.balanceenquiry.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.AccountOperationGroup;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.models.Signatory;
import net.lorvorix.android.abs.transaction.balanceenquiry.adapters.CustomertListAdapterForAOI;
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryGetContextBody;
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryGetContextResult;
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryGetContextResultDAO;
import net.lorvorix.android.abs.transaction.cashdeposit.models.Account;

public class FragmentCustomeBalanceEnquiryDetailView extends Fragment {
	private TextView txtHintText,
			txtHighLightHintText;
	Typeface tf;
	/**
	 * Set to true the first time a visible hint arrives; the code shown never reads it.
	 */
	private boolean _hasLoadedOnce = false;
	private static final String SUB_TAG = FragmentCustomeBalanceEnquiryDetailView.class.getSimpleName();
	/**
	 * Static, so it holds the button area from whichever instance last ran initializeUI;
	 * setButtonEnability depends on this.
	 */
	private static View buttonAreaForBalanceEnquiryDetailsFragment;
	private View v;
	private static final int REQUEST_CODE_QR = 100;
	private View accountNoArea;
	private View accountNameArea;
	private View amountArea;
	private ImageView imvCustomerPhoto;
	private ListView listViewCustomer;
	private String[] customerNames;
	private CheckBox[] checkBoxes;
	private Bitmap[] customerBitmaps;
	private View chargeArea;

	private OnCustomerBalanceEnquiryDetailFragmentInteractionListener mListener;
	private BaseViewPager baseViewPager;
	private AccountOperationInstructionType aoiType;
	BalanceEnquiryGetContextResult balanceEnquiryGetContextResult;
	BalanceEnquiryGetContextBody balanceEnquiryGetContextBody;
	/**
	 * The system re-creates the fragment through this constructor: the result is read back from
	 * the DAO the host activity built it from, and onCreate restores aoiType from the saved state.
	 */
	public FragmentCustomeBalanceEnquiryDetailView() {
		this.balanceEnquiryGetContextResult = new BalanceEnquiryGetContextResultDAO().getBalanceEnquiryGetContextResultObject();
	}

	@SuppressLint("ValidFragment")
	public FragmentCustomeBalanceEnquiryDetailView(BaseViewPager baseViewPager, AccountOperationInstructionType aoiType, BalanceEnquiryGetContextResult balanceEnquiryGetContextResult) {
		this.baseViewPager = baseViewPager;
		this.aoiType = aoiType;
		this.balanceEnquiryGetContextResult = balanceEnquiryGetContextResult;
	}

	@Override
	public void setUserVisibleHint(boolean isFragmentVisible_) {
		// The super call always receives true, whatever the argument is; the argument only
		// controls _hasLoadedOnce.
		super.setUserVisibleHint(true);
		if (this.isVisible()) {
			checkForData();
		}

		if (isFragmentVisible_ && !_hasLoadedOnce) {
			_hasLoadedOnce = true;
		}
	}

	private void checkForData() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores aoiType only when a constructor has not already set it, so a passed-in value
		// takes precedence over the saved one.
		if (savedInstanceState != null && aoiType == null) {
			aoiType = (AccountOperationInstructionType) savedInstanceState.getSerializable("aoiType");
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_customer_balance_enquiry, container, false);
		return v;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initializeUI(view);
		loadData();
		registerUI();
	}

	private void loadData() {
		// Body and account response must be non-null: these lines sit outside the try below, so a
		// null here throws out of onViewCreated.
		balanceEnquiryGetContextBody = balanceEnquiryGetContextResult.getBody();
		Account account = balanceEnquiryGetContextBody.getAccountResponse();
		// Example: a charge of 10.0 and VAT of 1.5 give 11.5, shown as "BDT " followed by
		// AppUtils' amount format.
		double totalCharge = balanceEnquiryGetContextBody.getChargeAmount() + balanceEnquiryGetContextBody.getVatAmount();

		// The account-number row appends the branch name in parentheses as a second value.
		ViewUtilities.addRowItem(accountNoArea, getContext().getResources().getString(R.string.label_2_numberpad), "",
				getResources().getString(R.string.lbl_account_no), 0, account.getBankAccountNo(),
				("(" + account.getAccountBranchName() + ")"), "", true, true, false);


		ViewUtilities.addRowItem(accountNameArea, getContext().getResources().getString(R.string.label_3_numberpad), "",
				getResources().getString(R.string.lbl_account_name), 0, account.getAccountTitle(),
				"", "", true, true, false);


		ViewUtilities.addRowItem(chargeArea, getContext().getResources().getString(R.string.label_4_numberpad), "",
				getResources().getString(R.string.lbl_charge_vat), 0, "BDT " + AppUtils.AmountInTakaFormat(totalCharge),
				"", "", true, true, false);


		// Any other aoiType, including null, shows a message and returns before the photo and the
		// signatory list are filled.
		if (aoiType == AccountOperationInstructionType.SINGLE) {
			txtHighLightHintText.setText(getResources().getString(R.string.lbl_single));
			txtHintText.setText(" " + getResources().getString(R.string.lbl_account_operator));
		} else if (aoiType == AccountOperationInstructionType.JOINT) {
			txtHighLightHintText.setText(getResources().getString(R.string.lbl_joint));
			txtHintText.setText(" " + getResources().getString(R.string.lbl_account_operators));
		} else {
			AppUtils.showMessagebtnOK(getContext(),
					getResources().getString(R.string.lbl_title_balance_enquiry),
					"AOI Type doesn't found");
			return;
		}

		// Any exception from the photo or signatory steps is shown to the user with its message.
		try {
			List<PersonInfo> personList = balanceEnquiryGetContextBody.getAccountResponse().getPersonList();

			if (personList != null && personList.size() > 0) {
				// The photo is used only when its content is longer than one character; otherwise
				// the placeholder is set as the background, not as the image.
				if (personList.get(0).getPhotoContent() != null && personList.get(0).getPhotoContent().length() > 1)
					imvCustomerPhoto.setImageBitmap(AppUtils.createImageFromString(personList.get(0).getPhotoContent()));
				else
					imvCustomerPhoto.setBackgroundResource(R.drawable.customer_photo_placeholder);
			}

			// The signatory list is built only when the account has an operation instruction.
			if (balanceEnquiryGetContextBody.getAccountResponse().getAccountOperationInstruction() != null)
				showAccounrOperationInstruction(balanceEnquiryGetContextBody.getAccountResponse()
						.getAccountOperationInstruction());
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showMessagebtnOK(getContext(),"Balance Enquiry", "Error: " + e.getMessage());
		}
	}

	private void showAccounrOperationInstruction(AccountOperationInstruction accountOperationInstruction) {

		// A null person list throws in this method and lands in loadData's catch, which shows the
		// error text.
		List<PersonInfo> personList = balanceEnquiryGetContextBody.getAccountResponse().getPersonList();
		for (int i = 0; i < personList.size(); i++) {
		}

		// Only the first group's signatories are used, so getGroups must hold at least one group.
		List<Signatory> signatoryList = accountOperationInstruction.getGroups().get(0).getSignatories();

		// Three arrays sized to the signatory count, each indexed by signatory position.
		customerNames = new String[signatoryList.size()];
		checkBoxes = new CheckBox[signatoryList.size()];
		customerBitmaps = new Bitmap[signatoryList.size()];

		for (int i = 0; i < accountOperationInstruction.getGroups().get(0).getSignatories().size(); i++) {
			checkBoxes[i] = new CheckBox(getContext());
			checkBoxes[i].setChecked(false);
			try {
				// A signatory is mandatory when its flag equals "Y", ignoring case. A null flag
				// throws, is caught here, and leaves the box unchecked.
				if (signatoryList.get(i).getIsSignatureMandatory().equalsIgnoreCase("Y"))
					checkBoxes[i].setChecked(true);
			} catch (Exception e) {
				e.printStackTrace();
			}

			for (int j = 0; j < personList.size(); j++) {
				// Compares the trimmed signatory ID with each person's oid, ignoring case. If
				// several persons match, the last one sets the name and bitmap, and a signatory
				// with no match keeps a null name.
				if (signatoryList.get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {
					try {
						customerNames[i] = personList.get(j).getPersonFullName();
						customerBitmaps[i] = AppUtils.createImageFromString(personList.get(j).getPhotoContent());
					} catch (Exception e) {
						e.printStackTrace();
						// If the photo cannot be decoded, the stock customer drawable is used
						// instead.
						customerBitmaps[i] = BitmapFactory.decodeResource(getResources(), R.drawable.customer_photo);
					}
				}
			}

			// Runs once per signatory, so each pass replaces the adapter. The adapter kept by the
			// list is the one set after the final entry was filled, and its listener does nothing.
			listViewCustomer.setAdapter(
					new CustomertListAdapterForAOI(
							getContext(),
							customerNames,
							checkBoxes,
							new CustomertListAdapterForAOI.OnCheckedChangeListenerWithPosition() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int customerPosition) {

								}
							}
					)
			);
		}

		String fullName = "";
		StringBuilder name = new StringBuilder("");
		// Joins every matched person's name with no separator. The result is only tested for
		// emptiness: two signatories that match no person give "", which opens the error dialog
		// and leads back to the dashboard.
		for (int i = 0; i < signatoryList.size(); i++) {
			for (int j = 0; j < personList.size(); j++) {
				// As in the loop above, the ID is trimmed before matching.
				if (signatoryList.get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {
					name.append(personList.get(j).getPersonFullName());
				}
			}
		}

		fullName = name.toString();

		if (fullName.trim().length() == 0)
			AppUtils.showErrorAndGoToDashBoardMaterialDialog(getContext());
	}

	private void registerUI() {
		// Both buttons go to mListener, which is set in onAttach and cleared in onDetach.
		ViewUtilities.buttonController(buttonAreaForBalanceEnquiryDetailsFragment, new ViewUtilities.ButtonActions() {
			@Override
			public void onPositiveClick(View v) {
				mListener.onDoneButtonClicked(v);
			}

			@Override
			public void onNegativeClick(View v) {
				mListener.onCancelButtonClicked(v);
			}
		});
	}

	private void initializeUI(View v) {

		txtHighLightHintText = (TextView) v.findViewById(R.id.txtHighLightHintText);
		txtHintText = (TextView) v.findViewById(R.id.txtHintText);
		listViewCustomer = v.findViewById(R.id.listViewCustomer);
		imvCustomerPhoto = (ImageView) v.findViewById(R.id.imvCustomerPhoto);
		accountNoArea = v.findViewById(R.id.accountNoArea);
		accountNameArea = v.findViewById(R.id.accountNameArea);
		amountArea = v.findViewById(R.id.amountArea);
		chargeArea = v.findViewById(R.id.chargeArea);

		buttonAreaForBalanceEnquiryDetailsFragment = v.findViewById(R.id.buttonAreaForBalanceEnquiryDetailsFragment);
		// The mandatory area inside the button area is forced visible every time the view is
		// built.
		View mandatoryArea = buttonAreaForBalanceEnquiryDetailsFragment.findViewById(R.id.llMandatoryArea);
		mandatoryArea.setVisibility(View.VISIBLE);
	}


	private void setTface(Typeface tf) {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement the listener; otherwise attaching fails with a
		// RuntimeException.
		if (context instanceof OnCustomerBalanceEnquiryDetailFragmentInteractionListener) {
			mListener = (OnCustomerBalanceEnquiryDetailFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnCustomerCashDepositDetailFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the host reference so the detached fragment holds no activity.
		mListener = null;
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only aoiType is saved; the enquiry result is read back from the DAO by the no-argument
		// constructor.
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
	 * Must run only after some instance has executed initializeUI, because it reads the static
	 * button area and looks up btnNext there.
	 */
	public static void setButtonEnability(boolean enabled) {
		Button buttonNext = (Button) buttonAreaForBalanceEnquiryDetailsFragment.findViewById(R.id.btnNext);
		buttonNext.setEnabled(enabled);
	}


	/**
	 * Needs the fragment attached to an activity. It makes the field unfocusable, sets the
	 * window's soft input state to hidden, then asks the input method service to close the
	 * keyboard for the field's window.
	 */
	public void hideKeyboard(AppCompatEditText editText) {
		// To prevent keyboard from popping up when get focus
		editText.setFocusable(false);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		InputMethodManager im = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Implemented by the host activity to receive the Done and Cancel clicks from the button area.
	 */
	public interface OnCustomerBalanceEnquiryDetailFragmentInteractionListener {
		void onDoneButtonClicked(View buttonDone);

		void onCancelButtonClicked(View buttonCancel);
	}
}
