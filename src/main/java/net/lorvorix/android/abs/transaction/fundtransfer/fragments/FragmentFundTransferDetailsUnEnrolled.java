/*
 * A fragment that shows one fund transfer for review by a customer who is not enrolled: the
 * amount, charge plus VAT, sender and receiver account numbers, branches and titles, and a list of
 * the sender account's signatories with checkboxes. All data comes from the result object passed
 * to the constructor. After the view is created, initializeUI binds views and builds the signatory
 * list, then loadData fills the amount rows and account text, then registerUI wires the buttons
 * and the audio icon. Done and cancel clicks go to the host activity, which onAttach requires to
 * implement the listener. The button area is held in a static field so setButtonEnability can
 * toggle the Next button from outside any instance.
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

public class FragmentFundTransferDetailsUnEnrolled extends Fragment {

    View amountAreaInFundTransferDetails;
    View chargeAndVatAreaInFundTransferDetails;

    /**
     * Static, so it is shared by every instance; whichever instance last ran initializeUI owns it,
     * and both registerUI and setButtonEnability read it.
     */
    private static View buttonAreaForUnEnrolledFundTransferFragment;
    ImageView imvSenderImageInFundTransferDetailsFragmentUnenrolled;
    TextView txtSenderAccountNumberInFundTransferDetailsFragmentUnenrolled, txtSenderBranchNameInFundTransferDetailsFragmentUnenrolled;
    TextView txtReceiverAccountNumberInFundTransferDetailsFragmentUnenrolled, txtReceiverBranchNameInFundTransferDetailsFragmentUnenrolled;
    TextView txtHintTextInFundTransferDetails, txtHighLightHintTextInFundTransferDetails;
    TextView txtReceiverNameInFundTransferDetailsFragmentUnenrolled;
    TextView txtSenderNameInFundTransferDetailsFragmentUnenrolled;
    ListView listViewCustomerInFundTransferDetailFragment;
    View v;

    FundTransferGetContextResult fundTransferGetContextResult;

    /**
     * The person list and signatories come from the sender account; the three arrays below are
     * parallel, with index i describing signatory i, and are sized to the signatory count.
     */
    private List<PersonInfo> personList;
    private List<Signatory> signatories;
    private Bitmap[] customerBitmaps;
    private String[] customerNames;
    private CheckBox[] checkBoxes;

    private AudioReceiptPlayer audioReceiptPlayer;
    private MaterialDialog materialDialog;
    private AudioHandler audioHandler;

    LinearLayout llAoiArea;

    private OnFundTransferDetailsUnEnrolledFragmentListener mListener;

    /**
     * Chooses the single or joint hint wording; any other value stops initializeUI before the
     * signatory list is built.
     */
    private AccountOperationInstructionType aoiType;

    /**
     * The data arrives through the constructor instead of arguments. If the system recreates the
     * fragment, it uses the no-argument constructor and these fields stay null.
     */
    public FragmentFundTransferDetailsUnEnrolled() {
    }

    public FragmentFundTransferDetailsUnEnrolled(FundTransferGetContextResult fundTransferGetContextResult, AccountOperationInstructionType aoiType) {
        this.fundTransferGetContextResult = fundTransferGetContextResult;
        this.aoiType = aoiType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return v = inflater.inflate(R.layout.fragment_fund_transfer_details_unenrolled, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment the system re-creates has no result and shows nothing; the host's onCreate
        // replaces it with one built from the stored result.
        if (fundTransferGetContextResult == null) {
            return;
        }
        // Any exception thrown during setup is printed and shown. A failure partway through
        // leaves the rest of the view unfilled, but the buttons still get their listeners.
        try {
            // initializeUI must run first because loadData writes into the views it looks up. An
            // unknown aoiType returns only after all views are bound, so loadData still fills
            // them.
            initializeUI(view);
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(getContext(), "Fund Transfer", "Error: " + e.getMessage());
        }
        registerUI();
    }

    private void registerUI() {

        // The positive button maps to the done callback and the negative to cancel, both on the
        // listener stored in onAttach.
        ViewUtilities.buttonController(buttonAreaForUnEnrolledFundTransferFragment, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                mListener.onDoneButtonPressedUnEnrolled(v);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onCancelButtonPressedUnEnrolled(v);
            }
        });

        // The icon is looked up inside the amount area rather than the whole fragment view;
        // loadData gave the amount row the audio drawable.
        ImageView imvAudio = (ImageView) amountAreaInFundTransferDetails.findViewById(R.id.imvAutio);
        imvAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The amount becomes text by string concatenation and is played with an empty
                // receipt type.
                playAudioReceipt(fundTransferGetContextResult.getBody().getFundTransferAmount() + "", "");

            }
        });

    }

    private void loadData() {
        // The amount row shows "BDT " with the formatted amount, plus the same amount in Bengali
        // words.
        ViewUtilities.addRowItem(amountAreaInFundTransferDetails, getResources().getString(R.string.label_7_numberpad), "", getResources().getString(R.string.lbl_transfer_amount), R.drawable.ic_audio_red, "BDT " + AppUtils.AmountInTakaFormat(fundTransferGetContextResult.getBody().getFundTransferAmount()), "", AppUtils.getCurrencyToWordsInBengali(fundTransferGetContextResult.getBody().getFundTransferAmount()), true, true, true);
        // Charge and VAT are added before formatting, so a charge of 10 and VAT of 1.5 show as one
        // figure of 11.5; this row passes 0 for the drawable, no words text, and false for the
        // last flag.
        ViewUtilities.addRowItem(chargeAndVatAreaInFundTransferDetails, getContext().getResources().getString(R.string.label_8_numberpad), "", getString(R.string.lbl_charge_vat), 0, "BDT " + AppUtils.AmountInTakaFormat(fundTransferGetContextResult.getBody().getChargeAmount() + fundTransferGetContextResult.getBody().getVatAmount()), "", "", true, true, false);

        // Runs after initializeUI, so this bitmap replaces the one set there; a placeholder set
        // there as background is not cleared. An empty person list makes get(0) throw, and the
        // caller's catch then leaves every text field below unfilled.
        imvSenderImageInFundTransferDetailsFragmentUnenrolled.setImageBitmap(AppUtils.createImageFromString(fundTransferGetContextResult.getBody().getSenderAccount().getPersonList().get(0).getPhotoContent()));
        txtSenderAccountNumberInFundTransferDetailsFragmentUnenrolled.setText(fundTransferGetContextResult.getBody().getSenderAccount().getBankAccountNo());
        txtSenderBranchNameInFundTransferDetailsFragmentUnenrolled.setText(fundTransferGetContextResult.getBody().getSenderAccount().getAccountBranchName());
        txtReceiverAccountNumberInFundTransferDetailsFragmentUnenrolled.setText(fundTransferGetContextResult.getBody().getReceiverAccount().getBankAccountNo());
        txtReceiverBranchNameInFundTransferDetailsFragmentUnenrolled.setText(fundTransferGetContextResult.getBody().getReceiverAccount().getAccountBranchName());
        txtSenderNameInFundTransferDetailsFragmentUnenrolled.setText(fundTransferGetContextResult.getBody().getSenderAccount().getAccountTitle());
        txtReceiverNameInFundTransferDetailsFragmentUnenrolled.setText(fundTransferGetContextResult.getBody().getReceiverAccount().getAccountTitle());
    }

    private void initializeUI(View v) {

        amountAreaInFundTransferDetails = v.findViewById(R.id.amountAreaInFundTransferDetailsFragmentUnenrolled);
        llAoiArea = v.findViewById(R.id.llAoiAreaInFundTransferDetailsUnenroled);
        chargeAndVatAreaInFundTransferDetails = v.findViewById(R.id.chargeAndVatAreaInFundTransferDetailsFragmentUnenrolled);
        imvSenderImageInFundTransferDetailsFragmentUnenrolled = v.findViewById(R.id.imvSenderImageInFundTransferDetailsFragmentUnenrolled);

        buttonAreaForUnEnrolledFundTransferFragment = v.findViewById(R.id.buttonAreaForUnEnrolledFundTransferFragment);

        txtSenderAccountNumberInFundTransferDetailsFragmentUnenrolled = v.findViewById(R.id.txtSenderAccountNumberInFundTransferDetailsFragmentUnenrolled);
        txtSenderBranchNameInFundTransferDetailsFragmentUnenrolled = v.findViewById(R.id.txtSenderBranchNameInFundTransferDetailsFragmentUnenrolled);
        txtReceiverAccountNumberInFundTransferDetailsFragmentUnenrolled = v.findViewById(R.id.txtReceiverAccountNumberInFundTransferDetailsFragmentUnenrolled);
        txtReceiverBranchNameInFundTransferDetailsFragmentUnenrolled = v.findViewById(R.id.txtReceiverBranchNameInFundTransferDetailsFragmentUnenrolled);
        txtHintTextInFundTransferDetails = v.findViewById(R.id.txtHintTextInFundTransferDetailsFragmentUnenrolled);
        txtHighLightHintTextInFundTransferDetails = v.findViewById(R.id.txtHighLightHintTextInFundTransferDetailsFragmentUnenrolled);
        txtSenderNameInFundTransferDetailsFragmentUnenrolled = v.findViewById(R.id.txtSenderNameInFundTransferDetailsFragmentUnenrolled);
        txtReceiverNameInFundTransferDetailsFragmentUnenrolled = v.findViewById(R.id.txtReceiverNameInFundTransferDetailsFragmentUnenrolled);

        listViewCustomerInFundTransferDetailFragment = v.findViewById(R.id.listViewCustomerInFundTransferDetailsFragmentUnenrolled);

        // The leading space separates the highlighted word from the hint that follows it. SINGLE
        // takes the singular operator label and JOINT the plural.
        if (aoiType == AccountOperationInstructionType.SINGLE) {
            txtHighLightHintTextInFundTransferDetails.setText(R.string.lbl_single);
            txtHintTextInFundTransferDetails.setText(" " + getContext().getString(R.string.lbl_account_operator));
        } else if (aoiType == AccountOperationInstructionType.JOINT) {
            txtHighLightHintTextInFundTransferDetails.setText(R.string.lbl_joint);
            txtHintTextInFundTransferDetails.setText(" " + getContext().getString(R.string.lbl_account_operators));
        } else {
            AppUtils.showMessagebtnOK(getContext(), "Fund Transfer", "AOI Type doesn't found");
            return;
        }


        // Only the first group's signatories are used. A missing link anywhere in the chain, such
        // as a null account or an empty group list, shows a message and stops setup.
        try {
            personList = fundTransferGetContextResult.getBody().getSenderAccount().getPersonList();
            signatories = fundTransferGetContextResult.getBody().getSenderAccount().getAccountOperationInstruction().getGroups().get(0).getSignatories();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.showMessagebtnOK(getContext(), "Cash Withdraw", "Error: " + ex.getMessage());
            return;
        }

        // Sized by signatories, not persons; if the person list is shorter, personList.get(i)
        // throws and the catch below uses the bundled photo.
        customerBitmaps = new Bitmap[signatories.size()];
        customerNames = new String[signatories.size()];
        checkBoxes = new CheckBox[signatories.size()];

        for (int i = 0; i < signatories.size(); i++) {
            checkBoxes[i] = new CheckBox(getContext());
            checkBoxes[i].setChecked(false);
            try {
                // A mandatory flag of "Y", in any case, pre-checks the box; a null flag throws, is
                // caught, and leaves the box unchecked.
                if (signatories.get(i).getIsSignatureMandatory().equalsIgnoreCase("Y"))
                    checkBoxes[i].setChecked(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                customerBitmaps[i] = AppUtils.createImageFromString(personList.get(i).getPhotoContent());
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure to get or decode the photo falls back to the bundled customer photo.
                customerBitmaps[i] = BitmapFactory.decodeResource(this.getResources(), R.drawable.customer_photo);
            }
            // Names come from signatories and photos from the person list by the same index, so
            // index i of both lists must describe the same person.
            customerNames[i] = signatories.get(i).getName();
        }
        // The callback does nothing, so checkbox changes live only in the CheckBox objects passed
        // to the adapter.
        listViewCustomerInFundTransferDetailFragment.setAdapter(new FundTransferListAdapter(getContext(),
                customerNames, customerBitmaps, checkBoxes, new FundTransferListAdapter.OnCheckedChangeListenerWithPosition() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b, int position) {

            }

        }));

        // Only a photo string longer than 60 characters is decoded; null or a 40-character string
        // gets the placeholder as background instead.
        if (null != personList.get(0).getPhotoContent() &&
                personList.get(0).getPhotoContent().length() > 60)
            imvSenderImageInFundTransferDetailsFragmentUnenrolled.setImageBitmap(AppUtils.createImageFromString(personList.get(0).getPhotoContent()));
        else
            imvSenderImageInFundTransferDetailsFragmentUnenrolled.setBackgroundResource(R.drawable.customer_photo_placeholder);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener throws, so the fragment cannot
        // run without one.
        if (context instanceof OnFundTransferDetailsUnEnrolledFragmentListener) {
            mListener = (OnFundTransferDetailsUnEnrolledFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFundTransferDetailsUnEnrolledFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the host.
        mListener = null;
    }

    public interface OnFundTransferDetailsUnEnrolledFragmentListener {
        public void onDoneButtonPressedUnEnrolled(View v);

        public void onCancelButtonPressedUnEnrolled(View v);

        public void onFundTransferDetailInteractionUnEnrolled(String type);
    }


    private void playAudioReceipt(String amount, String receiptType) {
        // Not cancelable and not auto-dismissed, so only the handler's status message closes the
        // dialog. Each tap builds a new dialog, handler and player.
        materialDialog = new MaterialDialog.Builder(getContext())
                .title(getResources().getString(R.string.lbl_audio))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_audio))
                .contentColor(getResources().getColor(R.color.gray_high))
                .show();


        materialDialog.startAnimProgress(10);

        // The handler keeps the dialog so the player's messages can dismiss it.
        audioHandler = new AudioHandler(materialDialog);
        audioReceiptPlayer = new AudioReceiptPlayer(getContext(), audioHandler);
        audioReceiptPlayer.createPlayList(amount, receiptType);
        audioReceiptPlayer.play();
    }


    /**
     * Static, so it holds the dialog but no reference to the fragment.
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
            // A missing status reads as -1; only status 2 dismisses the dialog and every other
            // value is ignored.
            int result = bundle.getInt("status", -1);

            if (result == 2) {
                dialog.dismiss();
            }
        }
    }


    /**
     * The value is passed straight to setEnabled: true
     * enables the Next button. This throws if no view has been created yet.
     */
    public static void setButtonEnability(boolean enabled){
        // Looked up inside the shared static button area, so it acts on the view of the instance
        // that last ran initializeUI.
        Button btnNext = (Button) buttonAreaForUnEnrolledFundTransferFragment.findViewById(R.id.btnNext);
        btnNext.setEnabled(enabled);
    }
}
