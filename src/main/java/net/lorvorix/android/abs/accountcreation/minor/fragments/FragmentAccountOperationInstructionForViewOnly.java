/*
 * Shows a read-only page of the account operation instruction inside a pager, built from the
 * customer list handed to the constructor. onViewCreated runs loadData, initializeUI and
 * registerUI in that order: loadData sizes the name, number and checkbox arrays from the list,
 * initializeUI binds views and spinner adapters, and registerUI wires listeners and then creates
 * the customer list adapter. A selection in the customer-number spinner fills the count text,
 * checks the first box and attaches that adapter. Two private builders turn the customers' KYC
 * data into a joint-operation JSON instruction and send it to the host activity through the
 * listener interface.
 */
package net.lorvorix.android.abs.accountcreation.minor.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.accountcreation.joint.adapters.CustomerListAdapter;
import net.lorvorix.android.abs.accountcreation.personal.adapters.MyArrayAdapter;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAccountOperationInstructionForViewOnly extends Fragment {

    private TextView lblAoiTypeInragmentAccountCreation;
    private TextView lblAoiCustomerNumbernragmentAccountCreation;
    private TextView lblViewCustomer;
    private LinearLayout linearLayoutAreaForAOI;
    private AppCompatEditText txtAoiTypeInragmentAccountCreation;
    private AppCompatEditText txtCustomerNumber;
    private CustomerListAdapter customerListAdapter;

    private View buttonAreaForJointAccountDetail;
    private AppCompatButton btnPrevInAccountDetail;
    private AppCompatButton btnCancelInAccountDetail;
    private AppCompatButton btnSubmitInAccountDetail;
    private ListView listViewCustomer;

    private Spinner spinnerAoiTypeInKYCFragmentAccountCreation;
    private Spinner spinnerAoiCustomerNumberFragmentAccountCreation;

    /**
     * Holds one more slot than there are customers, with a blank at index 0, so customer i's name
     * sits at index i + 1.
     */
    private String[] customerNames;
    /**
     * One slot per customer; loadData only allocates it, so its entries stay null here.
     */
    private Bitmap[] customerBitmaps;
    /**
     * One slot per customer, in list order; the builders use the same index into
     * personalCustomerModels, so both must keep the same length and order.
     */
    private CheckBox[] checkBoxes;
    /**
     * Spinner entries for how many signatures are needed: a blank first entry, then "1" up to the
     * customer count, e.g. three customers give "", "1", "2", "3".
     */
    private String[] AOI_CUSTOMER_NUMBER;
    private static final String SUB_TAG = FragmentAccountOperationInstructionForViewOnly.class.getSimpleName();
    private static final String[] AOI_TYPE_SELECTION = {"Joint operation"};
    private OnAccountOperationInstructionFragmentInteractionListener mListener;
    private AccountOperationInstructionType aoiType;
    /**
     * Reused by both builders; each call puts the "accountOperationInstruction" key again,
     * replacing the earlier value instead of adding a second one.
     */
    private JSONObject accountOperationInstructionForJointCustomer = new JSONObject();
    /**
     * Signature count used as minSignaturesRequired by the joint builder; 0 makes that builder
     * show a prompt instead of building JSON.
     */
    private int positionCustomer = 0;
    private int positionAoi = 0;
    private int selectCustomerCount = 0;
    /**
     * Set to true on the first visible hint and never reset.
     */
    private boolean _hasLoadedOnce = false;
    private BaseViewPager baseViewPager;
    private List<PersonalCustomerModel> personalCustomerModels;

    public FragmentAccountOperationInstructionForViewOnly() {
    }

    /**
     * Used when the pager builds its pages. The no-argument constructor leaves the pager, type and
     * customer list null (the minor flow stores no customer list to read back), and the page then
     * shows nothing.
     */
    public FragmentAccountOperationInstructionForViewOnly(BaseViewPager baseViewPager, AccountOperationInstructionType aoiType, List<PersonalCustomerModel> personalCustomerKYC) {
        this.baseViewPager = baseViewPager;
        this.aoiType = aoiType;
        this.personalCustomerModels = personalCustomerKYC;
    }

    /**
     * Kept from onCreateView so onViewCreated can pass it to initializeUI.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_accountcreation_aoi_view_only, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A page the system re-creates has no customers, and then shows nothing.
        if (personalCustomerModels == null) {
            return;
        }
        loadData();
        initializeUI(rootView);
        registerUI();

    }

    /**
     * Must run after initializeUI, since every listener here is attached to a view that
     * initializeUI looks up.
     */
    private void registerUI() {

        listViewCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        txtAoiTypeInragmentAccountCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        spinnerAoiTypeInKYCFragmentAccountCreation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        txtCustomerNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The selected position is not read: the count shown is always 1, drawn in one font size
        // and followed by a fixed suffix in a smaller one.
        spinnerAoiCustomerNumberFragmentAccountCreation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                String aoiCustomerNumber = ""+1;
                String aoiCustomerNumberSuffix = " \u099c\u09a8";
                String text = "<font color='#2481d1ff' size='10'>"+aoiCustomerNumber+"</font><font size='5'>"+aoiCustomerNumberSuffix+"</font>";

                txtCustomerNumber.setText(Html.fromHtml(text));

                // Needs at least one customer; with an empty list checkBoxes has length zero and
                // this index throws. Entries after index 0 are not filled here.
                checkBoxes[0] = new CheckBox(getContext());
                checkBoxes[0].setChecked(true);
                // initializeUI sets the list adapter before registerUI has created it, so this is
                // the call that first shows the customer rows.
                listViewCustomer.setAdapter(customerListAdapter);
                checkForData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        btnSubmitInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
        btnCancelInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Left entirely to the host activity, which onAttach guarantees implements the
                // listener.
                mListener.onCancelButtonClick(view);
            }
        });
        btnPrevInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager's paging flag is switched on only for the jump to page 0 and is
                // switched off again right after.
                baseViewPager.setPagingEnable(true);
                baseViewPager.setCurrentItem(0);
                baseViewPager.setPagingEnable(false);

            }
        });

        // Created last, after the spinner listener that reads it, so the field is already set when
        // a selection arrives. The adapter gets the names array with its blank first slot, while
        // the bitmap and checkbox arrays have one slot per customer.
        customerListAdapter = new CustomerListAdapter(getContext(), customerNames, customerBitmaps, checkBoxes, new CustomerListAdapter.OnCheckedChangeListenerWithPosition() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {
                // Any checkbox change hides the label and forces the first customer's box back to
                // checked, so that box can't be cleared from the list.
                lblViewCustomer.setVisibility(View.INVISIBLE);
                checkBoxes[0].setChecked(true);
            }
        });
    }

    /**
     * Builds an instruction in which no signatory's signature is mandatory and one signature is
     * enough, then reports it and signals done. On a JSONException the trace is printed and
     * neither listener call is made.
     */
    private void generateAOIForAnyOneCanOperate(View view) {
        try {
            JSONObject accountOperationInstruction = new JSONObject();
            JSONArray groups;
            JSONObject groupsInfo = new JSONObject();
            JSONArray signatories = new JSONArray();
            JSONObject perSingatory;
            String isExist, idCode, value;

            for (int i = 0; i < checkBoxes.length; i++) {
                // The ID fields depend on fpDataState, matched without regard to case: "live"
                // gives an existing customer with idType personOid; "draft" gives a new one with
                // draftPersonOid and the person OID; anything else, null included, gives
                // draftPersonOid with photo ID type and number joined by a dash, e.g. type "NID"
                // and number "123" give "NID-123".
                if (personalCustomerModels.get(i).getCustomerKYC().getFpDataState() != null && personalCustomerModels.get(i).getCustomerKYC().getFpDataState().compareToIgnoreCase("live") == 0) {
                    isExist = "Y";
                    idCode = "personOid";
                    value = personalCustomerModels.get(i).getCustomerKYC().getPersonOid();
                } else if (personalCustomerModels.get(i).getCustomerKYC().getFpDataState() != null && personalCustomerModels.get(i).getCustomerKYC().getFpDataState().compareToIgnoreCase("draft")==0) {
                    isExist = "N";
                    idCode = "draftPersonOid";
                    value = personalCustomerModels.get(i).getCustomerKYC().getPersonOid();
                } else {
                    isExist = "N";
                    idCode = "draftPersonOid";
                    value = personalCustomerModels.get(i).getCustomerKYC().getPhotoIDType() + "-" + personalCustomerModels.get(i).getCustomerKYC().getPhotoID();
                }
                perSingatory = new JSONObject();
                perSingatory.put("name", personalCustomerModels.get(i).getCustomerKYC().getName());
                perSingatory.put("isExistingCustomer", isExist);
                perSingatory.put("idType", idCode);
                perSingatory.put("idNo", value);
                perSingatory.put("isSignatureMandatory", "N");
                signatories.put(perSingatory);


            }
            LoggerUtils.d("FragmentAccountOperationInstruction", signatories.toString());

            groupsInfo.put("signatories", signatories);
            groupsInfo.put("groupName", "A");
            groupsInfo.put("isGroupMandatory", "Y");
            groupsInfo.put("minSignaturesRequired", 1);
            LoggerUtils.d("FragmentAccountOperationInstruction", groupsInfo.toString());

            // Turns the group into a one-element array by building "[...]" around the group's JSON
            // text and parsing it again.
            groups = new JSONArray("[" + groupsInfo + "]");

            accountOperationInstruction.put("csbAccountNo", "");
            accountOperationInstruction.put("operationInstructionType", "joint");
            accountOperationInstruction.put("minGroupsRequired", 1);

            accountOperationInstruction.put("groups", groups);
            // Result shape: {"accountOperationInstruction": {"csbAccountNo": "",
            // "operationInstructionType": "joint", "minGroupsRequired": 1, "groups": [group A]}}.
            accountOperationInstructionForJointCustomer.put("accountOperationInstruction", accountOperationInstruction);
            LoggerUtils.d("FragmentAccountOperationInstruction", accountOperationInstructionForJointCustomer.toString());
            mListener.onFragmentInteraction(accountOperationInstructionForJointCustomer.toString(), "A.O.I. Successfully created");
            mListener.onDoneButtonClick(view);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the any-one builder, except that each signatory is mandatory only if its checkbox is
     * checked, and the group needs positionCustomer signatures. For example, with three customers,
     * boxes 0 and 2 checked and positionCustomer 2, two signatories get "Y", one gets "N", and
     * minSignaturesRequired is 2.
     */
    private void generateAOIForJointOperation(View view) {
        // Counted and logged per box, but the count does not feed into the JSON.
        int countTrue = 0;
        for (int i = 0; i < checkBoxes.length; i++) {
            if (checkBoxes[i].isChecked()) {
                countTrue++;
            }
            LoggerUtils.d("FragmentAccountOperationInstruction", i + "," + checkBoxes[i].isChecked());

        }
        // With no count chosen the label asks for one, and nothing is built or sent to the
        // listener.
        if (positionCustomer == 0) {

            lblAoiCustomerNumbernragmentAccountCreation.setVisibility(View.VISIBLE);
            lblAoiCustomerNumbernragmentAccountCreation.setText(getResources().getString(R.string.lbl_select_how_many_fp_needed));

        } else {

            try {
                JSONObject accountOperationInstruction = new JSONObject();
                JSONArray groups;
                JSONObject groupsInfo = new JSONObject();
                JSONArray signatories = new JSONArray();
                JSONObject perSingatory;
                String isExist, idCode, value;

                for (int i = 0; i < checkBoxes.length; i++) {
                    if (personalCustomerModels.get(i).getCustomerKYC().getFpDataState() != null && personalCustomerModels.get(i).getCustomerKYC().getFpDataState().compareToIgnoreCase("live") == 0) {
                        isExist = "Y";
                        idCode = "personOid";
                        value = personalCustomerModels.get(i).getCustomerKYC().getPersonOid();
                    } else if (personalCustomerModels.get(i).getCustomerKYC().getFpDataState() != null && personalCustomerModels.get(i).getCustomerKYC().getFpDataState().compareToIgnoreCase("draft")==0) {
                        isExist = "N";
                        idCode = "draftPersonOid";
                        value = personalCustomerModels.get(i).getCustomerKYC().getPersonOid();
                    } else {
                        isExist = "N";
                        idCode = "draftPersonOid";
                        value = personalCustomerModels.get(i).getCustomerKYC().getPhotoIDType() + "-" + personalCustomerModels.get(i).getCustomerKYC().getPhotoID();
                    }
                    perSingatory = new JSONObject();
                    perSingatory.put("name", personalCustomerModels.get(i).getCustomerKYC().getName());
                    perSingatory.put("isExistingCustomer", isExist);
                    perSingatory.put("idType", idCode);
                    perSingatory.put("idNo", value);
                    perSingatory.put("isSignatureMandatory", (checkBoxes[i].isChecked()) ? "Y" : "N");
                    signatories.put(perSingatory);


                }
                LoggerUtils.d("FragmentAccountOperationInstruction", signatories.toString());

                groupsInfo.put("signatories", signatories);
                groupsInfo.put("groupName", "A");
                groupsInfo.put("isGroupMandatory", "Y");
                // Taken straight from positionCustomer, with no check against the number of
                // checked boxes.
                groupsInfo.put("minSignaturesRequired", positionCustomer);
                LoggerUtils.d("FragmentAccountOperationInstruction", groupsInfo.toString());

                groups = new JSONArray("[" + groupsInfo + "]");

                accountOperationInstruction.put("csbAccountNo", "");
                accountOperationInstruction.put("operationInstructionType", "joint");
                accountOperationInstruction.put("minGroupsRequired", 1);

                accountOperationInstruction.put("groups", groups);
                accountOperationInstructionForJointCustomer.put("accountOperationInstruction", accountOperationInstruction);
                LoggerUtils.d("FragmentAccountOperationInstruction2", accountOperationInstructionForJointCustomer.toString());
                mListener.onFragmentInteraction(accountOperationInstructionForJointCustomer.toString(), "A.O.I. Successfully created");
                mListener.onDoneButtonClick(view);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Must run before initializeUI and registerUI, because the spinner adapter and the customer
     * list adapter are built from these arrays. It requires a non-null list, which onViewCreated
     * checks first.
     */
    private void loadData() {

        customerBitmaps = new Bitmap[personalCustomerModels.size()];
        AOI_CUSTOMER_NUMBER = new String[personalCustomerModels.size() + 1];
        customerNames = new String[personalCustomerModels.size() + 1];
        checkBoxes = new CheckBox[personalCustomerModels.size()];

        customerNames[0] = "";

        AOI_CUSTOMER_NUMBER[0] = "";
        for (int i = 0; i < personalCustomerModels.size(); i++) {
            customerNames[i + 1] = personalCustomerModels.get(i).getCustomerKYC().getName();
            AOI_CUSTOMER_NUMBER[i + 1] = String.valueOf(i + 1);
        }
    }

    private void initializeUI(View rootView) {
        lblAoiTypeInragmentAccountCreation = rootView.findViewById(R.id.lblAoiTypeInragmentAccountCreation);
        lblAoiCustomerNumbernragmentAccountCreation = rootView.findViewById(R.id.lblAoiCustomerNumbernragmentAccountCreation);
        lblViewCustomer = rootView.findViewById(R.id.lblViewCustomer);

        buttonAreaForJointAccountDetail = rootView.findViewById(R.id.buttonAreaForJointAccountDetail);
        btnSubmitInAccountDetail = buttonAreaForJointAccountDetail.findViewById(R.id.btnNext);
        btnCancelInAccountDetail = buttonAreaForJointAccountDetail.findViewById(R.id.btnCancel);
        btnPrevInAccountDetail = buttonAreaForJointAccountDetail.findViewById(R.id.btnPrev);

        linearLayoutAreaForAOI = rootView.findViewById(R.id.linearLayoutAreaForAOI);

        txtAoiTypeInragmentAccountCreation = rootView.findViewById(R.id.txtAoiTypeInragmentAccountCreation);
        txtCustomerNumber = rootView.findViewById(R.id.txtCustomerNumber);
        listViewCustomer = rootView.findViewById(R.id.listViewCustomer);

        // Under six customers the list wraps its content; from six up it keeps the height given by
        // the layout.
        if (personalCustomerModels.size() < 6) {
            listViewCustomer.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));

        }

        spinnerAoiTypeInKYCFragmentAccountCreation = rootView.findViewById(R.id.spinnerAoiTypeInFragmentAccountCreation);
        spinnerAoiCustomerNumberFragmentAccountCreation = rootView.findViewById(R.id.spinnerAoiCustomerNumberFragmentAccountCreation);

        // customerListAdapter is still null on this first pass, because registerUI creates it
        // afterwards.
        listViewCustomer.setAdapter(customerListAdapter);

        // The type spinner offers a single fixed choice.
        spinnerAoiTypeInKYCFragmentAccountCreation.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, AOI_TYPE_SELECTION));
        spinnerAoiCustomerNumberFragmentAccountCreation.setAdapter(new MyArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, AOI_CUSTOMER_NUMBER));
        // Both text fields stay non-focusable, so tapping them does not bring up the keyboard.
        hideKeyboard(txtAoiTypeInragmentAccountCreation);
        hideKeyboard(txtCustomerNumber);

        btnPrevInAccountDetail.setVisibility(View.VISIBLE);

    }

    private void setTface(Typeface tf) {
    }

    /**
     * Copies the list into a new array of the same size and order; an empty list gives a
     * zero-length array.
     */
    public String[] toArray(ArrayList<String> value) {
        String[] strings = new String[value.size()];
        for (int i = 0; i < value.size(); i++) {
            strings[i] = value.get(i);
        }
        return strings;
    }

    /**
     * The superclass is always told true, whatever the argument. checkForData runs only when the
     * fragment is already visible, and the load flag changes only on the first visible hint.
     */
    @Override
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
     * Makes the field non-focusable, sets the window's soft input state to hidden, and closes any
     * keyboard open on the field's window. It needs the fragment attached, since getActivity() is
     * dereferenced.
     */
    public void hideKeyboard(AppCompatEditText txt) {
        txt.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(txt.getWindowToken(), 0);
    }

    /**
     * Takes the host activity as the listener and fails at once with a RuntimeException if it does
     * not implement the interface, so later listener calls can assume it is set while attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnAccountOperationInstructionFragmentInteractionListener) {
            mListener = (OnAccountOperationInstructionFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnAccountOperationInstructionFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep the activity after detaching; listener calls made
        // after this would find null.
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
     * Implemented by the host activity: the builders pass it the JSON and a message and then call
     * done, and the cancel button calls cancel.
     */
    public interface OnAccountOperationInstructionFragmentInteractionListener {
        void onFragmentInteraction(String json, String msg);

        void onDoneButtonClick(View view);

        void onCancelButtonClick(View view);
    }


}
