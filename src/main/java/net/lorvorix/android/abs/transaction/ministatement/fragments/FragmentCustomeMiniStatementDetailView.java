/*
 * Shows the account details of a mini statement request and forwards the user's Done or Cancel
 * choice to the host activity. onViewCreated runs initializeUI, loadData and registerUI in that
 * order. initializeUI finds the views the other two use, and loadData fills the account number,
 * name and charge rows, sets the hint text by AOI type, and builds the photo and signatory list.
 * registerUI hooks the buttons to the listener set in onAttach. The button area is kept in a
 * static field shared by every instance, and setButtonEnability reads that field.
 */
package net.lorvorix.android.abs.transaction.ministatement.fragments;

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

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.models.Signatory;
import net.lorvorix.android.abs.transaction.balanceenquiry.adapters.CustomertListAdapterForAOI;
import net.lorvorix.android.abs.transaction.cashdeposit.models.Account;
import net.lorvorix.android.abs.transaction.ministatement.models.MiniStatementGetContextResult;
import net.lorvorix.android.abs.transaction.ministatement.models.MiniStatementGetContextResultDAO;

public class FragmentCustomeMiniStatementDetailView extends Fragment {

    private static final String SUB_TAG = FragmentCustomeMiniStatementDetailView.class.getSimpleName();
    private OnCustomerMiniStatementDetailFragmentInteractionListener mListener;

    private static final int REQUEST_CODE_QR = 100;
    private TextView txtHighLightHintText, txtHintText;
    /**
     * These three arrays run in parallel, each sized to the signatory count in
     * showAccounrOperationInstruction, and index i in each belongs to signatory i.
     */
    private String[] customerNames;
    private Bitmap[] customerBitmaps;
    private CheckBox[] checkBoxes;
    private ListView listViewCustomer;
    private BaseViewPager baseViewPager;
    private AccountOperationInstructionType aoiType;
    private ImageView imvCustomerPhoto;
    private View v,
            accountNameArea, chargeArea
            ;
    View accountNoArea;
    private boolean _hasLoadedOnce = false;
    Typeface tf;
    MiniStatementGetContextResult miniStatementGetContextResult;
    /**
     * Used by the pager adapter; the values are kept by reference and only read once the view
     * exists, in loadData.
     */
    public FragmentCustomeMiniStatementDetailView(BaseViewPager baseViewPager, AccountOperationInstructionType aoiType, MiniStatementGetContextResult miniStatementGetContextResult) {
        this.baseViewPager = baseViewPager;
        this.aoiType = aoiType;
        this.miniStatementGetContextResult = miniStatementGetContextResult;
    }

    /**
     * The system re-creates the fragment through this constructor: the result is read back from
     * the DAO the host activity built it from, and onCreate restores aoiType from the saved state.
     */
    public FragmentCustomeMiniStatementDetailView() {
        this.miniStatementGetContextResult = new MiniStatementGetContextResultDAO().getMiniStatementGetContextResultObject();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps a value set by the constructor; after the system re-creates the
        // fragment through the no-argument constructor, aoiType is null and the saved value is
        // used.
        if (savedInstanceState != null && aoiType == null) {
            aoiType = (AccountOperationInstructionType) savedInstanceState.getSerializable("aoiType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putSerializable("aoiType", aoiType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        v = inflater.inflate(R.layout.fragment_customer_mini_statement, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeUI must run first, since loadData and registerUI use the views it stores in
        // fields.
        initializeUI(view);
        loadData();
        registerUI();
    }


    private void loadData() {
        // Body and account response are read outside the try, so a result missing either throws
        // here rather than showing the error message.
        Account account = miniStatementGetContextResult.getBody().getAccountResponse();

        // Charge and VAT are summed as doubles and printed after BDT, e.g. 10.0 and 1.5 give BDT
        // 11.5.
        double chargeAndVat = miniStatementGetContextResult.getBody().getChargeAmount() + miniStatementGetContextResult.getBody().getVatAmount();

        // The account number row passes the branch name wrapped in parentheses and spaces beside
        // the number, e.g. branch Main gives " (Main) ".
        ViewUtilities.addRowItem(accountNoArea, getContext().getResources().getString(R.string.label_2_numberpad), "", getResources().getString(R.string.lbl_account_no), 0, account.getBankAccountNo(), " (" + account.getAccountBranchName()+") ", "", true, true, false);
        ViewUtilities.addRowItem(accountNameArea, getContext().getResources().getString(R.string.label_3_numberpad), "", getResources().getString(R.string.lbl_account_name), 0, account.getAccountTitle(), "", "", true, true, false);
        ViewUtilities.addRowItem(chargeArea, getContext().getResources().getString(R.string.label_4_numberpad), "", getResources().getString(R.string.lbl_charge_vat), 0, "BDT "+chargeAndVat, "", "", true, true, false);

        // The AOI type picks the hint texts; any other value, null included, shows a message and
        // returns before the photo and signatory list are filled.
        if (aoiType == AccountOperationInstructionType.SINGLE) {
            txtHighLightHintText.setText(getResources().getString(R.string.lbl_single));
            txtHintText.setText(getResources().getString(R.string.lbl_account_operator));

        } else if (aoiType == AccountOperationInstructionType.JOINT) {

            txtHighLightHintText.setText(getResources().getString(R.string.lbl_joint));
            txtHintText.setText(getResources().getString(R.string.lbl_account_operators));
        } else {
            AppUtils.showMessagebtnOK(getContext(), "Mini Statement", "AOI Type doesn't found");
            return;
        }

        try {
            List<PersonInfo> personList = miniStatementGetContextResult.getBody().getAccountResponse().getPersonList();
            if (personList != null && personList.size() > 0) {
                // Only the first person's photo is used, and content of length 0 or 1 counts as no
                // photo, which shows the placeholder.
                if (personList.get(0).getPhotoContent().length() > 1) {
                    imvCustomerPhoto.setImageBitmap(AppUtils.createImageFromString(personList.get(0).getPhotoContent()));
                } else {
                    imvCustomerPhoto.setBackgroundResource(R.drawable.customer_photo_placeholder);
                }

            }

            // Without an operation instruction no signatory list is built and the name check in
            // showAccounrOperationInstruction never runs.
            if(miniStatementGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction()!=null){
                showAccounrOperationInstruction(miniStatementGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction());
            }


        } catch (Exception e) {
            // After the message the signatory list gets another attempt, so a failure in the photo
            // step still lets the list be built.
            e.printStackTrace();
            AppUtils.showMessagebtnOK(getContext(), "Mini Statement", "Error: " + e.getMessage());
            if(miniStatementGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction()!=null){
                showAccounrOperationInstruction(miniStatementGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction());
            }
        }
    }


    /**
     * For each signatory of the first group, finds the person whose oid equals the trimmed id,
     * ignoring case, and takes that person's name and photo. If the joined names of the matched
     * persons are then blank, it shows an error dialog that returns to the dashboard.
     */
    private void showAccounrOperationInstruction(AccountOperationInstruction accountOperationInstruction) {
        List<PersonInfo> personList = miniStatementGetContextResult.getBody().getAccountResponse().getPersonList();

        // Only the first group's signatories are read; an empty group list throws here.
        List<Signatory> signatoryList = accountOperationInstruction.getGroups().get(0).getSignatories();
        customerNames = new String[signatoryList.size()];
        checkBoxes = new CheckBox[signatoryList.size()];
        customerBitmaps = new Bitmap[signatoryList.size()];
        for (int i = 0; i < signatoryList.size(); i++) {
            checkBoxes[i] = new CheckBox(getContext());
            try {
                // A flag of Y in either case checks the box; a null flag throws, is caught, and
                // leaves the new box unchecked.
                if (signatoryList.get(i).getIsSignatureMandatory().compareToIgnoreCase("Y") == 0) {
                    checkBoxes[i].setChecked(true);
                } else {
                    checkBoxes[i].setChecked(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The loop does not stop at a match, so if several persons share the id the last one
            // wins; with no match, the name and bitmap stay null.
            for (int j = 0; j < personList.size(); j++) {
                // The signatory id is trimmed here and in the name check below.
                if (signatoryList.get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {
                    try {
                        customerNames[i] = personList.get(j).getPersonFullName();
                        customerBitmaps[i] = AppUtils.createImageFromString(personList.get(j).getPhotoContent());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A photo that fails to decode is replaced by the stock customer image.
                        customerBitmaps[i] = BitmapFactory.decodeResource(getResources(), R.drawable.customer_photo);
                    }
                }
            }

            // The adapter is replaced on every pass of the outer loop; the one set on the last
            // pass is the one left, by then with every matched name filled in.
            listViewCustomer.setAdapter(new CustomertListAdapterForAOI(getContext(), customerNames, checkBoxes, new CustomertListAdapterForAOI.OnCheckedChangeListenerWithPosition() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b, int position) {

                }
            }));

        }
        // Names are joined with no separator only to test for emptiness, e.g. two signatories with
        // no matching person give an empty string and the error dialog.
        StringBuilder name = new StringBuilder("");
        for (int i = 0; i < signatoryList.size(); i++) {
            for (int j = 0; j < personList.size(); j++) {
                if (signatoryList.get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {
                    name.append(personList.get(j).getPersonFullName());

                }
            }
        }

        String fullName = name.toString();
        if (fullName.trim().length() == 0) {
            AppUtils.showErrorAndGoToDashBoardMaterialDialog(getContext());
        }
    }


    private void registerUI() {
        // Positive goes to onDoneButtonClicked and negative to onCancelButtonClicked on the
        // listener from onAttach.
        ViewUtilities.buttonController(buttonAreaForMiniStatementFragment, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                FragmentCustomeMiniStatementDetailView.this.mListener.onDoneButtonClicked(v);
            }

            @Override
            public void onNegativeClick(View v) {
                FragmentCustomeMiniStatementDetailView.this.mListener.onCancelButtonClicked(v);
            }
        });
    }


    private void initializeUI(View v) {
        txtHighLightHintText = v.findViewById(R.id.txtHighLightHintText);
        txtHintText = v.findViewById(R.id.txtHintText);
        listViewCustomer = v.findViewById(R.id.listViewCustomer);

        imvCustomerPhoto = v.findViewById(R.id.imvCustomerPhotoInMinistatement);

        accountNoArea = v.findViewById(R.id.accountNoAreaInMinistatement);
        accountNameArea = v.findViewById(R.id.accountNameAreaInMinistatement);
        chargeArea = v.findViewById(R.id.chargeAreaInMinistatement);

        buttonAreaForMiniStatementFragment = v.findViewById(R.id.buttonAreaForMiniStatementFragment);
        buttonAreaForMiniStatementFragment.findViewById(R.id.llMandatoryArea).setVisibility(View.VISIBLE);
    }


    /**
     * Static, so one field serves every instance and holds the button area of the view most
     * recently set up by initializeUI; setButtonEnability acts on that one.
     */
    private static View buttonAreaForMiniStatementFragment;

    private void setTface(Typeface tf) {
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        // The superclass always receives true, whatever value is passed in.
        super.setUserVisibleHint(true);

        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            checkForData();
        }
        if (isFragmentVisible_ && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }


    private void checkForData() {


    }

    /**
     * Makes the field non-focusable so a tap will not raise the keyboard, marks the window's soft
     * input as hidden, then hides any keyboard open for the field's window; needs an attached
     * activity.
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
        // The host activity must implement the listener; otherwise attaching throws, before any
        // button can be pressed.
        if (context instanceof OnCustomerMiniStatementDetailFragmentInteractionListener) {
            mListener = (OnCustomerMiniStatementDetailFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCustomerMiniStatementDetailFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity after detach.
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
     * Enables the Next button when passed true and disables it when passed false; it fails if no
     * view was ever inflated.
     */
    public static void setButtonEnability(boolean enabled) {
        ((Button) buttonAreaForMiniStatementFragment.findViewById(R.id.btnNext)).setEnabled(enabled);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnCustomerMiniStatementDetailFragmentInteractionListener {
        /**
         * Receives the view of the negative button.
         */
        void onCancelButtonClicked(View cancel);

        /**
         * Receives the view of the positive button.
         */
        void onDoneButtonClicked(View next);
    }
}
