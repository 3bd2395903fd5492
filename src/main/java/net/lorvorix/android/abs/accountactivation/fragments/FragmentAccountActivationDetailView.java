/*
 * Shows the looked-up account for activation. It lists the account number with its branch and the
 * account title, says whether the account is operated singly or jointly, and shows the signatories
 * with photos and check marks plus the first person's photo. The data comes from an
 * AccountActivationGetContextResult, either passed in or read back from the DAO. initializeUI
 * builds all of it during onViewCreated by matching the signatories of the first operation group
 * to the person list by ID. The done and cancel buttons forward to the host activity, which
 * onAttach requires to implement the nested listener interface. aoiType survives re-creation
 * through the saved-instance bundle.
 */
package net.lorvorix.android.abs.accountactivation.fragments;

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
import net.lorvorix.android.abs.accountactivation.models.AccountActivationGetContextResult;
import net.lorvorix.android.abs.accountactivation.models.AccountActivationGetContextResultDAO;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.AccountOperationGroup;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.models.Signatory;
import net.lorvorix.android.abs.transaction.cashdeposit.fragments.CustomerCashDepositListAdapter;
import net.lorvorix.android.abs.transaction.cashdeposit.models.Account;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

public class FragmentAccountActivationDetailView extends Fragment {

    private static final int REQUEST_CODE_QR = 100;

    private static final String SUB_TAG = FragmentAccountActivationDetailView.class.getSimpleName();

    private View rootView;

    private View
            accountNoArea,
            accountNameArea,
            buttonAreaFragmentCustomerDetailForActivation;

    /**
     * Parallel arrays sized to the signatory count; index i in each refers to signatory i, and all
     * three go to the list adapter together.
     */
    private CheckBox[] checkBoxes;
    private Bitmap[] customerBitmaps;
    private String[] customerNames;
    private List<PersonInfo> personList = new ArrayList<>();

    Typeface typeface;
    String initialDeposit = "";
    String title = "";

    private TextView
            txtHintText,
            txtHighLightHintText;
    private LinearLayout
            llMandatoryArea;

    private LinearLayoutCompat buttonAreaLinearLayoutCompat;
    private ListView listViewCustomer;
    private ImageView imvCustomerPhoto;
    private List<Signatory> signatories;
    private MaterialDialog materialDialog;
    /**
     * Set to true the first time the visibility hint arrives as true, and never reset.
     */
    private boolean _hasLoadedOnce = false;
    /**
     * Null after the default or one-argument constructor until onCreate restores it from the
     * bundle. A null value at view time takes the error branch in initializeUI.
     */
    private AccountOperationInstructionType aoiType;
    private BaseViewPager baseViewPager;
    private AccountActivationGetContextResult accountActivationGetContextResult;


    /**
     * The system re-creates the fragment through this constructor: the result is read back from
     * the DAO the host activity built it from, and onCreate restores aoiType from the saved state.
     */
    public FragmentAccountActivationDetailView() {
        this(new AccountActivationGetContextResultDAO().getAccountActivationGetContextResultObject());
    }

    /**
     * Leaves the pager and aoiType null; aoiType can only come from the saved bundle afterwards.
     */
    public FragmentAccountActivationDetailView(AccountActivationGetContextResult accountActivationGetContextResult) {
        this.accountActivationGetContextResult = accountActivationGetContextResult;
    }

    /**
     * Used by the pager adapter, which supplies all three values up front.
     */
    public FragmentAccountActivationDetailView(BaseViewPager baseViewPager, AccountOperationInstructionType aoi,
                                               AccountActivationGetContextResult accountActivationGetContextResult) {
        this.baseViewPager = baseViewPager;
        this.aoiType = aoi;
        this.accountActivationGetContextResult = accountActivationGetContextResult;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when no value was set, so one passed through the three-argument
        // constructor wins. The "aoiType" key must match onSaveInstanceState.
        if (savedInstanceState != null && aoiType == null) {
            aoiType = (AccountOperationInstructionType) savedInstanceState.getSerializable("aoiType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable requires AccountOperationInstructionType to be Serializable.
        outState.putSerializable("aoiType", aoiType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_customer_detail_for_account_activation, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // registerUI must follow initializeUI, since it needs the button area view that
        // initializeUI finds.
        initializeUI(view);
        loadData();
        registerUI();
    }

    private void loadData() {
    }

    private void registerUI() {
        // Positive maps to onDoneButtonClicked and negative to onCancelButtonClicked on the host
        // stored in onAttach.
        ViewUtilities.buttonController(
                buttonAreaFragmentCustomerDetailForActivation,
                new ViewUtilities.ButtonActions() {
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

    private void initializeUI(View view) {
        buttonAreaLinearLayoutCompat = view.findViewById(R.id.buttonAreaLinearLayoutCompat);
        txtHighLightHintText = view.findViewById(R.id.txtHighLightHintText);
        txtHintText = view.findViewById(R.id.txtHintText);
        listViewCustomer = view.findViewById(R.id.listViewCustomer);
        imvCustomerPhoto = view.findViewById(R.id.imvCustomerPhoto);
        accountNoArea = view.findViewById(R.id.accountNoArea);
        accountNameArea = view.findViewById(R.id.accountNameArea);
        buttonAreaFragmentCustomerDetailForActivation = view.findViewById(R.id.buttonAreaFragmentCustomerDetailForActivation);

        // The mandatory area is looked up inside the button area rather than the whole view, then
        // made visible.
        llMandatoryArea = buttonAreaFragmentCustomerDetailForActivation.findViewById(R.id.llMandatoryArea);
        llMandatoryArea.setVisibility(View.VISIBLE);

        // Requires a result whose body carries an account response; the two rows below read it
        // directly.
        Account accountResponse = accountActivationGetContextResult.getBody().getAccountResponse();
        // The branch name is wrapped in parentheses beside the number, so branch "Main" shows as
        // "(Main)".
        ViewUtilities.addRowItem(
                accountNoArea,
                getContext().getResources().getString(R.string.label_2_numberpad),
                "",
                getString(R.string.lbl_account_no),
                0,
                accountResponse.getBankAccountNo(),
                "(" + accountResponse.getAccountBranchName() + ")",
                "",
                true,
                true,
                false
                );

        ViewUtilities.addRowItem(accountNameArea,
                getContext().getResources().getString(R.string.label_3_numberpad),
                "",
                getString(R.string.lbl_account_name),
                0,
                accountResponse.getAccountTitle(), "",
                "",
                true,
                true,
                false
        );

        //tell the AOI type of the account
        if (aoiType == AccountOperationInstructionType.SINGLE) {
            txtHighLightHintText.setText(R.string.lbl_single);
            // The leading space separates this text from the highlighted word before it.
            txtHintText.setText(" " + getContext().getString(R.string.lbl_account_operator));
        } else if (aoiType == AccountOperationInstructionType.JOINT) {
            txtHighLightHintText.setText(R.string.lbl_joint);
            txtHintText.setText(" " + getContext().getString(R.string.lbl_account_operators));
        } else {
            // Any other value, including null, shows an OK message and returns before the
            // signatory list and photo are set up.
            AppUtils.showMessagebtnOK(getContext(), "Acctivate Account", "AOI Type doesn't found");
            return;
        }

        //load the persons and the signatories of the first operation group
        try {
            personList = accountActivationGetContextResult.getBody().getAccountResponse().getPersonList();
            // get(0) throws on an empty group list. Exceptions here are printed and not rethrown.
            signatories = ((AccountOperationGroup) accountActivationGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0)).getSignatories();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        customerBitmaps = new Bitmap[signatories.size()];
        customerNames = new String[signatories.size()];
        checkBoxes = new CheckBox[signatories.size()];

        // A box starts checked when IsSignatureMandatory equals "Y" in any case, so "y" also
        // counts. A null flag throws inside the inner try and leaves the box unchecked.
        for (int i = 0; i < signatories.size(); ++i) {
            checkBoxes[i] = new CheckBox(getContext());
            checkBoxes[i].setChecked(false);
            try {
                if (signatories.get(i).getIsSignatureMandatory().equalsIgnoreCase("Y"))
                    checkBoxes[i].setChecked(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Trimmed IdNo is compared with PersonOid ignoring case, so " ab12 " matches "AB12". A
            // later matching person overwrites an earlier one. A signatory with no match keeps a
            // null name and bitmap.
            for (int j = 0; j < personList.size(); ++j)
                if (signatories.get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {
                    try {
                        customerNames[i] = personList.get(j).getPersonFullName();
                        customerBitmaps[i] = AppUtils.createImageFromString(personList.get(j).getPhotoContent());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Only the photo falls back to the bundled drawable; a name already set
                        // for this signatory is kept.
                        customerBitmaps[i] = BitmapFactory.decodeResource(this.getResources(), R.drawable.customer_photo);
                    }
                }
        }

        listViewCustomer.setAdapter(new CustomerCashDepositListAdapter(
                getContext(),
                customerNames,
                customerBitmaps,
                checkBoxes,
                new CustomerCashDepositListAdapter.OnCheckedChangeListenerWithPosition() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked, int customerId) {

                    }
                }));

        // The header photo always comes from the first person, not from a signatory. An empty
        // person list shows the placeholder. Photo content of one character or less counts as missing.
        if (!personList.isEmpty() && personList.get(0).getPhotoContent() != null &&
                personList.get(0).getPhotoContent().length() > 1) {
            imvCustomerPhoto.setImageBitmap(AppUtils.createImageFromString(personList.get(0).getPhotoContent()));
        } else {
            imvCustomerPhoto.setBackgroundResource(R.drawable.customer_photo_placeholder);
        }

        // This match trims IdNo, like the loop above. It exists only to detect whether
        // any signatory resolved to a person, and if none did, it sends the user to the dashboard
        // with an error.
        StringBuilder name = new StringBuilder("");
        for (int i = 0; i < signatories.size(); ++i)
            for (int j = 0; j < personList.size(); ++j) {
                if (signatories.get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0)
                    name.append(personList.get(j).getPersonFullName());
            }

        // A blank result also triggers the dashboard error: matched names that are all empty or
        // whitespace count as no match.
        if (name.toString().trim().length() == 0) {
            AppUtils.showErrorAndGoToDashBoardMaterialDialog(getContext());
        }

    }

    private void setTface(Typeface typeface) {
    }


    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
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
     * Makes the given field unfocusable, sets the window's soft-input state to hidden, then asks
     * InputMethodManager to hide the keyboard for that field's window token. It needs an attached
     * activity.
     */
    public void hideKeyboard(AppCompatEditText asd) {
        asd.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(asd.getWindowToken(), 0);
    }

    @Override
    public void onAttach(Context context) {
        // A host that doesn't implement the listener gets a RuntimeException naming the context at
        // attach time.
        super.onAttach(context);
        if (context instanceof OnCustomerDetailFragmentInteractionListener) {
            mListener = (OnCustomerDetailFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnCustomerDetailFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding the activity after detach.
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

    private OnCustomerDetailFragmentInteractionListener mListener;

    /**
     * Contract the host activity must implement; the done and cancel buttons call its first two
     * methods.
     */
    public interface OnCustomerDetailFragmentInteractionListener {
        void onCancelButtonClicked(View view);

        void onDoneButtonClicked(View view);

        void OnCustomerDetailFragmentInteractionListener(Product product, String arrayList, String diff);
    }
}
