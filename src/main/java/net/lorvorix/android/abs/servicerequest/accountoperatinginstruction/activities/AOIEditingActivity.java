/*
 * Shows an account's operating instruction and its signatories, lets the user edit them, and
 * submits the changed instruction to a server. onCreatePage runs loadData, initializeUI, registeUI
 * and updateUI in that order: loadData fills parallel per-signatory arrays from the intent extras
 * and the stored enquiry result, the two initialize methods bind views and the list adapter,
 * registeUI wires the listeners and updateUI preselects both spinners. aoiEditingMode moves from
 * READ_ONLY to EDIT to FINISH through the prev and next buttons. In FINISH, submit writes the kept
 * signatories into accountOperationInstruction and posts it; a 408 error leads to a bounded
 * get-by-request-id retry loop.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.joint.models.JointCasaAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.joint.models.JointCasaAccountCreationResponseDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.FingerPrintInfo;
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.models.Signatory;
import net.lorvorix.android.abs.home.utils.GenericResponseHandlerUtil;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.adapters.CustomerListForAOIEditingAdapter;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.adapters.MyArrayAdapterForAOI;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIChangeRequestCreator;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEditingResult;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEditingResultDAO;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEnquiryGetContextResult;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEnquiryGetContextResultDAO;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.utils.AOIEditingMode;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.utils.AoiEditingURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * imvBackInNewHeader, setTitle, setSubTitle, openInputWidget, the three-argument startActivity and
 * the hideKeyboard being overridden are not declared here, so they come from BaseActivity.
 */
public class AOIEditingActivity extends BaseActivity {

    private static final String SUB_TAG = AOIEditingActivity.class.getSimpleName();
    /**
     * Labels for the signature-count spinner. Index 0 is empty and index k holds k passed through
     * englisToBangleNumber plus a suffix, so a spinner position equals a number of required
     * signatures. After loadData the length is the signatory count + 1;
     * updateAoiCustomerNumberView resizes it to countSignatory() + 1.
     */
    private String[] AOI_CUSTOMER_NUMBER;

    private View buttonAreaLayoutForJointAOIVerification;
    private TextView lblAoiTypeInragmentAccountCreation, lblAoiCustomerNumbernragmentAccountCreation;
    private TextView lblViewCustomer;
    private AppCompatButton btnSubmitInAccountDetail;
    private AppCompatButton btnCancelInAccountDetail;
    private AppCompatButton btnEditResetInAccountDetail;
    private ListView listViewCustomer;
    private AppCompatEditText txtAoiTypeInragmentAccountCreation;
    private AppCompatEditText txtCustomerNumber;
    private AppCompatEditText txtAccountTitleInAccountDetail;
    private LinearLayout llAddSignatory;
    private AppCompatImageView imvAddSignatory;
    private AppCompatTextView txtAddSignatory;

    /**
     * Positions are compared as numbers throughout: 0 is the blank entry, 1 is anyone-can-operate
     * and 2 is joint operation.
     */
    private final String[] AOI_TYPE_SELECTION = {"", "Anyone can operate", "Joint operation"};

    private Spinner spinnerAoiTypeInKYCFragmentAccountCreation, spinnerAoiCustomerNumberFragmentAccountCreation;
    /**
     * Selected index in the count spinner, which is the required signature count sent for joint
     * operation. A value of 0 means nothing is chosen, and joint submit rejects it.
     */
    private int positionCustomer = 0;
    /**
     * Selected index in the type spinner. The submit, checkbox and remove handlers branch on
     * whether it is 1 or 2.
     */
    private int positionAoi = 0;
    private int selectCustomerCount = 0;
    private int mandatoryCount = 0;
    /**
     * Each of these arrays is indexed by signatory position, except customerNames, which has an
     * extra empty slot at 0. Signatory i's name is therefore customerNames[i + 1], matching the
     * blank first row the list adapter receives.
     */
    private Bitmap[] customerBitmaps;
    private String[] customerNames;
    /**
     * Despite the name, true means the signatory is marked for removal. onRemoveBoxClick sets it,
     * countSignatory counts only false entries, and submit skips true entries.
     */
    private boolean[] customerVerificationStatus;
    private boolean[] isCustomerVerificationMandatory;
    /**
     * Placeholder per-signatory objects, built in loadData and returned to the caller on cancel.
     */
    private JSONObject[] customerVerificationJsons;

    /**
     * Signatory objects from the FP_VERIFICATIONS_KEY extra, with new ones appended by
     * tasksForAddignSignatory. Index i must stay aligned with checkBoxes[i], customerBitmaps[i]
     * and customerVerificationStatus[i].
     */
    private JSONArray signatoryPersonJsonArray = new JSONArray();
    /**
     * Created in code rather than found in the layout, these hold each signatory's
     * mandatory-signature flag. Checked means mandatory. They start from the isSignatureMandatory
     * field and are read at submit.
     */
    private CheckBox[] checkBoxes;
    private int currentPositionForFpVerification = 0;
    /**
     * Read from the intent and used by updateUI as the initial count spinner position, so it must
     * not exceed the signatory count or setSelection gets an index outside the label array.
     */
    private int minSignaturesRequired = 0;
    /**
     * updateUI handles "single" and "joint", ignoring case; any other value shows an error.
     */
    private String operationInstructionType = "";
    private LinearLayout linearLayoutAreaForAOI;
    /**
     * Becomes EDIT through the EDIT button and FINISH through the first submit. RESET and BACK
     * both return to READ_ONLY and reload the page. Most listeners check this value before acting.
     */
    private AOIEditingMode aoiEditingMode = AOIEditingMode.READ_ONLY;
    /**
     * Submit rejects fewer than 2 active signatories, and a removal is allowed only while more
     * than 2 are active. With 3 active, one can be removed, leaving 2; after that, further
     * removals are refused until someone is added or restored.
     */
    private final int minSignatoryForJointAccount = 2;
    /**
     * Counts failed get-by-request-id polls for the life of this activity.
     * handleFailedResultForAOIChangeRequestSave compares it with the shared maximum.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;

    /**
     * Request code for the signatory search screen. onActivityResult checks it together with
     * StaticData.newSignatory.
     */
    private static final int ADD_SIGNATORY_REQUEST_CODE = 5060;
    /**
     * Loaded by loadData from its DAO. Its body supplies the initial account title and the
     * instruction object below, and the whole result is passed to the change-request body builder.
     */
    private AOIEnquiryGetContextResult aoiEnquiryGetContextResult;
    /**
     * The instruction object held inside the enquiry result. updateForAOIChanges overwrites its
     * first group in place, and networkCall sends it.
     */
    private AccountOperationInstruction accountOperationInstruction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aoi_editing);
        // The page setup lives in a separate method because the RESET and BACK paths call it again
        // to reload all state.
        onCreatePage();
    }

    /**
     * The order matters. loadData must run first because initializeUI reads customerBitmaps, the
     * signatory array length and the enquiry result. registeUI needs the views found in
     * initializeUI, and updateUI's spinner selections are handled by listeners registered in
     * registeUI. Calling this again discards added signatories, removals and checkbox changes,
     * because everything is rebuilt from the intent and stored result.
     */
    private void onCreatePage() {

        if (fpenrollmentDataValid()) {
            loadData();
            initializeUI();
            registeUI();
            updateUI();
        } else {
            AppUtils.showMessagebtnOK(this, "Fp Verification(s)", "Fp enrollment Data validation error");
        }
    }

    /**
     * Picks the spinner positions from the loaded instruction. "single" gives joint type with
     * count 1. "joint" with minimum 1 and no mandatory signatory gives anyone-can-operate. Any
     * other joint case gives joint type with the count set to the minimum. For example, joint with
     * minimum 3 selects type 2 and count 3. The selection listeners from registeUI then fill the
     * text fields and set positionAoi and positionCustomer.
     */
    private void updateUI() {

        LoggerUtils.d(SUB_TAG, "operationInstructionType: " + operationInstructionType);
        LoggerUtils.d(SUB_TAG, "minSignaturesRequired: " + minSignaturesRequired);
        LoggerUtils.d(SUB_TAG, "signatoryPersonJsonArray: " + signatoryPersonJsonArray.toString());

        if (operationInstructionType.equalsIgnoreCase("single")) {
            spinnerAoiTypeInKYCFragmentAccountCreation.setSelection(2);
            spinnerAoiCustomerNumberFragmentAccountCreation.setSelection(1);
        } else if (operationInstructionType.equalsIgnoreCase("joint")) {
            if (minSignaturesRequired == 1) {

                int i;

                // Stops at the first signatory whose flag is "Y"; when none is found, i ends equal
                // to the array length, which the check below relies on.
                for (i = 0; i < signatoryPersonJsonArray.length(); i++) {
                    boolean isSignatoryMandatory = false;

                    try {
                        // getString throws JSONException if the key is absent. That leads to a
                        // message and an early return, leaving both spinners unselected and still
                        // enabled.
                        isSignatoryMandatory = signatoryPersonJsonArray.getJSONObject(i).getString("isSignatureMandatory").equalsIgnoreCase("Y");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppUtils.showMessagebtnOK(this, "Fp Verification(s)", "No signatorys found");
                        return;
                    }

                    if (isSignatoryMandatory) {
                        break;
                    }

                }

                // Example: with two signatories both flagged "N", the loop ends with i == 2 ==
                // length, so type position 1 is chosen.
                if (i == signatoryPersonJsonArray.length()) { //Anyone
                    spinnerAoiTypeInKYCFragmentAccountCreation.setSelection(1);
                    spinnerAoiCustomerNumberFragmentAccountCreation.setSelection(minSignaturesRequired);
                } else {
                    spinnerAoiTypeInKYCFragmentAccountCreation.setSelection(2);
                    spinnerAoiCustomerNumberFragmentAccountCreation.setSelection(minSignaturesRequired);
                }

            } else {
                spinnerAoiTypeInKYCFragmentAccountCreation.setSelection(2);
                spinnerAoiCustomerNumberFragmentAccountCreation.setSelection(minSignaturesRequired);
            }
        } else {
            AppUtils.showMessagebtnOK(this, "Fp Verification(s)", "Problem with AOI informations");
            return;
        }

        // Disabled here so the instruction stays read-only until EDIT re-enables the spinners.
        // tasksForAddignSignatory re-enables them after calling this.
        spinnerAoiTypeInKYCFragmentAccountCreation.setEnabled(false);
        spinnerAoiCustomerNumberFragmentAccountCreation.setEnabled(false);
    }

    /**
     * Called again after a signatory is added, so each setter replaces the earlier listener on the
     * same view instead of stacking a second one.
     */
    private void registeUI() {

        // Clicks are passed along from llAddSignatory to imvAddSignatory to txtAddSignatory, so
        // all three reach the one handler below.
        llAddSignatory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imvAddSignatory.performClick();
            }
        });

        imvAddSignatory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtAddSignatory.performClick();
            }
        });

        txtAddSignatory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // if txtAddSignatory is editable
                if (aoiEditingMode == AOIEditingMode.EDIT) {
                    // Cleared before launching the search screen, so onActivityResult adds only a
                    // signatory set during this visit and not one left from an earlier search.
                    StaticData.newSignatory = null;
                    startActivityForResult(new Intent(AOIEditingActivity.this, AOIEditingSearchByPhotoIDActivity.class), ADD_SIGNATORY_REQUEST_CODE);

                } else {
                    AppUtils.showMessagebtnOK(AOIEditingActivity.this,
                            "AOI Verification", "Please go to editable mode at first!");
                }
            }
        });

        // The text fields act as buttons for the hidden-style spinners. hideKeyboard makes them
        // non-focusable, so a tap arrives here instead of opening the keyboard.
        txtAoiTypeInragmentAccountCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //if editable view
                if (aoiEditingMode == AOIEditingMode.EDIT)
                    spinnerAoiTypeInKYCFragmentAccountCreation.performClick();
                else
                    AppUtils.showMessagebtnOK(AOIEditingActivity.this,
                            "AOI Verification", "Please go to editable mode at first!");

            }
        });

        // In EDIT mode, a tap opens the count chooser only for joint operation. With
        // anyone-can-operate it does nothing, because the count is fixed at one.
        txtCustomerNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //if editable view
                if (aoiEditingMode == AOIEditingMode.EDIT) {

                    //if joint operation
                    if (positionAoi == 2)
                        spinnerAoiCustomerNumberFragmentAccountCreation.performClick();

                } else
                    AppUtils.showMessagebtnOK(AOIEditingActivity.this,
                            "AOI Verification", "Please go to editable mode at first!");

            }
        });

        // Setting positionAoi here is what the submit and checkbox handlers later branch on.
        // Position 0 only blanks the text.
        spinnerAoiTypeInKYCFragmentAccountCreation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                txtAoiTypeInragmentAccountCreation.setText(AOI_TYPE_SELECTION[position]);
                positionAoi = position;
                if (position == 1) {
                    viewForAnyoneCanOperate();
                } else if (position == 2) {
                    viewForJointOperate();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Submit works in two stages. In EDIT it validates the selection and moves to FINISH with
        // the list reduced to kept signatories. In FINISH it validates the title, writes the
        // changes into the instruction and asks to send them. In READ_ONLY it only prompts to
        // enter edit mode.
        btnSubmitInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Counts kept signatories whose mandatory checkbox is ticked; removed signatories
                // are not counted.
                int checkCount = 0;

                if (aoiEditingMode == AOIEditingMode.EDIT) {

                    if (positionAoi == 2) //for joint
                    {
                        // Bounded by the signatory array length; this relies on checkBoxes and
                        // customerVerificationStatus having the same length.
                        for (int i = 0; i < signatoryPersonJsonArray.length(); i++) {
                            if (!customerVerificationStatus[i])
                                if (checkBoxes[i].isChecked())
                                    checkCount++;
                        }

                        LoggerUtils.d(SUB_TAG, "checkCount: " + checkCount);
                        LoggerUtils.d(SUB_TAG, "positionCustomer: " + positionCustomer);


                        if (countSignatory() < minSignatoryForJointAccount) {
                            AppUtils.showMessagebtnOK(AOIEditingActivity.this,
                                    "AOI Editing", "Must be more than 1 signatory required!");
                        } else {

                            // For joint operation, the number of ticked kept signatories must
                            // equal the chosen count. For example, count 2 with exactly two ticked
                            // passes, while one or three ticked shows the warning. A count of 0 is
                            // always rejected.
                            if (checkCount == positionCustomer && positionCustomer > 0) {

                                // Keeps the order of the full array and drops entries marked for
                                // removal; updateForFinishAOI compacts its own arrays the same
                                // way.
                                JSONArray signatoryPersonJsonArrayTemp = new JSONArray();
                                for (int i = 0; i < customerVerificationStatus.length; i++) {

                                    if (customerVerificationStatus[i])
                                        continue;
                                    else {
                                        try {
                                            signatoryPersonJsonArrayTemp.put(signatoryPersonJsonArray.getJSONObject(i));

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                updateForFinishAOI(signatoryPersonJsonArrayTemp);

                            } else {

                                AppUtils.showMessagebtnOK(AOIEditingActivity.this,
                                        "AOI Editing", "Please select customers for required!");

                            }
                        }

                    } else if (positionAoi == 1) //anyone can operate
                    {

                        // Anyone-can-operate skips the minimum-signatory and checkbox checks and
                        // goes straight to FINISH.
                        JSONArray signatoryPersonJsonArrayTemp = new JSONArray();
                        for (int i = 0; i < customerVerificationStatus.length; i++) {

                            if (customerVerificationStatus[i])
                                continue;
                            else {
                                try {
                                    signatoryPersonJsonArrayTemp.put(signatoryPersonJsonArray.getJSONObject(i));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        updateForFinishAOI(signatoryPersonJsonArrayTemp);

                    }

                } else if (aoiEditingMode == AOIEditingMode.FINISH) {

                    // The trimmed title may be at most 35 characters, so 36 shows the message and
                    // nothing is sent.
                    if(txtAccountTitleInAccountDetail.getText().toString().trim().length()>35){
                        AppUtils.showMessagebtnOK(AOIEditingActivity.this,
                                "AOI Verification", "Name maximum lenght is 35 character!");
                    }
                    else{
                        if (positionAoi == 2) //for joint
                        {
                            for (int i = 0; i < signatoryPersonJsonArray.length(); i++) {
                                if (!customerVerificationStatus[i])
                                    if (checkBoxes[i].isChecked())
                                        checkCount++;
                            }

                            LoggerUtils.d(SUB_TAG, "checkCount: " + checkCount);
                            LoggerUtils.d(SUB_TAG, "positionCustomer: " + positionCustomer);


                            if (countSignatory() < minSignatoryForJointAccount) {
                                AppUtils.showMessagebtnOK(AOIEditingActivity.this,
                                        "AOI Editing", "Must be more than 1 signatory required!");
                            } else {

                                if (checkCount == positionCustomer && positionCustomer > 0) {

                                    JSONArray signatoryPersonJsonArrayTemp = new JSONArray();
                                    // This list runs parallel to the temporary array: entry k is
                                    // the mandatory flag of the k-th kept signatory, and
                                    // updateForAOIChanges reads it by the same index.
                                    List<Boolean> checkBoxesItemStauscForSignatory = new ArrayList<>();
                                    for (int i = 0; i < customerVerificationStatus.length; i++) {

                                        if (customerVerificationStatus[i])
                                            continue;
                                        else {
                                            try {
                                                // Both adds sit in one try, so if getJSONObject
                                                // throws, neither is added and the two sequences
                                                // stay aligned.
                                                signatoryPersonJsonArrayTemp.put(signatoryPersonJsonArray.getJSONObject(i));
                                                checkBoxesItemStauscForSignatory.add(checkBoxes[i].isChecked());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }

                                    serviceCallForAOIChangeRequestSave(signatoryPersonJsonArrayTemp, checkBoxesItemStauscForSignatory);

                                } else {
                                    AppUtils.showMessagebtnOK(AOIEditingActivity.this,
                                            "AOI Editing", "Please select customers for required!");
                                }
                            }

                        } else if (positionAoi == 1) //anyone can operate
                        {

                            JSONArray signatoryPersonJsonArrayTemp = new JSONArray();
                            List<Boolean> checkBoxesItemStauscForSignatory = new ArrayList<>();
                            for (int i = 0; i < customerVerificationStatus.length; i++) {

                                if (customerVerificationStatus[i])
                                    continue;
                                else {
                                    try {
                                        signatoryPersonJsonArrayTemp.put(signatoryPersonJsonArray.getJSONObject(i));
                                        checkBoxesItemStauscForSignatory.add(checkBoxes[i].isChecked());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            serviceCallForAOIChangeRequestSave(signatoryPersonJsonArrayTemp, checkBoxesItemStauscForSignatory);

                        }
                    }
                } else {
                    // Reached in READ_ONLY mode.
                    AppUtils.showMessagebtnOK(AOIEditingActivity.this,
                            "AOI Verification", "Please go to editable mode at first!");
                }


            }
        });


        btnCancelInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelALlFpVerification("Are you sure to cancel AOI Verification");


            }
        });


        // One button cycles the modes. Its label reads EDIT in READ_ONLY, RESET in EDIT and BACK
        // in FINISH. Both RESET and BACK reload the page from the original data.
        btnEditResetInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Entering EDIT shows the add-signatory row and makes the spinners and their text
                // fields respond to taps.
                if (aoiEditingMode == AOIEditingMode.READ_ONLY) {
                    btnEditResetInAccountDetail.setText("RESET");
                    aoiEditingMode = AOIEditingMode.EDIT;
                    llAddSignatory.setVisibility(View.VISIBLE);
                    txtAoiTypeInragmentAccountCreation.setFocusable(true);
                    txtCustomerNumber.setFocusable(true);
                    spinnerAoiTypeInKYCFragmentAccountCreation.setEnabled(true);
                    spinnerAoiCustomerNumberFragmentAccountCreation.setEnabled(true);

                    txtAoiTypeInragmentAccountCreation.setClickable(true);
                    txtCustomerNumber.setClickable(true);
                } else if (aoiEditingMode == AOIEditingMode.EDIT) {
                    btnEditResetInAccountDetail.setText("EDIT");
                    aoiEditingMode = AOIEditingMode.READ_ONLY;
                    llAddSignatory.setVisibility(View.INVISIBLE);
                    hideKeyboard(txtAoiTypeInragmentAccountCreation);
                    hideKeyboard(txtCustomerNumber);
                    spinnerAoiTypeInKYCFragmentAccountCreation.setEnabled(false);
                    spinnerAoiCustomerNumberFragmentAccountCreation.setEnabled(false);

                    txtAoiTypeInragmentAccountCreation.setClickable(false);
                    txtCustomerNumber.setClickable(false);


                    onCreatePage();
                } else if (aoiEditingMode == AOIEditingMode.FINISH) {
                    btnEditResetInAccountDetail.setText("EDIT");
                    btnSubmitInAccountDetail.setText("NEXT");
                    aoiEditingMode = AOIEditingMode.READ_ONLY;
                    llAddSignatory.setVisibility(View.INVISIBLE);
                    hideKeyboard(txtAoiTypeInragmentAccountCreation);
                    hideKeyboard(txtCustomerNumber);
                    spinnerAoiTypeInKYCFragmentAccountCreation.setEnabled(false);
                    spinnerAoiCustomerNumberFragmentAccountCreation.setEnabled(false);

                    txtAoiTypeInragmentAccountCreation.setClickable(false);
                    txtCustomerNumber.setClickable(false);

                    onCreatePage();
                }
            }
        });


        // Shows the chosen count as large first character plus smaller suffix text. For a label
        // made of one digit, a space and the suffix, the length is over 2, so both parts are
        // shown; the empty label at index 0 shows nothing.
        spinnerAoiCustomerNumberFragmentAccountCreation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                LoggerUtils.d(SUB_TAG, "AOI_CUSTOMER_NUMBER: " + Arrays.deepToString(AOI_CUSTOMER_NUMBER));
                LoggerUtils.d(SUB_TAG, "position: " + position);
                String numberText= AOI_CUSTOMER_NUMBER[position].length()>0?AOI_CUSTOMER_NUMBER[position].substring(0,1):"";
                String jonText=AOI_CUSTOMER_NUMBER[position].length()>2?" জন":"";

                txtCustomerNumber.setText(Html.fromHtml("<font color='#2481d1ff' size='10'>"+numberText+"</font><font size='5'>"+jonText+"</font>"));

                // Stored as the required signature count used by joint submit and
                // updateForAOIChanges.
                positionCustomer = position;

                // In anyone-can-operate mode the count text is overwritten with the fixed text, so
                // a count choice never shows there.
                if (positionAoi == 1) {
                    viewForAnyoneCanOperate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The header back control asks the same cancel question as the cancel button.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelALlFpVerification("Are you sure to cancel AOI Verification");
            }
        });

    }

    /**
     * Grows every parallel array by one and appends the new signatory at the end, unchecked (not
     * mandatory) and not marked for removal. All getString calls come before any assignment to the
     * fields, so a missing "name" or "photo_string" key leaves the state unchanged and shows an
     * error. Afterwards the list, listeners and spinners are rebuilt.
     */
    private void tasksForAddignSignatory(JSONObject newSignatory) {

        try {
            CheckBox[] checkBoxesTemp = new CheckBox[checkBoxes.length + 1];
            boolean[] customerVerificationStatusTemp = new boolean[customerVerificationStatus.length + 1];
            // This is the same JSONArray object as the field, so the put below appends to it
            // directly.
            JSONArray signatoryPersonJsonArrayTemp = signatoryPersonJsonArray;
            String[] customerNamesTemp = new String[customerNames.length + 1];
            Bitmap[] customerBitmapsTemp = new Bitmap[customerBitmaps.length + 1];

            for (int i = 0; i < checkBoxes.length; i++) {
                checkBoxesTemp[i] = checkBoxes[i];
                customerVerificationStatusTemp[i] = customerVerificationStatus[i];
                // Names keep their offset of one, so old name i + 1 goes to slot i + 1 of the
                // larger array.
                customerNamesTemp[i + 1] = customerNames[i + 1];
                customerBitmapsTemp[i] = customerBitmaps[i];
            }

            checkBoxesTemp[checkBoxesTemp.length - 1] = new CheckBox(this);
            customerVerificationStatusTemp[customerVerificationStatusTemp.length - 1] = false;
            customerNamesTemp[customerNamesTemp.length - 1] = newSignatory.getString("name");
            customerBitmapsTemp[customerBitmapsTemp.length - 1] = AppUtils.createImageFromString(newSignatory.getString("photo_string"));
            signatoryPersonJsonArrayTemp.put(newSignatory);

            checkBoxes = checkBoxesTemp;
            customerVerificationStatus = customerVerificationStatusTemp;
            signatoryPersonJsonArray = signatoryPersonJsonArrayTemp;
            customerNames = customerNamesTemp;
            customerBitmaps = customerBitmapsTemp;

            //update ui
            initializeUI2(customerVerificationStatus);
            registeUI();
            // updateUI reselects the spinners from the originally loaded type and minimum and
            // disables them. The next lines re-enable them and restore the RESET label because
            // adding only happens in EDIT mode.
            updateUI();
            btnEditResetInAccountDetail.setText("RESET");
            spinnerAoiTypeInKYCFragmentAccountCreation.setEnabled(true);
            spinnerAoiCustomerNumberFragmentAccountCreation.setEnabled(true);

        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "AOI Verification", "Error: " + e.getMessage());

        }
    }

    /**
     * Writes the kept signatories into accountOperationInstruction before asking for confirmation,
     * so the instruction object is already changed when the user cancels; a later submit
     * overwrites it again. autoDismiss is off so the same dialog can show progress and the result
     * after Submit.
     */
    private void serviceCallForAOIChangeRequestSave(
            JSONArray signatoryPersonJsonArrayTemp,
            List<Boolean> checkBoxesItemStauscForSignatory) {

        consolLogForAOIDataDetails(signatoryPersonJsonArrayTemp, "serviceCallForAOIChangeRequestSave():before");
        updateForAOIChanges(signatoryPersonJsonArrayTemp, checkBoxesItemStauscForSignatory);
        consolLogForAOIDataDetails(signatoryPersonJsonArrayTemp, "serviceCallForAOIChangeRequestSave():after");


        new MaterialDialog.Builder(this)
                .title(R.string.lbl_joint_account)
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_are_you_sure_you_want_to_continue))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_submit))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        dialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
                        // The network call reuses this dialog as its progress and result display.
                        networkCall(dialog);

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Turns the kept signatory objects into Signatory models. Joint uses positionCustomer as the
     * minimum and anyone-can-operate uses 1. For example, joint with positionCustomer 2 and flags
     * [true, false, true] yields a minimum of 2 and mandatory values Y, N, Y, while
     * anyone-can-operate sends N for all. A missing idNo, idType, isExistingCustomer or name drops
     * that signatory.
     */
    private void updateForAOIChanges(JSONArray signatoryPersonJsonArrayTemp, List<Boolean> checkBoxesItemStauscForSignatory) {

        LoggerUtils.bigD(SUB_TAG, "signatoryPersonJsonArrayTemp: " + signatoryPersonJsonArrayTemp);

        int minSignaturesRequiredForOperation = positionCustomer;

        if (positionAoi == 1)//if anyone can operate
            minSignaturesRequiredForOperation = 1;

        List<Signatory> signatories = new ArrayList<>();

        for (int i = 0; i < signatoryPersonJsonArrayTemp.length(); i++) {

            Signatory signatory = new Signatory();

            try {
                String signatoryIdNo = signatoryPersonJsonArrayTemp.getJSONObject(i).getString("idNo");
                String signatoryIdType = signatoryPersonJsonArrayTemp.getJSONObject(i).getString("idType");
                signatory.setIdNo(signatoryIdNo);
                signatory.setIdType(signatoryIdType);
                signatory.setIsExistingCustomer(signatoryPersonJsonArrayTemp.getJSONObject(i).getString("isExistingCustomer"));
                String isSignatoryMandatory ="N";

                // Reads the flag by the same index as the temporary array, so the flag list must
                // be at least as long.
                if(positionAoi != 1)
                    if(checkBoxesItemStauscForSignatory.get(i))
                        isSignatoryMandatory = "Y";

                signatory.setIsSignatureMandatory(isSignatoryMandatory);
                signatory.setName(signatoryPersonJsonArrayTemp.getJSONObject(i).getString("name"));

                FingerPrintInfo fingerPrintInfo = new FingerPrintInfo();
                // Fingerprint fields have their own try, so a signatory missing them is still
                // added with a partly filled FingerPrintInfo.
                try {
                    fingerPrintInfo.setClientSideSdk(signatoryPersonJsonArrayTemp.getJSONObject(i).getString("clientSideSDK"));
                    fingerPrintInfo.setServerSideSdk(signatoryPersonJsonArrayTemp.getJSONObject(i).getString("serverSideSDK"));
                    fingerPrintInfo.setEnrolledFpList(signatoryPersonJsonArrayTemp.getJSONObject(i).getString("finger_list"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                signatory.setFingerprint(fingerPrintInfo);

                signatories.add(signatory);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Only the first group is replaced, so the instruction must already have at least one
        // group.
        accountOperationInstruction.getGroups().get(0).setMinSignaturesRequired(minSignaturesRequiredForOperation);
        accountOperationInstruction.getGroups().get(0).setSignatories(signatories);

    }

    /**
     * Locks both dialog buttons, starts the progress animation and posts the change request built
     * from the enquiry result, the edited instruction and the trimmed title. A reply is shown
     * after a 3000 ms delay. Error code 408 switches to the request-id retry dialog, and any other
     * error shows the message with the code as title, whose OK closes both dialogs.
     */
    private void networkCall(final MaterialDialog mDialog) {

        mDialog.startAnimProgress(10);
        mDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        mDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        mDialog.setContent(getResources().getString(R.string.lbl_submitting_request));

        AppUtils.AsyncTaskApiCall apiCall = new AppUtils.AsyncTaskApiCall(
                AoiEditingURL.URL_AOI_UPDATE,
                AOIChangeRequestCreator.getHeaderForAOIChangeRequest(this),
                AOIChangeRequestCreator.getMetaForAOIChangeRequest(),
                AOIChangeRequestCreator.getBodyForAOIChangeRequest(aoiEnquiryGetContextResult, accountOperationInstruction, txtAccountTitleInAccountDetail.getText().toString().trim()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // The reply is handled 3000 ms after it arrives; the buttons are
                        // re-enabled only then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                mDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);

                                mDialog.stopAnimProgress();
                                handleSuccessResultForAOIChangeRequestSave(mDialog, result);
                            }
                        }, 3000);


                    }

                    @Override
                    public void onError(String msg, int errorCode) {

                        if (errorCode == 408) {

                            serviceCallGetByRequestIDRequest(mDialog);

                        } else {
                            AppUtils.showOkButtonMaterialMessageDialogue(
                                    AOIEditingActivity.this,
                                    errorCode + "",
                                    msg,
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                            mDialog.dismiss();
                                        }
                                    }, R.color.light_red
                            );
                        }


                    }
                });

        apiCall.execute();
    }

    /**
     * Replaces the progress dialog with a try-again or contact choice. Try again polls
     * GET_BY_REQUEST_ID, and a reply goes through the same header check as a direct submit reply.
     * Contact shows the help-desk message with the last six digits of the request id, then clears
     * stored models except the agent result and opens the dashboard.
     */
    private void serviceCallGetByRequestIDRequest(final MaterialDialog materialDialog) {

        materialDialog.dismiss();

        final MaterialDialog mDialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_alert))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_send_request_again))
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_button_try_again))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_contact_doer))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .show();


        // Listeners are set on the action buttons directly, with autoDismiss off, so the dialog
        // stays open and shows progress while the poll runs.
        mDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.startAnimProgress(10);
                AppUtils.AsyncTaskApiCall apiCall = new AppUtils.AsyncTaskApiCall(
                        HomeApiUrl.GET_BY_REQUEST_ID,
                        GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(AOIEditingActivity.this),
                        GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
                        GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(),
                        new IAsyncTaskCallback() {
                            @Override
                            public void onResult(String result) {
                                // Both the success and failure handlers receive the retry
                                // prompt.
                                handleSuccessResultForAOIChangeRequestSave(mDialog, result);
                            }

                            @Override
                            public void onError(String msg, int errorCode) {
                                // Each failure goes through the retry counter, which either shows
                                // this choice again in a new dialog or gives up.
                                handleFailedResultForAOIChangeRequestSave(mDialog);
                            }
                        });

                apiCall.execute();


            }
        });

        mDialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                AppUtils.showOkButtonMaterialMessageDialogue(AOIEditingActivity.this,
                        getResources().getString(R.string.lbl_network_time_out),
                        getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                materialDialog.dismiss();

                                // Stored models except the agent result are cleared before this
                                // activity finishes for the dashboard.
                                new ModelContainerDAO().removeAllExceptAgentResult();

                                Intent intent = new Intent(AOIEditingActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, R.color.light_red);
            }
        });


    }

    /**
     * The counter is incremented before the comparison. With a maximum of 3, failures 1 to 3 show
     * the retry choice again and the fourth shows the time-out message, which sends the user to
     * the dashboard.
     */
    private void handleFailedResultForAOIChangeRequestSave(MaterialDialog materialDialog) {

        if (++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
            serviceCallGetByRequestIDRequest(materialDialog);
        } else {
            materialDialog.dismiss();
            AppUtils.showOkButtonMaterialMessageDialogue(
                    AOIEditingActivity.this,
                    getResources().getString(R.string.lbl_network_time_out),
                    getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(AOIEditingActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, R.color.light_red);
        }
    }

    /**
     * Success means header.responseCode equals "200", ignoring case. The whole reply is then
     * parsed into AOIEditingResult, stored through its DAO, trace id and hop count are set, and
     * the finish screen opens. A non-200 code shows header.responseMessage. Unparseable JSON or a
     * missing header key raises an exception, and failureDialogue shows its message instead.
     */
    private void handleSuccessResultForAOIChangeRequestSave(MaterialDialog mDialog, String result) {
        try {
            mDialog.stopAnimProgress();
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {

                mDialog.getContentView().setText(getResources().getString(R.string.lbl_request_successful));
                mDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                mDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));


                Gson gson = new GsonBuilder()
                        .disableHtmlEscaping()
                        .create();

                AOIEditingResult accountOperationInstructionAlterationResult = gson.fromJson(result, AOIEditingResult.class);
                new AOIEditingResultDAO().addAOIEditingResultToJSON(accountOperationInstructionAlterationResult);
                // Must run before starting the next screen so the following request can pick up
                // the trace id and hop count.
                setTraceIdAndHopCountInAOIEditingResponse();

                startActivity(this, AOIEditingFinishActivity.class, true);
                mDialog.dismiss();

            } else {
                failureDialogue(mDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(mDialog, e.getMessage());
        }
    }

    /**
     * Copies trace id and hop count from the stored joint CASA creation response into
     * RequestIDHandler. A null trace id becomes "", and any exception, such as no stored response,
     * resets both to "" and 0.
     */
    private void setTraceIdAndHopCountInAOIEditingResponse() {
        try {
            JointCasaAccountCreationResponse jointCasaAccountCreationResponse = new JointCasaAccountCreationResponseDAO().getJointCasaAccountCreationResponse();
            RequestIDHandler.setTraceIDFromPreviousRequest(jointCasaAccountCreationResponse.getHeader().getTraceId() != null ? jointCasaAccountCreationResponse.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(jointCasaAccountCreationResponse.getHeader().getHopCount());
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }

    }

    /**
     * Turns the progress dialog into a red error message with a single OK. The new click listener
     * replaces earlier ones, so OK only closes the dialog.
     */
    public void failureDialogue(final MaterialDialog mDialog, String responseMessage) {

        mDialog.stopAnimProgress();
        mDialog.getContentView().setText(responseMessage);
        mDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        mDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        mDialog.getActionButton(DialogAction.POSITIVE).setText("OK");
        mDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        mDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

        mDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Enters FINISH and shows only kept signatories. The arrays are compacted by skipping removed
     * entries: with removal flags [false, true, false], the names become ["", n0, n2], the bitmaps
     * [b0, b2] and the checkboxes [c0, c2]. The argument's length must equal countSignatory(),
     * because the bitmap and checkbox arrays are sized from it.
     */
    private void updateForFinishAOI(JSONArray signatoryPersonJsonArrayModified) {

        consolLogForAOIDataDetails(signatoryPersonJsonArrayModified, "updateForFinishAOI()");


        aoiEditingMode = AOIEditingMode.FINISH;
        llAddSignatory.setVisibility(View.INVISIBLE);
        btnEditResetInAccountDetail.setText("BACK");
        btnSubmitInAccountDetail.setText("SUBMIT");

        String[] customerNamesTemp = new String[signatoryPersonJsonArrayModified.length() + 1];
        Bitmap[] customerBitmapsTemp = new Bitmap[signatoryPersonJsonArrayModified.length()];
        CheckBox[] checkBoxesTemp = new CheckBox[signatoryPersonJsonArrayModified.length()];
        int newSize = 0;

        // The blank first name keeps the adapter's offset of one.
        customerNamesTemp[0] = "";
        for (int i = 0; i < customerVerificationStatus.length; i++) {

            if (customerVerificationStatus[i])
                continue;
            else {
                customerNamesTemp[newSize + 1] = customerNames[i + 1];
                customerBitmapsTemp[newSize] = customerBitmaps[i];
                checkBoxesTemp[newSize] = checkBoxes[i];
                newSize++;
            }


        }

        // The kept names are joined with a newline after each one into
        // StaticData.signatoryPersonNames, which loadData clears.
        StringBuilder nameStringBuilder = new StringBuilder("");

        for (int i = 1; i < customerNamesTemp.length; i++) {
            nameStringBuilder.append(customerNamesTemp[i]);
            nameStringBuilder.append("\n");
        }

        StaticData.signatoryPersonNames = nameStringBuilder;


        // The mode stays FINISH while this adapter is shown, because BACK reloads the page and
        // replaces it. As a result, checkbox and remove taps here take the non-EDIT branches.
        listViewCustomer.setAdapter(new CustomerListForAOIEditingAdapter(
                this,
                customerNamesTemp,
                customerBitmapsTemp,
                checkBoxesTemp,
                new CustomerListForAOIEditingAdapter.CustomerListForAOIEditingAdapterListener() {
                    @Override
                    public void onCheckBoxClick(final CheckBox checkBox, final int position, boolean isChecked) {

                        if (aoiEditingMode == AOIEditingMode.EDIT) {


                            if (positionAoi == 2) {
                                checkBoxes[position].setChecked(isChecked);
                                checkBox.setChecked(checkBoxes[position].isChecked());
                            } else {
                                checkBoxes[position].setChecked(!isChecked);
                                checkBox.setChecked(!isChecked);
                            }

                        } else {

                            // checkBoxesTemp holds the same CheckBox objects as checkBoxes, so
                            // undoing the toggle here also restores the state read at submit.
                            checkBoxesTemp[position].setChecked(!isChecked);
                            checkBox.setChecked(!isChecked);
                            AppUtils.showMessagebtnOK(AOIEditingActivity.this,
                                    "AOI Verification", "Please go to editable mode at first!");
                        }

                    }

                    @Override
                    public void onRemoveBoxClick(View view, ImageView removeBox, int position) {

                        if (aoiEditingMode == AOIEditingMode.EDIT) {
                            if (customerVerificationStatus[position] == false) {

                                if (countSignatory() > minSignatoryForJointAccount) {
                                    view.setBackgroundColor(getResources().getColor(R.color.gray_color));
                                    removeBox.setImageResource(R.drawable.check_tick);
                                    customerVerificationStatus[position] = true;
                                    if (positionAoi == 2)
                                        updateAoiCustomerNumberView();
                                } else {
                                    AppUtils.showMessagebtnOK(AOIEditingActivity.this,
                                            "AOI Verification", "Please add one signatory first!");
                                }

                            } else {
                                view.setBackgroundColor(getResources().getColor(R.color.white));
                                removeBox.setImageResource(R.drawable.ic_vector_delete);
                                customerVerificationStatus[position] = false;
                                if (positionAoi == 2)
                                    updateAoiCustomerNumberView();

                            }
                        } else {
                            AppUtils.showMessagebtnOK(AOIEditingActivity.this,
                                    "AOI Verification", "Please go to editable mode at first!");
                        }

                    }
                }));
    }

    /**
     * Debug logging of the array sizes and the per-signatory checkbox and removal state, used to
     * spot arrays that have drifted out of alignment.
     */
    private void consolLogForAOIDataDetails(JSONArray signatoryPersonJsonArrayModified, String text) {
        LoggerUtils.bigD(SUB_TAG, "=========================" + text + "=======================");
        LoggerUtils.bigD(SUB_TAG, "AOI_INFO: " + signatoryPersonJsonArrayModified.toString());
        LoggerUtils.d(SUB_TAG, "checkBoxes.length: " + checkBoxes.length);
        LoggerUtils.d(SUB_TAG, "customerVerificationStatus.length: " + customerVerificationStatus.length);
        LoggerUtils.d(SUB_TAG, "signatoryPersonJsonArray.length(): " + signatoryPersonJsonArray.length());
        LoggerUtils.d(SUB_TAG, "signatoryPersonJsonArrayModified.length(): " + signatoryPersonJsonArrayModified.length());
        LoggerUtils.d(SUB_TAG, "customerNames.length: " + customerNames.length);
        LoggerUtils.d(SUB_TAG, "customerBitmaps.length: " + customerBitmaps.length);

        for (int i = 0; i < checkBoxes.length; i++) {
            LoggerUtils.bigD(SUB_TAG, "checkBoxes[" + i + "]: " + checkBoxes[i].isChecked() + ", customerVerificationStatus[" + i + "]: " + customerVerificationStatus[i]);

        }
    }

    /**
     * For joint operation the count labels are rebuilt to match the current number of kept
     * signatories.
     */
    private void viewForJointOperate() {

        updateAoiCustomerNumberView();
    }

    private void viewForAnyoneCanOperate() {
        // Anyone-can-operate shows fixed text instead of a number.
        txtCustomerNumber.setText(Html.fromHtml("<font color='#2481d1ff' size='10'>যে কোনো</font><font size='5'> জন</font>"));
    }

    /**
     * Wraps the placeholder per-signatory objects with the overall status and returns them to the
     * caller. If a put fails, an error message is shown and the partly built JSON is still
     * returned.
     */
    private void createResultForAOIVerification(boolean isAllVerified, int resultCode) {

        JSONArray customerVerificationJsonArray = new JSONArray();
        JSONObject customerVerificationFullJson = new JSONObject();


        for (JSONObject customerVerificationJson : customerVerificationJsons) {
            customerVerificationJsonArray.put(customerVerificationJson);
        }


        try {
            customerVerificationFullJson.put("aoiVerificationStatus", isAllVerified);
            customerVerificationFullJson.put("aoiVerificationInfo", customerVerificationJsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "AOI Verification", "Error: " + e.getMessage());

        }

        LoggerUtils.d(SUB_TAG, customerVerificationFullJson.toString());
        // Finishes this activity as well as setting the result.
        returnAllFpSamplesForVerification(customerVerificationFullJson.toString(), resultCode);

    }

    /**
     * Binds the views, configures the prev button as EDIT and hides the add row. It then fills the
     * list from the full arrays, loads the account title, wires the title editor and sets both
     * spinner adapters. It must run after loadData, because it reads the signatory array, the
     * bitmaps and the enquiry result.
     */
    private void initializeUI() {
        buttonAreaLayoutForJointAOIVerification = findViewById(R.id.buttonAreaLayoutForJointAOIVerification);
        lblAoiTypeInragmentAccountCreation = findViewById(R.id.lblAoiTypeInragmentAccountCreation);
        lblAoiCustomerNumbernragmentAccountCreation = findViewById(R.id.lblAoiCustomerNumbernragmentAccountCreation);
        lblViewCustomer = findViewById(R.id.lblViewCustomer);


        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);

        txtAccountTitleInAccountDetail = findViewById(R.id.txtAccountTitleInAccountDetail);

        // The three buttons are looked up inside the shared button area, where the prev button
        // serves as the EDIT, RESET and BACK control.
        btnSubmitInAccountDetail = buttonAreaLayoutForJointAOIVerification.findViewById(R.id.btnNext);
        btnCancelInAccountDetail = buttonAreaLayoutForJointAOIVerification.findViewById(R.id.btnCancel);
        btnEditResetInAccountDetail = buttonAreaLayoutForJointAOIVerification.findViewById(R.id.btnPrev);
        btnEditResetInAccountDetail.setVisibility(View.VISIBLE);
        btnEditResetInAccountDetail.setText("EDIT");
        btnEditResetInAccountDetail.setTextColor(getResources().getColor(R.color.white_color));
        btnEditResetInAccountDetail.setBackground(getResources().getDrawable(R.drawable.ripple_effect));

        llAddSignatory = findViewById(R.id.llAddSignatory);
        imvAddSignatory = findViewById(R.id.imvAddSignatory);
        txtAddSignatory = findViewById(R.id.txtAddSignatory);
        llAddSignatory.setVisibility(View.INVISIBLE);
        linearLayoutAreaForAOI = findViewById(R.id.linearLayoutAreaForAOI);
        txtAoiTypeInragmentAccountCreation = findViewById(R.id.txtAoiTypeInragmentAccountCreation);
        txtCustomerNumber = findViewById(R.id.txtCustomerNumber);
        listViewCustomer = findViewById(R.id.listViewCustomer);

        // With fewer than 6 signatories, for example 5, the list wraps its content. With 6 or
        // more, it keeps the layout's own height.
        if (signatoryPersonJsonArray.length() < 6) {
            listViewCustomer.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));
        }

        spinnerAoiTypeInKYCFragmentAccountCreation = findViewById(R.id.spinnerAoiTypeInFragmentAccountCreation);
        spinnerAoiCustomerNumberFragmentAccountCreation = findViewById(R.id.spinnerAoiCustomerNumberFragmentAccountCreation);

        LoggerUtils.d(SUB_TAG, " Customer Images :" + customerBitmaps.length);
        // Positions here index the full arrays directly, because this adapter receives the
        // uncompacted checkBoxes.
        listViewCustomer.setAdapter(new CustomerListForAOIEditingAdapter(
                this,
                customerNames,
                customerBitmaps,
                checkBoxes,
                new CustomerListForAOIEditingAdapter.CustomerListForAOIEditingAdapterListener() {
                    @Override
                    public void onCheckBoxClick(final CheckBox checkBox, final int position, boolean isChecked) {

                        if (aoiEditingMode == AOIEditingMode.EDIT) {


                            // In joint mode the list checkbox and the stored flag are kept the
                            // same. In anyone-can-operate mode the tap is reversed, so mandatory
                            // flags cannot change there.
                            if (positionAoi == 2) {
                                checkBoxes[position].setChecked(isChecked);
                                checkBox.setChecked(checkBoxes[position].isChecked());
                            } else {
                                checkBoxes[position].setChecked(!isChecked);
                                checkBox.setChecked(!isChecked);
                            }

                        } else {

                            // Outside EDIT the tap is reversed and the user is told to switch
                            // modes.
                            checkBoxes[position].setChecked(!isChecked);
                            checkBox.setChecked(!isChecked);
                            AppUtils.showMessagebtnOK(AOIEditingActivity.this,
                                    "AOI Verification", "Please go to editable mode at first!");
                        }

                    }

                    @Override
                    public void onRemoveBoxClick(View view, ImageView removeBox, int position) {

                        if (aoiEditingMode == AOIEditingMode.EDIT) {
                            // Marking a removal needs more than 2 kept signatories, while
                            // restoring one is always allowed. In joint mode either change
                            // rebuilds the count labels, so the largest selectable count tracks
                            // the kept total.
                            if (customerVerificationStatus[position] == false) {

                                if (countSignatory() > minSignatoryForJointAccount) {
                                    view.setBackgroundColor(getResources().getColor(R.color.gray_color));
                                    removeBox.setImageResource(R.drawable.check_tick);
                                    customerVerificationStatus[position] = true;
                                    if (positionAoi == 2)
                                        updateAoiCustomerNumberView();
                                } else {
                                    AppUtils.showMessagebtnOK(AOIEditingActivity.this,
                                            "AOI Verification", "Please add one signatory first!");
                                }

                            } else {
                                view.setBackgroundColor(getResources().getColor(R.color.white));
                                removeBox.setImageResource(R.drawable.ic_vector_delete);
                                customerVerificationStatus[position] = false;
                                if (positionAoi == 2)
                                    updateAoiCustomerNumberView();

                            }
                        } else {
                            AppUtils.showMessagebtnOK(AOIEditingActivity.this,
                                    "AOI Verification", "Please go to editable mode at first!");
                        }

                    }
                }));

        // The title starts from the enquiry result. onActivityResult's request-code-2001 branch
        // later writes a returned type-1 value into this field.
        txtAccountTitleInAccountDetail.setText(aoiEnquiryGetContextResult.getBody().getAccountResponse().getAccountTitle());
        txtAccountTitleInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The current text and the title "Account Title" overwrite keys in this widget
                    // configuration before it is opened.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"Corporate Account\",\"selectionHint\":\"\",\"selectionValues\":[\"Business Name\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09a8\u09be\u09ae \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u09aa\u09cd\u09b0\u09a4\u09bf\u09b7\u09cd\u09a0\u09be\u09a8\u09c7\u09b0 \u09a8\u09be\u09ae\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"business\"}");
                    jsonObject.put("inputText", txtAccountTitleInAccountDetail.getText().toString());
                    jsonObject.put("title", "Account Title");

                    openInputWidget(jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                    // If parsing or editing the configuration throws, the unmodified literal is
                    // opened, so the widget shows no current text.
                    openInputWidget("{\"title\":\"Corporate Account\",\"selectionHint\":\"\",\"selectionValues\":[\"Business Name\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09a8\u09be\u09ae \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u09aa\u09cd\u09b0\u09a4\u09bf\u09b7\u09cd\u09a0\u09be\u09a8\u09c7\u09b0 \u09a8\u09be\u09ae\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"business\"}");

                }

            }
        });

        spinnerAoiTypeInKYCFragmentAccountCreation.setAdapter(new MyArrayAdapterForAOI(
                this,
                android.R.layout.simple_dropdown_item_1line,
                AOI_TYPE_SELECTION
        ));

        spinnerAoiCustomerNumberFragmentAccountCreation.setAdapter(new MyArrayAdapterForAOI(
                this,
                android.R.layout.simple_dropdown_item_1line,
                AOI_CUSTOMER_NUMBER
        ));

        // Making these fields non-focusable lets taps reach their click listeners instead of
        // raising the keyboard.
        hideKeyboard(txtAoiTypeInragmentAccountCreation);
        hideKeyboard(txtCustomerNumber);
        hideKeyboard(txtAccountTitleInAccountDetail);

    }

    /**
     * Rebinds the screen after a signatory is added. Unlike initializeUI, it passes the removal
     * flags to the adapter. It also leaves the add row visible, and it does not reset the title
     * text or its listener.
     */
    private void initializeUI2(boolean[] customerVerificationStatus1) {

        buttonAreaLayoutForJointAOIVerification = findViewById(R.id.buttonAreaLayoutForJointAOIVerification);
        lblAoiTypeInragmentAccountCreation = (TextView) findViewById(R.id.lblAoiTypeInragmentAccountCreation);
        lblAoiCustomerNumbernragmentAccountCreation = (TextView) findViewById(R.id.lblAoiCustomerNumbernragmentAccountCreation);
        lblViewCustomer = (TextView) findViewById(R.id.lblViewCustomer);

        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);

        btnSubmitInAccountDetail = buttonAreaLayoutForJointAOIVerification.findViewById(R.id.btnNext);
        btnCancelInAccountDetail = buttonAreaLayoutForJointAOIVerification.findViewById(R.id.btnCancel);
        btnEditResetInAccountDetail = buttonAreaLayoutForJointAOIVerification.findViewById(R.id.btnPrev);
        btnEditResetInAccountDetail.setVisibility(View.VISIBLE);
        btnEditResetInAccountDetail.setText("EDIT");
        btnEditResetInAccountDetail.setTextColor(getResources().getColor(R.color.white_color));
        btnEditResetInAccountDetail.setBackground(getResources().getDrawable(R.drawable.ripple_effect));

        llAddSignatory = (LinearLayout) findViewById(R.id.llAddSignatory);
        imvAddSignatory = (AppCompatImageView) findViewById(R.id.imvAddSignatory);
        txtAddSignatory = (AppCompatTextView) findViewById(R.id.txtAddSignatory);
        linearLayoutAreaForAOI = (LinearLayout) findViewById(R.id.linearLayoutAreaForAOI);
        txtAoiTypeInragmentAccountCreation = (AppCompatEditText) findViewById(R.id.txtAoiTypeInragmentAccountCreation);
        txtCustomerNumber = (AppCompatEditText) findViewById(R.id.txtCustomerNumber);
        listViewCustomer = (ListView) findViewById(R.id.listViewCustomer);

        if (signatoryPersonJsonArray.length() < 6) {
            listViewCustomer.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));
        }

        spinnerAoiTypeInKYCFragmentAccountCreation = (Spinner) findViewById(R.id.spinnerAoiTypeInFragmentAccountCreation);
        spinnerAoiCustomerNumberFragmentAccountCreation = (Spinner) findViewById(R.id.spinnerAoiCustomerNumberFragmentAccountCreation);

        LoggerUtils.d(SUB_TAG, " Customer Images :" + customerBitmaps.length);
        // This adapter gets the removal flags as an extra argument, so rows marked earlier can
        // render as removed.
        listViewCustomer.setAdapter(new CustomerListForAOIEditingAdapter(
                this,
                customerNames,
                customerBitmaps,
                checkBoxes,
                customerVerificationStatus1,
                new CustomerListForAOIEditingAdapter.CustomerListForAOIEditingAdapterListener() {
                    @Override
                    public void onCheckBoxClick(final CheckBox checkBox, final int position, boolean isChecked) {

                        if (aoiEditingMode == AOIEditingMode.EDIT) {

                            if (positionAoi == 2) {
                                checkBoxes[position].setChecked(isChecked);
                                checkBox.setChecked(checkBoxes[position].isChecked());
                            } else {
                                checkBoxes[position].setChecked(!isChecked);
                                checkBox.setChecked(!isChecked);
                            }
                        } else {

                            checkBoxes[position].setChecked(!isChecked);
                            checkBox.setChecked(!isChecked);
                            AppUtils.showMessagebtnOK(AOIEditingActivity.this,
                                    "AOI Verification", "Please go to editable mode at first!");

                        }

                    }

                    @Override
                    public void onRemoveBoxClick(View view, ImageView removeBox, int position) {

                        if (aoiEditingMode == AOIEditingMode.EDIT) {
                            if (customerVerificationStatus[position] == false) {

                                if (countSignatory() > minSignatoryForJointAccount) {
                                    view.setBackgroundColor(getResources().getColor(R.color.gray_color));
                                    removeBox.setImageResource(R.drawable.check_tick);
                                    customerVerificationStatus[position] = true;
                                    if (positionAoi == 2)
                                        updateAoiCustomerNumberView();
                                } else {
                                    AppUtils.showMessagebtnOK(AOIEditingActivity.this,
                                            "AOI Verification", "Please add one signatory first!");
                                }

                            } else {
                                view.setBackgroundColor(getResources().getColor(R.color.white));
                                removeBox.setImageResource(R.drawable.ic_vector_delete);
                                customerVerificationStatus[position] = false;
                                if (positionAoi == 2)
                                    updateAoiCustomerNumberView();

                            }
                        } else {
                            AppUtils.showMessagebtnOK(AOIEditingActivity.this,
                                    "AOI Verification", "Please go to editable mode at first!");
                        }

                    }
                }));

        spinnerAoiTypeInKYCFragmentAccountCreation.setAdapter(new MyArrayAdapterForAOI(
                this,
                android.R.layout.simple_dropdown_item_1line,
                AOI_TYPE_SELECTION
        ));

        spinnerAoiCustomerNumberFragmentAccountCreation.setAdapter(new MyArrayAdapterForAOI(
                this,
                android.R.layout.simple_dropdown_item_1line,
                AOI_CUSTOMER_NUMBER
        ));

        hideKeyboard(txtAoiTypeInragmentAccountCreation);
        hideKeyboard(txtCustomerNumber);

    }

    /**
     * Resizes the count labels to the kept total plus the blank entry. For example, 4 signatories
     * with 1 removed gives 3 kept and labels for blank, 1, 2 and 3. Replacing the field also
     * changes which labels the count listener reads.
     */
    private void updateAoiCustomerNumberView() {
        AOI_CUSTOMER_NUMBER = new String[countSignatory() + 1];
        AOI_CUSTOMER_NUMBER[0] = "";
        for (int i = 0; i < countSignatory(); i++) {
            AOI_CUSTOMER_NUMBER[i + 1] = AppUtils.englisToBangleNumber(i + 1) + " জন";
        }
        spinnerAoiCustomerNumberFragmentAccountCreation.setAdapter(new MyArrayAdapterForAOI(
                this,
                android.R.layout.simple_dropdown_item_1line,
                AOI_CUSTOMER_NUMBER
        ));
    }

    /**
     * Counts kept signatories, that is, entries not marked for removal. It returns 0 for an empty
     * array.
     */
    private int countSignatory() {
        int count = 0;
        for (int i = 0; i < customerVerificationStatus.length; i++) {
            if (!customerVerificationStatus[i]) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the data under the same key the input arrived on, FP_VERIFICATIONS_KEY.
     */
    private void returnAllFpSamplesForVerification(String data, int resultCode) {
        Intent resultData = new Intent();
        resultData.putExtra("FP_VERIFICATIONS_KEY",
                data
        );
        setResult(resultCode, resultData);
        finish();
    }

    /**
     * YES returns the placeholder result with status false and closes the screen; NO only closes
     * the dialog.
     */
    private void cancelALlFpVerification(String message) {

        MaterialDialog dialogue = new MaterialDialog.Builder(this)
                .title("AOI Verification")
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(message)
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText("YES")
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText("NO")
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // The caller receives result code -1, which has the same value as
                        // Activity.RESULT_OK, together with aoiVerificationStatus false.
                        createResultForAOIVerification(false, -1);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * Hides the keyboard in three ways: it makes the field non-focusable, sets the window's soft
     * input state to hidden and asks InputMethodManager to hide input for the field's window.
     */
    @Override
    public void hideKeyboard(AppCompatEditText editText) {

        editText.setFocusable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Reads two intent extras. FP_CAPTURE_SCREEN_CONFIGURATION supplies title and sub_title.
     * FP_VERIFICATIONS_KEY supplies the signatories array, minSignaturesRequired and
     * operationInstructionType. All per-signatory arrays are sized from that array, and each
     * signatory's flag, photo and name are filled. A JSONException at any point shows a message
     * and leaves the rest of this load undone.
     */
    private void loadData() {

        if (getIntent().getStringExtra("FP_CAPTURE_SCREEN_CONFIGURATION") != null) {
            LoggerUtils.d(SUB_TAG, "FP_CAPTURE_SCREEN_CONFIGURATION: " + getIntent().getStringExtra("FP_CAPTURE_SCREEN_CONFIGURATION"));
        }
        if (getIntent().getStringExtra("FP_VERIFICATIONS_KEY") != null) {
            LoggerUtils.bigD(SUB_TAG, "FP_VERIFICATIONS_KEY: " + getIntent().getStringExtra("FP_VERIFICATIONS_KEY"));
        }

        aoiEnquiryGetContextResult = new AOIEnquiryGetContextResultDAO().getAOIEnquiryGetContextResultObject();
        String jointFpVerificationsobject;

        try {
            // Cleared on every load and set again only by updateForFinishAOI, so it holds names
            // only after the finish step of the current load.
            StaticData.signatoryPersonNames = null;

            jointFpVerificationsobject = getIntent().getStringExtra("FP_VERIFICATIONS_KEY");
            setTitle(new JSONObject(getIntent().getStringExtra("FP_CAPTURE_SCREEN_CONFIGURATION")).getString("title"));
            setSubTitle(new JSONObject(getIntent().getStringExtra("FP_CAPTURE_SCREEN_CONFIGURATION")).getString("sub_title"));

            JSONObject signatories = new JSONObject(jointFpVerificationsobject);
            signatoryPersonJsonArray = signatories.getJSONArray("signatories");
            minSignaturesRequired = signatories.getInt("minSignaturesRequired");
            operationInstructionType = signatories.getString("operationInstructionType");
            customerNames = new String[signatoryPersonJsonArray.length() + 1];
            AOI_CUSTOMER_NUMBER = new String[signatoryPersonJsonArray.length() + 1];
            customerBitmaps = new Bitmap[signatoryPersonJsonArray.length()];
            checkBoxes = new CheckBox[signatoryPersonJsonArray.length()];
            customerVerificationStatus = new boolean[signatoryPersonJsonArray.length()];
            isCustomerVerificationMandatory = new boolean[signatoryPersonJsonArray.length()];
            customerVerificationJsons = new JSONObject[signatoryPersonJsonArray.length()];

            customerNames[0] = "";
            AOI_CUSTOMER_NUMBER[0] = "";


            for (int i = 0; i < signatoryPersonJsonArray.length(); i++) {

                LoggerUtils.bigD(SUB_TAG, "signatoryPersonJsonArray: " + signatoryPersonJsonArray.getJSONObject(i).toString());

                checkBoxes[i] = new CheckBox(this);

                // A value of "Y", ignoring case, ticks the signatory's checkbox; anything else
                // leaves it unticked.
                if (signatoryPersonJsonArray.getJSONObject(i).getString("isSignatureMandatory").equalsIgnoreCase("Y")) {
                    isCustomerVerificationMandatory[i] = true;
                    checkBoxes[i].setChecked(true);
                    mandatoryCount++;
                } else {
                    checkBoxes[i].setChecked(false);
                    isCustomerVerificationMandatory[i] = false;
                }

                customerBitmaps[i] = AppUtils.createImageFromString(signatoryPersonJsonArray.getJSONObject(i).getString("photo_string"));
                customerVerificationStatus[i] = false;
                // Each signatory starts with an empty fpStatus and empty sample maps; these
                // objects are what the cancel path returns.
                customerVerificationJsons[i] = new JSONObject("{\"fpStatus\":\"\",\"query_samples\":{},\"query_samples_meta\":{}}");
                customerNames[i + 1] = signatoryPersonJsonArray.getJSONObject(i).getString("name");
                // Builds label i + 1 for count i + 1, so a list of 3 signatories yields labels for
                // blank, 1, 2 and 3.
                AOI_CUSTOMER_NUMBER[i + 1] = AppUtils.englisToBangleNumber(i + 1) + " জন";

                LoggerUtils.bigD(SUB_TAG, "photo_string: " + customerBitmaps[i]);

            }

            // The same instruction object stays inside the enquiry result, so updateForAOIChanges
            // edits what networkCall later sends.
            accountOperationInstruction = aoiEnquiryGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction();


        } catch (JSONException exception) {
            AppUtils.showMessagebtnOK(this, "AOI Verification", "Error: " + exception.getMessage());
            exception.printStackTrace();

        }

    }

    private boolean fpenrollmentDataValid() {

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The 2001 reply is a comma-separated type and value. For example, "1,ABC Traders" has
        // type 1 and sets the title to "ABC Traders". Only the text between the first and second
        // comma is used.
        if(resultCode==RESULT_OK && requestCode == 2001){
            String widget_result_data = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            if (widget_result_data != null) {

                String[] result = widget_result_data.split(",");
                int widget_result_type = Integer.valueOf(result[0]);

                switch (widget_result_type) {
                    case 1: {

                        if (result[1] != null) {
                            txtAccountTitleInAccountDetail.setText(result[1]);
                        }
                        break;
                    }
                }
            }
        }

        // A signatory set by the search screen is added only for the add-signatory request.
        if (requestCode == ADD_SIGNATORY_REQUEST_CODE && StaticData.newSignatory != null)
            tasksForAddignSignatory(StaticData.newSignatory);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back press does nothing on this screen
    }
}
