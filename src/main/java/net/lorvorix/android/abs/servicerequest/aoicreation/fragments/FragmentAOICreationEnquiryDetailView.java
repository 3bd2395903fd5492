/*
 * Shows the result of an account-operation-instruction enquiry: number, name and type rows for the
 * account, a hint chosen by the instruction type, the first person's photo, and a list of all
 * signatories with their mandatory-signature flags. The order on creation is onAttach, which
 * requires the host to implement the interaction interface, then onCreate, which restores the
 * type, then onCreateView, then onViewCreated. onViewCreated looks up the views, fills them, and
 * wires the done and cancel buttons to the host listener. The enquiry result comes from the
 * constructor or, on re-creation, from the DAO, and the type from the saved state.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.fragments;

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
import net.lorvorix.android.abs.servicerequest.aoicreation.adapters.AOICreationCustomertListAdapterForAOI;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEnquiryGetContextBody;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEnquiryGetContextResult;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEnquiryGetContextResultDAO;
import net.lorvorix.android.abs.transaction.cashdeposit.models.Account;

public class FragmentAOICreationEnquiryDetailView extends Fragment {
    private static final int REQUEST_CODE_QR = 100;
    private View v;
    private AOICreationEnquiryGetContextBody aoiEnquiryGetContextBody;
    private TextView txtHighLightHintText;
    private TextView txtHintText;
    private View accountNoArea;
    private View accountNameArea;
    private View accountTypeArea;
    private ListView listViewCustomer;
    private String[] customerNames;
    private CheckBox[] checkBoxes;
    /**
     * Becomes true the first time setUserVisibleHint receives true, and then stays true.
     */
    private boolean _hasLoadedOnce = false;
    private static final String SUB_TAG = FragmentAOICreationEnquiryDetailView.class.getSimpleName();
    View buttonAreaForBalanceEnquiryDetailsFragment;
    Typeface tf;
    private ImageView imvCustomerPhoto;
    private Bitmap[] customerBitmaps;
    private BaseViewPager baseViewPager;
    private AccountOperationInstructionType aoiType;
    private AOICreationEnquiryGetContextResult aoiEnquiryGetContextResult;

    /**
     * Arguments are held only in fields; a fragment re-created through the no-argument constructor
     * reads them back from the host's store and the saved state.
     */
    public FragmentAOICreationEnquiryDetailView(BaseViewPager baseViewPager, AccountOperationInstructionType aoiType, AOICreationEnquiryGetContextResult aoiEnquiryGetContextResult) {
        this.baseViewPager = baseViewPager;
        this.aoiType = aoiType;
        this.aoiEnquiryGetContextResult = aoiEnquiryGetContextResult;
    }

    /**
     * The system re-creates the fragment through this constructor: the enquiry result is read back
     * from the DAO the host activity builds the page from, and onCreate restores aoiType from the
     * saved state.
     */
    public FragmentAOICreationEnquiryDetailView() {
        this.aoiEnquiryGetContextResult = new AOICreationEnquiryGetContextResultDAO().getAOICreationEnquiryGetContextResultObject();
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved value is used only when no constructor set the type, so a fragment built with
        // arguments keeps its own type.
        if (savedInstanceState != null && aoiType == null) {
            aoiType = (AccountOperationInstructionType) savedInstanceState.getSerializable("aoiType");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated root is also kept in the field v.
        return v = inflater.inflate(R.layout.fragment_aoi_creation_detail_enquiry, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeUI must run first, because loadData and registerUI write into the views it
        // looks up.
        initializeUI(view);
        loadData();
        registerUI();
    }

    private void loadData() {
        aoiEnquiryGetContextBody = aoiEnquiryGetContextResult.getBody();

        Account account = aoiEnquiryGetContextBody.getAccountResponse();

        // The account number row carries the branch name in parentheses as a second value; for
        // branch Main the text is "(Main)".
        ViewUtilities.addRowItem(accountNoArea, getContext().getResources()
                .getString(R.string.label_2_numberpad),
                "", getResources().getString(R.string.lbl_account_no), 0,
                account.getBankAccountNo(), "(" + account.getAccountBranchName() + ")", "", true, true, false);
        ViewUtilities.addRowItem(accountNameArea, getContext().getResources()
                .getString(R.string.label_3_numberpad),
                "", getResources().getString(R.string.lbl_account_name), 0,
                account.getAccountTitle(), "", "", true, true, false);
        ViewUtilities.addRowItem(accountTypeArea, getContext().getResources().getString(R.string.label_4_numberpad),
                "", getResources().getString(R.string.lbl_account_type), 0,
                AppUtils.removeCharacter(account.getCustomerAccountRelation(), "_", ' '), "", "", true, true, false);


        // Any other type, including null, shows a message and returns before the photo and
        // signatory list are filled, so the list stays empty.
        if (aoiType == AccountOperationInstructionType.SINGLE) {
            txtHighLightHintText.setText(getResources().getString(R.string.lbl_single));
            txtHintText.setText(" " + getResources().getString(R.string.lbl_account_operator));
        } else if (aoiType == AccountOperationInstructionType.JOINT) {
            txtHighLightHintText.setText(getResources().getString(R.string.lbl_joint));
            txtHintText.setText(" " + getResources().getString(R.string.lbl_account_operators));
        } else {
            AppUtils.showMessagebtnOK(getContext(), getResources().getString(R.string.lbl_title_balance_enquiry), "AOI Type doesn't found");
            return;
        }

        // Any exception while decoding photos or building the list is printed and shown in a
        // dialog with its message; the rows already filled above stay on screen.
        try {
            List<PersonInfo> personList = aoiEnquiryGetContextBody.getAccountResponse().getPersonList();
            if (personList != null && personList.size() > 0) {
                // Only photo content longer than one character is decoded; otherwise the
                // placeholder is set as background. An empty or null person list leaves the image
                // untouched.
                if (personList.get(0).getPhotoContent() != null && personList.get(0).getPhotoContent().length() > 1) {
                    Bitmap bitmapCusPhoto = AppUtils.createImageFromString(personList.get(0).getPhotoContent());
                    imvCustomerPhoto.setImageBitmap(bitmapCusPhoto);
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

    /**
     * Decodes every person's photo into customerBitmaps, indexed like the person list, then
     * flattens the signatories into the list shown on screen.
     */
    private void showAccounrOperationInstruction(AccountOperationInstruction accountOperationInstruction) {
        List<PersonInfo> personList = aoiEnquiryGetContextBody.getAccountResponse().getPersonList();
        customerBitmaps = new Bitmap[personList.size()];
        for (int i = 0; i < personList.size(); i++) {
            customerBitmaps[i] = AppUtils.createImageFromString(personList.get(i).getPhotoContent());
        }

        List<AccountOperationGroup> accountOperationGroupList = accountOperationInstruction.getGroups();
        // The signatories of all groups are collected and shown together in one list.
        List<String> allNames = new ArrayList<>();
        List<CheckBox> allBoxes = new ArrayList<>();
        for (int i = 0; i < accountOperationGroupList.size(); i++) {
            List<Signatory> signatoryList = accountOperationGroupList.get(i).getSignatories();

            // Rows keep group order and then signatory order: two groups with two and one
            // signatories give three rows, with the first group's pair at positions 0 and 1.
            for (int j = 0; j < signatoryList.size(); j++) {
                CheckBox checkBox = new CheckBox(getContext());

                // "Y" in any letter case marks the box checked, and every other value leaves it
                // unchecked. A null flag throws here, and loadData's catch reports it.
                if (signatoryList.get(j).getIsSignatureMandatory().compareToIgnoreCase("Y") == 0) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                allBoxes.add(checkBox);
                allNames.add(signatoryList.get(j).getName());

            }
        }
        // customerNames[i] and checkBoxes[i] describe the same signatory, which is the pairing the
        // adapter relies on.
        customerNames = allNames.toArray(new String[0]);
        checkBoxes = allBoxes.toArray(new CheckBox[0]);
        // The rows are display-only: the adapter makes the boxes non-clickable and this callback
        // ignores any change it reports.
        listViewCustomer.setAdapter(new AOICreationCustomertListAdapterForAOI(getContext(), customerNames, checkBoxes,new AOICreationCustomertListAdapterForAOI.OnCheckedChangeListenerWithPosition() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked, int position) {

            }
        }));

    }

    /**
     * mListener is read at click time, so the host receives the clicks only while the fragment is
     * attached; after onDetach it is null.
     */
    private void registerUI() {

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
        listViewCustomer = (ListView) v.findViewById(R.id.listViewCustomer);
        imvCustomerPhoto = (ImageView) v.findViewById(R.id.imvCustomerPhoto);

        accountNoArea = v.findViewById(R.id.accountNoArea);
        accountNameArea = v.findViewById(R.id.accountNameArea);
        accountTypeArea = v.findViewById(R.id.accountTypeArea);
        buttonAreaForBalanceEnquiryDetailsFragment = v.findViewById(R.id.buttonAreaForBalanceEnquiryDetailsFragment);

    }

    private void setTface(Typeface tf) {
    }

    /**
     * Whatever the argument, super receives true. The data check runs only while the fragment is
     * visible.
     */
    public void setUserVisibleHint(boolean isFragmentVisible_) {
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
     * Focus is removed from the field, the window's soft input mode is set to hidden, and the
     * keyboard tied to the field's window is closed; this needs the fragment to be attached to an
     * activity.
     */
    public void hideKeyboard(AppCompatEditText asd) {
        asd.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(asd.getWindowToken(), 0);

    }

    private OnAOICreationCustomerEnquiryDetailFragmentInteractionListener mListener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interaction interface makes attachment fail with a
        // RuntimeException, so every host activity must implement it.
        if (context instanceof OnAOICreationCustomerEnquiryDetailFragmentInteractionListener) {
            mListener = (OnAOICreationCustomerEnquiryDetailFragmentInteractionListener) context;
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
        // The key "aoiType" must match the one onCreate reads back when the fragment is
        // re-created.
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
     * The host implements this interface to receive the done and cancel clicks from the button
     * area.
     */
    public interface OnAOICreationCustomerEnquiryDetailFragmentInteractionListener {
        void onCancelButtonClicked(View v);
        void onDoneButtonClicked(View v);
    }

}
