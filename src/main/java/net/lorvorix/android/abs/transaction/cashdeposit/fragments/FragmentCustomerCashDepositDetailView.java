/*
 * Shows the details of one cash deposit from a context result: account number with branch, account
 * title, deposit amount with an audio readout, and charge plus VAT. For accounts with enrollment
 * type CSB it also lists the signatories, checking the mandatory ones. Their names and photos are
 * matched from the account's person list, and the first person's photo goes in the header.
 * onViewCreated runs loadData, initializeUI and registerUI in that order, because each step reads
 * fields set by the one before. The host activity must implement the interaction listener, which
 * receives the submit, next and cancel clicks.
 */
package net.lorvorix.android.abs.transaction.cashdeposit.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import net.lorvorix.android.abs.home.utils.MenuManagerV2;
import net.lorvorix.android.abs.transaction.cashdeposit.models.Account;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResult;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResultDAO;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

public class FragmentCustomerCashDepositDetailView extends Fragment {

    private View rootView;
    private static final String SUB_TAG = FragmentCustomerCashDepositDetailView.class.getSimpleName();

    private Account account = new Account();

    private static final int REQUEST_CODE_QR = 100;
    private AudioHandler audioHandler;
    private AudioReceiptPlayer audioReceiptPlayer;

    private OnCustomerCashDepositDetailFragmentInteractionListener mListener;
    private AccountOperationInstructionType aoiType;
    private List<PersonInfo> personList = new ArrayList<>();
    private List<Signatory> signatories;
    private Bitmap[] customerBitmaps;
    private String[] customerNames;
    private LinearLayout llAoiArea;
    private ListView listViewCustomer;
    private TextView txtHighLightHintText, txtHintText;
    Typeface tf;
    private ImageView imvCustomerPhoto;
    private CheckBox[] checkBoxes;
    private View accountNoArea, accountNameArea, amountArea, chargeArea;

    /**
     * Time of the last accepted submit tap, from SystemClock.elapsedRealtime, used to drop repeat
     * taps within 6000 ms.
     */
    private long mLastClickTime = 0;

    /**
     * Static so setButtonEnability can reach it. It holds the button area from the most recently
     * built view of any instance.
     */
    private static View buttonAreaForCustomerCashDepositFragment;

    private LinearLayoutCompat buttonAreaLinearLayoutCompat;
    String initialDeposit = "";
    String title = "";
    private MaterialDialog materialDialog;

    /**
     * Becomes true on the first call to setUserVisibleHint with a true argument and stays true.
     */
    private boolean _hasLoadedOnce = false;

    private BaseViewPager baseViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores aoiType only while it is still null, as after the no-argument constructor. A
        // value given to the three-argument constructor is kept.
        if (savedInstanceState != null && aoiType == null) {
            aoiType = (AccountOperationInstructionType) savedInstanceState.getSerializable("aoiType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only aoiType goes into the bundle.
        outState.putSerializable("aoiType", aoiType);
    }
    private final CashDepositGetContextResult cashDepositGetContextResult;

    /**
     * Used by the pager adapter; all three values come from it.
     */
    public FragmentCustomerCashDepositDetailView(BaseViewPager baseViewPager, AccountOperationInstructionType aoiType, CashDepositGetContextResult cashDepositGetContextResult) {
        this.baseViewPager = baseViewPager;
        this.aoiType = aoiType;
        this.cashDepositGetContextResult = cashDepositGetContextResult;
    }

    /**
     * The system re-creates the fragment through this constructor: the result is read back from
     * the DAO the host activity built it from, and onCreate restores aoiType from the saved state.
     */
    public FragmentCustomerCashDepositDetailView() {
        this(new CashDepositGetContextResultDAO().getCashDepositGetContextResultObject());
    }

    /**
     * Leaves baseViewPager and aoiType null; aoiType can still be restored later in onCreate.
     */
    public FragmentCustomerCashDepositDetailView(CashDepositGetContextResult cashDepositGetContextResult) {
        this.cashDepositGetContextResult = cashDepositGetContextResult;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_customer_cash_deposit, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadData must come first because initializeUI reads account. registerUI needs
        // amountArea, which initializeUI assigns.
        loadData();
        initializeUI(view);
        registerUI();

    }

    private void loadData() {
        // The account supplies the number, branch and title rows built in initializeUI.
        account = cashDepositGetContextResult.getBody().getAccountResponse();
    }

    /**
     * Runs after initializeUI, so this listener replaces the one set there on the same audio icon.
     * A tap then opens the non-cancelable playing dialog and plays the amount with receipt type
     * "1".
     */
    private void registerUI() {
        ((ImageView) amountArea.findViewById(R.id.imvAutio)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The double amount becomes text by string concatenation, so 1500.0 is passed as
                // "1500.0".
                playAudioReceipt(cashDepositGetContextResult.getBody().getDepositAmount() + "", "1");
            }
        });
    }

    private void initializeUI(View view) {
        llAoiArea = (LinearLayout) view.findViewById(R.id.llAoiArea);
        buttonAreaLinearLayoutCompat = (LinearLayoutCompat) view.findViewById(R.id.buttonAreaLinearLayoutCompat);

        txtHighLightHintText = (TextView) view.findViewById(R.id.txtHighLightHintText);
        txtHintText = (TextView) view.findViewById(R.id.txtHintText);
        listViewCustomer = (ListView) view.findViewById(R.id.listViewCustomer);
        imvCustomerPhoto = (ImageView) view.findViewById(R.id.imvCustomerPhoto);


        accountNoArea = view.findViewById(R.id.accountNoArea);
        accountNameArea = view.findViewById(R.id.accountNameArea);
        amountArea = view.findViewById(R.id.amountArea);
        chargeArea = view.findViewById(R.id.chargeArea);

        buttonAreaForCustomerCashDepositFragment = view.findViewById(R.id.buttonAreaForCustomerCashDepositFragment);

        // The "Cash Deposit" menu gets submit and cancel buttons. Any other menu gets a single
        // Next button that calls onDoneButtonClicked with no tap delay.
        if (new MenuManagerV2().getLatestBoardMenuItem(getActivity()).getMenuText().equalsIgnoreCase("Cash Deposit")) {
            ViewUtilities.buttonController(buttonAreaForCustomerCashDepositFragment, new ViewUtilities.ButtonActions() {
                @Override
                public void onPositiveClick(View btnSubmit) {
                    // Drops a submit tap within 6000 ms of the last accepted one. If a tap is
                    // accepted at 10000 ms, one at 13000 is ignored and one at 16000 goes through
                    // and resets the time.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 6000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    mListener.onDoneButtonClicked(btnSubmit);
                }

                @Override
                public void onNegativeClick(View btnCancel) {
                    mListener.onCancelButtonClicked(btnCancel);
                }
            }, getResources().getString(R.string.lbl_submit), getResources().getString(R.string.lbl_cancel));
        } else {
            ViewUtilities.singleButtonController(buttonAreaForCustomerCashDepositFragment, new ViewUtilities.SingleButtonActions() {
                @Override
                public void onClick(View view) {
                    mListener.onDoneButtonClicked(view);
                }
            }, getResources().getString(R.string.lbl_next));
        }

        // Charge and VAT are shown as one sum: a charge of 20.0 and VAT of 3.0 show the formatted
        // 23.0 after "BDT ".
        double chargeAmount = cashDepositGetContextResult.getBody().getChargeAmount();
        double vatAmount = cashDepositGetContextResult.getBody().getVatAmount();
        double value = chargeAmount + vatAmount;


        // The branch name is appended in parentheses after the account number.
        ViewUtilities.addRowItem(accountNoArea, getContext().getResources().getString(R.string.label_2_numberpad), "", getString(R.string.lbl_account_no), 0, account.getBankAccountNo(), " (" + account.getAccountBranchName() + ") ", "", true, true, false);
        ViewUtilities.addRowItem(accountNameArea, getContext().getResources().getString(R.string.label_3_numberpad), "", getString(R.string.lbl_account_name), 0, account.getAccountTitle(), "", "", true, true, false);
        // Only the amount row carries the audio icon, and it adds the amount in Bengali words as a
        // further line.
        ViewUtilities.addRowItem(amountArea, getContext().getResources().getString(R.string.label_4_numberpad), "", getString(R.string.lbl_deposit_amount), R.drawable.ic_audio_red, "BDT " + AppUtils.AmountInTakaFormat(cashDepositGetContextResult.getBody().getDepositAmount()), "", AppUtils.getCurrencyToWordsInBengali(cashDepositGetContextResult.getBody().getDepositAmount()), true, true, true);


        ((ImageView) amountArea.findViewById(R.id.imvAutio)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playAudioReceipt(cashDepositGetContextResult.getBody().getDepositAmount() + "", "", getContext());

            }
        });
        ViewUtilities.addRowItem(chargeArea, getContext().getResources().getString(R.string.label_5_numberpad), "", getString(R.string.charge_plus_vat), 0, "BDT " + AppUtils.AmountInTakaFormat(value), "", "", true, true, false);

        // Any enrollment type other than CSB (ignoring case) shows the placeholder photo and makes
        // the instruction area invisible while keeping its space. personList stays empty and
        // signatories stays null on that path.
        if (cashDepositGetContextResult.getBody().getAccountResponse().getEnrollmentType().compareToIgnoreCase("CSB") != 0) {
            imvCustomerPhoto.setBackgroundResource(R.drawable.customer_photo_placeholder);
            llAoiArea.setVisibility(View.INVISIBLE);
        } else {
            // A type other than SINGLE, JOINT or null leaves both hint texts as the layout sets
            // them.
            if (aoiType == AccountOperationInstructionType.SINGLE) {
                txtHighLightHintText.setText(R.string.lbl_single);
                txtHintText.setText(" " + getContext().getString(R.string.lbl_account_operator));

            } else if (aoiType == AccountOperationInstructionType.JOINT) {
                txtHighLightHintText.setText(R.string.lbl_joint);
                txtHintText.setText(" " + getContext().getString(R.string.lbl_account_operators));

            } else if (aoiType == null) {
                txtHighLightHintText.setText("Unenrolled");
                txtHintText.setText(" ");
            }
//Customer Photo and Signatory
            try {
                // Only the first instruction group's signatories are read. A failure here shows an
                // error dialog and ends initializeUI, so the list, header photo and operator check
                // below are skipped.
                personList = cashDepositGetContextResult.getBody().getAccountResponse().getPersonList();
                signatories = ((AccountOperationGroup) cashDepositGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0)).getSignatories();
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(getContext(),"Cash Withdraw","Error: "+e.getMessage());
                return;
            }
            // Parallel arrays indexed by signatory, in the form CustomerCashDepositListAdapter
            // expects.
            customerBitmaps = new Bitmap[signatories.size()];
            customerNames = new String[signatories.size()];
            checkBoxes = new CheckBox[signatories.size()];

            for (int i = 0; i < signatories.size(); i++) {

                checkBoxes[i] = new CheckBox(getContext());
                // A box starts unchecked and is checked only when the mandatory flag equals "Y"
                // ignoring case.
                checkBoxes[i].setChecked(false);

                try {
                    if (signatories.get(i).getIsSignatureMandatory().equalsIgnoreCase("Y"))
                        checkBoxes[i].setChecked(true);

                    // Each person whose OID equals the signatory's trimmed ID (ignoring case)
                    // supplies the name and photo. With no match both entries stay null; with
                    // several matches the last one wins.
                    for (int j = 0; j < personList.size(); j++) {
                        if (signatories.get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {
                            customerNames[i] = personList.get(j).getPersonFullName();
                            try {
                                customerBitmaps[i] = AppUtils.createImageFromString(personList.get(j).getPhotoContent());


                            } catch (Exception e) {
                                e.printStackTrace();
                                // A photo string that fails to decode falls back to the default
                                // customer photo.
                                customerBitmaps[i] = BitmapFactory.decodeResource(getResources(),
                                        R.drawable.customer_photo);
                            }
                        }
                    }

                } catch (Exception e) {
                    // If handling any signatory throws, the arrays are rebuilt by person instead.
                    // The break then ends the signatory loop, so the first pass handles no later
                    // signatories.
                    e.printStackTrace();

                    if (cashDepositGetContextResult.getBody().getAccountResponse().getEnrollmentType().compareToIgnoreCase("CSB") == 0) {

                    if (aoiType == AccountOperationInstructionType.SINGLE) {
                        txtHighLightHintText.setText(R.string.lbl_single);
                        txtHintText.setText(" " + getContext().getString(R.string.lbl_account_operator));

                    } else if (aoiType == AccountOperationInstructionType.JOINT) {
                        txtHighLightHintText.setText(R.string.lbl_joint);
                        txtHintText.setText(" " + getContext().getString(R.string.lbl_account_operators));

                    } else if (aoiType == null) {
                        txtHighLightHintText.setText("Unenrolled");
                        txtHintText.setText(" ");
                    }

                        try {
                            personList = cashDepositGetContextResult.getBody().getAccountResponse().getPersonList();
                            signatories = ((AccountOperationGroup) cashDepositGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0)).getSignatories();
                        } catch (Exception exe) {
                            exe.printStackTrace();
                            AppUtils.showMessagebtnOK(getContext(),"Cash Withdraw","Error: "+exe.getMessage());
                            return;
                        }

                        // Here arrays are sized by person count and signatories.get(ix) is read by
                        // the same index; persons beyond the signatory count start unchecked.
                        customerBitmaps = new Bitmap[personList.size()];
                        customerNames = new String[personList.size()];
                        checkBoxes = new CheckBox[personList.size()];
//SIGNATORY
                        for (int ix = 0; ix < personList.size(); ix++) {
                            checkBoxes[ix] = new CheckBox(getContext());
                            checkBoxes[ix].setChecked(false);
                            if (ix < signatories.size() && signatories.get(ix).getIsSignatureMandatory().equalsIgnoreCase("Y"))
                                checkBoxes[ix].setChecked(true);


                            try {
                                customerBitmaps[ix] = AppUtils.createImageFromString(personList.get(ix).getPhotoContent());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                customerBitmaps[ix] = BitmapFactory.decodeResource(getResources(),
                                        R.drawable.customer_photo);
                            }
                            customerNames[ix] = personList.get(ix).getPersonFullName();
                        }


                    }
                    break;
                }
            }
            // The callback given to the adapter does nothing and rows cannot be toggled, so the
            // checkbox states set above stay fixed.
            listViewCustomer.setAdapter(new CustomerCashDepositListAdapter(getContext(), customerNames, customerBitmaps, checkBoxes, new CustomerCashDepositListAdapter.OnCheckedChangeListenerWithPosition() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {
                }
            }));

            // The header photo is always taken from the first person; an empty person list shows
            // the placeholder.
            if (!personList.isEmpty() && personList.get(0).getPhotoContent() != null && personList.get(0).getPhotoContent().length() > 1) {
                imvCustomerPhoto.setImageBitmap(AppUtils.createImageFromString(personList.get(0).getPhotoContent()));
            } else {
                // Also used when the first photo string is null or at most one character long.
                imvCustomerPhoto.setBackgroundResource(R.drawable.customer_photo_placeholder);
            }
        }


// Validation Checking of operator are present in the list or not
        try {
            // Collects the names of signatories that match a person. If none match, an error
            // dialog sends the user to the dashboard. For a non-CSB account signatories is still
            // null, so the loop throws, and any exception here is only printed.
            StringBuilder name = new StringBuilder("");
            for (int i = 0; i < signatories.size(); i++) {
                for (int j = 0; j < personList.size(); j++) {
                    if (signatories.get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {
                        name.append(personList.get(j).getPersonFullName());
                    }
                }
            }
            if (name.toString().trim().length() == 0) {
                AppUtils.showErrorAndGoToDashBoardMaterialDialog(getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void setTface(Typeface tf) {
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        // Always passes true to the superclass whatever the argument. The data check runs only
        // while the fragment is visible.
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
     * Makes the field unfocusable and sets the window to keep the soft keyboard hidden. It then
     * hides the keyboard for the field's window token, and needs an attached activity.
     */
    public void hideKeyboard(AppCompatEditText appCompatEditText) {
        appCompatEditText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(appCompatEditText.getWindowToken(), 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach if the host does not implement the listener. Because onDetach clears
        // mListener, the button callbacks rely on the fragment being attached.
        if (context instanceof OnCustomerCashDepositDetailFragmentInteractionListener) {
            mListener = (OnCustomerCashDepositDetailFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnCustomerCashDepositDetailFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnCustomerCashDepositDetailFragmentInteractionListener {
        public void onCustomerCashDepositDetailFragmentListener(Product product, String accountNo, String exclusivePin);

        public void onCancelButtonClicked(View view);

        public void onDoneButtonClicked(View view);
    }

    /**
     * The dialog cannot be cancelled or auto-dismissed and stays up until AudioHandler receives
     * status 2. value is the text to read, and audioReceiptType is passed to the player's
     * playlist.
     */
    private void playAudioReceipt(String value, String audioReceiptType) {


        materialDialog = new MaterialDialog.Builder(getContext()).title(getResources().getString(R.string.lbl_audio)).titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false).content(getResources().getString(R.string.lbl_dial_audio_playing)).contentColor(getResources().getColor(R.color.gray_high)).show();
        materialDialog.startAnimProgress(10);

        // The handler gets this dialog so the player's messages can close it.
        audioHandler = new AudioHandler(materialDialog);
        audioReceiptPlayer = new AudioReceiptPlayer(getContext(), audioHandler);
        audioReceiptPlayer.createPlayList(value, audioReceiptType);
        audioReceiptPlayer.play();
    }

    /**
     * A static class holding only the dialog, so it keeps no reference to the fragment.
     */
    private static class AudioHandler extends Handler {
        private MaterialDialog dialog;

        public AudioHandler(MaterialDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message without a status key reads as -1 and is ignored; only status 2 dismisses
            // the dialog.
            int result = msg.getData().getInt("status", -1);
            if (result == 2) {
                dialog.dismiss();
            }
        }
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
     * Static: it acts on the button area of whichever instance last ran initializeUI, and looks up
     * btnNext inside it. It fails if no instance has built its view yet.
     */
    public static void setButtonEnability(boolean enabled) {

        Button button = (Button) buttonAreaForCustomerCashDepositFragment.findViewById(R.id.btnNext);
        button.setEnabled(enabled);


    }
}
