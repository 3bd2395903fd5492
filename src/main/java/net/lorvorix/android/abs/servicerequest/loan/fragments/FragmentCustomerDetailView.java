/*
 * Shows an account's details for a loan service request. These are the account number and name
 * rows, a single or joint operator heading, the first person's photo, and a checkbox list of
 * signatories from the account operation instruction. onAttach requires the hosting context to
 * implement the nested listener. onViewCreated binds views in initializeUI and then wires done and
 * cancel to that listener in registerUI. Data comes from the BalanceEnquiryGetContextResult given
 * to the three-argument constructor; loadData reads it, fills the rows and heading, and passes the
 * instruction to showAccounrOperationInstruction.
 */
package net.lorvorix.android.abs.servicerequest.loan.fragments;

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
import net.lorvorix.android.abs.transaction.balanceenquiry.adapters.CustomertListAdapterForAOI;
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryGetContextBody;
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryGetContextResult;
import net.lorvorix.android.abs.transaction.cashdeposit.models.Account;

public class FragmentCustomerDetailView extends Fragment {
    private static final String SUB_TAG = FragmentCustomerDetailView.class.getSimpleName();
    private static final int REQUEST_CODE_QR = 100;

    private View v;
    private OnCustomerDetailFragmentInteractionListener mListener;
    private TextView txtHighLightHintText;
    private TextView txtHintText;
    private ImageView imvCustomerPhoto;
    private ListView listViewCustomer;
    private View accountNoArea;
    private View accountNameArea;
    private View amountArea;
    private View chargeArea;
    private String[] customerNames;
    private Bitmap[] customerBitmaps;

    Typeface tf;

    private AccountOperationInstructionType aoiType;
    private CheckBox[] checkBoxes;
    private BaseViewPager baseViewPager;
    View buttonAreaForBalanceEnquiryDetailsFragment;

    private boolean _hasLoadedOnce = false;

    BalanceEnquiryGetContextBody balanceEnquiryGetContextBody;
    BalanceEnquiryGetContextResult balanceEnquiryGetContextResult;


    /**
     * Stores the pager, operation type and context result for later use; the no-argument
     * constructor leaves all three null.
     */
    public FragmentCustomerDetailView(BaseViewPager baseViewPager, AccountOperationInstructionType aoiType, BalanceEnquiryGetContextResult balanceEnquiryGetContextResult) {
        this.baseViewPager = baseViewPager;
        this.aoiType = aoiType;
        this.balanceEnquiryGetContextResult = balanceEnquiryGetContextResult;
    }

    public FragmentCustomerDetailView() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated root in v as well as returning it.
        return v = inflater.inflate(R.layout.fragment_customer_detail_view_for_loan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeUI must run first because registerUI uses the button area that it looks up.
        initializeUI(view);
        registerUI();
    }

    private void loadData() {
        balanceEnquiryGetContextBody = balanceEnquiryGetContextResult.getBody();
        Account account = balanceEnquiryGetContextBody.getAccountResponse();
        double totalCharge = balanceEnquiryGetContextBody.getChargeAmount() + balanceEnquiryGetContextBody.getVatAmount();
        // Each addRowItem call fills one labelled row inside the given area; the branch name is
        // shown in parentheses after the account number.
        ViewUtilities.addRowItem(accountNoArea, getContext().getResources().getString(R.string.label_2_numberpad), "", getResources().getString(R.string.lbl_account_no), 0, account.getBankAccountNo(), "(" + account.getAccountBranchName() + ")", "", true, true, false);
        ViewUtilities.addRowItem(accountNameArea, getContext().getResources().getString(R.string.label_3_numberpad), "", getResources().getString(R.string.lbl_account_name), 0, account.getAccountTitle(), "", "", true, true, false);


        // Only SINGLE and JOINT are handled; any other type, including null, shows an OK dialog
        // and returns before the photo and signatory list are loaded.
        if (aoiType == AccountOperationInstructionType.SINGLE) {
            txtHighLightHintText.setText(getResources().getString(R.string.lbl_single));
            txtHintText.setText(" "+getResources().getString(R.string.lbl_account_operator));
        } else if (aoiType == AccountOperationInstructionType.JOINT) {
            txtHighLightHintText.setText(getResources().getString(R.string.lbl_joint));
            txtHintText.setText(" "+getResources().getString(R.string.lbl_account_operators));
        } else {
            AppUtils.showMessagebtnOK(getContext(), getResources().getString(R.string.lbl_title_balance_enquiry), "AOI Type doesn't found");
            return;
        }

        // Exceptions from photo decoding or the signatory list are caught here and shown in an
        // error dialog, leaving the rows already filled in place.
        try {
            List<PersonInfo> personList = balanceEnquiryGetContextBody.getAccountResponse().getPersonList();
            if (personList != null && personList.size() > 0) {

                // A photo string of length 0 or 1 counts as missing; for example "" or "x" shows
                // the placeholder background instead of being decoded.
                if (personList.get(0).getPhotoContent() != null && personList.get(0).getPhotoContent().length() > 1) {
                    imvCustomerPhoto.setImageBitmap(AppUtils.createImageFromString(personList.get(0).getPhotoContent()));
                } else {
                    imvCustomerPhoto.setBackgroundResource(R.drawable.customer_photo_placeholder);
                }
            }
            if (balanceEnquiryGetContextBody.getAccountResponse().getAccountOperationInstruction() != null) {
                showAccounrOperationInstruction(balanceEnquiryGetContextBody.getAccountResponse().getAccountOperationInstruction());
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(getContext(), "Balance Enquiry", "Error: " + e.getMessage());
        }
    }

    /**
     * Decodes every person's photo into customerBitmaps. Then, for each operation group, it builds
     * fresh name and checkbox arrays and sets a new adapter on the same list view. With groups A
     * and B the list ends up showing only B's signatories.
     */
    private void showAccounrOperationInstruction(AccountOperationInstruction accountOperationInstruction) {
        List<PersonInfo> personList;
        personList = balanceEnquiryGetContextBody.getAccountResponse().getPersonList();

        customerBitmaps = new Bitmap[personList.size()];
        for (int i = 0; i < personList.size(); i++) {
            customerBitmaps[i] = AppUtils.createImageFromString(personList.get(i).getPhotoContent());
        }

        List<AccountOperationGroup> accountOperationGroupList = accountOperationInstruction.getGroups();
        for (int i = 0; i < accountOperationGroupList.size(); i++) {
            List<Signatory> signatoryList = accountOperationGroupList.get(i).getSignatories();
            // Reallocated per group, so these arrays hold only the current group's signatories.
            customerNames = new String[signatoryList.size()];
            checkBoxes = new CheckBox[signatoryList.size()];
            for (int j = 0; j < signatoryList.size(); j++) {
                checkBoxes[j] = new CheckBox(getContext());
                // Case-insensitive: "Y" or "y" pre-checks the box; any other value leaves it
                // unchecked.
                if (signatoryList.get(j).getIsSignatureMandatory().compareToIgnoreCase("Y") == 0) {
                    checkBoxes[j].setChecked(true);
                } else {
                    checkBoxes[j].setChecked(false);
                }
                customerNames[j] = signatoryList.get(j).getName();
            }
            listViewCustomer.setAdapter(new CustomertListAdapterForAOI(getContext(), (customerNames), checkBoxes, new CustomertListAdapterForAOI.OnCheckedChangeListenerWithPosition() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked, int position) {

                }
            }));
        }
    }

    private void registerUI() {

        // The positive button maps to onDoneButtonClicked and the negative one to
        // onCancelButtonClicked; mListener is set in onAttach and cleared in onDetach.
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
        amountArea = v.findViewById(R.id.amountArea);
        buttonAreaForBalanceEnquiryDetailsFragment = v.findViewById(R.id.buttonAreaForBalanceEnquiryDetailsFragment);

        // Makes the mandatory-marker area inside the button bar visible.
        buttonAreaForBalanceEnquiryDetailsFragment.findViewById(R.id.llMandatoryArea).setVisibility(View.VISIBLE);
    }


    private void setTface(Typeface tf) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes true to the superclass whatever the argument, so the fragment always reports
        // itself user-visible; checkForData runs only while the fragment is currently visible.
        super.setUserVisibleHint(true);
        if (this.isVisible()) {
            checkForData();

        }
        if (isVisibleToUser && !_hasLoadedOnce) {
            // Set on the first call with a visible hint and never reset within this class.
            _hasLoadedOnce = true;
        }
    }

    private void checkForData() {
    }


    /**
     * Makes the field non-focusable, asks the window to keep the soft keyboard hidden, then
     * dismisses it using the field's window token; this needs an attached activity.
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
        // Failing here keeps mListener non-null while the fragment is attached, which the button
        // handlers depend on.
        if (context instanceof OnCustomerDetailFragmentInteractionListener) {
            mListener = (OnCustomerDetailFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCustomerCashDepositDetailFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the host after detaching.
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
     * Implemented by the host; the positive button calls onDoneButtonClicked and the negative one
     * onCancelButtonClicked, each with the clicked view.
     */
    public interface OnCustomerDetailFragmentInteractionListener {
        void onCancelButtonClicked(View v);

        void onDoneButtonClicked(View v);
    }


}
