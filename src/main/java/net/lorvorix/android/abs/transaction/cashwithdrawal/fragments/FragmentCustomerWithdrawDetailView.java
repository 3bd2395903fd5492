/*
 * Shows a cash withdrawal for confirmation: account number, account name, the amount with an audio
 * readout, and charge plus VAT. Below these it lists the account's signatories with photos and
 * mandatory-signature check marks. The context result, pager and instruction type arrive through a
 * constructor, and aoiType is kept across re-creation through the saved state. onViewCreated runs
 * initializeUI to fill the rows and list, then registerUI to wire the audio icon and the done and
 * cancel buttons to the host activity, which onAttach requires to implement the listener
 * interface. The button area lives in a static field so the static setButtonEnability can reach
 * the newest view's button.
 */
package net.lorvorix.android.abs.transaction.cashwithdrawal.fragments;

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
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawGetContextResult;
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawGetContextResultDAO;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

public class FragmentCustomerWithdrawDetailView extends Fragment {
    private static final String SUB_TAG = FragmentCustomerWithdrawDetailView.class.getSimpleName();
    /**
     * The host activity, set in onAttach and cleared in onDetach; the done and cancel button
     * actions call it.
     */
    private OnCustomerWithdrawDetailFragmentInteractionListener mListener;
    private View rootView;
    private View accountNoArea, accountNameArea, amountArea, chargeArea;

    /**
     * Static so setButtonEnability can reach it without an instance; each initializeUI call
     * replaces it with the newest view's button area, and it is null until the first call.
     */
    private static View buttonAreaForCustomerCashWithdrawFragment;
    private LinearLayoutCompat buttonAreaLinearLayoutCompat;
    private TextView txtHighLightHintText;
    private TextView txtHintText;
    private ListView listViewCustomer;
    private ImageView imvCustomerPhoto;
    /**
     * Parallel arrays indexed by signatory position, sized to the signatory count in initializeUI
     * and handed together to the list adapter.
     */
    private Bitmap[] customerBitmaps;
    private String[] customerNames;
    private CheckBox[] checkBoxes;
    private List<PersonInfo> personList = new ArrayList<>();
    private List<Signatory> signatories;
    Typeface tf;
    private AccountOperationInstructionType aoiType;


    private BaseViewPager baseViewPager;

    public FragmentCustomerWithdrawDetailView(BaseViewPager baseViewPager, AccountOperationInstructionType aoiType,
                                              CashWithdrawGetContextResult cashWithdrawGetContextResult) {
        this.baseViewPager = baseViewPager;
        this.aoiType = aoiType;
        this.cashWithdrawGetContextResult = cashWithdrawGetContextResult;
    }

    /**
     * The system re-creates the fragment through this constructor: the result is read back from
     * the DAO the host activity built it from, and onCreate restores aoiType from the saved state.
     */
    public FragmentCustomerWithdrawDetailView() {
        this(new CashWithdrawGetContextResultDAO().getCashWithdrawGetContextResultObject());
    }

    /**
     * Leaves baseViewPager and aoiType null; onCreate fills aoiType only when saved state is
     * present.
     */
    public FragmentCustomerWithdrawDetailView(CashWithdrawGetContextResult cashWithdrawGetContextResult) {
        this.cashWithdrawGetContextResult = cashWithdrawGetContextResult;
    }

    private AudioReceiptPlayer audioReceiptPlayer;
    String initialDeposit = "";
    String title = "";
    private final CashWithdrawGetContextResult cashWithdrawGetContextResult;
    private MaterialDialog materialDialog;

    /**
     * Static, holding only the dialog and no fragment reference. It closes the dialog when the
     * player's message carries status 2 and ignores any other status, including the default -1
     * used when the key is absent.
     */
    private static class AudioHandler extends Handler {
        private MaterialDialog dialog;

        public AudioHandler(MaterialDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            int result = bundle.getInt("status", -1);

            if (result == 2) {
                dialog.dismiss();
            }
        }
    }

    private AudioHandler audioHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps a type given through the constructor from being overwritten. With
        // no saved state and the one-argument constructor, aoiType stays null, so initializeUI
        // shows a message and stops early.
        if (savedInstanceState != null && aoiType == null) {
            aoiType = (AccountOperationInstructionType) savedInstanceState.getSerializable("aoiType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back.
        outState.putSerializable("aoiType", aoiType);
    }

    private boolean _hasLoadedOnce = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_customer_cash_withdraw_details, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeUI must run before registerUI, because registerUI reads amountArea and the
        // static button area that initializeUI assigns.
        loadData();
        initializeUI(view);
        registerUI();
    }

    private void loadData() {
    }

    private void registerUI() {
        ImageView autioView = (ImageView) amountArea.findViewById(R.id.imvAutio);

        // This runs after initializeUI, so this listener replaces the one set there. A tap plays
        // the amount through the local player with receipt type "1" and shows a progress dialog.
        autioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Concatenating with an empty string turns the amount into its string form for the
                // playlist.
                playAudioReceipt("" + cashWithdrawGetContextResult.getBody().getWithdrawalAmount(), "1");
            }
        });

        // The positive button goes to the host's done callback and the negative button to its
        // cancel callback.
        ViewUtilities.buttonController(buttonAreaForCustomerCashWithdrawFragment, new ViewUtilities.ButtonActions() {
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

        buttonAreaForCustomerCashWithdrawFragment = v.findViewById(R.id.buttonAreaForCustomerCashWithdrawFragment);
        txtHighLightHintText = (TextView) v.findViewById(R.id.txtHighLightHintText);
        txtHintText = (TextView) v.findViewById(R.id.txtHintText);
        listViewCustomer = (ListView) v.findViewById(R.id.listViewCustomer);

        imvCustomerPhoto = (ImageView) v.findViewById(R.id.imvCustomerPhoto);

        accountNoArea = v.findViewById(R.id.accountNoArea);
        accountNameArea = v.findViewById(R.id.accountNameArea);
        amountArea = v.findViewById(R.id.amountArea);
        chargeArea = v.findViewById(R.id.chargeArea);

        // Shows the mandatory-marker area inside the button area.
        buttonAreaForCustomerCashWithdrawFragment.findViewById(R.id.llMandatoryArea).setVisibility(View.VISIBLE);

        // The result must carry a body with an account response, or this line throws before any
        // row is drawn.
        Account accountResponse = cashWithdrawGetContextResult.getBody().getAccountResponse();
        // The branch name is wrapped in parentheses and passed beside the account number, so a
        // branch named Main appears as "(Main)".
        ViewUtilities.addRowItem(accountNoArea, getContext().getResources().getString(R.string.label_2_numberpad), "",
                getString(R.string.lbl_account_no), 0,
                accountResponse.getBankAccountNo(), "(" + accountResponse.getAccountBranchName() + ")", "", true, true, false);

        ViewUtilities.addRowItem(accountNameArea, getContext().getResources().getString(R.string.label_3_numberpad), "",
                getString(R.string.lbl_account_name), 0,
                accountResponse.getAccountTitle(), "", "", true, true, false);

        // The amount is shown as "BDT " plus the taka-formatted number, together with the amount
        // in Bengali words and the red audio icon.
        ViewUtilities.addRowItem(amountArea, getContext().getResources().getString(R.string.label_4_numberpad), "",
                getString(R.string.lbl_withdraw_amount), R.drawable.ic_audio_red,
                "BDT " + AppUtils.AmountInTakaFormat(cashWithdrawGetContextResult.getBody().getWithdrawalAmount()), "",
                AppUtils.getCurrencyToWordsInBengali(cashWithdrawGetContextResult.getBody().getWithdrawalAmount()), true, true, true);

        ImageView autioView = (ImageView) amountArea.findViewById(R.id.imvAutio);

        autioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playAudioReceipt("" + cashWithdrawGetContextResult.getBody().getWithdrawalAmount(), "", getContext());
            }
        });

        // Charge and VAT are added before formatting, so a charge of 10 and VAT of 1.5 appear as a
        // single 11.5.
        ViewUtilities.addRowItem(chargeArea, getContext().getResources().getString(R.string.label_5_numberpad), "",
                getString(R.string.lbl_charge_vat), 0,
                "BDT " + AppUtils.AmountInTakaFormat(cashWithdrawGetContextResult.getBody().getChargeAmount() +
                        cashWithdrawGetContextResult.getBody().getVatAmount()), "", "", true, true, false);


        // Any other type, including null, shows a message and returns before the signatory list
        // and the photo are set up.
        if (aoiType == AccountOperationInstructionType.SINGLE) {
            txtHighLightHintText.setText(R.string.lbl_single);
            txtHintText.setText(" " + getContext().getString(R.string.lbl_account_operator));
        } else if (aoiType == AccountOperationInstructionType.JOINT) {
            txtHighLightHintText.setText(R.string.lbl_joint);
            txtHintText.setText(" " + getContext().getString(R.string.lbl_account_operators));
        } else {
            AppUtils.showMessagebtnOK(getContext(), "Cash Withdraw", "AOI Type doesn't found");
            return;
        }

        try {
            // Only the first operation group's signatories are used. An empty group list or a null
            // anywhere along the chain lands in the catch, which reports the message and stops.
            personList = cashWithdrawGetContextResult.getBody().getAccountResponse().getPersonList();
            signatories = ((AccountOperationGroup) cashWithdrawGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0)).getSignatories();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(getContext(), "Cash Withdraw", "Error: " + e.getMessage());
            return;
        }

        customerBitmaps = new Bitmap[signatories.size()];
        customerNames = new String[signatories.size()];
        checkBoxes = new CheckBox[signatories.size()];
        for (int i = 0; i < signatories.size(); i++) {
            checkBoxes[i] = new CheckBox(getContext());
            // Boxes start unchecked. Only a flag equal to "Y" in any case checks one, and a null
            // flag throws inside the try and leaves the box unchecked.
            checkBoxes[i].setChecked(false);
            try {
                if (signatories.get(i).getIsSignatureMandatory().equalsIgnoreCase("Y"))
                    checkBoxes[i].setChecked(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each signatory id is compared, trimmed and ignoring case, with every person's id. A
            // signatory with no match keeps a null name and a null bitmap in its slot. If several
            // persons match, the last one wins.
            for (int j = 0; j < personList.size(); j++) {
                if (signatories.get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {

                    customerNames[i] = personList.get(j).getPersonFullName();
                    try {
                        // A photo that fails to decode falls back to the bundled customer photo.
                        customerBitmaps[i] = AppUtils.createImageFromString(personList.get(j).getPhotoContent());
                    } catch (Exception e) {
                        e.printStackTrace();
                        customerBitmaps[i] = BitmapFactory.decodeResource(getResources(), R.drawable.customer_photo);
                    }
                }
            }


        }

        // The check listener is empty, so toggling a box changes only the box itself.
        listViewCustomer.setAdapter(new CustomerCashDepositListAdapter(getContext(), customerNames, customerBitmaps, checkBoxes, new CustomerCashDepositListAdapter.OnCheckedChangeListenerWithPosition() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b, int position) {

            }
        }));


        // The header photo comes from the first person, not from a signatory. Content of 60
        // characters or fewer counts as no photo and shows the placeholder. personList must be
        // non-empty here.
        if (personList.get(0).getPhotoContent() != null && personList.get(0).getPhotoContent().length() > 60) {
            imvCustomerPhoto.setImageBitmap(AppUtils.createImageFromString(personList.get(0).getPhotoContent()));
        } else
            imvCustomerPhoto.setBackgroundResource(R.drawable.customer_photo_placeholder);

        StringBuilder name = new StringBuilder("");

        for (int i = 0; i < signatories.size(); i++) {
            for (int j = 0; j < personList.size(); j++) {
                // As in the loop above, the id is trimmed. Names are joined with no
                // separator, because the result only serves the emptiness check below.
                if (signatories.get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0)
                    name.append(personList.get(j).getPersonFullName());
            }
        }

        // If no signatory matched a person, or every matched name is blank, an error dialog is
        // shown that leads back to the dashboard.
        if (name.toString().trim().length() == 0) {
            AppUtils.showErrorAndGoToDashBoardMaterialDialog(getContext());
        }
    }

    private void setTface(Typeface tf) {
    }


    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        // The superclass receives true whatever the argument is; isVisible() only holds once the
        // fragment is added and its view is shown, and otherwise checkForData is skipped.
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
     * Clears focus from the field, sets the window to keep the soft keyboard hidden, and asks the
     * input method manager to close it for that field's window. The fragment must be attached to
     * an activity.
     */
    public void hideKeyboard(AppCompatEditText appCompatEditText) {
        appCompatEditText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(appCompatEditText.getWindowToken(), 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof OnCustomerWithdrawDetailFragmentInteractionListener) {
            mListener = (OnCustomerWithdrawDetailFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCustomerCashDepositDetailFragmentInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching.
        mListener = null;
    }


    private static final int REQUEST_CODE_QR = 100;


    private void playAudioReceipt(String amount, String receiptType) {
        // The dialog is not cancelable and does not auto-dismiss, so it closes only when the
        // handler gets status 2 from the player.
        materialDialog = new MaterialDialog.Builder(getContext())
                .title(getResources().getString(R.string.lbl_audio))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false).autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_audio_playing))
                .contentColor(getResources().getColor(R.color.gray_high))
                .show();

        materialDialog.startAnimProgress(10);

        // Every tap makes a new handler and a new player, each bound to that tap's dialog.
        audioHandler = new AudioHandler(materialDialog);

        audioReceiptPlayer = new AudioReceiptPlayer(getContext(), audioHandler);

        // The playlist is built from the amount and receipt type before play starts.
        audioReceiptPlayer.createPlayList(amount, receiptType);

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
     * Callbacks the host activity implements; registerUI calls done and cancel from the button
     * area.
     */
    public interface OnCustomerWithdrawDetailFragmentInteractionListener {
        void onCustomerWithdrawDetailFragmentListener(Product product, String material, String bodyText);

        void onDoneButtonClicked(View v);

        void onCancelButtonClicked(View v);
    }

    /**
     * Enables or disables the next button of the
     * {@link #buttonAreaForCustomerCashWithdrawFragment}.
     *
     * @param enabled true if the button has to be enabled
     */
    public static void setButtonEnability(boolean enabled) {
        ((Button) buttonAreaForCustomerCashWithdrawFragment.findViewById(R.id.btnNext))
                .setEnabled(enabled);
    }
}
