/*
 * Shows the details of a fund transfer for an enrolled customer: sender and receiver accounts with
 * photos, the transfer amount, the charge and VAT, and a list of the sender account's signatories
 * with the mandatory ones pre-checked. The host activity passes the result and AOI type through
 * the constructor, and onAttach requires that host to implement the listener interface.
 * onViewCreated runs initializeUI, loadData and registerUI in that order. The Done and Cancel
 * buttons forward to the listener, and the amount row's audio icon plays a spoken receipt under a
 * dialog. The button area is kept in a static field so setButtonEnability can toggle the Next
 * button from outside the instance.
 */
package net.lorvorix.android.abs.transaction.fundtransfer.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.audio.AudioReceiptPlayer;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.models.Signatory;
import net.lorvorix.android.abs.transaction.fundtransfer.adapters.FundTransferListAdapter;
import net.lorvorix.android.abs.transaction.fundtransfer.models.FundTransferGetContextResult;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

public class FragmentFundTransferDetailsEnrolled extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; the button callbacks call it directly, so they rely
     * on the fragment still being attached.
     */
    private OnFundTransferDetailsEnrolledFragmentListener mListener;

    /**
     * Leaves the result and AOI type null, which makes onViewCreated return before touching any
     * view.
     */
    public FragmentFundTransferDetailsEnrolled() {
    }

    /**
     * Stores the data that initializeUI and loadData read; nothing is copied or checked here.
     */
    public FragmentFundTransferDetailsEnrolled(FundTransferGetContextResult fundTransferGetContextResult, AccountOperationInstructionType aoiType) {
        this.fundTransferGetContextResult = fundTransferGetContextResult;
        this.aoiType = aoiType;
    }

    ListView listViewCustomerInFundTransferDetailFragment;

    /**
     * These three arrays are parallel and indexed by signatory position; initializeUI sizes them
     * and hands them to the list adapter.
     */
    private Bitmap[] customerBitmaps;
    private String[] customerNames;
    private CheckBox[] checkBoxes;
    /**
     * The dialog, handler and player are replaced with new objects on every call to
     * playAudioReceipt.
     */
    private MaterialDialog materialDialog;
    private AudioHandler audioHandler;
    private AudioReceiptPlayer audioReceiptPlayer;
    View rootView;
    TextView txtHintTextInFundTransferDetails;
    TextView txtHighLightHintTextInFundTransferDetails;
    ImageView imvSenderImageInFundTransferDetailsFragment;
    ImageView imvReceiverImageInFundTransferDetailsFragment;
    TextView txtSenderAccountNumberInFundTransferDetailsFragment;
    TextView txtSenderBranchNameInFundTransferDetailsFragment;
    TextView txtReceiverAccountNumberInFundTransferDetailsFragment;
    TextView txtReceiverBranchNameInFundTransferDetailsFragment;
    FundTransferGetContextResult fundTransferGetContextResult;
    private List<PersonInfo> personList;
    private List<Signatory> signatories;

    TextView txtReceiverNameInFundTransferDetailsFragment;
    TextView txtSenderNameInFundTransferDetailsFragment;
    View amountAreaInFundTransferDetails;
    LinearLayout llAoiArea;

    View chargeAndVatAreaInFundTransferDetails;
    /**
     * Static, so it is shared by every instance and holds the button area of whichever fragment
     * most recently ran initializeUI; it stays null until then.
     */
    private static View buttonAreaForEnrolledFundTransferFragment;
    private AccountOperationInstructionType aoiType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_fund_transfer_details_enrolled, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment the system re-creates has no result and shows nothing; the host's onCreate
        // replaces it with one built from the stored result.
        if (fundTransferGetContextResult == null) {
            return;
        }
        try{
            // initializeUI must run first because it looks up every view the other two use. It can
            // return early when the AOI type is unknown or the signatory group is missing, but all
            // the lookups happen before those returns, so loadData and registerUI still find their
            // views.
            initializeUI(view);
            loadData();
            registerUI();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void registerUI() {
        // A positive click goes to onDoneButtonPressed and a negative click goes to
        // onCancelButtonPressed.
        ViewUtilities.buttonController(buttonAreaForEnrolledFundTransferFragment, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                mListener.onDoneButtonPressed(v);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onCancelButtonPressed(v);
            }
        });
    }

    private void loadData() {
        // Builds the amount row from one value shown in two ways: "BDT " plus the formatted
        // amount, and the same amount in Bengali words. The row carries the audio icon that is
        // wired below.
        ViewUtilities.addRowItem(amountAreaInFundTransferDetails,
                getResources().getString(R.string.label_7_numberpad),
                "",
                getResources().getString(R.string.lbl_transfer_amount),
                R.drawable.ic_audio_red,
                (
                        "BDT " + AppUtils.AmountInTakaFormat(fundTransferGetContextResult.getBody().getFundTransferAmount())
                ),
                "",
                AppUtils.getCurrencyToWordsInBengali(fundTransferGetContextResult.getBody().getFundTransferAmount()),
                true,
                true,
                true
        );

        // Charge and VAT share a single row and are combined into one figure inside the format
        // call. The row has no words line.
        ViewUtilities.addRowItem(
                chargeAndVatAreaInFundTransferDetails,
                getContext().getResources().getString(R.string.label_8_numberpad),
                "",
                getString(R.string.lbl_charge_vat),
                0,
                ("BDT " + AppUtils.AmountInTakaFormat(((fundTransferGetContextResult.getBody().getChargeAmount()) + (fundTransferGetContextResult.getBody().getVatAmount())))),
                "",
                "",
                true,
                true,
                false
        );

        ((ImageView) amountAreaInFundTransferDetails.findViewById(R.id.imvAutio)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turns the raw amount into a string by concatenation and passes an empty receipt
                // type.
                playAudioReceipt(""
                        + fundTransferGetContextResult.getBody().getFundTransferAmount(), "");
            }
        });


        // Only the first person in each account's person list supplies the photo, so an empty list
        // throws here and the error is caught in onViewCreated.
        imvReceiverImageInFundTransferDetailsFragment.setImageBitmap(AppUtils.createImageFromString(fundTransferGetContextResult.getBody().getReceiverAccount().getPersonList().get(0).getPhotoContent()));
        imvSenderImageInFundTransferDetailsFragment.setImageBitmap(AppUtils.createImageFromString(fundTransferGetContextResult.getBody().getSenderAccount().getPersonList().get(0).getPhotoContent()));

        txtSenderAccountNumberInFundTransferDetailsFragment.setText(fundTransferGetContextResult.getBody().getSenderAccount().getBankAccountNo());
        txtSenderBranchNameInFundTransferDetailsFragment.setText(fundTransferGetContextResult.getBody().getSenderAccount().getAccountBranchName());

        txtReceiverAccountNumberInFundTransferDetailsFragment.setText(fundTransferGetContextResult.getBody().getReceiverAccount().getBankAccountNo());
        txtReceiverBranchNameInFundTransferDetailsFragment.setText(fundTransferGetContextResult.getBody().getReceiverAccount().getAccountBranchName());

        txtSenderNameInFundTransferDetailsFragment.setText(fundTransferGetContextResult.getBody().getSenderAccount().getAccountTitle());
        txtReceiverNameInFundTransferDetailsFragment.setText(fundTransferGetContextResult.getBody().getReceiverAccount().getAccountTitle());
    }

    /**
     * Looks up the views, sets the hint from the AOI type, and then builds the signatory list with
     * names, photos and check states.
     */
    private void initializeUI(View view) {

        amountAreaInFundTransferDetails = view.findViewById(R.id.amountAreaInFundTransferDetails);
        llAoiArea = view.findViewById(R.id.llAoiArea);

        chargeAndVatAreaInFundTransferDetails = view.findViewById(R.id.chargeAndVatAreaInFundTransferDetails);

        imvSenderImageInFundTransferDetailsFragment = view.findViewById(R.id.imvSenderImageInFundTransferDetailsFragment);
        imvReceiverImageInFundTransferDetailsFragment = view.findViewById(R.id.imvReceiverImageInFundTransferDetailsFragment);

        buttonAreaForEnrolledFundTransferFragment = view.findViewById(R.id.buttonAreaForEnrolledFundTransferFragment);

        txtSenderAccountNumberInFundTransferDetailsFragment = view.findViewById(R.id.txtSenderAccountNumberInFundTransferDetailsFragment);
        txtSenderBranchNameInFundTransferDetailsFragment = view.findViewById(R.id.txtSenderBranchNameInFundTransferDetailsFragment);
        txtReceiverAccountNumberInFundTransferDetailsFragment = view.findViewById(R.id.txtReceiverAccountNumberInFundTransferDetailsFragment);
        txtReceiverBranchNameInFundTransferDetailsFragment = view.findViewById(R.id.txtReceiverBranchNameInFundTransferDetailsFragment);

        txtHintTextInFundTransferDetails = view.findViewById(R.id.txtHintTextInFundTransferDetails);
        txtHighLightHintTextInFundTransferDetails = view.findViewById(R.id.txtHighLightHintTextInFundTransferDetails);

        txtSenderNameInFundTransferDetailsFragment = view.findViewById(R.id.txtSenderNameInFundTransferDetailsFragment);
        txtReceiverNameInFundTransferDetailsFragment = view.findViewById(R.id.txtReceiverNameInFundTransferDetailsFragment);
        listViewCustomerInFundTransferDetailFragment = view.findViewById(R.id.listViewCustomerInFundTransferDetailFragment);

        buttonAreaForEnrolledFundTransferFragment.findViewById(R.id.llMandatoryArea).setVisibility(View.VISIBLE);

        // SINGLE and JOINT pick the singular or plural operator label. The leading space keeps the
        // label apart from the highlighted word shown before it.
        if (aoiType == AccountOperationInstructionType.SINGLE) {
            txtHighLightHintTextInFundTransferDetails.setText(R.string.lbl_single);
            txtHintTextInFundTransferDetails.setText(" " + getContext().getString(R.string.lbl_account_operator));
        } else if (aoiType == AccountOperationInstructionType.JOINT) {
            txtHighLightHintTextInFundTransferDetails.setText(R.string.lbl_joint);
            txtHintTextInFundTransferDetails.setText(" " + getContext().getString(R.string.lbl_account_operators));
        } else {
            // Any other type, including null, shows a message and returns before the signatory
            // list is built, so the list view keeps no adapter.
            AppUtils.showMessagebtnOK(getContext(), "Fund Transfer", "AOI Type doesn't found");
            return;
        }




        // Only the first operation-instruction group is read. A missing instruction or an empty
        // group list throws, and the error is reported with the exception's message.
        try {
            personList = fundTransferGetContextResult.getBody().getSenderAccount().getPersonList();
            signatories = fundTransferGetContextResult.getBody().getSenderAccount().getAccountOperationInstruction().getGroups().get(0).getSignatories();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(getContext(), "Fund Transfer", "Error: " + e.getMessage());
            return;
        }

        // Sizing all three arrays to the signatory count keeps every adapter row aligned with its
        // signatory.
        customerBitmaps = new Bitmap[signatories.size()];
        customerNames = new String[signatories.size()];
        checkBoxes = new CheckBox[signatories.size()];

        for (int i = 0; i < signatories.size(); i++) {
            // Each signatory gets a new box. It is checked only when the mandatory flag equals "Y"
            // in any case, and a null flag throws inside the try, which leaves the box unchecked.
            checkBoxes[i] = new CheckBox(getContext());
            checkBoxes[i].setChecked(false);

            try {
                if (signatories.get(i).getIsSignatureMandatory().equalsIgnoreCase("Y")) {
                    checkBoxes[i].setChecked(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A match needs the trimmed signatory ID to equal the person OID ignoring case, so "
            // p1 " matches "P1". The inner loop does not break, so when several persons match, the
            // last one wins. A signatory with no match keeps a null name and a null photo.
            for (int j = 0; j < personList.size(); j++) {
                if ((signatories.get(i).getIdNo().trim()).compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {
                    customerNames[i] = personList.get(j).getPersonFullName();

                    try {
                        customerBitmaps[i] = AppUtils.createImageFromString(personList.get(j).getPhotoContent());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the stored photo cannot be decoded, the bundled default customer
                        // image is used instead.
                        customerBitmaps[i] = BitmapFactory.decodeResource(getResources(), R.drawable.customer_photo);
                    }
                }
            }
        }

        // The adapter receives the three parallel arrays built above, in the same order.
        FundTransferListAdapter fundTransferListAdapter = new FundTransferListAdapter(
                getContext(),
                customerNames,
                customerBitmaps,
                checkBoxes,
                new FundTransferListAdapter.OnCheckedChangeListenerWithPosition() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int i) {
                    }
                });



        listViewCustomerInFundTransferDetailFragment.setAdapter(fundTransferListAdapter);

        // Joins the names of all matched signatories only to test whether any match exists. As in
        // the loop above, the ID is trimmed before matching.
        StringBuilder data = new StringBuilder("");

        for (int i = 0; i < signatories.size(); i++) {
            for (int j = 0; j < personList.size(); j++) {
                if (signatories.get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {
                    data.append(personList.get(j).getPersonFullName());
                }
            }
        }

        // For example, when no signatory ID matches any person OID, or when every matched name is
        // blank, an error dialog is shown and the user is sent to the dashboard.
        if (data.toString().trim().length() == 0) {
            AppUtils.showErrorAndGoToDashBoardMaterialDialog(getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener; any other host makes attaching fail with a
        // RuntimeException.
        if (context instanceof OnFundTransferDetailsEnrolledFragmentListener) {
            mListener = (OnFundTransferDetailsEnrolledFragmentListener) context;
        }else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFundTransferDetailsUnEnrolledFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the field is null, so any later button callback would dereference null.
        mListener = null;
    }

    /**
     * The host receives done and cancel presses from the button area through this interface.
     */
    public interface OnFundTransferDetailsEnrolledFragmentListener {
        void onFundTransferDetailInteraction(String data);

        void onCancelButtonPressed(View v);

        void onDoneButtonPressed(View v);
    }

    /**
     * Static and holding only the dialog, so it keeps no reference to the fragment. It closes the
     * dialog when the player reports completion.
     */
    private static class AudioHandler extends Handler {
        private MaterialDialog dialog;

        public AudioHandler(MaterialDialog materialDialog) {
            this.dialog = materialDialog;
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Defaults to -1 when the message has no status, so such messages leave the dialog
            // open.
            int status = message.getData().getInt("status", -1);

            // status 2: playback completed
            if (status == 2) {
                dialog.dismiss();
            }
        }
    }

    private void playAudioReceipt(String amount, String receiptType) {
        // The dialog cannot be cancelled and does not dismiss itself, so only AudioHandler
        // receiving status 2 closes it.
        materialDialog = new MaterialDialog.Builder(getContext()).title(getResources().getString(R.string.lbl_audio))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false).autoDismiss(false).content(getResources().getString(R.string.lbl_dial_audio_playing))
                .contentColor(getResources().getColor(R.color.gray_high))
                .show();

        materialDialog.startAnimProgress(10);

        // The handler gets the new dialog before the player is built, so completion messages from
        // this player dismiss this dialog.
        audioHandler = new AudioHandler(materialDialog);

        audioReceiptPlayer = new AudioReceiptPlayer(getContext(), audioHandler);
        // The playlist is built from the amount and receipt type before playback starts.
        audioReceiptPlayer.createPlayList(amount, receiptType);
        audioReceiptPlayer.play();
    }

    /**
     * The argument is passed straight to setEnabled, so true enables btnNext and false disables
     * it.
     */
    public static void setButtonEnability(boolean enabled) {
        // Reads the static button area, so it works without an instance but needs some fragment to
        // have run initializeUI first; before that the field is null.
        Button btnNext = (Button)buttonAreaForEnrolledFundTransferFragment.findViewById(R.id.btnNext);
        btnNext.setEnabled(enabled);
    }
}
