/*
 * Shows the review screen for a cash deposit built from a CashDepositGetContextResult: account
 * number and branch, account name, deposit amount with its Bengali wording and audio playback, and
 * charge plus VAT. For accounts enrolled as "CSB" it also lists the signatories matched to their
 * persons, with photos and pre-checked mandatory boxes. The host activity must implement the
 * nested listener, which onAttach checks, and it receives the submit click. onViewCreated runs
 * loadData, initializeUI and registerUI in that order, because the rows read the account that
 * loadData sets. The submit button area is kept in a static field so that setButtonEnability can
 * reach it without an instance.
 */
package net.lorvorix.android.abs.transaction.pranrflcashdeposit.fragments;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.audio.AudioReceiptPlayer;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.AccountOperationGroup;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.transaction.cashdeposit.fragments.CustomerCashDepositListAdapter;
import net.lorvorix.android.abs.transaction.cashdeposit.models.Account;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResult;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResultDAO;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

public class FragmentPranRflCashDepositDetailView extends Fragment {
    private final static String SUB_TAG = FragmentPranRflCashDepositDetailView.class.getSimpleName();
    /**
     * Static, so every instance shares it: each onViewCreated overwrites it with its own layout's
     * button area, and setButtonEnability acts on whichever view was bound last.
     */
    private static android.view.View buttonAreaForCustomerCashDepositFragment;
    private TextView txtHighLightHintText;
    private TextView txtHintText;
    private ImageView imvCustomerPhoto;
    private View accountNoArea, accountNameArea, amountArea, chargeArea;
    private LinearLayout llAoiArea;
    private LinearLayoutCompat buttonAreaLinearLayoutCompat;

    /**
     * checkBoxes, customerBitmaps and customerNames are parallel arrays. Index i describes the
     * same signatory, or the same person in the fallback path, and the three arrays are handed
     * together to the list adapter.
     */
    private CheckBox[] checkBoxes;
    private android.view.View v;
    private Bitmap[] customerBitmaps;
    private String[] customerNames;
    /**
     * Stays null unless the account is "CSB" and its first operation group was read without an
     * exception.
     */
    private java.util.List<net.lorvorix.android.abs.home.models.Signatory> signatories;
    private java.util.List<net.lorvorix.android.abs.home.models.PersonInfo> personList = new java.util.ArrayList<>();
    private AudioHandler audioHandler;
    private AudioReceiptPlayer audioReceiptPlayer;

    private AccountOperationInstructionType aoiType;

    /**
     * Constructor used by the pager adapter; it supplies the pager and instruction type that the
     * other constructors leave null.
     */
    public FragmentPranRflCashDepositDetailView(BaseViewPager baseViewPager, AccountOperationInstructionType aoiType, CashDepositGetContextResult cashDepositGetContextResult) {
        this.baseViewPager = baseViewPager;
        this.aoiType = aoiType;
        this.cashDepositGetContextResult = cashDepositGetContextResult;
    }

    private OnCustomerCashDepositDetailFragmentInteractionListener mListener;
    private MaterialDialog materialDialog;

    private static final int REQUEST_CODE_QR = 100;
    private Account account = new Account();
    private BaseViewPager baseViewPager;
    private final CashDepositGetContextResult cashDepositGetContextResult;
    Typeface tf;
    private long mLastClickTime = 0;
    String initialDeposit = "";
    String title = "";


    /**
     * Leaves baseViewPager and aoiType null, so a "CSB" account shows "Unenrolled" in the hint row
     * unless onCreate restores aoiType from saved state.
     */
    public FragmentPranRflCashDepositDetailView(CashDepositGetContextResult cashDepositGetContextResult) {
        this.cashDepositGetContextResult = cashDepositGetContextResult;
    }

    /**
     * The system re-creates the fragment through this constructor: the result is read back from
     * the DAO the host activity built it from, and onCreate restores aoiType from the saved state.
     */
    public FragmentPranRflCashDepositDetailView() {
        this(new CashDepositGetContextResultDAO().getCashDepositGetContextResultObject());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value passed through the constructor wins; the saved one is used only when the
        // instance was recreated without it. The "aoiType" key must match the one written in
        // onSaveInstanceState.
        if (savedInstanceState != null && aoiType == null) {
            aoiType = (AccountOperationInstructionType) savedInstanceState.getSerializable("aoiType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("aoiType", aoiType);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is also kept in v. attachToRoot is false because the fragment manager
        // attaches the returned view itself.
        return v = inflater.inflate(R.layout.fragment_customer_cash_deposit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadData must run first, because initializeUI reads account for the number and name
        // rows. registerUI then replaces the audio click listener that initializeUI set, so amount
        // playback goes through playAudioReceipt with its progress dialog. registerUI still runs
        // when initializeUI returned early after an error dialog.
        loadData();
        initializeUI(view);
        registerUI();
    }

    private void loadData() {
        // Replaces the empty Account created at field initialisation with the one from the result
        // body.
        account = cashDepositGetContextResult.getBody().getAccountResponse();
    }

    private void registerUI() {
        // This is the same imvAutio view that initializeUI wired. setOnClickListener replaces that
        // listener, and receipt type "1" is passed on to createPlayList.
        ImageView imvAudio = (ImageView) amountArea.findViewById(R.id.imvAutio);
        imvAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playAudioReceipt(cashDepositGetContextResult.getBody().getDepositAmount() + "", "1");
            }
        });
    }

    private void initializeUI(android.view.View v) {

        llAoiArea = v.findViewById(R.id.llAoiArea);
        buttonAreaLinearLayoutCompat = v.findViewById(R.id.buttonAreaLinearLayoutCompat);
        txtHighLightHintText = v.findViewById(R.id.txtHighLightHintText);
        txtHintText = v.findViewById(R.id.txtHintText);
        imvCustomerPhoto = v.findViewById(R.id.imvCustomerPhoto);
        accountNoArea = v.findViewById(R.id.accountNoArea);
        accountNameArea = v.findViewById(R.id.accountNameArea);
        amountArea = v.findViewById(R.id.amountArea);
        chargeArea = v.findViewById(R.id.chargeArea);


        buttonAreaForCustomerCashDepositFragment = v.findViewById(R.id.buttonAreaForCustomerCashDepositFragment);

        // The single button is labelled with the submit string. Its click goes to the host through
        // mListener, which onAttach guarantees is set while the fragment is attached.
        ViewUtilities.singleButtonController(buttonAreaForCustomerCashDepositFragment, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                mListener.onDoneButtonClicked(v);
            }
        }, getResources().getString(R.string.lbl_submit));

        // Charge and VAT are shown as one figure. For example, charge 10.0 and VAT 1.5 give 11.5,
        // displayed as "BDT " plus AmountInTakaFormat of 11.5.
        double totalCharge = cashDepositGetContextResult.getBody().getChargeAmount() + cashDepositGetContextResult.getBody().getVatAmount();


        // The branch name is passed separately, wrapped in spaces and parentheses; for example,
        // branch Main becomes " (Main) ".
        ViewUtilities.addRowItem(accountNoArea,
                getContext().getResources().getString(R.string.label_2_numberpad),
                "",
                getString(R.string.lbl_account_no),
                0,
                account.getBankAccountNo(),
                " (" + account.getAccountBranchName() + ") ",
                "",
                true, true, false);

        ViewUtilities.addRowItem(accountNameArea,
                getContext().getResources().getString(R.string.label_3_numberpad),
                "",
                getString(R.string.lbl_account_name),
                0,
                account.getAccountTitle(),
                "",
                "",
                true, true, false);

        // Only the amount row gets the audio icon and a line of Bengali words, and it is the only
        // row passing true as the last flag.
        ViewUtilities.addRowItem(amountArea,
                getContext().getResources().getString(R.string.label_4_numberpad),
                "",
                getString(R.string.lbl_deposit_amount),
                R.drawable.ic_audio_red,
                "BDT " + AppUtils.AmountInTakaFormat(cashDepositGetContextResult.getBody().getDepositAmount()),
                "",
                AppUtils.getCurrencyToWordsInBengali(cashDepositGetContextResult.getBody().getDepositAmount()),
                true,
                true, true);

        // registerUI overwrites this listener in the same onViewCreated pass, before any click can
        // reach it.
        ImageView imvAudioAmount = (ImageView) amountArea.findViewById(R.id.imvAutio);
        imvAudioAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playAudioReceipt(cashDepositGetContextResult.getBody().getDepositAmount() + "", "", getContext());
            }
        });

        ViewUtilities.addRowItem(chargeArea,
                getContext().getResources().getString(R.string.label_5_numberpad),
                "",
                getString(R.string.charge_plus_vat),
                0,
                "BDT " + AppUtils.AmountInTakaFormat(totalCharge),
                "",
                "",
                true,
                true, false);


        // The enrollment type is compared to "CSB" ignoring case. Any other type takes the else
        // branch, which shows the placeholder photo and hides the instruction area while keeping
        // its space (INVISIBLE, not GONE).
        if (cashDepositGetContextResult.getBody().getAccountResponse().getEnrollmentType().compareToIgnoreCase("CSB") == 0) {
            // A null aoiType, which comes from the one-argument constructors without saved state,
            // labels the account "Unenrolled". A value other than SINGLE, JOINT or null leaves
            // both hint texts as the layout set them.
            if (aoiType == AccountOperationInstructionType.SINGLE) {
                txtHighLightHintText.setText(R.string.lbl_single);
                txtHintText.setText(" " + getContext().getString(R.string.lbl_account_operator));
            } else if (aoiType == AccountOperationInstructionType.JOINT) {
                txtHighLightHintText.setText(R.string.lbl_joint);
                txtHintText.setText(" " + getContext().getString(R.string.lbl_account_operators));
            } else if (null == aoiType) {
                txtHighLightHintText.setText("Unenrolled");
                txtHintText.setText(" ");
            }
            // Signatories come only from the first group of the operation instruction, cast to
            // AccountOperationGroup. A missing group, another type or a null anywhere along the
            // chain ends initializeUI here after the error dialog, and the list, photo and name
            // check are then never set up.
            try {
                personList = cashDepositGetContextResult.getBody().getAccountResponse().getPersonList();
                signatories = ((AccountOperationGroup) cashDepositGetContextResult
                        .getBody()
                        .getAccountResponse()
                        .getAccountOperationInstruction()
                        .getGroups()
                        .get(0))
                        .getSignatories();
            } catch (Exception e) {
                e.printStackTrace();

                AppUtils.showMessagebtnOK(getContext(), "Cash Withdraw", "Error: " + e.getMessage());

                return;
            }

            // The arrays are sized by signatories, not persons, so entry i always belongs to
            // signatory i.
            customerBitmaps = new Bitmap[signatories.size()];
            customerNames = new String[signatories.size()];
            checkBoxes = new CheckBox[signatories.size()];

            // Each signatory gets an unchecked box, which is pre-checked when its mandatory flag
            // equals "Y" in any case. The name and photo come from the person whose oid matches
            // the signatory id ignoring case; for example, id " p01 " matches oid "P01". With no
            // match, both entries at i stay null.
            for (int i = 0; i < signatories.size(); i++) {
                checkBoxes[i] = new CheckBox(getContext());
                checkBoxes[i].setChecked(false);
                try {
                    if (signatories.get(i).getIsSignatureMandatory().equalsIgnoreCase("Y")) {
                        checkBoxes[i].setChecked(true);
                    }
                    for (int j = 0; j < personList.size(); j++) {
                        // Signatory id is trimmed here, as in the name check further down.
                        if (signatories.get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {
                            customerNames[i] = personList.get(j).getPersonFullName();
                            try {
                                customerBitmaps[i] = AppUtils.createImageFromString(personList.get(j).getPhotoContent());
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A photo that fails to decode falls back to the customer_photo
                                // drawable, so the row still shows an image.
                                customerBitmaps[i] = BitmapFactory.decodeResource(getResources(), R.drawable.customer_photo);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure inside one signatory's pass, such as a null mandatory flag or
                    // id, discards the partial arrays and rebuilds them after reading the same
                    // person list and signatories again.
                    e.printStackTrace();
                    if (cashDepositGetContextResult.getBody().getAccountResponse().getEnrollmentType().compareToIgnoreCase("CSB") == 0) {
                        if (aoiType == AccountOperationInstructionType.SINGLE) {
                            txtHighLightHintText.setText(R.string.lbl_single);
                            txtHintText.setText(" " + getContext().getString(R.string.lbl_account_operator));
                        } else if (aoiType == AccountOperationInstructionType.JOINT) {
                            txtHighLightHintText.setText(R.string.lbl_joint);
                            txtHintText.setText(" " + getContext().getString(R.string.lbl_account_operators));
                        } else if (null == aoiType) {
                            txtHighLightHintText.setText("Unenrolled");
                            txtHintText.setText(" ");
                        }
                        try {
                            personList = cashDepositGetContextResult.getBody().getAccountResponse().getPersonList();
                            signatories = ((AccountOperationGroup) cashDepositGetContextResult
                                    .getBody()
                                    .getAccountResponse()
                                    .getAccountOperationInstruction()
                                    .getGroups()
                                    .get(0))
                                    .getSignatories();
                        } catch (Exception exe) {
                            exe.printStackTrace();

                            AppUtils.showMessagebtnOK(getContext(), "Cash Withdraw", "Error: " + exe.getMessage());

                            return;
                        }

                        // Here the arrays are sized by persons, and person k is paired with
                        // signatory k by position rather than by id.
                        customerBitmaps = new Bitmap[personList.size()];
                        customerNames = new String[personList.size()];
                        checkBoxes = new CheckBox[personList.size()];

                        for (int k = 0; k < personList.size(); k++) {
                            checkBoxes[k] = new CheckBox(getContext());
                            checkBoxes[k].setChecked(false);
                            if (signatories.get(k).getIsSignatureMandatory().equalsIgnoreCase("Y")) {
                                checkBoxes[k].setChecked(true);
                            }
                            customerBitmaps[k] = AppUtils.createImageFromString(personList.get(k).getPhotoContent());
                            customerNames[k] = personList.get(k).getPersonFullName();
                        }
                    }
                }
            }

            ((ListView) v.findViewById(R.id.listViewCustomer)).setAdapter(new CustomerCashDepositListAdapter(getContext(), customerNames, customerBitmaps, checkBoxes, new CustomerCashDepositListAdapter.OnCheckedChangeListenerWithPosition() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {
                }
            }));

            // The header photo is always the first person's. Photo content of one character or
            // fewer counts as absent and shows the placeholder instead.
            if (personList.get(0).getPhotoContent() != null && personList.get(0).getPhotoContent().length() > 1) {
                imvCustomerPhoto.setImageBitmap(AppUtils.createImageFromString(personList
                        .get(0)
                        .getPhotoContent()));
            } else {
                imvCustomerPhoto.setBackgroundResource(R.drawable.customer_photo_placeholder);
            }
        } else {
            imvCustomerPhoto.setBackgroundResource(R.drawable.customer_photo_placeholder);
            llAoiArea.setVisibility(View.INVISIBLE);
        }

        try {
            // Concatenates the names of every person matched to a signatory. An all-blank result,
            // for example when no signatory id matches any oid, opens the error dialog that leads
            // back to the dashboard. For a non-"CSB" account, signatories is still null, so the
            // loop throws and the catch skips this check.
            StringBuilder name = new StringBuilder("");
            for (int i = 0; i < signatories.size(); i++) {
                for (int j = 0; j < personList.size(); j++) {
                    if (signatories.get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {
                        name.append(personList.get(j).getPersonFullName());
                    }
                }
            }

            String fieldToValidate = name.toString();

            if (fieldToValidate.trim().length() == 0) {
                AppUtils.showErrorAndGoToDashBoardMaterialDialog(getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTface(Typeface valueOf) {
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        // The superclass is always told the fragment is visible, whatever the argument says.
        super.setUserVisibleHint(true);
        // checkForData runs only while the fragment's view is already visible. _hasLoadedOnce is
        // set on the first call with a true argument.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            checkForData();
        }

        if (isFragmentVisible_ && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }


    private boolean _hasLoadedOnce = false;

    private void checkForData() {
    }


    /**
     * Makes the field unfocusable so it cannot reopen the keyboard, sets the window's soft input
     * state to hidden, and then asks the input method manager to close the keyboard for the
     * field's window. The fragment must be attached, since getActivity is used.
     */
    public void hideKeyboard(AppCompatEditText editText) {
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time, so mListener is never
        // null between onAttach and onDetach.
        if (context instanceof OnCustomerCashDepositDetailFragmentInteractionListener) {
            mListener = (OnCustomerCashDepositDetailFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCustomerCashDepositDetailFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment holds no reference to the activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnCustomerCashDepositDetailFragmentInteractionListener {
        void onCustomerCashDepositDetailFragmentListener(Product product, String serviceName, String title);

        void onCancelButtonClicked(android.view.View v);

        void onDoneButtonClicked(android.view.View v);
    }

    /**
     * Static nested class, so it holds only the dialog and not the fragment. It reads an int
     * "status" from the message data, which defaults to -1 when the key is absent, and acts only
     * on 2.
     */
    private static class AudioHandler extends Handler {
        private MaterialDialog dialog;

        public AudioHandler(MaterialDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int result = msg.getData().getInt("status", -1);
            // status 2 means playback has finished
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

    private void playAudioReceipt(String amount, String receiptType) {
        // The dialog is neither cancelable nor auto-dismissed, so AudioHandler receiving status 2
        // is the only thing that closes it. Each call creates a new dialog, handler and player and
        // overwrites the fields.
        materialDialog = new MaterialDialog.Builder(getContext())
                .title(getResources().getString(R.string.lbl_audio))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_audio_playing))
                .contentColor(getResources().getColor(R.color.gray_high))
                .show();
        materialDialog.startAnimProgress(10);
        audioHandler = new AudioHandler(materialDialog);
        audioReceiptPlayer = new AudioReceiptPlayer(getContext(), audioHandler);
        // amount arrives as a double joined to "", so a deposit of 500.0 is passed as "500.0".
        audioReceiptPlayer.createPlayList(amount, receiptType);
        audioReceiptPlayer.play();
    }


    /**
     * True enables the submit button and false disables it. It throws
     * if no instance has created its view yet.
     */
    public static void setButtonEnability(boolean enabled) {
        Button btnSubmit = (Button) buttonAreaForCustomerCashDepositFragment.findViewById(R.id.btnNext);
        btnSubmit.setEnabled(enabled);
    }
}
