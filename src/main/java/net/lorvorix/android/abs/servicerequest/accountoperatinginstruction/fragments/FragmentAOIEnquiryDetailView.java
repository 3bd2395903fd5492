/*
 * Shows the details of an account operation instruction enquiry: account number, name and type
 * rows, a single or joint hint, the first person's photo, and a read-only list of every signatory
 * marked mandatory or not. The enquiry result comes from the pager's constructor or, when the
 * system re-creates the fragment through the empty constructor, from
 * AOIEnquiryGetContextResultDAO, while the AOI type travels through the saved state. Once the view
 * exists, initializeUI looks up the views, loadData fills them, and registerUI wires the done and
 * cancel buttons to the host activity, which must implement the nested listener interface.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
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
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.adapters.AOICustomertListAdapterForAOI;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEnquiryGetContextBody;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEnquiryGetContextResult;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEnquiryGetContextResultDAO;
import net.lorvorix.android.abs.transaction.cashdeposit.models.Account;

public class FragmentAOIEnquiryDetailView extends Fragment {

	private static final String SUB_TAG = FragmentAOIEnquiryDetailView.class.getSimpleName();
	private View accountNoArea;
	private View accountNameArea;
	private View accountTypeArea;
	private ImageView imvCustomerPhoto;
	private Bitmap[] customerBitmaps;
	/**
	 * Parallel to customerNames, with one entry per signatory and groups taken in order; an entry
	 * is checked when the signature is mandatory.
	 */
	private CheckBox[] checkBoxes;
	private String[] customerNames;
	private ListView listViewCustomer;
	private AOIEnquiryGetContextBody aoiEnquiryGetContextBody;
	private TextView txtHintText;
	private TextView txtHighLightHintText;

	/**
	 * Root view returned by onCreateView.
	 */
	private View v;
	/**
	 * Host activity, set in onAttach and cleared in onDetach; the button actions call it.
	 */
	private OnCustomerBalanceEnquiryDetailFragmentInteractionListener mListener;
	/**
	 * Becomes true the first time setUserVisibleHint receives true and is never reset.
	 */
	private boolean _hasLoadedOnce = false;
    private BaseViewPager baseViewPager;
	Typeface tf;
    private AccountOperationInstructionType aoiType;
    private AOIEnquiryGetContextResult aoiEnquiryGetContextResult;

    /**
     * The pager adapter uses this constructor. The empty one, through which the system re-creates
     * the fragment, reads the result back from the host's store and the AOI type from the saved
     * state.
     */
    public FragmentAOIEnquiryDetailView(BaseViewPager baseViewPager, AccountOperationInstructionType aoiType, AOIEnquiryGetContextResult aoiEnquiryGetContextResult) {
		this.baseViewPager = baseViewPager;
		this.aoiType = aoiType;
		this.aoiEnquiryGetContextResult = aoiEnquiryGetContextResult;
	}

	public FragmentAOIEnquiryDetailView() {
		// The result is read here because the system's re-creation passes no arguments; the AOI
		// type is restored later in onCreate.
		this.aoiEnquiryGetContextResult = new AOIEnquiryGetContextResultDAO().getAOIEnquiryGetContextResultObject();
	}

	View buttonAreaForBalanceEnquiryDetailsFragment;
	private static final int REQUEST_CODE_QR = 100;

	@Override
    public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Fills aoiType from saved state only when the constructor did not set it, so a value
		// passed by the pager takes precedence.
		if (savedInstanceState != null && aoiType == null) {
			aoiType = (AccountOperationInstructionType) savedInstanceState.getSerializable("aoiType");
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return v = inflater.inflate(R.layout.fragment_aoi_detail_enquiry,
                container, false);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initializeUI must run first, because loadData and registerUI write into and attach to
		// the views it looks up.
		initializeUI(view);
		loadData();
		registerUI();
	}

	private void loadData() {

		// The result, its body and the account must be non-null here. A null among them throws
		// before any row is filled, outside the try block below.
		aoiEnquiryGetContextBody = aoiEnquiryGetContextResult.getBody();
		Account account = aoiEnquiryGetContextBody.getAccountResponse();

		// Account number row, with the branch name in parentheses after the number.
		ViewUtilities
                .addRowItem(
                accountNoArea,
                getContext().getResources().getString(R.string.label_2_numberpad),
                "",
                getResources().getString(R.string.lbl_account_no),
                0,
				account.getBankAccountNo(),
                "(" + account.getAccountBranchName() + ")",
                "",
                true,
                true,
                false);

		ViewUtilities
                .addRowItem(
                accountNameArea,
                getContext().getResources().getString(R.string.label_3_numberpad),
                "",
                getResources().getString(R.string.lbl_account_name),
                0,
				account.getAccountTitle(),
                "",
                "",
                true,
                true,
                false);

		ViewUtilities
                .addRowItem(
                accountTypeArea,
                getContext().getResources().getString(R.string.label_4_numberpad),
                "",
                getResources().getString(R.string.lbl_account_type),
                0,
                AppUtils.removeCharacter(account.getCustomerAccountRelation(), "_", ' '),
                "",
                "",
                true,
                true,
                false);


		// Only SINGLE and JOINT continue. Any other type, null included, shows an OK dialog and
		// returns, so the photo and signatory list stay unfilled.
		if (aoiType == AccountOperationInstructionType.SINGLE) {

			txtHighLightHintText.setText(getResources().getString(R.string.lbl_single));
			txtHintText.setText(" " + getResources().getString(R.string.lbl_account_operator));

		} else if (aoiType == AccountOperationInstructionType.JOINT) {

			txtHighLightHintText.setText(getResources().getString(R.string.lbl_joint));
			txtHintText.setText(" " + getResources().getString(R.string.lbl_account_operators));

		} else {

			AppUtils.showMessagebtnOK(
                    getContext(),
                    getResources().getString(R.string.lbl_title_balance_enquiry),
                    "AOI Type doesn't found"
            );

			return;
		}
		// Exceptions from photo decoding or from building the signatory list end here and are
		// shown in an OK dialog with their message; the three rows filled above stay on screen.
		try {
			List<PersonInfo> personList = aoiEnquiryGetContextBody.getAccountResponse().getPersonList();

			if (personList != null && personList.size() > 0) {
				// A photo string of length 0 or 1 counts as absent, and the placeholder is set as
				// the background instead. With an empty person list, neither is set.
				if (personList.get(0).getPhotoContent() != null && personList.get(0).getPhotoContent().length() > 1) {
					imvCustomerPhoto.setImageBitmap(AppUtils.createImageFromString(personList.get(0).getPhotoContent()));
				} else {
					imvCustomerPhoto.setBackgroundResource(R.drawable.customer_photo_placeholder);
				}
			}
			if (aoiEnquiryGetContextBody.getAccountResponse().getAccountOperationInstruction() != null) {
				showAccounrOperationInstruction(aoiEnquiryGetContextBody.getAccountResponse().getAccountOperationInstruction());
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showMessagebtnOK(getContext(), "Balance Enquiry", "Error: " + e.getMessage());
		}
	}

	private void showAccounrOperationInstruction(AccountOperationInstruction accountOperationInstruction) {

		List<PersonInfo> personList = aoiEnquiryGetContextBody.getAccountResponse().getPersonList();
		// Builds one bitmap per person, in person-list order.
		customerBitmaps = new Bitmap[personList.size()];
		for (int i = 0; i < personList.size(); i++) {
			customerBitmaps[i] = AppUtils.createImageFromString(personList.get(i).getPhotoContent());
		}

		List<AccountOperationGroup> accountOperationGroupList = accountOperationInstruction.getGroups();

		// Signatories of every group are gathered and shown together in one adapter.
		List<String> allNames = new ArrayList<>();
		List<CheckBox> allBoxes = new ArrayList<>();
		for (int i = 0; i < accountOperationGroupList.size(); i++) {
			List<Signatory> signatoryList = accountOperationGroupList.get(i).getSignatories();
			for (int j = 0; j < signatoryList.size(); j++) {
				// This CheckBox is never added to a layout; it only carries the checked state that
				// the adapter reads for each row.
				CheckBox checkBox = new CheckBox(getContext());

				// The flag is compared ignoring case, so "Y" and "y" both mark the signature
				// mandatory and any other value leaves the box unchecked; a null flag throws and
				// is caught in loadData. Example: group 1 with A (Y) and B (N), plus group 2 with
				// C (y), gives names [A, B, C] and states [checked, unchecked, checked].
				if (signatoryList.get(j).getIsSignatureMandatory().compareToIgnoreCase("Y") == 0) {
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
				}
				allBoxes.add(checkBox);
				allNames.add(signatoryList.get(j).getName());
			}
		}
		customerNames = allNames.toArray(new String[0]);
		checkBoxes = allBoxes.toArray(new CheckBox[0]);
		// The position callback has an empty body, so check changes reported by the adapter's rows
		// have no effect here.
		listViewCustomer.setAdapter(new AOICustomertListAdapterForAOI(
                    getContext(),
                    customerNames,
                    checkBoxes,
                    new AOICustomertListAdapterForAOI.OnCheckedChangeListenerWithPosition() {
				        @Override
				        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked, int position) {
				        }
            }));
	}

	private void registerUI() {
		// A positive click goes to onDoneButtonClicked and a negative click to
		// onCancelButtonClicked on the host. Both need the fragment attached, since mListener is
		// null after onDetach.
		ViewUtilities.buttonController(
				buttonAreaForBalanceEnquiryDetailsFragment,
				new ViewUtilities.ButtonActions() {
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
		listViewCustomer = (ListView) v.findViewById(R.id.listViewCustomer);
		imvCustomerPhoto 	= (ImageView) v.findViewById(R.id.imvCustomerPhoto);
		accountNoArea = (View) v.findViewById(R.id.accountNoArea);
		accountNameArea = (View) v.findViewById(R.id.accountNameArea);
		accountTypeArea = (View) v.findViewById(R.id.accountTypeArea);
		buttonAreaForBalanceEnquiryDetailsFragment = v.findViewById(R.id.buttonAreaForBalanceEnquiryDetailsFragment);
		// Looked up inside the button area, not the whole fragment view, and made visible for this
		// screen.
		View llMandatoryArea = buttonAreaForBalanceEnquiryDetailsFragment.findViewById(R.id.llMandatoryArea);

		llMandatoryArea.setVisibility(View.VISIBLE);
	}

	private void setTface(Typeface tf) {
	}

	@Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
		// The superclass always receives true, whatever value is passed. checkForData runs only
		// while the fragment is added, not hidden, and attached to a window.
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

	/**
	 * Stops the field from taking focus, sets the activity window's soft input mode to hidden, and
	 * closes the keyboard for the field's window. It needs an attached activity, since
	 * getActivity() is used directly.
	 */
	public void hideKeyboard(AppCompatEditText asd) {
		asd.setFocusable(false);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(asd.getWindowToken(), 0);
	}

	@Override
    public void onAttach(Context context) {
		super.onAttach(context);
		// A host that does not implement the interface fails at attach time with a
		// RuntimeException, rather than later at a button click.
		if (context instanceof OnCustomerBalanceEnquiryDetailFragmentInteractionListener) {
			mListener = (OnCustomerBalanceEnquiryDetailFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnCustomerCashDepositDetailFragmentInteractionListener");
		}
	}

	@Override
    public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that a fragment re-created through the empty constructor can restore the type
		// in onCreate.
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
	 * Implemented by the host activity to receive the done and cancel button clicks.
	 */
	public interface OnCustomerBalanceEnquiryDetailFragmentInteractionListener {
		void onDoneButtonClicked(View v);
		void onCancelButtonClicked(View v);
	}
}
