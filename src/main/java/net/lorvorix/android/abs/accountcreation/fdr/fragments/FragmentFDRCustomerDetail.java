/*
 * Shows the account and customer details of a fixed-deposit account context. It displays the
 * account number with its branch, the account title, all persons' mobile numbers joined together,
 * a single or joint operator hint, and a list of persons, each with a photo, a name and a checkbox
 * preset from the signatory's mandatory flag. The response and AOI type arrive through the
 * constructors. onViewCreated then runs initializeUI, which binds the views and takes the body out
 * of the response, followed by loadData, which reads that body, and registerUI. Done and cancel
 * clicks go to the host listener set in onAttach.
 */
package net.lorvorix.android.abs.accountcreation.fdr.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextResultBody;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextResultDAO;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.models.AccountOperationGroup;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.models.Signatory;
import net.lorvorix.android.abs.transaction.cashdeposit.fragments.CustomerCashDepositListAdapter;

public class FragmentFDRCustomerDetail extends Fragment {

    /**
     * Host activity, set in onAttach and cleared in onDetach; the button callbacks in registerUI
     * call it while the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;
    private List<PersonInfo> personList = new ArrayList<>();
    private List<Signatory> signatories;

    /**
     * Parallel arrays indexed by person position and sized to personList in loadData; all three
     * are handed together to the list adapter.
     */
    private Bitmap[] customerBitmaps;
    private String[] customerNames;
    private CheckBox[] checkBoxes;

    View v;
    ImageView imvCustomerPhotoInFDRCustomerDetailsFragment;
    View accountNoAreaInFDRCustomerDetailsFragment;
    View accountNameAreaInFDRCustomerDetailsFragment;
    View mobileNumberAreaInFDRCustomerDetailsFragment;
    TextView txtHighLightHintTextInFDRCustomerDetailsFragment;
    TextView txtHintTextInFDRCustomerDetailsFragment;
    LinearLayout llAoiAreaInFDRCustomerDetailsFragment;
    LinearLayout llHintTextAreaInFDRCustomerDetailsFragment;
    ListView listViewCustomerInFDRCustomerDetailsFragment;
    View buttonAreaForFDRCustomerDetailsFragment;
    /**
     * Collects the comma-separated mobile numbers shown in the mobile number row, or "n/a" when
     * the person list cannot be read.
     */
    StringBuilder sb;
    /**
     * Body of fdrAccountResponse, assigned at the end of initializeUI; loadData reads every value
     * it shows from here.
     */
    FDRGetAccountContextResultBody accountResponse;
    FDRGetAccountContextResult fdrAccountResponse;
    AccountOperationInstructionType aoiType;

    /**
     * The response and AOI type are held in fields only, not in arguments. A fragment the system
     * re-creates through the no-argument constructor reads the response back from the store both
     * hosts read it from, and takes the AOI type from its instruction as they do; after a process
     * restore the store is empty and the fragment shows nothing.
     */
    public FragmentFDRCustomerDetail() {
        this(new FDRGetAccountContextResultDAO().getFDRAccountResponseObject(), AccountOperationInstructionType.NONE);
        // The instruction's type string is matched ignoring case, so "Joint" gives JOINT and
        // "SINGLE" gives SINGLE; any other text gives NONE, which loadData answers with a message
        // instead of filling the screen.
        if (fdrAccountResponse != null) {
            String type = fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getOperationInstructionType();
            aoiType = type.equalsIgnoreCase("joint") ? AccountOperationInstructionType.JOINT
                    : type.equalsIgnoreCase("single") ? AccountOperationInstructionType.SINGLE : AccountOperationInstructionType.NONE;
        }
    }

    public FragmentFDRCustomerDetail(FDRGetAccountContextResult fdrAccountResponse, AccountOperationInstructionType aoiType) {
        this.fdrAccountResponse = fdrAccountResponse;
        this.aoiType = aoiType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_fdr_customer_detail, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no response there is nothing to bind, and initializeUI would dereference it, so the
        // view is left as inflated.
        if (fdrAccountResponse == null) {
            return;
        }
        initializeUI(view);
        loadData();
        registerUI();
    }

    private void registerUI() {
        // The positive action maps to done and the negative action to cancel; both pass the
        // clicked view straight to the host.
        ViewUtilities.buttonController(buttonAreaForFDRCustomerDetailsFragment, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                mListener.onDoneButtonClickedFDRCustomerDetails(v);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onCancelButtonClickedFDRCustomerDetails(v);

            }
        });
    }

    private void loadData() {
        // Each number is appended with a trailing ", ", so two persons give "0171, 0181, "; the
        // same separator is later passed to AppUtils.deleteLastThing before display.
        try {
            sb = new StringBuilder("");
            for (PersonInfo p : accountResponse.getAccountResponse().getPersonList()) {
                sb.append(p.getMobileNo() + ", ");
            }
        } catch (Exception e1) {
            try {
                e1.printStackTrace();
                // Any failure reading the person list, such as a null list, leaves this
                // placeholder text for the mobile row.
                sb = new StringBuilder("n/a");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            // Each row takes its label from a numberpad string resource; the branch name is
            // wrapped in parentheses after the account number.
            ViewUtilities.addRowItem(accountNoAreaInFDRCustomerDetailsFragment,
                    getContext().getResources().getString(R.string.label_2_numberpad), "",
                    getString(R.string.lbl_account_no), 0,
                    accountResponse.getAccountResponse().getBankAccountNo(), "("+accountResponse.getAccountResponse().getAccountBranchName()+")", "",
                    true, true, false);

            ViewUtilities.addRowItem(accountNameAreaInFDRCustomerDetailsFragment,
                    getContext().getResources().getString(R.string.label_3_numberpad), "",
                    getString(R.string.lbl_account_name), 0,
                    accountResponse.getAccountResponse().getAccountTitle(), "", "",
                    true, true, false);

            ViewUtilities.addRowItem(mobileNumberAreaInFDRCustomerDetailsFragment,
                    getContext().getResources().getString(R.string.label_4_numberpad), "",
                    getString(R.string.lbl_mobile_number), 0,
                    AppUtils.deleteLastThing(", ", sb).toString(), "", "",
                    true, true, false);

            // The highlighted word and the operator label sit in two TextViews; the leading space
            // makes them read as one phrase. With NONE the method returns before the person list
            // is filled.
            if (aoiType == AccountOperationInstructionType.SINGLE) {
                txtHighLightHintTextInFDRCustomerDetailsFragment.setText(R.string.lbl_single);
                txtHintTextInFDRCustomerDetailsFragment.setText(" " + getContext().getString(R.string.lbl_account_operator));

            }else if(aoiType == AccountOperationInstructionType.JOINT) {
                txtHighLightHintTextInFDRCustomerDetailsFragment.setText(R.string.lbl_joint);
                txtHintTextInFDRCustomerDetailsFragment.setText(" " + getContext().getString(R.string.lbl_account_operators));
            }else{
                AppUtils.showMessagebtnOK(getContext(),"FDR Account", "AOI Type doesn't found");
                return;
            }

            try {
                personList = accountResponse.getAccountResponse().getPersonList();
                // Only the first operation group is used, and its signatory i is paired with
                // person i by position.
                signatories = ((AccountOperationGroup) accountResponse.getAccountResponse().getAccountOperationInstruction().getGroups().get(0)).getSignatories();

                customerBitmaps = new Bitmap[personList.size()];
                customerNames = new String[personList.size()];
                checkBoxes = new CheckBox[personList.size()];

                for (int i = 0; i < personList.size(); i++) {
                    checkBoxes[i] = new CheckBox(getContext());
                    checkBoxes[i].setChecked(false);

                    // This per-person catch keeps the loop going when there are fewer signatories
                    // than persons or a flag is null; that box then stays unchecked. Only "Y", in
                    // any case, checks it.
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



                // The check listener is empty, so toggling a box changes nothing held by this
                // fragment.
                listViewCustomerInFDRCustomerDetailsFragment.setAdapter(new CustomerCashDepositListAdapter(getContext(), customerNames, customerBitmaps, checkBoxes,
                        new CustomerCashDepositListAdapter.OnCheckedChangeListenerWithPosition() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b, int position) {
                            }
                        }));


                // The header shows only the first person, and only when the photo string is longer
                // than 60 characters; otherwise the placeholder drawable is set as the background.
                // An empty person list throws here and is caught below.
                if (personList.get(0).getPhotoContent() != null && personList.get(0).getPhotoContent().length() > 60) {
                    imvCustomerPhotoInFDRCustomerDetailsFragment.setImageBitmap(AppUtils.createImageFromString(personList.get(0).getPhotoContent()));
                } else {
                    imvCustomerPhotoInFDRCustomerDetailsFragment.setBackgroundResource(R.drawable.customer_photo_placeholder);
                }

            } catch (Exception e1) {
                // Failures while building the person list are shown to the user with the exception
                // message.
                e1.printStackTrace();
                AppUtils.showMessagebtnOK(getContext(), "Cash Withdraw", "Error: " + e1.getMessage());
                return;
            }
        } catch (Exception e) {
            // The outer catch only logs, so a failure in the account rows, such as a null account
            // response, leaves the screen partly filled without a message.
            e.printStackTrace();
        }
    }

    private void initializeUI(View view) {
        imvCustomerPhotoInFDRCustomerDetailsFragment = view.findViewById(R.id.imvCustomerPhotoInFDRCustomerDetailsFragment);
        accountNoAreaInFDRCustomerDetailsFragment = view.findViewById(R.id.accountNoAreaInFDRCustomerDetailsFragment);
        accountNameAreaInFDRCustomerDetailsFragment = view.findViewById(R.id.accountNameAreaInFDRCustomerDetailsFragment);
        mobileNumberAreaInFDRCustomerDetailsFragment = view.findViewById(R.id.mobileNumberAreaInFDRCustomerDetailsFragment);
        llAoiAreaInFDRCustomerDetailsFragment = view.findViewById(R.id.llAoiAreaInFDRCustomerDetailsFragment);
        listViewCustomerInFDRCustomerDetailsFragment = view.findViewById(R.id.listViewCustomerInFDRCustomerDetailsFragment);
        buttonAreaForFDRCustomerDetailsFragment = view.findViewById(R.id.buttonAreaForFDRCustomerDetailsFragment);
        txtHintTextInFDRCustomerDetailsFragment = view.findViewById(R.id.txtHintTextInFDRCustomerDetailsFragment);
        txtHighLightHintTextInFDRCustomerDetailsFragment = view.findViewById(R.id.txtHighLightHintTextInFDRCustomerDetailsFragment);
        llHintTextAreaInFDRCustomerDetailsFragment = view.findViewById(R.id.llHintTextAreaInFDRCustomerDetailsFragment);

        // This must run before loadData, which reads accountResponse without checking it.
        accountResponse = fdrAccountResponse.getBody();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the listener fails immediately rather than on the first
        // button click.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Makes the field unfocusable, asks the window to keep the soft keyboard hidden, and then
     * hides any keyboard already open for the field's window; it needs an attached activity.
     */
    public void hideKeyboard(AppCompatEditText asd){
        asd.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(asd.getWindowToken(), 0);
    }

    /**
     * Implemented by the host activity to receive the done and cancel actions from the button
     * area.
     */
    public interface OnFragmentInteractionListener {
        void onDoneButtonClickedFDRCustomerDetails(View view);
        void onCancelButtonClickedFDRCustomerDetails(View view);
    }
}
