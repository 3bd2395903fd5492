/*
 * Shows a cash withdrawal for review: account number and branch, account title, withdrawal amount
 * in figures and Bengali words, and combined charge and VAT, all read from one
 * CashWithdrawGetContextResult given at construction. onViewCreated runs loadData, initializeUI
 * and registerUI in that order; initializeUI fills the rows and the signatory list, and registerUI
 * then attaches audio and button handlers to views that initializeUI looked up. Signatories of the
 * first operation group are matched to the account's persons by id to build names, photos and
 * mandatory-signature check boxes. Done and Cancel go to the host activity, which onAttach
 * requires to implement the withdrawal detail listener, and the static button area lets
 * setButtonEnability toggle Next from outside.
 */
package net.lorvorix.android.collector.billcollection.reb.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.audio.AudioReceiptPlayer;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.AccountOperationGroup;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.models.Signatory;
import net.lorvorix.android.abs.transaction.cashdeposit.fragments.CustomerCashDepositListAdapter;
import net.lorvorix.android.abs.transaction.cashdeposit.models.Account;
import net.lorvorix.android.abs.transaction.cashwithdrawal.fragments.FragmentCustomerWithdrawDetailView;
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawGetContextResult;
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawGetContextResultDAO;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

public class FragmentCustomerDetailViewREB extends Fragment {

	private final static String SUB_TAG = FragmentCustomerWithdrawDetailView.class.getSimpleName();
	/**
	 * Host activity cast in onAttach; Done and Cancel clicks are delegated to it, and it is null
	 * after onDetach.
	 */
	private FragmentCustomerWithdrawDetailView.OnCustomerWithdrawDetailFragmentInteractionListener mListener;
	private List<PersonInfo> personList = new ArrayList<PersonInfo>();
	/**
	 * Static, so it holds the button area of the most recently initialized instance and is shared
	 * by all instances; setButtonEnability reads it without an instance.
	 */
	private static View buttonAreaForCustomerCashWithdrawFragment;
	private View v;
	
	private static final int REQUEST_CODE_QR = 100;
	
	private BaseViewPager baseViewPager;
	private AccountOperationInstructionType aoiType;
	
	/**
	 * Source of every displayed amount, account detail and signatory; final and set by each
	 * constructor.
	 */
	private final CashWithdrawGetContextResult cashWithdrawGetContextResult;

	/**
	 * signatories, customerNames, checkBoxes and customerBitmaps run in parallel: the arrays are
	 * sized to the signatory count, and index i describes signatory i in the list adapter.
	 */
	private List<Signatory> signatories;
	private String[] customerNames;
	private CheckBox[] checkBoxes;
	private Bitmap[] customerBitmaps;

	private ListView listViewCustomer;

	private ImageView imvCustomerPhoto;
	Typeface tf;
	private TextView txtHintText;
	private TextView txtHighLightHintText;
	String initialDeposit = "";
	String title = "";

	private LinearLayoutCompat buttonAreaLinearLayoutCompat;
	private AudioHandler audioHandler;
	private AudioReceiptPlayer audioReceiptPlayer;
	private MaterialDialog materialDialog;

	private View accountNoArea;
	private View accountNameArea;
	private View amountArea;
	private View chargeArea;
	

	/**
	 * aoiType selects the single or joint hint text in initializeUI; any other value, null
	 * included, stops setup after the account rows.
	 */
	public FragmentCustomerDetailViewREB(BaseViewPager baseViewPager,
										 AccountOperationInstructionType aoiType, CashWithdrawGetContextResult cashWithdrawGetContextResult) {
		this.baseViewPager = baseViewPager;
		this.aoiType= aoiType;
		this.cashWithdrawGetContextResult= cashWithdrawGetContextResult;
	}

	/**
	 * Android recreates fragments through this no-argument constructor; it takes the context
	 * result from a new CashWithdrawGetContextResultDAO and leaves aoiType null, so initializeUI
	 * shows the "AOI Type doesn't found" message and skips the signatory list.
	 */
	public FragmentCustomerDetailViewREB() {
		this(new CashWithdrawGetContextResultDAO().getCashWithdrawGetContextResultObject());
	}

	/**
	 * Leaves aoiType and baseViewPager null, with the same effect on hint and signatory setup as
	 * the no-argument constructor.
	 */
	public FragmentCustomerDetailViewREB(CashWithdrawGetContextResult cashWithdrawGetContextResult) {
		this.cashWithdrawGetContextResult= cashWithdrawGetContextResult;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_customer_detail_view_reb, container, false);

        return v;
    }

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState ) {
		super.onViewCreated( view, savedInstanceState );

		// Order matters: registerUI reads amountArea and the button area that initializeUI looks
		// up, and its audio click listener replaces the one initializeUI sets, because a view
		// keeps only its last OnClickListener.
		loadData();
		initializeUI(view);
		registerUI();
	}

	private void loadData() {
	}

	private void registerUI() {

		ImageView imvAudio = amountArea.findViewById( R.id.imvAutio );

		imvAudio.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				// Plays the withdrawal amount with receipt type "1" behind a progress dialog that
				// AudioHandler closes when playback finishes.
				FragmentCustomerDetailViewREB.this.playAudioReceipt( cashWithdrawGetContextResult.getBody().getWithdrawalAmount() +"", "1" );
			}
		} );

		ViewUtilities.buttonController( buttonAreaForCustomerCashWithdrawFragment, new ViewUtilities.ButtonActions() {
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

	private void initializeUI(View view) {
		
		buttonAreaForCustomerCashWithdrawFragment = view.findViewById(R.id.buttonAreaForCustomerCashWithdrawFragment);

        txtHighLightHintText = (TextView) view.findViewById(R.id.txtHighLightHintText);
        txtHintText = (TextView) view.findViewById(R.id.txtHintText);
		listViewCustomer = (ListView) view.findViewById(R.id.listViewCustomer);
		imvCustomerPhoto=(ImageView) view.findViewById(R.id.imvCustomerPhoto);

		accountNoArea = view.findViewById( R.id.accountNoArea );
		accountNameArea = view.findViewById( R.id.accountNameArea );
		amountArea = view.findViewById( R.id.amountArea );
		chargeArea = view.findViewById( R.id.chargeArea );


		// The mandatory-signature area in the button bar is made visible for every AOI type.
		buttonAreaForCustomerCashWithdrawFragment.findViewById( R.id.llMandatoryArea ).setVisibility( View.VISIBLE );

		Account accountResponse = cashWithdrawGetContextResult.getBody().getAccountResponse();

		// The account number row passes the branch name wrapped in parentheses alongside the
		// number.
		ViewUtilities.addRowItem( accountNoArea,
				getContext().getResources().getString( R.string.label_2_numberpad ), "",
				getString( R.string.lbl_account_no ), 0, accountResponse.getBankAccountNo(), "(" + accountResponse.getAccountBranchName() + ")", "", true, true, false );

		ViewUtilities.addRowItem( accountNameArea,
				getContext().getResources().getString( R.string.label_3_numberpad ), "",
				getString( R.string.lbl_account_name ), 0, accountResponse.getAccountTitle(), "","", true, true, false );


		// Only this row passes an icon, the red audio drawable, and true as the last flag, and it
		// also supplies the amount in Bengali words.
		ViewUtilities.addRowItem( amountArea,
				getContext().getResources().getString( R.string.label_4_numberpad ), "",
				getString( R.string.lbl_withdraw_amount ), R.drawable.ic_audio_red,
				"BDT " + AppUtils.AmountInTakaFormat( cashWithdrawGetContextResult.getBody().getWithdrawalAmount() ), "", AppUtils.getCurrencyToWordsInBengali(
						cashWithdrawGetContextResult.getBody().getWithdrawalAmount()) , true, true, true );


		// This listener calls AppUtils.playAudioReceipt directly with an empty receipt type;
		// registerUI later swaps in the dialog-backed playAudioReceipt.
		ImageView imvAudio = amountArea.findViewById( R.id.imvAutio );

		imvAudio.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				AppUtils.playAudioReceipt( cashWithdrawGetContextResult.getBody().getWithdrawalAmount() +"", "", FragmentCustomerDetailViewREB.this.getContext() );
			}
		} );

		// Charge and VAT are combined with + before formatting, so one BDT value covers both.
		ViewUtilities.addRowItem( chargeArea,
				getContext().getResources().getString( R.string.label_5_numberpad ), "",
				getString( R.string.lbl_charge_vat ), 0, "BDT " + AppUtils.AmountInTakaFormat( cashWithdrawGetContextResult.getBody().getChargeAmount() +
				cashWithdrawGetContextResult.getBody().getVatAmount() ), "", "", true, true, false );


		// Only SINGLE and JOINT proceed; any other value shows a message and returns, leaving the
		// signatory list empty while the rows above stay filled.
		if (aoiType== AccountOperationInstructionType.SINGLE) {
			txtHighLightHintText.setText(R.string.lbl_single);
			txtHintText.setText(" " + getContext().getString(R.string.lbl_account_operator));
		}else if (aoiType== AccountOperationInstructionType.JOINT) {
			txtHighLightHintText.setText(R.string.lbl_joint);
			txtHintText.setText(" " + getContext().getString(R.string.lbl_account_operators));
		}else{
			AppUtils.showMessagebtnOK(getContext(),"Cash Withdraw","AOI Type doesn't found");
			return;
		}

		// Any failure while reaching the first group's signatories, such as a null along the
		// chain, an empty group list or a group that is not an AccountOperationGroup, is shown as
		// an error and ends setup.
		try {
			personList = cashWithdrawGetContextResult.getBody().getAccountResponse().getPersonList();
			signatories = ((AccountOperationGroup) cashWithdrawGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0)).getSignatories();
		}catch (Exception e){
			e.printStackTrace();
			AppUtils.showMessagebtnOK(getContext(),"Cash Withdraw", "Error: " + e.getMessage());
			return;
		}



		customerBitmaps = new Bitmap[signatories.size()];
		customerNames = new String[signatories.size()];


		checkBoxes = new CheckBox[signatories.size()];
		// One check box per signatory, pre-checked only when its mandatory flag equals "Y" in any
		// case; a flag that throws, such as null, leaves the box unchecked.
		for (int i = 0; i < signatories.size(); i++) {

			checkBoxes[i] = new CheckBox(getContext());
			checkBoxes[i].setChecked(false);
			
			try {
				if (signatories.get(i).getIsSignatureMandatory().equalsIgnoreCase("Y")){
					checkBoxes[i].setChecked(true);
				}
			}catch (Exception e){
				e.printStackTrace();
			}

			// A signatory with no matching person keeps a null name and bitmap, and when several
			// persons match, the last one wins; for example idNo " p7 " trims to "p7" and matches
			// personOid "P7".
			for (int j = 0; j < personList.size(); j++) {

				// The id is trimmed here and in the name loop below, so both loops match the same
				// persons.
				if (signatories.get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {
					customerNames[i] = personList.get(j).getPersonFullName();

					// A photo that fails to decode falls back to the default customer_photo
					// drawable.
					try {
						customerBitmaps[i] = AppUtils.createImageFromString(personList.get(j).getPhotoContent() );
					} catch (Exception e) {
						e.printStackTrace();
						customerBitmaps[i] = BitmapFactory.decodeResource(getResources(), R.drawable.customer_photo);
					}
				}
			}
		}

		// The adapter receives the three parallel arrays; its check-change callback is empty, so
		// toggles are not recorded by this fragment.
		listViewCustomer.setAdapter(new CustomerCashDepositListAdapter(getContext(), customerNames, customerBitmaps, checkBoxes, new CustomerCashDepositListAdapter.OnCheckedChangeListenerWithPosition() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {

			}
		}));

		// The large photo always shows the first person in personList, which therefore must hold
		// at least one entry; it is decoded only when its content is non-null and longer than 60
		// characters, otherwise the placeholder is set as background.
		if(personList.get( 0 ).getPhotoContent() != null && personList.get(0).getPhotoContent().length()> 60){
			imvCustomerPhoto.setImageBitmap(AppUtils.createImageFromString(personList.get( 0 ).getPhotoContent()));
		}else{
			imvCustomerPhoto.setBackgroundResource(R.drawable.customer_photo_placeholder);
		}


		// Matched names are appended with no separator, and only whether the result is blank
		// matters: when no signatory matches any person, or there are no signatories,
		// AppUtils.showErrorAndGoToDashBoardMaterialDialog is shown.
		StringBuilder name= new StringBuilder("");

		for(int i=0;i < signatories.size();i++) {
			for (int j = 0; j < personList.size(); j++) {
				if (signatories.get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {
					name= name.append(personList.get(j).getPersonFullName());


				}
			}
		}
		if(name.toString().trim().length()==0){
			AppUtils.showErrorAndGoToDashBoardMaterialDialog(getContext());
		}
	}

	private void setTface(Typeface typeface) {
		
	}

	@Override
	public void setUserVisibleHint(boolean isFragmentVisible_) {
		// The superclass always receives true whatever the argument; checkForData runs only while
		// the fragment is visible.
		super.setUserVisibleHint(true);
		if (this.isVisible()) {

			checkForData();

		}

		// _hasLoadedOnce turns true on the first visible call and is never reset in this class.
		if (isFragmentVisible_ && !_hasLoadedOnce) {
			_hasLoadedOnce = true;
		}

	}
	private boolean _hasLoadedOnce = false;

	private void checkForData() {
	}

	/**
	 * Makes the field unfocusable, sets the window's soft input state to hidden, then hides the
	 * keyboard with the field's window token; the fragment must be attached to an activity.
	 */
	public void hideKeyboard(AppCompatEditText editText) {
		editText.setFocusable(false);

		FragmentCustomerDetailViewREB.this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		InputMethodManager im = (InputMethodManager) FragmentCustomerDetailViewREB.this.getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Attaching to a context that does not implement the withdrawal detail listener fails at
		// once with a RuntimeException.
		if (context instanceof FragmentCustomerWithdrawDetailView.OnCustomerWithdrawDetailFragmentInteractionListener) {
			mListener = (FragmentCustomerWithdrawDetailView.OnCustomerWithdrawDetailFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnCustomerCashDepositDetailFragmentInteractionListener");
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the fragment keeps no reference to the host after detaching.
		mListener = null;
	}

	public interface OnCustomerWithdrawDetailFragmentInteractionListener {
		void onCustomerWithdrawDetailFragmentListener(Product product, String customerFingerPrint,
				String manualSignatureImage);

		void onDoneButtonClicked(View v);
		void onCancelButtonClicked(View v);
		
	}
	
	private void playAudioReceipt(String amount, String receiptType) {
		// Neither cancelable nor auto-dismissed, so the dialog stays open until AudioHandler sees
		// the finished status.
		materialDialog = new MaterialDialog.Builder(getContext())
				.title( getResources().getString( R.string.lbl_audio ) )
				.titleColor( getResources().getColor( R.color.black ) )
				.cancelable( false )
				.autoDismiss( false )
				.content( getResources().getString( R.string.lbl_dial_audio_playing ) )
				.contentColor( getResources().getColor( R.color.gray_high ) )
				.show();
		
		materialDialog.startAnimProgress( 10 );

		// Each call builds a new handler and player; the handler binds to the calling thread's
		// looper, the UI thread for a click, so the dismiss runs there.
		audioHandler = new AudioHandler( materialDialog );
		audioReceiptPlayer = new AudioReceiptPlayer( getContext(), audioHandler );
		audioReceiptPlayer.createPlayList( amount, receiptType );
		audioReceiptPlayer.play();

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
	 * Static so it keeps no reference to the fragment; it holds only the dialog it must close.
	 */
	private static class AudioHandler extends Handler {

		private MaterialDialog dialog;

		public AudioHandler(MaterialDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Reads the int stored under "status" in the message bundle, -1 when absent; every
			// other value leaves the dialog open.
			int result = msg.getData().getInt("status", -1);

			// status 2: playback finished
			if (result == 2) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Enables or disables btnNext in the shared button area; it works only after some instance has
	 * run initializeUI, and it acts on that latest instance's view.
	 */
	public static void setButtonEnability(boolean enabled) {
		Button btnDone = buttonAreaForCustomerCashWithdrawFragment.findViewById(R.id.btnNext);
		btnDone.setEnabled(enabled);
	}

}
