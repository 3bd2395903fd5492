/*
 * Shows a fixed deposit receipt summary: account number with branch, account title, amount in
 * figures and in Bengali words with an audio icon, receipt number, the account's operation type,
 * and a list of persons with photos and checkboxes. The data comes from an account-context result
 * or a dispatch result passed to a constructor. When neither is given, loadData reads the dispatch
 * result from its DAO and works out the operation type from it. onViewCreated runs loadData, then
 * initializeUI to fill the views from whichever source is set, then registerUI to wire the audio
 * icon and the done and cancel buttons. The host context must implement the nested listener
 * interface, which receives the button presses.
 */
package net.lorvorix.android.abs.accountcreation.fdr.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextForDispatchResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextForDispatchResultBody;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextForDispatchResultDAO;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextResultBody;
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
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

/**
 * The data source is chosen by which field is non-null. fdrAccountResponse wins over the dispatch
 * result in both initializeUI and registerUI, so a fragment built with the account-context
 * constructor never reads dispatch data.
 */
public class FragmentAccountDetaiForFDRReceiptlView extends Fragment {
    private static final int REQUEST_CODE_QR = 100;
    private static final String SUB_TAG = FragmentAccountDetaiForFDRReceiptlView.class.getSimpleName();
    /**
     * Root view inflated in onCreateView. It is the same view that onViewCreated later hands to
     * initializeUI.
     */
    View v;

    Typeface tf;

    /**
     * Set in onAttach and cleared in onDetach. The done and cancel callbacks dereference it, so
     * they only work while the fragment is attached.
     */
    private OnCustomeAccountDetailForFDRReceiptFragmentInteractionListener mListener;

    private ListView listViewCustomer;

    ImageView imvCustomerPhoto;

    private BaseViewPager baseViewPager;
    /**
     * Decides the hint texts in initializeUI. A null value there shows an error message and stops
     * setup before the person list is filled.
     */
    private AccountOperationInstructionType aoiType;
    private FDRGetAccountContextResult fdrAccountResponse;
    private FDRGetAccountContextResultBody fdrAccountResponseBody;
    private FDRGetAccountContextForDispatchResult fdrGetAccountContextForDispatchResult;
    private FDRGetAccountContextForDispatchResultBody fdrGetAccountContextForDispatchResultBody;
    /**
     * Starts empty and is then replaced by the response's person list. Its size fixes the length
     * of the three parallel arrays below.
     */
    private List<PersonInfo> personList = new ArrayList<>();
    /**
     * customerBitmaps, customerNames and checkBoxes are parallel arrays. Index i in each refers to
     * personList.get(i), and all three go to the list adapter together.
     */
    private Bitmap[] customerBitmaps;
    private String[] customerNames;
    private CheckBox[] checkBoxes;
    /**
     * Signatories of the first operation group. They are matched to persons by position, so
     * signatories.get(i) decides the checkbox of person i.
     */
    private List<Signatory> signatories;

    private View buttonAreaForAccountDetailFFDRReceiptFragment;
    private TextView txtHighLightHintText, txtHintText;
    private View accountNoArea, accountNameArea, amountArea, fdrReceiptArea;

    String initialDeposit = "";
    String title = "";
    private LinearLayoutCompat buttonAreaLinearLayoutCompat;
    /**
     * The dialog, handler and player are created again on every playAudioReceipt call. Each field
     * holds only the latest instance.
     */
    private MaterialDialog materialDialog;
    private AudioHandler audioHandler;
    private AudioReceiptPlayer audioReceiptPlayer;


    /**
     * Leaves both result fields null, which is the case loadData treats as a system recreation and
     * fills from the DAO.
     */
    public FragmentAccountDetaiForFDRReceiptlView() {
    }

    /**
     * Sets only the account-context source. Because it is non-null, loadData leaves the fields
     * unchanged.
     */
    public FragmentAccountDetaiForFDRReceiptlView(FDRGetAccountContextResult fdrAccountResponse) {
        this.fdrAccountResponse = fdrAccountResponse;
    }

    /**
     * Dispatch source with its pager and operation type. loadData skips the DAO read because this
     * result is non-null.
     */
    public FragmentAccountDetaiForFDRReceiptlView(BaseViewPager baseViewPager, AccountOperationInstructionType aoiType, FDRGetAccountContextForDispatchResult fdrGetAccountContextForDispatchResult) {
        this.baseViewPager = baseViewPager;
        this.aoiType = aoiType;
        this.fdrGetAccountContextForDispatchResult = fdrGetAccountContextForDispatchResult;
    }

    /**
     * Account-context source with its pager and operation type, used by the account-context
     * branches of initializeUI and registerUI.
     */
    public FragmentAccountDetaiForFDRReceiptlView(BaseViewPager baseViewPager, AccountOperationInstructionType aoiType, FDRGetAccountContextResult fdrAccountResponse) {
        this.baseViewPager = baseViewPager;
        this.aoiType = aoiType;
        this.fdrAccountResponse = fdrAccountResponse;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned view itself.
        v = inflater.inflate(R.layout.fragment_account_detail_fdr_receipt, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. initializeUI dereferences one of the two results, so loadData must
        // fill them first, and registerUI looks up the audio icon inside amountArea, which only
        // initializeUI assigns.
        loadData();
        initializeUI(view);
        registerUI();
    }

    private void loadData() {
        // Recreated by the system through the no-argument constructor: the dispatch result and its
        // instruction type are read back from the DAO the host activity reads them from.
        if (fdrAccountResponse == null && fdrGetAccountContextForDispatchResult == null) {
            // Reads the stored dispatch result and follows body, data and operation instruction.
            // Any null along that chain throws here, because this path has no try block.
            fdrGetAccountContextForDispatchResult = new FDRGetAccountContextForDispatchResultDAO().getFDRAccountResponseForDispatchObject();
            String type = fdrGetAccountContextForDispatchResult.getBody().getData().getAccountOperationInstruction().getOperationInstructionType();
            // Case-insensitive mapping: "Joint" gives JOINT and "SINGLE" gives SINGLE. Any other
            // text gives null, which makes initializeUI show its missing-type message.
            aoiType = type.equalsIgnoreCase("joint") ? AccountOperationInstructionType.JOINT : type.equalsIgnoreCase("single") ? AccountOperationInstructionType.SINGLE : null;
        }
    }

    private void registerUI() {

        // These listeners are set after initializeUI set its own on the same imvAutio view, so
        // they replace those. A tap plays through the fragment's own player with receipt type "1",
        // and the progress dialog is shown meanwhile.
        if (fdrAccountResponse != null) {

            ((ImageView) amountArea.findViewById(R.id.imvAutio)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The amount is turned into text by string concatenation before it is handed
                    // to the playlist builder.
                    playAudioReceipt("" + fdrAccountResponse.getBody().getAccountResponse().getFdrAmount(), "1");
                }
            });

        } else {

            ((ImageView) amountArea.findViewById(R.id.imvAutio)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playAudioReceipt("" + fdrGetAccountContextForDispatchResult.getBody().getData().getFdrAmount(), "1");
                }
            });

        }

        // Connects the positive and negative buttons of the button area to the host listener's
        // done and cancel methods.
        ViewUtilities.buttonController(buttonAreaForAccountDetailFFDRReceiptFragment,
                new ViewUtilities.ButtonActions() {
                    @Override
                    public void onPositiveClick(View v) {
                        mListener.onDoneButtonClicked(v);
                    }

                    @Override
                    public void onNegativeClick(View v) {
                        mListener.onCancelButtonClicked(v);
                    }
                }
        );

    }

    private void initializeUI(View v) {

        // Every row container and text view is looked up in the inflated root. The later
        // addRowItem calls and hint texts depend on these fields.
        buttonAreaForAccountDetailFFDRReceiptFragment = (View) v.findViewById(R.id.buttonAreaForAccountDetailFFDRReceiptFragment);
        txtHighLightHintText = (TextView) v.findViewById(R.id.txtHighLightHintText);
        txtHintText = (TextView) v.findViewById(R.id.txtHintText);
        listViewCustomer = (ListView) v.findViewById(R.id.listViewCustomer);
        imvCustomerPhoto = (ImageView) v.findViewById(R.id.imvCustomerPhoto);
        accountNoArea = (View) v.findViewById(R.id.accountNoArea);
        accountNameArea = (View) v.findViewById(R.id.accountNameArea);
        amountArea = (View) v.findViewById(R.id.amountArea);
        fdrReceiptArea = (View) v.findViewById(R.id.fdrReceiptArea);

        // The mandatory area inside the button area is made visible on both data paths, before the
        // source-specific branch runs.
        buttonAreaForAccountDetailFFDRReceiptFragment.findViewById(R.id.llMandatoryArea).setVisibility(View.VISIBLE);

        if (fdrAccountResponse != null) {

            fdrAccountResponseBody = fdrAccountResponse.getBody();

            // Row label from a numberpad string resource plus the account label. The value is the
            // account number and the branch name is shown in parentheses, for example "(Main)".
            ViewUtilities.addRowItem(accountNoArea,
                    getContext().getResources().getString(R.string.label_2_numberpad), "",
                    getString(R.string.lbl_account_no), 0,
                    fdrAccountResponseBody.getAccountResponse().getBankAccountNo(),
                    "(" + fdrAccountResponseBody.getAccountResponse().getAccountBranchName() + ")",
                    "", true, true, false);

            ViewUtilities.addRowItem(accountNameArea,
                    getContext().getResources().getString(R.string.label_3_numberpad), "",
                    getString(R.string.lbl_account_name), 0,
                    fdrAccountResponseBody.getAccountResponse().getAccountTitle(),
                    "",
                    "", true, true, false);

            // Only this row passes a drawable instead of 0. The amount appears twice: formatted
            // with a "BDT " prefix, and spelled out in Bengali words from the same value.
            ViewUtilities.addRowItem(amountArea,
                    getContext().getResources().getString(R.string.label_4_numberpad), "",
                    getString(R.string.lbl_fdr_amount),
                    R.drawable.ic_audio_red,
                    "BDT " + AppUtils.AmountInTakaFormat(fdrAccountResponseBody.getAccountResponse().getFdrAmount()),
                    "",
                    AppUtils.getCurrencyToWordsInBengali(fdrAccountResponseBody.getAccountResponse().getFdrAmount()),
                    true, true, true);

            ViewUtilities.addRowItem(fdrReceiptArea,
                    getContext().getResources().getString(R.string.label_5_numberpad), "",
                    getString(R.string.lbl_fdr_receipt_no), 0,
                    fdrAccountResponseBody.getAccountResponse().getFdrReceiptNo(),
                    "",
                    "", true, true, true);

            ((ImageView) amountArea.findViewById(R.id.imvAutio)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.playAudioReceipt("" + fdrAccountResponseBody.getAccountResponse().getFdrAmount(), "", getContext());
                }
            });

            ViewUtilities.addRowItem(fdrReceiptArea,
                    getContext().getResources().getString(R.string.label_5_numberpad), "",
                    getString(R.string.lbl_fdr_receipt_no), 0,
                    fdrAccountResponseBody.getAccountResponse().getFdrReceiptNo(),
                    "",
                    "", true, true, false);


            // Picks the singular or plural operator hint. With no matching type, a dialog is shown
            // and the method returns, so the person list, checkboxes and photo are never filled.
            if (aoiType == AccountOperationInstructionType.SINGLE) {
                txtHighLightHintText.setText(R.string.lbl_single);
                txtHintText.setText(" " + getContext().getString(R.string.lbl_account_operator));
            } else if (aoiType == AccountOperationInstructionType.JOINT) {
                txtHighLightHintText.setText(R.string.lbl_joint);
                txtHintText.setText(" " + getContext().getString(R.string.lbl_account_operators));
            } else {
                AppUtils.showMessagebtnOK(getContext(), "FDR Receipt", "AOI Type doesn't found");
                return;
            }

            // Either lookup can throw, for example on a null person list or an empty groups list.
            // The catch shows the exception message and returns before any array is built.
            try {
                personList = fdrAccountResponseBody.getAccountResponse().getPersonList();
                // Only the first operation group is read, and it is cast to AccountOperationGroup
                // to reach its signatories.
                signatories = ((AccountOperationGroup) (fdrAccountResponseBody.getAccountResponse().getAccountOperationInstruction().getGroups().get(0))).getSignatories();
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(getContext(), "FDR Receipt", "Error: " + e.getMessage());
                return;
            }

            // All three arrays are sized to the person count, so each index from 0 to size-1 has a
            // slot in every array.
            customerBitmaps = new Bitmap[personList.size()];
            customerNames = new String[personList.size()];
            checkBoxes = new CheckBox[personList.size()];

            for (int i = 0; i < personList.size(); i++) {
                // Each checkbox starts unchecked. It is checked only when the signatory at the
                // same index has its mandatory flag equal to "Y" in any letter case.
                checkBoxes[i] = new CheckBox(getContext());
                checkBoxes[i].setChecked(false);

                // Any exception leaves that box unchecked and the loop goes on. For example, with
                // two persons and one signatory, index 1 is out of range, so the second box stays
                // unchecked.
                try {
                    if (signatories.get(i).getIsSignatureMandatory().equalsIgnoreCase("Y")) {
                        checkBoxes[i].setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                customerBitmaps[i] = AppUtils.createImageFromString(personList.get(i).getPhotoContent());
                customerNames[i] = personList.get(i).getPersonFullName();
            }

            // The adapter receives the parallel arrays. Its check-change callback is empty, so
            // toggling a box changes nothing outside the CheckBox itself.
            listViewCustomer.setAdapter(new CustomerCashDepositListAdapter(getContext(), customerNames, customerBitmaps,
                    checkBoxes,
                    new CustomerCashDepositListAdapter.OnCheckedChangeListenerWithPosition() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b, int position) {

                        }
                    }));

            // Only the first person's photo fills the large image view, so the list must hold at
            // least one person here. Content of 60 characters or fewer, or null, falls back to the
            // placeholder background.
            if (personList.get(0).getPhotoContent() != null && personList.get(0).getPhotoContent().length() > 60) {
                imvCustomerPhoto.setImageBitmap(AppUtils.createImageFromString(personList.get(0).getPhotoContent()));
            } else
                imvCustomerPhoto.setBackgroundResource(R.drawable.customer_photo_placeholder);


        } else {

            // The dispatch branch fills the same rows from getData() and has the same guard, type
            // check and person steps as the account-context branch.
            fdrGetAccountContextForDispatchResultBody = fdrGetAccountContextForDispatchResult.getBody();

            ViewUtilities.addRowItem(accountNoArea,
                    getContext().getResources().getString(R.string.label_2_numberpad), "",
                    getString(R.string.lbl_account_no), 0,
                    fdrGetAccountContextForDispatchResultBody.getData().getBankAccountNo(),
                    "(" + fdrGetAccountContextForDispatchResultBody.getData().getAccountBranchName() + ")",
                    "", true, true, false);

            ViewUtilities.addRowItem(accountNameArea,
                    getContext().getResources().getString(R.string.label_3_numberpad), "",
                    getString(R.string.lbl_account_name), 0,
                    fdrGetAccountContextForDispatchResultBody.getData().getAccountTitle(),
                    "",
                    "", true, true, false);

            // As in the other branch, the amount row alone gets the audio drawable. Its text pairs
            // "BDT " plus the formatted amount with the Bengali words for the same amount.
            ViewUtilities.addRowItem(amountArea,
                    getContext().getResources().getString(R.string.label_4_numberpad), "",
                    getString(R.string.lbl_fdr_amount),
                    R.drawable.ic_audio_red,
                    "BDT " + AppUtils.AmountInTakaFormat(fdrGetAccountContextForDispatchResultBody.getData().getFdrAmount()),
                    "",
                    AppUtils.getCurrencyToWordsInBengali(fdrGetAccountContextForDispatchResultBody.getData().getFdrAmount()),
                    true, true, true);

            ViewUtilities.addRowItem(fdrReceiptArea,
                    getContext().getResources().getString(R.string.label_5_numberpad), "",
                    getString(R.string.lbl_fdr_receipt_no), 0,
                    fdrGetAccountContextForDispatchResultBody.getData().getFdrReceiptNo(),
                    "",
                    "", true, true, true);

            ((ImageView) amountArea.findViewById(R.id.imvAutio)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.playAudioReceipt("" + fdrGetAccountContextForDispatchResultBody.getData().getFdrAmount(), "", getContext());
                }
            });

            ViewUtilities.addRowItem(fdrReceiptArea,
                    getContext().getResources().getString(R.string.label_5_numberpad), "",
                    getString(R.string.lbl_fdr_receipt_no), 0,
                    fdrGetAccountContextForDispatchResultBody.getData().getFdrReceiptNo(),
                    "",
                    "", true, true, false);


            // Same hint selection as above. A null type from loadData's mapping ends setup here
            // with the message.
            if (aoiType == AccountOperationInstructionType.SINGLE) {
                txtHighLightHintText.setText(R.string.lbl_single);
                txtHintText.setText(" " + getContext().getString(R.string.lbl_account_operator));
            } else if (aoiType == AccountOperationInstructionType.JOINT) {
                txtHighLightHintText.setText(R.string.lbl_joint);
                txtHintText.setText(" " + getContext().getString(R.string.lbl_account_operators));
            } else {
                AppUtils.showMessagebtnOK(getContext(), "FDR Receipt", "AOI Type doesn't found");
                return;
            }

            // A failure to read the persons or the first group's signatories shows the message and
            // returns before any array is built.
            try {
                personList = fdrGetAccountContextForDispatchResultBody.getData().getPersonList();
                signatories = ((AccountOperationGroup) (fdrGetAccountContextForDispatchResultBody.getData().getAccountOperationInstruction().getGroups().get(0))).getSignatories();
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(getContext(), "FDR Receipt", "Error: " + e.getMessage());
                return;
            }

            customerBitmaps = new Bitmap[personList.size()];
            customerNames = new String[personList.size()];
            checkBoxes = new CheckBox[personList.size()];

            // Same pairing as above: a box is checked only where the signatory at the same index
            // has flag "Y", and a missing signatory leaves it unchecked.
            for (int i = 0; i < personList.size(); i++) {
                checkBoxes[i] = new CheckBox(getContext());
                checkBoxes[i].setChecked(false);

                try {
                    if (signatories.get(i).getIsSignatureMandatory().equalsIgnoreCase("Y")) {
                        checkBoxes[i].setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                customerBitmaps[i] = AppUtils.createImageFromString(personList.get(i).getPhotoContent());
                customerNames[i] = personList.get(i).getPersonFullName();
            }

            listViewCustomer.setAdapter(new CustomerCashDepositListAdapter(getContext(), customerNames, customerBitmaps,
                    checkBoxes,
                    new CustomerCashDepositListAdapter.OnCheckedChangeListenerWithPosition() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b, int position) {

                        }
                    }));

            // The first person decides the large photo, using the same null check and 60-character
            // length test as the other branch.
            if (personList.get(0).getPhotoContent() != null && personList.get(0).getPhotoContent().length() > 60) {
                imvCustomerPhoto.setImageBitmap(AppUtils.createImageFromString(personList.get(0).getPhotoContent()));
            } else
                imvCustomerPhoto.setBackgroundResource(R.drawable.customer_photo_placeholder);


        }
    }

    private void setTface(Typeface tf) {
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(true);

        // Only when the fragment is currently visible does it call checkForData.
        if (this.isVisible()) {
            checkForData();
        }

        // Set to true the first time the hint reports visible, and never reset in this code.
        if (isFragmentVisible_ && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }

    private void checkForData() {
    }

    /**
     * Takes focus from the field, sets the window's soft input state to hidden, then asks the
     * input method manager to hide the keyboard for that field's window. It needs an attached
     * activity.
     */
    public void hideKeyboard(AppCompatEditText asd) {
        asd.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(asd.getWindowToken(), 0);
    }

    private boolean _hasLoadedOnce = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener throws at once, so a wrong
        // host fails at attach time and not on a button press.
        if (context instanceof OnCustomeAccountDetailForFDRReceiptFragmentInteractionListener) {
            mListener = (OnCustomeAccountDetailForFDRReceiptFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCustomerCashDepositDetailFragmentInteractionListener");
        }
    }

    public interface OnCustomeAccountDetailForFDRReceiptFragmentInteractionListener {
        void onCustomerAccountDetailForFDRReceiptFragmentListener(Product productDetails, String accountNo, String title);

        /**
         * Called from the button area's positive and negative actions that registerUI connects.
         */
        void onDoneButtonClicked(View v);

        void onCancelButtonClicked(View v);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means the fragment no longer holds the host after detach.
        mListener = null;
    }

    /**
     * Shows a dialog that cannot be cancelled and does not dismiss itself, so it stays open until
     * the handler receives status 2. A new player is built for each call, its playlist is created
     * from the amount and receipt type, and then it plays.
     */
    private void playAudioReceipt(String amount, String receiptType) {
        materialDialog = new MaterialDialog.Builder(getContext())
                .title(getResources().getString(R.string.lbl_audio))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_audio_playing))
                .contentColor(getResources().getColor(R.color.gray_high))
                .show();

        materialDialog.startAnimProgress(10);
        // The handler gets this call's dialog, so the status message closes the dialog that
        // belongs to this playback.
        audioHandler = new AudioHandler(materialDialog);
        audioReceiptPlayer = new AudioReceiptPlayer(getContext(), audioHandler);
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
     * Static, so it holds no reference to the fragment, only the dialog it closes.
     */
    private static class AudioHandler extends Handler {
        private MaterialDialog dialog;

        public AudioHandler(MaterialDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message with no status reads as -1, which never closes the dialog.
            int result = msg.getData().getInt("status", -1);
            // the player reports status 2 when the dialog should close
            if (result == 2) {
                dialog.dismiss();
            }
        }
    }
}
