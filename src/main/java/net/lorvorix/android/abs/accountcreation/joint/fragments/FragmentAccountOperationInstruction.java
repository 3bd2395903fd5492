/*
 * Collects the operating instruction for a joint account and hands it to the host screen as JSON.
 * onViewCreated runs loadData, then initializeUI, then registerUI: the first fills the
 * per-customer arrays, the second binds the views and spinner adapters, and the third attaches the
 * listeners and the customer list adapter. The state shared across these steps is the type spinner
 * position (positionAoi), the signature-count position (positionCustomer), the running tick count
 * and the checkBoxes array, which the adapter callback, checkForData and both generators all read.
 * On submit, one of the two generators builds a single-group instruction, stores it under
 * "accountOperationInstruction" and reports it through the listener, whose onDoneButtonClick
 * follows.
 */
package net.lorvorix.android.abs.accountcreation.joint.fragments;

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
import android.widget.Button;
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
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAccountOperationInstruction extends Fragment {

    private static final String SUB_TAG = FragmentAccountOperationInstruction.class.getSimpleName();
    /**
     * Index 0 is a blank entry, so positionAoi is 1 for the any-one mode, 2 for the joint mode,
     * and 0 while nothing has been chosen.
     */
    private static final String[] AOI_TYPE_SELECTION = {"", "Anyone can operate", "Joint operation"};
    private View v;
    private TextView lblAoiTypeInragmentAccountCreation, lblAoiCustomerNumbernragmentAccountCreation, lblViewCustomer;
    private AppCompatButton btnSubmitInAccountDetail, btnCancelInAccountDetail, btnPrevInAccountDetail;
    private LinearLayout linearLayoutAreaForAOI;
    private AppCompatEditText txtAoiTypeInragmentAccountCreation, txtCustomerNumber;
    private Spinner spinnerAoiTypeInKYCFragmentAccountCreation, spinnerAoiCustomerNumberFragmentAccountCreation;
    /**
     * Static so that setButtonEnability can reach it without an instance; it holds the button area
     * of whichever instance ran initializeUI last.
     */
    private static View buttonAreaForJointAccountDetail;
    /**
     * Reused across submits; each generator overwrites its single "accountOperationInstruction"
     * key rather than adding a new one.
     */
    private JSONObject accountOperationInstructionForJointCustomer = new JSONObject();
    private OnAccountOperationInstructionFragmentInteractionListener mListener;

    /**
     * Spinner position of the chosen count, which equals the number of signatures required,
     * because entry i+1 of AOI_CUSTOMER_NUMBER stands for i+1 customers.
     */
    private int positionCustomer = 0;
    private int positionAoi = 0;
    /**
     * Number of ticked customers, kept in step by the adapter callback and reset to 0 whenever a
     * new count is chosen.
     */
    private int selectCustomerCount = 0;
    private boolean _hasLoadedOnce = false;

    private BaseViewPager baseViewPager;

    private String[] AOI_CUSTOMER_NUMBER;
    private String[] customerNames;
    private Bitmap[] customerBitmaps;
    private CheckBox[] checkBoxes;
    private ListView listViewCustomer;
    private AccountOperationInstructionType aoiType;
    private CustomerListAdapter customerListAdapter;
    private List<PersonalCustomerModel> personalCustomerModels;
    
    public FragmentAccountOperationInstruction() {
    }

    /**
     * The customer list must be set before the view is created, because loadData sizes every array
     * from it; the no-argument constructor leaves it null.
     */
    public FragmentAccountOperationInstruction(BaseViewPager baseViewPager, AccountOperationInstructionType aoiType, List<PersonalCustomerModel> customerModels) {

        this.baseViewPager = baseViewPager;
        this.aoiType = aoiType;
        this.personalCustomerModels = customerModels;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return v = inflater.inflate(R.layout.fragment_accountcreation_personal_aoi, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // loadData must come before initializeUI, because the count spinner's adapter is built
        // from AOI_CUSTOMER_NUMBER; registerUI comes last because its listeners use the views
        // bound by initializeUI.
        loadData();
        initializeUI(v);
        registerUI();

    }

    private void registerUI(){

        // Tapping any row re-runs checkForData, so the pager's paging state follows the current
        // selection.
        listViewCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                checkForData();
            }
        });

        // The text field only shows the choice; tapping it opens the spinner's drop-down instead
        // of the keyboard.
        txtAoiTypeInragmentAccountCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerAoiTypeInKYCFragmentAccountCreation.performClick();
            }
        });
        spinnerAoiTypeInKYCFragmentAccountCreation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                txtAoiTypeInragmentAccountCreation.setText(AOI_TYPE_SELECTION[position]);
                positionAoi = position;
                lblAoiTypeInragmentAccountCreation.setVisibility(View.INVISIBLE);
                // Only the joint mode (position 2) shows the area for choosing a count and
                // mandatory customers; both the any-one mode and the blank entry hide it.
                if (position == 1) {
                    linearLayoutAreaForAOI.setVisibility(View.INVISIBLE);
                } else if (position == 2) {
                    linearLayoutAreaForAOI.setVisibility(View.VISIBLE);
                } else {
                    linearLayoutAreaForAOI.setVisibility(View.INVISIBLE);
                }
                checkForData();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        
        txtCustomerNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerAoiCustomerNumberFragmentAccountCreation.performClick();
            }
        });
        spinnerAoiCustomerNumberFragmentAccountCreation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String aoiCustomerNumber = "", aoiCustomerNumberSuffix = "";
                // Builds the two-part label from the chosen entry: its first character goes in the
                // first font span, and the fixed suffix is added when the entry is longer than two
                // characters. For the blank entry at position 0, both parts stay empty.
                if (AOI_CUSTOMER_NUMBER[position].length() > 0){
                    aoiCustomerNumber = AOI_CUSTOMER_NUMBER[position].substring(0, 1);
                }
                if (AOI_CUSTOMER_NUMBER[position].length() > 2){
                    aoiCustomerNumberSuffix = " " + "জন";
                }
                txtCustomerNumber.setText(Html.fromHtml("<font color='#2481d1ff' size='10'>"+ aoiCustomerNumber +"</font>"+"<font size='5'>"+ aoiCustomerNumberSuffix+"</font>"));
                positionCustomer = position;
                lblAoiCustomerNumbernragmentAccountCreation.setVisibility(View.INVISIBLE);
                // A new count discards every earlier tick. The loop puts fresh unchecked CheckBox
                // objects into the shared array, and the adapter is set again so the list redraws
                // from that array.
                selectCustomerCount = 0;
                for (int i = 0; i < personalCustomerModels.size(); i++) {
                    checkBoxes[i] = new CheckBox(getContext());
                    checkBoxes[i].setChecked(false);
                }
                listViewCustomer.setAdapter(customerListAdapter);
                checkForData();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnSubmitInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForData();
                // checkForData runs first, so paging reflects the current type. Position 1 builds
                // an instruction where any single signatory is enough, position 2 builds one from
                // the ticked customers, and with no type the error label is shown instead.
                if (positionAoi == 1) {
                    generateAOIForAnyOneCanOperate(v);
                } else if (positionAoi == 2) {
                    generateAOIForJointOperation(v);
                } else {
                    lblAoiTypeInragmentAccountCreation.setVisibility(View.VISIBLE);
                    lblAoiTypeInragmentAccountCreation.setText(getResources().getString(R.string.lbl_please_select_aoi_type));
                }
            }
        });

        btnCancelInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is set in onAttach and cleared in onDetach, so these callbacks assume
                // the fragment is attached.
                mListener.onCancelButtonClick(v);
            }
        });

        btnPrevInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paging is switched on only for the jump to page 0 and switched off again
                // straight afterwards.
                baseViewPager.setPagingEnable(true);
                baseViewPager.setCurrentItem(0);
                baseViewPager.setPagingEnable(false);
            }
        });

        // The adapter gets the same checkBoxes array that the generators read later, so ticks made
        // in the list are what ends up in the JSON.
        customerListAdapter = new CustomerListAdapter(getContext(), customerNames, customerBitmaps, checkBoxes, new CustomerListAdapter.OnCheckedChangeListenerWithPosition() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b, int position) {
                lblViewCustomer.setVisibility(View.INVISIBLE);
                // Each tick raises the count and each untick lowers it, and the stored CheckBox at
                // that position mirrors the new state.
                if (b) {
                    selectCustomerCount++;
                    checkBoxes[position].setChecked(b);

                } else {
                    selectCustomerCount--;
                    checkBoxes[position].setChecked(false);
                }

                // Caps ticks at the chosen count. With positionCustomer 2, a third tick makes the
                // count 3, so that box is unticked again and the count drops back to 2.
                if (selectCustomerCount > positionCustomer) {
                    compoundButton.setChecked(false);
                    checkBoxes[position].setChecked(false);
                    selectCustomerCount--;
                }

                checkForData();
            }
        });
    }
    
    /**
     * Every customer becomes a signatory with isSignatureMandatory "N", inside one mandatory group
     * "A" with minSignaturesRequired 1, so any one signature is enough. If a JSONException is
     * thrown it is only printed, and the listener is not called.
     */
    private void generateAOIForAnyOneCanOperate(View view){

        try {

            String isExistingCustomer, idType, idNo;

            JSONArray groups;
            JSONArray signatories;
            JSONObject groupsInfo;
            JSONObject accountOperationInstruction;

            accountOperationInstruction = new JSONObject();
            groupsInfo = new JSONObject();
            groups = new JSONArray();
            signatories = new JSONArray();

            // checkBoxes has one entry per customer, so i also indexes personalCustomerModels.
            for (int i = 0; i < checkBoxes.length; i++) {


                // The id depends on fpDataState, compared ignoring case. "live" gives an existing
                // customer keyed by personOid, "draft" gives a new customer keyed by
                // draftPersonOid with the same person oid, and null or any other value gives
                // draftPersonOid with the photo ID type and number joined by "-". For example,
                // type "NID" and number "123" give "NID-123".
                if (personalCustomerModels.get(i).getCustomerKYC().getFpDataState() != null && personalCustomerModels.get(i).getCustomerKYC().getFpDataState().compareToIgnoreCase("live") == 0) {
                    isExistingCustomer = "Y";
                    idType = "personOid";
                    idNo = personalCustomerModels.get(i).getCustomerKYC().getPersonOid();
                } else if (personalCustomerModels.get(i).getCustomerKYC().getFpDataState() != null && personalCustomerModels.get(i).getCustomerKYC().getFpDataState().compareToIgnoreCase("draft") == 0) {
                    isExistingCustomer = "N";
                    idType = "draftPersonOid";
                    idNo = personalCustomerModels.get(i).getCustomerKYC().getPersonOid();
                } else {
                    isExistingCustomer = "N";
                    idType = "draftPersonOid";
                    idNo = personalCustomerModels.get(i).getCustomerKYC().getPhotoIDType() + "-" + personalCustomerModels.get(i).getCustomerKYC().getPhotoID();
                }



                JSONObject jsonObject = new JSONObject();

                jsonObject.put("name", personalCustomerModels.get(i).getCustomerKYC().getName());
                jsonObject.put("isExistingCustomer", isExistingCustomer);
                jsonObject.put("idType", idType);
                jsonObject.put("idNo", idNo);
                jsonObject.put("isSignatureMandatory", "N");

                signatories.put(jsonObject);

            }

            LoggerUtils.d("FragmentAccountOperationInstruction", signatories.toString());

            groupsInfo.put("signatories", signatories);
            groupsInfo.put("groupName", "A");
            groupsInfo.put("isGroupMandatory", "Y");
            groupsInfo.put("minSignaturesRequired", 1);

            LoggerUtils.d("FragmentAccountOperationInstruction", groupsInfo.toString());

            // Parsing "[" + groupsInfo + "]" produces a one-element array holding that group,
            // replacing the empty array created above.
            groups = new JSONArray("[" + groupsInfo + "]");
            accountOperationInstruction.put("csbAccountNo", "");
            accountOperationInstruction.put("operationInstructionType", "joint");
            accountOperationInstruction.put("minGroupsRequired", 1);
            accountOperationInstruction.put("groups", groups);

            accountOperationInstructionForJointCustomer.put("accountOperationInstruction", accountOperationInstruction);
            LoggerUtils.d("FragmentAccountOperationInstruction", accountOperationInstructionForJointCustomer.toString());

            // The host receives the full JSON text along with a status message, and only then the
            // done callback.
            mListener.onFragmentInteraction(accountOperationInstructionForJointCustomer.toString(), "A.O.I. Successfully created");
            mListener.onDoneButtonClick(view);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables or disables the Next button found inside the static button area. This throws if no
     * instance has run initializeUI yet, because the static view is still null.
     */
    public static void setButtonEnability(boolean enabled) {
        Button btnSubmit = buttonAreaForJointAccountDetail.findViewById(R.id.btnNext);
        btnSubmit.setEnabled(enabled);
    }

    /**
     * tempCount is only gathered here; what decides the outcome is positionCustomer, which the
     * count spinner sets.
     */
    private void generateAOIForJointOperation(View view) {
        int tempCount = 0;
        for (int i = 0; i < checkBoxes.length; i++) {
            if (checkBoxes[i].isChecked()) {
                tempCount++;
            }
            LoggerUtils.d("FragmentAccountOperationInstruction", i + "," + checkBoxes[i].isChecked());
        }

        // Position 0 means no count was chosen, so the error label is shown and nothing is built
        // or sent.
        if (positionCustomer == 0) {
            lblAoiCustomerNumbernragmentAccountCreation.setVisibility(View.VISIBLE);
            lblAoiCustomerNumbernragmentAccountCreation.setText(getResources().getString(R.string.lbl_select_how_many_fp_needed));
        } else {

            try {
                JSONObject accountOperationInstruction = new JSONObject();
                JSONObject groupsInfo = new JSONObject();
                JSONArray groups = new JSONArray();
                JSONArray signatories = new JSONArray();

                for (int i = 0; i < checkBoxes.length; i++) {

                    String isExistingCustomerCheckResult, idTypeTaken, idNoCheckResult;

                    if (personalCustomerModels.get(i).getCustomerKYC().getFpDataState() != null && personalCustomerModels.get(i).getCustomerKYC().getFpDataState().compareToIgnoreCase("live") == 0) {
                        isExistingCustomerCheckResult = "Y";
                        idTypeTaken = "personOid";
                        idNoCheckResult = personalCustomerModels.get(i).getCustomerKYC().getPersonOid();
                    } else if (personalCustomerModels.get(i).getCustomerKYC().getFpDataState() != null && personalCustomerModels.get(i).getCustomerKYC().getFpDataState().compareToIgnoreCase("draft") == 0) {
                        isExistingCustomerCheckResult = "N";
                        idTypeTaken = "draftPersonOid";
                        idNoCheckResult = personalCustomerModels.get(i).getCustomerKYC().getPersonOid();
                    } else {
                        isExistingCustomerCheckResult = "N";
                        idTypeTaken = "draftPersonOid";
                        idNoCheckResult = personalCustomerModels.get(i).getCustomerKYC().getPhotoIDType() + "-" + personalCustomerModels.get(i).getCustomerKYC().getPhotoID();
                    }

                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("name", personalCustomerModels.get(i).getCustomerKYC().getName());
                    jsonObject.put("isExistingCustomer", isExistingCustomerCheckResult);
                    jsonObject.put("idType", idTypeTaken);
                    jsonObject.put("idNo", idNoCheckResult);
                    // Unlike the any-one mode, each signatory is mandatory exactly when its
                    // checkbox is ticked.
                    jsonObject.put("isSignatureMandatory", checkBoxes[i].isChecked() ? "Y" : "N");

                    signatories.put(jsonObject);

                }

                LoggerUtils.d("FragmentAccountOperationInstruction", signatories.toString());

                groupsInfo.put("signatories", signatories);
                groupsInfo.put("groupName", "A");
                groupsInfo.put("isGroupMandatory", "Y");
                // The required number of signatures is the chosen count itself. For example,
                // choosing the entry for 2 customers sets it to 2.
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
     * The name and count arrays carry a leading blank slot so that spinner position 0 means
     * "nothing chosen". The bitmap and checkbox arrays are indexed by customer directly. With 3
     * customers, AOI_CUSTOMER_NUMBER holds "" followed by three entries for 1, 2 and 3, and
     * checkBoxes holds 3 unchecked boxes.
     */
    private void loadData() {

        customerBitmaps = new Bitmap[personalCustomerModels.size()];
        AOI_CUSTOMER_NUMBER = new String[personalCustomerModels.size()+1];
        customerNames = new String[personalCustomerModels.size()+1];
        checkBoxes = new CheckBox[personalCustomerModels.size()];

        customerNames[0] = "";
        AOI_CUSTOMER_NUMBER[0] = "";
        for (int i = 0; i < personalCustomerModels.size(); i++) {
            checkBoxes[i] = new CheckBox(getContext());
            checkBoxes[i].setChecked(false);

            // Decodes each customer's photo through AppUtils.createImageFromString, using the
            // photo path string.
            customerBitmaps[i] = AppUtils.createImageFromString(personalCustomerModels.get(i).getCustomerPhoto().getPhotoPath());
            customerNames[i+1] = personalCustomerModels.get(i).getCustomerKYC().getName();
            // Each count label is the value AppUtils.englisToBangleNumber gives for i + 1,
            // followed by a fixed suffix; the count spinner's label handling in registerUI reads
            // these strings back.
            AOI_CUSTOMER_NUMBER[i+1] = AppUtils.englisToBangleNumber(i + 1) + " জন";
        }
    }

    private void initializeUI(View v) {

        lblAoiTypeInragmentAccountCreation = v.findViewById(R.id.lblAoiTypeInragmentAccountCreation);
        lblAoiCustomerNumbernragmentAccountCreation = v.findViewById(R.id.lblAoiCustomerNumbernragmentAccountCreation);
        lblViewCustomer = v.findViewById(R.id.lblViewCustomer);


        // The three buttons are looked up inside this area, not the whole view, which is also
        // where setButtonEnability later finds Next.
        buttonAreaForJointAccountDetail = v.findViewById(R.id.buttonAreaForJointAccountDetail);
        btnSubmitInAccountDetail = buttonAreaForJointAccountDetail.findViewById(R.id.btnNext);
        btnCancelInAccountDetail = buttonAreaForJointAccountDetail.findViewById(R.id.btnCancel);
        btnPrevInAccountDetail = buttonAreaForJointAccountDetail.findViewById(R.id.btnPrev);
        linearLayoutAreaForAOI  = v.findViewById(R.id.linearLayoutAreaForAOI);
        txtAoiTypeInragmentAccountCreation = v.findViewById(R.id.txtAoiTypeInragmentAccountCreation);
        txtCustomerNumber = v.findViewById(R.id.txtCustomerNumber);

        listViewCustomer = (ListView) v.findViewById(R.id.listViewCustomer);

        // With fewer than six customers the list wraps its content height; with six or more it
        // keeps the size given in the layout.
        if(personalCustomerModels.size()<6){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            listViewCustomer.setLayoutParams(params);
        }

        spinnerAoiTypeInKYCFragmentAccountCreation = (Spinner) v.findViewById(R.id.spinnerAoiTypeInFragmentAccountCreation);
        spinnerAoiCustomerNumberFragmentAccountCreation = (Spinner) v.findViewById(R.id.spinnerAoiCustomerNumberFragmentAccountCreation);

        listViewCustomer.setAdapter(customerListAdapter);

        spinnerAoiTypeInKYCFragmentAccountCreation.setAdapter(new MyArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, AOI_TYPE_SELECTION));
        spinnerAoiCustomerNumberFragmentAccountCreation.setAdapter(new MyArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, AOI_CUSTOMER_NUMBER));

        // Makes the two display fields non-focusable and hides the soft keyboard, so they act only
        // as triggers for their spinners.
        hideKeyboard(txtAoiTypeInragmentAccountCreation);
        hideKeyboard(txtCustomerNumber);

        btnPrevInAccountDetail.setVisibility(View.VISIBLE);

        // Marks both fields as mandatory, using the matching label strings and the soft red colour
        // resource.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtAoiTypeInragmentAccountCreation, txtCustomerNumber}, new String[]{getString(R.string.lbl_account_operating_instructions),getString(R.string.lbl_how_many_customers_needed)}, getResources().getColor(R.color.soft_red));
    }

    private void setTface(Typeface tf) {

    }

    /**
     * Copies the list into an array of the same size in the same order; an empty list gives an
     * empty array.
     */
    public String[] toArray(ArrayList<String> stockArr) {
        String[] strArray = new String[stockArr.size()];

        for (int i = 0; i < stockArr.size(); i++){
            strArray[i] = stockArr.get(i);
        }
        return strArray;
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        // The parent always receives true, whatever the pager passes. The selection is re-checked
        // only when the view is already visible, and the loaded flag is set on the first visible
        // hint.
        super.setUserVisibleHint(true);

        if (this.isVisible()) {
            checkForData();
        }

        // we check that the fragment is becoming visible
        if (isFragmentVisible_ && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }

    /**
     * Either operation type enables swiping on the pager. With no type chosen, paging is disabled
     * and the host gets the current JSON with a prompt to select a type.
     */
    private void checkForData() {
        if (positionAoi == 1) {
            baseViewPager.setPagingEnable(true);

        } else if (positionAoi == 2) {
            int tempCount = 0;
            // The tick total is counted here, but paging is enabled whatever that total is.
            for (CheckBox checkBox : checkBoxes) {
                if (checkBox.isChecked()) {
                    tempCount++;
                }
            }
            baseViewPager.setPagingEnable(true);


        } else {

            mListener.onFragmentInteraction(accountOperationInstructionForJointCustomer.toString(), "Please Select Account Operation Type");
            baseViewPager.setPagingEnable(false);
        }
    }

    /**
     * Works through the hosting activity's window and the input method service, so it needs the
     * fragment to be attached to an activity.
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
        // The host activity must implement the listener interface; any other context makes
        // attaching fail with a RuntimeException.
        if (context instanceof OnAccountOperationInstructionFragmentInteractionListener) {
            mListener = (OnAccountOperationInstructionFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnAccountOperationInstructionFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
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
     * The host gets the generated JSON and a status text through onFragmentInteraction, plus
     * separate callbacks for cancel and for completion.
     */
    public interface OnAccountOperationInstructionFragmentInteractionListener {
        void onFragmentInteraction(String string, String text);
        void onCancelButtonClick(View view);

        void onDoneButtonClick(View v);
    }
}
