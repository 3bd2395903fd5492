/*
 * Shows the signatories of an account operation instruction that arrives as JSON in the intent,
 * has each signatory's fingerprint captured and saved, then lets the user change the operation
 * type, the minimum number of signatures, the mandatory signers and the list of signatories, and
 * sends the change to the server. onCreate runs preLoadData, which sizes the per-signatory
 * fingerprint arrays, then onCreatePage, which fills the parallel name, photo and checkbox arrays,
 * binds views, attaches listeners and picks spinner values from the incoming JSON. The field
 * aoiEditingMode drives the click handlers: READ_ONLY until every fingerprint is captured, EDIT
 * after the edit button, and FINISH after a first submit, when a second submit builds, confirms
 * and posts the request and falls back to a request-ID lookup on timeout. Cancelling hands a JSON
 * result back to the caller through setResult, under the same FP_VERIFICATIONS_KEY extra that
 * carried the input.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.activities;

import android.app.Activity;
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

import com.google.gson.GsonBuilder;
import com.sydador.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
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
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.servicerequest.aoicreation.adapters.AOICreationCustomerListForAOIEditingAdapter;
import net.lorvorix.android.abs.servicerequest.aoicreation.adapters.AOICreationMyArrayAdapterForAOI;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationChangeRequestCreator;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEditingResult;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEditingResultDAO;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEnquiryGetContextResult;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEnquiryGetContextResultDAO;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEnrolledFPData;
import net.lorvorix.android.abs.servicerequest.aoicreation.utils.AOICreationEditingMode;
import net.lorvorix.android.abs.servicerequest.aoicreation.utils.AOICreationEditingURL;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-signatory state is kept in parallel arrays indexed by the signatory's position in
 * signatoryPersonJsonArray. customerNames and AOI_CUSTOMER_NUMBER are the exceptions: each carries
 * a blank entry at index 0, so signatory i sits at i + 1. Any code that adds or drops a signatory
 * has to resize every one of these arrays together.
 */
public class AOICreationEditingActivity extends BaseActivity {

    /**
     * Request code for the fingerprint enrollment screen. captureFingerPrint passes the literal
     * 1002, which equals this value, and onActivityResult compares against this constant.
     */
    public static final int REQUEST_CODE_CAPTURE_FP = 1002;
    /**
     * Entries of the operation type spinner. Index 0 is blank, 1 is anyone-can-operate and 2 is
     * joint, and positionAoi holds the selected index, so the checks "positionAoi == 1" and
     * "positionAoi == 2" throughout the class refer to these two entries.
     */
    private final String[] AOI_TYPE_SELECTION = {"", "Anyone can operate", "Joint operation"};
    private final int minSignatoryForJointAccount = 2;
    /**
     * Request code for the search screen that picks a new signatory. onActivityResult checks it
     * before reading StaticData.newSignatory.
     */
    private static final int ADD_SIGNATORY_REQUEST_CODE = 5060;
    private static final String SUB_TAG = AOICreationEditingActivity.class.getSimpleName();
    /**
     * Selected index of the customer-number spinner. Entry k is labelled with k persons, so the
     * index is the number of required signatures in joint mode; for example, index 2 means two
     * mandatory signers.
     */
    private int positionCustomer = 0;
    private int positionAoi = 0;
    private int selectCustomerCount = 0;
    private int mandatoryCount = 0;
    private TextView lblAoiTypeInragmentAccountCreation, lblAoiCustomerNumbernragmentAccountCreation, lblViewCustomer;
    private AppCompatEditText txtAccountTitleInAccountDetail, txtAoiTypeInragmentAccountCreation, txtCustomerNumber;
    private AppCompatTextView txtAddSignatory;
    private AppCompatImageView imvAddSignatory;
    private LinearLayout linearLayoutAreaForAOI, llAddSignatory;
    private AppCompatButton btnSubmitInAccountDetail;
    private AppCompatButton btnEditResetInAccountDetail;
    private AppCompatButton btnCancelInAccountDetail;
    private ListView listViewCustomer;
    private Spinner spinnerAoiTypeInKYCFragmentAccountCreation, spinnerAoiCustomerNumberFragmentAccountCreation;
    private View buttonAreaLayoutForJointAOIVerification, currentviewForFpVerification;
    /**
     * Entries of the customer-number spinner. Index 0 is blank and index k labels a count of k.
     * loadData builds it, and updateAoiCustomerNumberView rebuilds it from countSignatory() when
     * the signatory list changes.
     */
    private String[] AOI_CUSTOMER_NUMBER;
    private JSONArray signatoryPersonJsonArray = new JSONArray();
    /**
     * Names shifted by one: index 0 is a blank header, and signatory i's name is at i + 1. Loops
     * over signatories read customerNames[i + 1] for this reason.
     */
    private String[] customerNames;
    private Bitmap[] customerBitmaps;
    private CheckBox[] checkBoxes;
    /**
     * An entry set to true would leave that signatory out of countSignatory and out of the arrays
     * built on submit. loadData sets every entry to false, so by default all signatories take
     * part. isCustomerVerificationMandatory mirrors the "isSignatureMandatory" flag of each
     * signatory.
     */
    private boolean[] customerVerificationStatus, isCustomerVerificationMandatory;
    /**
     * One placeholder JSON per signatory, created in loadData. createResultForAOIVerification
     * collects these into the result handed back to the caller.
     */
    private JSONObject customerVerificationJsons[];
    /**
     * Drawable resource id shown for each signatory row: the gray fingerprint icon until a
     * fingerprint is enrolled or saved, the navy blue one after.
     */
    private int ids[];
    private int currentPositionForFpVerification = 0;
    private int minSignaturesRequired = 0;
    /**
     * Operation type read from the intent JSON. updateUI accepts only "single" and "joint",
     * compared ignoring case.
     */
    private String operationInstructionType = "";
    private AOICreationEnquiryGetContextResult aoiEnquiryGetContextResult;
    /**
     * Starts as READ_ONLY. Only the edit/reset button and updateForFinishAOI change it.
     */
    private AOICreationEditingMode aoiEditingMode = AOICreationEditingMode.READ_ONLY;
    /**
     * Per-signatory captured flag. After preLoadData it is the very same array object as
     * enrolledFpList, so setting isCaptured[k] also sets enrolledFpList[k].
     */
    private boolean[] isCaptured;
    private boolean[] enrolledFpList;
    /**
     * Results returned by the enrollment screen, one slot per signatory. A slot stays null until a
     * capture comes back. updateForAOIChanges reads the enrolled finger list from here and sends
     * an empty string for null slots.
     */
    private AOICreationEnrolledFPData[] enrolledFPDatas;
    /**
     * Counts request-ID lookups that failed. handleFailedResultForAOIChangeRequestSave compares it
     * with the maximum resend count to decide between another retry and the helpdesk message.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;
    /**
     * Taken from the enquiry context in loadData. updateForAOIChanges writes the new minimum and
     * signatories into its first group before networkCall serialises it into the request body.
     */
    private AccountOperationInstruction accountOperationInstruction;
    /**
     * Index of the signatory whose fingerprint is being captured. captureFingerPrint sets it;
     * onActivityResult, saveFPDataNetworkCall and the save-success handler read it, so only one
     * capture can be in flight at a time.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aoi_creation_editing);
        // Must run before onCreatePage. loadData fills ids from ids.length and enrolledFpList, and
        // both arrays are allocated here.
        preLoadData();
        onCreatePage();
    }

    /**
     * Parses the signatories from the FP_VERIFICATIONS_KEY extra and marks which of them already
     * have fingerprints. Any failure, such as a missing extra or a missing "signatories" array, is
     * caught and reported in a message; in that case the arrays keep their initial values.
     */
    private void preLoadData() {
        try {
            aoiEnquiryGetContextResult = new AOICreationEnquiryGetContextResultDAO().getAOICreationEnquiryGetContextResultObject();
            String verificationsJson = getIntent().getStringExtra("FP_VERIFICATIONS_KEY");
            JSONObject jsonObject = new JSONObject(verificationsJson);
            signatoryPersonJsonArray = jsonObject.getJSONArray("signatories");

            // Each array gets one slot per signatory, so a signatory's index in the JSON array is
            // its index in every one of these arrays.
            ids = new int[signatoryPersonJsonArray.length()];
            isCaptured = new boolean[signatoryPersonJsonArray.length()];
            enrolledFPDatas = new AOICreationEnrolledFPData[signatoryPersonJsonArray.length()];
            enrolledFpList = new boolean[signatoryPersonJsonArray.length()];

            for (int i = 0; i < enrolledFpList.length; i++) {
                String enrollFp;
                // A signatory without a "finger_list" key is treated like one with an empty list.
                // For example, {"finger_list":""} and an object without the key both leave
                // enrolledFpList[i] false.
                if (signatoryPersonJsonArray.getJSONObject(i).has("finger_list")) {
                    enrollFp = signatoryPersonJsonArray.getJSONObject(i).getString("finger_list");
                } else {
                    enrollFp = "";
                }
                LoggerUtils.d(SUB_TAG, "enrollFp: " + enrollFp);

                if (enrollFp != null && enrollFp.length() > 0) {
                    enrolledFpList[i] = true;
                }
            }

            // Replaces the array allocated above, so isCaptured and enrolledFpList from here on
            // are one object. Marking a capture later updates both.
            isCaptured = enrolledFpList;

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Fp Verification", "Error: " + e.getMessage());
        }
    }

    /**
     * Called from onCreate and again from both reset branches of the edit/reset button, so it must
     * be able to rebuild the screen from the intent data more than once.
     */
    private void onCreatePage() {
        // fpenrollmentDataValid returns true unconditionally, so the error branch is not reached
        // with the code shown.
        if (fpenrollmentDataValid()) {
            // The order matters. loadData fills the arrays; initializeUI binds views and reads
            // customerBitmaps and AOI_CUSTOMER_NUMBER; registeUI needs the bound views; updateUI
            // selects spinner entries, which runs the listeners that registeUI attached.
            loadData();
            initializeUI();
            registeUI();
            updateUI();

            // When every signatory already has a fingerprint, the edit button is clicked in code,
            // which moves READ_ONLY to EDIT without waiting for the user. With zero signatories
            // isCapturedAllFP also returns true.
            if (isCapturedAllFP()) {
                btnEditResetInAccountDetail.setVisibility(View.VISIBLE);
                btnEditResetInAccountDetail.performClick();
            }
        } else {
            AppUtils.showMessagebtnOK(this, "Fp Verification(s)", "Fp enrollment Data validation error");
        }
    }

    /**
     * Maps the incoming operation type and minimum onto spinner selections, then locks both
     * spinners. Traces: "single" selects type 2 and count 1. "joint" with minimum 1 and no
     * mandatory signer selects type 1. "joint" with minimum 1 and some mandatory signer, or with
     * minimum 2 or more, selects type 2 and count equal to the minimum; for example, minimum 3
     * selects count entry 3.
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

                // Look for any signatory whose signature is mandatory
                int i;
                // Stops at the first signatory whose flag is "Y". If none has it, the loop leaves
                // i equal to the array length, and the check below reads that as "no mandatory
                // signer".
                for (i = 0; i < signatoryPersonJsonArray.length(); i++) {
                    try {
                        // getString throws when "isSignatureMandatory" is absent. The handler then
                        // reports the problem and returns before the spinners are locked.
                        if (signatoryPersonJsonArray.getJSONObject(i).getString("isSignatureMandatory").equalsIgnoreCase("Y")) {
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppUtils.showMessagebtnOK(this, "Fp Verification(s)", "No signatorys found");
                        return;
                    }

                }

                if (i == signatoryPersonJsonArray.length()) {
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
            // Any other type leaves the spinners enabled and the edit button as initializeUI set
            // it, because the return skips the lines below.
            AppUtils.showMessagebtnOK(this, "Fp Verification(s)", "Problem with AOI informations");
            return;
        }
        spinnerAoiTypeInKYCFragmentAccountCreation.setEnabled(false);
        spinnerAoiCustomerNumberFragmentAccountCreation.setEnabled(false);
        // Hidden here; onCreatePage shows it again once every fingerprint is captured.
        btnEditResetInAccountDetail.setVisibility(View.INVISIBLE);
    }

    private void registeUI() {
        // The row, its icon and its text all lead to the text view's handler, so the add-signatory
        // logic lives in one place.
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
                // A signatory can be added only in EDIT mode. StaticData.newSignatory is cleared
                // first, so onActivityResult sees only a signatory chosen during this visit to the
                // search screen.
                if (aoiEditingMode == AOICreationEditingMode.EDIT) {
                    StaticData.newSignatory = null;
                    startActivityForResult(new Intent(AOICreationEditingActivity.this, AOICreationEditingSearchByPhotoIDActivity.class), ADD_SIGNATORY_REQUEST_CODE);
                } else {
                    // Outside EDIT mode the message tells the user what is still missing: first
                    // the fingerprints, then the switch to edit mode. The same pair of messages
                    // guards the other editable controls below.
                    if (!isCapturedAllFP()) {
                        AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Creation", "Please capture signatory's fingerprint");
                    } else {
                        AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Creation", "Please go to editable mode at first");
                    }
                }


            }
        });


        // The text field is made non-focusable by hideKeyboard, so a tap reaches this listener,
        // which opens the spinner sitting behind it.
        txtAoiTypeInragmentAccountCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aoiEditingMode == AOICreationEditingMode.EDIT) {
                    spinnerAoiTypeInKYCFragmentAccountCreation.performClick();
                } else {
                    if (!isCapturedAllFP()) {
                        AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Creation", "Please capture signatory's fingerprint");
                    } else {
                        AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Creation", "Please go to editable mode at first");
                    }
                }
            }
        });

        txtCustomerNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aoiEditingMode == AOICreationEditingMode.EDIT) {
                    // The count spinner opens only under joint operation; in anyone-can-operate
                    // mode the count label is fixed.
                    if (positionAoi == 2) {
                        spinnerAoiCustomerNumberFragmentAccountCreation.performClick();
                    }
                } else {
                    if (!isCapturedAllFP()) {
                        AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Creation", "Please capture signatory's fingerprint");
                    } else {
                        AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Creation", "Please go to editable mode at first");
                    }
                }
            }
        });

        // Selecting index 1 sets the fixed count label and rebuilds the list with the anyone flag.
        // Index 2 rebuilds the list and regenerates the count entries from the current signatory
        // count. Index 0 only clears the label.
        spinnerAoiTypeInKYCFragmentAccountCreation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                txtAoiTypeInragmentAccountCreation.setText(AOI_TYPE_SELECTION[position]);
                positionAoi = position;
                if (position == 1) {
                    viewForAnyoneCanOperate();
                    setAOIAdapter(true);
                } else if (position == 2) {
                    setAOIAdapter();
                    viewForJointOperate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        btnSubmitInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In EDIT mode a valid submit only moves to FINISH (updateForFinishAOI); the
                // request is sent by a second submit in FINISH mode.
                if (aoiEditingMode == AOICreationEditingMode.EDIT) {

                    // Joint operation requires the number of ticked signatories to equal the
                    // chosen count. For example, with three signatories and count 2, ticking two
                    // passes, while ticking one or three shows "Please select customers for
                    // required". A count of 0 never passes.
                    if (positionAoi == 2) {
                        int checkCount = 0;
                        for (int i = 0; i < signatoryPersonJsonArray.length(); i++) {
                            if (!customerVerificationStatus[i]) {
                                if (checkBoxes[i].isChecked()) {
                                    checkCount++;
                                }

                            }
                        }
                        LoggerUtils.d(SUB_TAG, "checkCount: " + checkCount);
                        LoggerUtils.d(SUB_TAG, "positionCustomer: " + positionCustomer);

                        // Checked before the tick count, so a joint instruction with a single
                        // signatory is rejected whatever is ticked.
                        if (countSignatory() < 2) {
                            AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Editing", "Must be more than 1 signatory required");
                        } else if (checkCount == positionCustomer && positionCustomer > 0) {
                            // Collects the signatories that take part, in their original order.
                            // Entries marked true in customerVerificationStatus are skipped.
                            JSONArray signatoryPersonJsonArrayModified = new JSONArray();
                            for (int i = 0; i < customerVerificationStatus.length; i++) {
                                if (!customerVerificationStatus[i]) {
                                    try {
                                        signatoryPersonJsonArrayModified.put(signatoryPersonJsonArray.getJSONObject(i));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            updateForFinishAOI(signatoryPersonJsonArrayModified);
                        } else {
                            AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Editing", "Please select customers for required");
                        }
                    } else if (positionAoi == 1) {
                        JSONArray signatoryPersonJsonArrayModified = new JSONArray();
                        for (int i = 0; i < customerVerificationStatus.length; i++) {
                            if (!customerVerificationStatus[i]) {
                                try {
                                    signatoryPersonJsonArrayModified.put(signatoryPersonJsonArray.getJSONObject(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        updateForFinishAOI(signatoryPersonJsonArrayModified);
                    }
                } else if (aoiEditingMode == AOICreationEditingMode.FINISH) {
                    // Checked on the trimmed title before anything else in FINISH mode. A title of
                    // 36 characters is rejected, 35 passes.
                    if (txtAccountTitleInAccountDetail.getText().toString().trim().length() > 35) {
                        AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Creation", "Name maximum lenght is 35 character");
                    } else if (positionAoi == 2) {
                        int checkCount = 0;
                        for (int i = 0; i < signatoryPersonJsonArray.length(); i++) {
                            if (!customerVerificationStatus[i]) {
                                if (checkBoxes[i].isChecked()) {
                                    checkCount++;
                                }
                            }
                        }
                        LoggerUtils.d(SUB_TAG, "checkCount: " + checkCount);
                        LoggerUtils.d(SUB_TAG, "positionCustomer: " + positionCustomer);
                        if (countSignatory() < 2) {
                            AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Editing", "Must be more than 1 signatory required");
                        } else if (checkCount == positionCustomer && positionCustomer > 0) {
                            JSONArray signatoryPersonJsonArrayModified = new JSONArray();
                            // Built in the same order as the filtered JSON array, so
                            // isChecked.get(i) in updateForAOIChanges belongs to the i-th filtered
                            // signatory.
                            List<Boolean> isChecked = new ArrayList<>();
                            for (int i = 0; i < customerVerificationStatus.length; i++) {
                                if (!customerVerificationStatus[i]) {
                                    try {
                                        signatoryPersonJsonArrayModified.put(signatoryPersonJsonArray.getJSONObject(i));
                                        isChecked.add(checkBoxes[i].isChecked());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            serviceCallForAOIChangeRequestSave(signatoryPersonJsonArrayModified, isChecked);
                        } else {
                            AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Editing", "Please select customers for required");
                        }
                    } else if (positionAoi == 1) {
                        JSONArray signatoryPersonJsonArrayModified = new JSONArray();
                        List<Boolean> isChecked = new ArrayList<>();
                        for (int i = 0; i < customerVerificationStatus.length; i++) {
                            if (!customerVerificationStatus[i]) {
                                try {
                                    signatoryPersonJsonArrayModified.put(signatoryPersonJsonArray.getJSONObject(i));
                                    isChecked.add(checkBoxes[i].isChecked());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        serviceCallForAOIChangeRequestSave(signatoryPersonJsonArrayModified, isChecked);
                    }
                } else if (aoiEditingMode == AOICreationEditingMode.CAPTURE_FP) {
                    AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Creation", "Please capture signatory's fingerprint");
                } else if (aoiEditingMode == AOICreationEditingMode.READ_ONLY) {
                    AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Creation", "Please capture signatory's fingerprint");
                } else {
                    AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Creation", "Please go to editable mode at first");
                }

            }
        });

        btnCancelInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation; YES returns a result to the caller and finishes the
                // activity.
                cancelALlFpVerification("Are you sure to cancel AOI Creation");
            }
        });

        btnEditResetInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // READ_ONLY becomes EDIT only when every fingerprint is captured. The button then
                // reads RESET, the add-signatory row appears, and both spinners and their text
                // fields accept clicks again.
                if (aoiEditingMode == AOICreationEditingMode.READ_ONLY) {

                    if (isCapturedAllFP()) {
                        btnEditResetInAccountDetail.setText("RESET");
                        aoiEditingMode = AOICreationEditingMode.EDIT;
                        llAddSignatory.setVisibility(View.VISIBLE);
                        txtAoiTypeInragmentAccountCreation.setFocusable(true);
                        txtCustomerNumber.setFocusable(true);
                        spinnerAoiTypeInKYCFragmentAccountCreation.setEnabled(true);
                        spinnerAoiCustomerNumberFragmentAccountCreation.setEnabled(true);
                        txtAoiTypeInragmentAccountCreation.setClickable(true);
                        txtCustomerNumber.setClickable(true);
                    } else {
                        AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Creation", "Please capture signatory's fingerprint");
                    }

                } else if (aoiEditingMode == AOICreationEditingMode.EDIT) {
                    btnEditResetInAccountDetail.setText("EDIT");
                    aoiEditingMode = AOICreationEditingMode.READ_ONLY;
                    llAddSignatory.setVisibility(View.INVISIBLE);

                    hideKeyboard(txtAoiTypeInragmentAccountCreation);
                    hideKeyboard(txtCustomerNumber);
                    spinnerAoiTypeInKYCFragmentAccountCreation.setEnabled(false);
                    spinnerAoiCustomerNumberFragmentAccountCreation.setEnabled(false);
                    txtAoiTypeInragmentAccountCreation.setClickable(false);
                    txtCustomerNumber.setClickable(false);

                    // The new array is replaced at once, so isCaptured stays the same object as
                    // enrolledFpList. Because saved captures were written through that shared
                    // array, they survive the reset.
                    isCaptured = new boolean[signatoryPersonJsonArray.length()];
                    isCaptured = enrolledFpList;
                    for (int i = 0; i < isCaptured.length; i++) {
                        if (isCaptured[i]) {
                            ids[i] = R.drawable.vector_drawable_ic_fingerprint_navyblue____px;
                        }
                    }

                    // As every fingerprint is captured at this point, onCreatePage clicks the edit
                    // button again, so RESET in effect reloads the data and returns straight to
                    // EDIT.
                    onCreatePage();

                } else if (aoiEditingMode == AOICreationEditingMode.FINISH) {
                    btnEditResetInAccountDetail.setText("EDIT");
                    btnSubmitInAccountDetail.setText("NEXT");
                    aoiEditingMode = AOICreationEditingMode.READ_ONLY;
                    llAddSignatory.setVisibility(View.INVISIBLE);
                    hideKeyboard(txtAoiTypeInragmentAccountCreation);
                    hideKeyboard(txtCustomerNumber);
                    spinnerAoiTypeInKYCFragmentAccountCreation.setEnabled(false);
                    spinnerAoiCustomerNumberFragmentAccountCreation.setEnabled(false);
                    txtAoiTypeInragmentAccountCreation.setClickable(false);
                    txtCustomerNumber.setClickable(false);

                    isCaptured = new boolean[signatoryPersonJsonArray.length()];
                    isCaptured = enrolledFpList;
                    for (int i = 0; i < isCaptured.length; i++) {
                        if (isCaptured[i]) {
                            ids[i] = R.drawable.vector_drawable_ic_fingerprint_navyblue____px;
                        }
                    }

                    onCreatePage();

                }
            }
        });

        // Rebuilds the count label from the chosen entry. Index 0 is blank and gives an empty
        // label; any other entry shows its first character in large print, followed by the suffix
        // when the entry is longer than two characters.
        spinnerAoiCustomerNumberFragmentAccountCreation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LoggerUtils.d(SUB_TAG, "AOI_CUSTOMER_NUMBER: " + Arrays.deepToString(AOI_CUSTOMER_NUMBER));
                LoggerUtils.d(SUB_TAG, "position: " + position);
                String numberText = AOI_CUSTOMER_NUMBER[position].length() > 0 ? AOI_CUSTOMER_NUMBER[position].substring(0, 1) : "";
                String jonText = AOI_CUSTOMER_NUMBER[position].length() > 2 ? " জন" : "";

                txtCustomerNumber.setText(Html.fromHtml("<font color='#2481d1ff' size='10'>" + numberText + "</font>" + "<font size='5'>" + jonText + "</font>"));

                // The index is the chosen count, which the submit checks compare against the
                // number of ticks.
                positionCustomer = position;
                // In anyone-can-operate mode the fixed label replaces the one just set.
                if (positionAoi == 1) {
                    viewForAnyoneCanOperate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The header's back control (a field bound in initializeUI) shares the cancel prompt;
        // onBackPressed is empty, so these are the ways to leave the screen.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelALlFpVerification("Are you sure to cancel AOI Creation");
            }
        });
    }

    /**
     * Returns true only when no entry is false, which includes an empty array.
     */
    private boolean isCapturedAllFP() {
        for (boolean mIsCaptured : isCaptured) {
            if (!mIsCaptured) {
                return false;
            }
        }
        return true;
    }

    /**
     * As the change part's twin: every parallel array grows by one and the new signatory is
     * appended, unchecked. ids and isCaptured (one object with enrolledFpList) follow the rule of
     * preLoadData: a non-empty "finger_list" counts as enrolled.
     */
    private void tasksForAddignSignatory(JSONObject newSignatory) {

        try {
            // The names array keeps its blank entry at index 0, so it is one longer than the
            // others both before and after the copy.
            CheckBox[] checkBoxesTemp = new CheckBox[checkBoxes.length + 1];
            boolean[] customerVerificationStatusTemp = new boolean[customerVerificationStatus.length + 1];
            String[] customerNamesTemp = new String[customerNames.length + 1];
            Bitmap[] customerBitmapsTemp = new Bitmap[customerBitmaps.length + 1];
            int[] idsTemp = Arrays.copyOf(ids, ids.length + 1);
            boolean[] enrolledFpListTemp = Arrays.copyOf(enrolledFpList, enrolledFpList.length + 1);

            for (int i = 0; i < checkBoxes.length; i++) {
                checkBoxesTemp[i] = checkBoxes[i];
                customerVerificationStatusTemp[i] = customerVerificationStatus[i];
                customerNamesTemp[i + 1] = customerNames[i + 1];
                customerBitmapsTemp[i] = customerBitmaps[i];
            }

            // All JSON reads (name, photo_string, finger_list) happen before any field is
            // reassigned. A missing key therefore throws into the catch below and leaves the
            // screen's state unchanged.
            checkBoxesTemp[checkBoxesTemp.length - 1] = new CheckBox(this);
            customerNamesTemp[customerNamesTemp.length - 1] = newSignatory.getString("name");
            customerBitmapsTemp[customerBitmapsTemp.length - 1] = AppUtils.createImageFromString(newSignatory.getString("photo_string"));
            // A non-empty "finger_list" marks the new signatory as enrolled and gives it the navy
            // blue icon; an empty one gives the gray icon and leaves it to be captured.
            enrolledFpListTemp[enrolledFpListTemp.length - 1] = newSignatory.getString("finger_list").length() > 0;
            idsTemp[idsTemp.length - 1] = enrolledFpListTemp[enrolledFpListTemp.length - 1] ? R.drawable.vector_drawable_ic_fingerprint_navyblue____px : R.drawable.vector_drawable_ic_fingerprint_gray____px;
            signatoryPersonJsonArray.put(newSignatory);

            checkBoxes = checkBoxesTemp;
            customerVerificationStatus = customerVerificationStatusTemp;
            customerNames = customerNamesTemp;
            customerBitmaps = customerBitmapsTemp;
            ids = idsTemp;
            // Both fields point at the new array, so the link between isCaptured and
            // enrolledFpList is kept.
            isCaptured = enrolledFpList = enrolledFpListTemp;
            // The new slot is null until a capture for this signatory comes back.
            enrolledFPDatas = Arrays.copyOf(enrolledFPDatas, enrolledFPDatas.length + 1);

            //update ui
            setAOIAdapter(positionAoi == 1);
            updateAoiCustomerNumberView();

        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "AOI Creation", "Error: " + e.getMessage());
        }
    }

    /**
     * Writes the edits into accountOperationInstruction first, so that the body networkCall builds
     * already contains them. Then it asks for confirmation in a dialog that stays open
     * (autoDismiss false) and later serves as the progress and result display.
     */
    private void serviceCallForAOIChangeRequestSave(JSONArray signatoryPersonJsonArrayTemp, List<Boolean> isChecked) {
        consolLogForAOIDataDetails(signatoryPersonJsonArrayTemp, "serviceCallForAOIChangeRequestSave():before");

        updateForAOIChanges(signatoryPersonJsonArrayTemp, isChecked);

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
                    public void onClick(@NonNull MaterialDialog mDialog, @NonNull DialogAction which) {
                        mDialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
                        networkCall(mDialog);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog mDialog, @NonNull DialogAction which) {
                        mDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Copies the edited signatories into the first group of accountOperationInstruction. The
     * minimum is 1 for anyone-can-operate and positionCustomer for joint. For example, joint with
     * count 2 and ticks on A and B gives minimum 2 with A and B mandatory "Y"; anyone-can-operate
     * marks every signatory "N".
     */
    private void updateForAOIChanges(JSONArray signatoryPersonJsonArrayTemp, List<Boolean> isChecked) {
        LoggerUtils.bigD(SUB_TAG, "signatoryPersonJsonArrayTemp: " + signatoryPersonJsonArrayTemp);
        int minSignaturesRequired;
        if (positionAoi == 1) {
            minSignaturesRequired = 1;
        } else {
            minSignaturesRequired = positionCustomer;
        }

        List<Signatory> signatories = new ArrayList<>();
        for (int i = 0; i < signatoryPersonJsonArrayTemp.length(); i++) {
            Signatory signatory = new Signatory();
            try {
                // These keys are required. A missing one throws, and that signatory is skipped and
                // not added to the list.
                String photoId = signatoryPersonJsonArrayTemp.getJSONObject(i).getString("idNo");
                String photoIdType = signatoryPersonJsonArrayTemp.getJSONObject(i).getString("idType");
                signatory.setIdNo(photoId);
                signatory.setIdType(photoIdType);
                signatory.setIsExistingCustomer(signatoryPersonJsonArrayTemp.getJSONObject(i).getString("isExistingCustomer"));
                signatory.setIsSignatureMandatory(positionAoi == 1 ? "N" : (isChecked.get(i) ? "Y" : "N"));
                signatory.setName(signatoryPersonJsonArrayTemp.getJSONObject(i).getString("name"));

                FingerPrintInfo fingerPrintInfo = new FingerPrintInfo();
                try {
                    fingerPrintInfo.setClientSideSdk(MetaDataProvider.getFingerprintMetadataJson().getString("clientSideSDK"));

                    fingerPrintInfo.setServerSideSdk(MetaDataProvider.getFingerprintMetadataJson().getString("serverSideSDK"));

                    // i indexes the filtered array, and enrolledFPDatas is indexed by original
                    // position; the two agree while no signatory is excluded. Signatories without
                    // a capture send an empty list.
                    fingerPrintInfo.setEnrolledFpList(enrolledFPDatas[i] != null ? enrolledFPDatas[i].getEnrolledFpList() : "");

                } catch (Exception e) {
                    // A metadata failure is only logged; the partly filled FingerPrintInfo is
                    // still attached to the signatory.
                    e.printStackTrace();
                }
                signatory.setFingerprint(fingerPrintInfo);

                signatories.add(signatory);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Only the first group is updated, so the instruction from the enquiry context must have
        // at least one group.
        accountOperationInstruction.getGroups().get(0).setMinSignaturesRequired(minSignaturesRequired);
        accountOperationInstruction.getGroups().get(0).setSignatories(signatories);
    }

    /**
     * Turns the confirmation dialog into a progress display, disables both buttons so the request
     * cannot be sent twice, and posts the change request. The body includes the trimmed account
     * title.
     */
    private void networkCall(MaterialDialog mDialog) {
        mDialog.startAnimProgress(10);
        mDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        mDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        mDialog.setContent(getResources().getString(R.string.lbl_submitting_request));
        new AppUtils.AsyncTaskApiCall(
                AOICreationEditingURL.URL_AOI_UPDATE,
                AOICreationChangeRequestCreator.getHeaderForAOICreationChangeRequest(this),
                AOICreationChangeRequestCreator.getMetaForAOICreationChangeRequest(),
                AOICreationChangeRequestCreator.getBodyForAOICreationChangeRequest(aoiEnquiryGetContextResult, accountOperationInstruction, txtAccountTitleInAccountDetail.getText().toString().trim()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(final String result) {
                        // The result is handled after a 3000 ms delay. The buttons are re-enabled
                        // and the animation stopped before the response is parsed.
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            public void run() {

                                mDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                mDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
                                mDialog.stopAnimProgress();
                                handleSuccessResultForAOIChangeRequestSave(mDialog, result);
                            }
                        };
                        handler.postDelayed(runnable, 3000);

                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Error code 408 is treated as a timeout whose outcome is unknown, so the
                        // user is offered a lookup by request ID instead of a plain error.
                        if (errorCode == 408) {

                                serviceCallGetByRequestIDRequest(mDialog);

                        } else {
                            // Other errors show the code as title and the message as text; OK
                            // closes both this box and the progress dialog.
                            AppUtils.showOkButtonMaterialMessageDialogue(AOICreationEditingActivity.this, errorCode + "", msg, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                    materialDialog.dismiss();
                                    mDialog.dismiss();

                                }
                            }, R.color.light_red);
                        }
                    }
                }).execute();
    }

    /**
     * The dialog that was passed in is dismissed; the lookup result is shown in the retry prompt.
     */
    private void serviceCallGetByRequestIDRequest(final MaterialDialog materialDialog) {
        // Dismisses the dialog it was given and opens a prompt that cannot be cancelled. Its
        // buttons have their own click listeners, so they act only through the handlers set below.
        materialDialog.dismiss();
        final MaterialDialog mDialogServiceCallTimeOut = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_alert))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(
                        getResources().getString(R.string.lbl_dial_send_request_again)
                )
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_button_try_again))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_contact_doer))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight)).show();

        mDialogServiceCallTimeOut.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Try again looks the request up by ID. A response goes through the same handler
                // as a direct submit, so its header code decides success; an error counts towards
                // the retry limit.
                mDialogServiceCallTimeOut.startAnimProgress(10);
                new AppUtils.AsyncTaskApiCall(
                        HomeApiUrl.GET_BY_REQUEST_ID,
                        GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(AOICreationEditingActivity.this),
                        GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
                        GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(),
                        new IAsyncTaskCallback() {
                            @Override
                            public void onResult(String result) {
                                handleSuccessResultForAOIChangeRequestSave(mDialogServiceCallTimeOut, result);
                            }

                            @Override
                            public void onError(String msg, int errorCode) {
                                handleFailedResultForAOIChangeRequestSave(mDialogServiceCallTimeOut);
                            }
                        }).execute();
            }
        });
        // The helpdesk choice shows the last six digits of the request ID. Its OK clears stored
        // models except the agent result and goes to the dashboard, finishing this activity.
        mDialogServiceCallTimeOut.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogServiceCallTimeOut.dismiss();
                AppUtils.showOkButtonMaterialMessageDialogue(
                        AOICreationEditingActivity.this,
                        getResources().getString(R.string.lbl_network_time_out),
                        getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                                dialog.dismiss();
                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                Intent intent = new Intent(AOICreationEditingActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, R.color.light_red);
            }
        });
    }

    /**
     * The counter is incremented before the comparison. With a maximum of 3, failures one to three
     * reopen the retry prompt and the fourth shows the helpdesk message, whose OK clears the
     * stored models and returns to the dashboard.
     */
    private void handleFailedResultForAOIChangeRequestSave(MaterialDialog materialDialog) {

        if (++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
            serviceCallGetByRequestIDRequest(materialDialog);
        } else {
            materialDialog.dismiss();
            AppUtils.showOkButtonMaterialMessageDialogue(AOICreationEditingActivity.this,
                    getResources().getString(R.string.lbl_network_time_out),
                    getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            materialDialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(AOICreationEditingActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, R.color.light_red);
        }
    }

    /**
     * Expects a JSON body with header.responseCode and header.responseMessage. On "200" the parsed
     * result is stored through the DAO and the finish screen opens. Any other code, or a parse
     * failure, turns the dialog into an error box with the server message or the exception text.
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

                new AOICreationEditingResultDAO().addAOICreationEditingResultToJSON(new GsonBuilder().disableHtmlEscaping().create().fromJson(result, AOICreationEditingResult.class));
                setTraceIdAndHopCountInAOIEditingResponse();

                startActivity(this, AOICreationEditingFinishActivity.class, true);
                mDialog.dismiss();
            } else {
                failureDialogue(mDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(mDialog, e.getMessage());
        }
    }

    private void setTraceIdAndHopCountInAOIEditingResponse() {
    }


    /**
     * Reuses a progress dialog as an error box: stops the animation, shows the message in red,
     * hides the negative button and makes the positive button an OK that only dismisses.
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
     * Enters FINISH mode: the add-signatory row is hidden and the buttons read BACK and SUBMIT.
     * The list is rebuilt from only the signatories that take part, compacted in order; the names
     * keep their blank entry at index 0.
     */
    private void updateForFinishAOI(JSONArray signatoryPersonJsonArrayModified) {
        consolLogForAOIDataDetails(signatoryPersonJsonArrayModified, "updateForFinishAOI()");
        aoiEditingMode = AOICreationEditingMode.FINISH;
        llAddSignatory.setVisibility(View.INVISIBLE);
        btnEditResetInAccountDetail.setText("BACK");
        btnSubmitInAccountDetail.setText("SUBMIT");


        String[] customerNamesTemp = new String[signatoryPersonJsonArrayModified.length() + 1];
        Bitmap[] customerBitmapsTemp = new Bitmap[signatoryPersonJsonArrayModified.length()];
        CheckBox[] checkBoxesTemp = new CheckBox[signatoryPersonJsonArrayModified.length()];
        int j = 0;
        customerNamesTemp[0] = "";
        for (int i = 0; i < customerVerificationStatus.length; i++) {
            if (!customerVerificationStatus[i]) {
                // j counts the kept signatories, so kept signatory j gets name slot j + 1 and row
                // j; when none are excluded, j equals i.
                customerNamesTemp[j + 1] = customerNames[i + 1];
                customerBitmapsTemp[j] = customerBitmaps[i];
                checkBoxesTemp[j] = checkBoxes[i];
                j++;
            }
        }

        StringBuilder stringBuilder = new StringBuilder("");

        // Starts at 1 to skip the blank entry. For names A and B it produces "A\nB\n", which is
        // stored for other screens in StaticData.signatoryPersonNames.
        for (int i = 1; i < customerNamesTemp.length; i++) {
            stringBuilder.append(customerNamesTemp[i]);
            stringBuilder.append("\n");
        }

        StaticData.signatoryPersonNames = stringBuilder;

        // Receives the compacted names, photos and checkboxes but the full ids array; the two line
        // up while no signatory is excluded.
        listViewCustomer.setAdapter(new AOICreationCustomerListForAOIEditingAdapter(this, customerNamesTemp, customerBitmapsTemp, checkBoxesTemp, ids, new AOICreationCustomerListForAOIEditingAdapter.AOICreationCustomerListForAOIEditingAdapterListener() {
            @Override
            public void onCheckBoxClick(CheckBox checkBox, int checkBoxPosition, boolean isChecked) {


                // The EDIT branch applies only if the mode changes while this list is shown. In
                // FINISH mode the else branch runs: the tick is undone on the row and on the
                // shared checkbox, and the matching prompt is shown.
                if (aoiEditingMode == AOICreationEditingMode.EDIT) {
                    if (positionAoi == 2) {


                        checkBoxes[checkBoxPosition].setChecked(isChecked);
                        checkBox.setChecked(checkBoxes[checkBoxPosition].isChecked());

                    } else {

                        checkBoxes[checkBoxPosition].setChecked(!isChecked);
                        checkBox.setChecked(!isChecked);
                    }

                } else {
                    checkBoxesTemp[checkBoxPosition].setChecked(!isChecked);
                    checkBox.setChecked(!isChecked);

                    if (!isCapturedAllFP()) {
                        AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Creation", "Please capture signatory's fingerprint");
                    } else {
                        AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Creation", "Please go to editable mode at first");
                    }

                }
            }

            // A row's remove box starts a fingerprint capture for that signatory. Rows already
            // captured are refused with a message.
            @Override
            public void onRemoveBoxClick(View view, ImageView removeBox, int checkBoxPosition) {

                if (isCaptured[checkBoxPosition]) {
                    AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Creation", "Fingerprint already captured for this signatory");
                    return;
                }
                captureFingerPrint(checkBoxPosition);
            }
        }));
    }


    /**
     * Debug dump of the filtered signatories and the lengths of the parallel arrays. The loop
     * relies on customerVerificationStatus being at least as long as checkBoxes; the two are
     * resized together.
     */
    private void consolLogForAOIDataDetails(JSONArray signatoryPersonJsonArrayModified, String AOI_INFO) {
        LoggerUtils.bigD(SUB_TAG, "========================="+AOI_INFO+"=======================");
        LoggerUtils.bigD(SUB_TAG, "AOI_INFO: " + signatoryPersonJsonArrayModified.toString());
        LoggerUtils.d(SUB_TAG, "checkBoxes.length: " + checkBoxes.length);
        LoggerUtils.d(SUB_TAG, "customerVerificationStatus.length: " + customerVerificationStatus.length);
        LoggerUtils.d(SUB_TAG, "signatoryPersonJsonArray.length(): " + signatoryPersonJsonArray.length());
        LoggerUtils.d(SUB_TAG, "signatoryPersonJsonArrayModified.length(): " + signatoryPersonJsonArrayModified.length());
        LoggerUtils.d(SUB_TAG, "customerNames.length: " + customerNames.length);
        LoggerUtils.d(SUB_TAG, "customerBitmaps.length: " + customerBitmaps.length);
        for (int i = 0; i < checkBoxes.length; i++) {
            LoggerUtils.bigD(SUB_TAG, "checkBoxes[" + i + "]: " + checkBoxes[i].isChecked()+", customerVerificationStatus["+i+"]: "+customerVerificationStatus[i]);
        }
    }

    /**
     * Joint operation lets the user pick a count, so the spinner entries are regenerated from the
     * current number of signatories.
     */
    private void viewForJointOperate() {
        updateAoiCustomerNumberView();
    }

    /**
     * Anyone-can-operate has no count to pick, so the count field gets a fixed HTML label instead.
     */
    private void viewForAnyoneCanOperate() {
        txtCustomerNumber.setText(Html.fromHtml("<font color='#2481d1ff' size='10'>যে কোনো</font>" + "<font size='5'> জন</font>"));

    }

    /**
     * Builds {"aoiVerificationStatus": flag, "aoiVerificationInfo": [placeholders]} from the
     * per-signatory JSON prepared in loadData and returns it to the caller. A failure while
     * filling the object is reported, but the result is still returned.
     */
    private void createResultForAOIVerification(boolean allresposeStatus, int resultStatus) {
        JSONArray customerVerificationJsonArray = new JSONArray();
        JSONObject customerVerificationFullJson = new JSONObject();

        for (JSONObject customerVerificationJson : customerVerificationJsons) {
            customerVerificationJsonArray.put(customerVerificationJson);
        }

        try {
            customerVerificationFullJson.put("aoiVerificationStatus", allresposeStatus);
            customerVerificationFullJson.put("aoiVerificationInfo", customerVerificationJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "AOI Creation", "Error: " + e.getMessage());
        }
        LoggerUtils.d(SUB_TAG, customerVerificationFullJson.toString());
        returnAllFpSamplesForVerification(customerVerificationFullJson.toString(), resultStatus);
    }


    /**
     * Binds the views and sets initial state. The edit/reset control is the layout's previous
     * button and submit is its next button. The edit texts are made non-focusable so taps open the
     * spinners instead of the keyboard.
     */
    private void initializeUI() {
        buttonAreaLayoutForJointAOIVerification = (View) findViewById(R.id.buttonAreaLayoutForJointAOIVerification);
        lblAoiTypeInragmentAccountCreation = (TextView) findViewById(R.id.lblAoiTypeInragmentAccountCreation);
        lblAoiCustomerNumbernragmentAccountCreation = (TextView) findViewById(R.id.lblAoiCustomerNumbernragmentAccountCreation);
        lblViewCustomer = (TextView) findViewById(R.id.lblViewCustomer);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        txtAccountTitleInAccountDetail = (AppCompatEditText) findViewById(R.id.txtAccountTitleInAccountDetail);
        btnSubmitInAccountDetail = (AppCompatButton) buttonAreaLayoutForJointAOIVerification.findViewById(R.id.btnNext);
        btnCancelInAccountDetail = (AppCompatButton) buttonAreaLayoutForJointAOIVerification.findViewById(R.id.btnCancel);
        btnEditResetInAccountDetail = (AppCompatButton) buttonAreaLayoutForJointAOIVerification.findViewById(R.id.btnPrev);
        btnEditResetInAccountDetail.setVisibility(View.VISIBLE);
        btnEditResetInAccountDetail.setText("EDIT");
        btnEditResetInAccountDetail.setTextColor(getResources().getColor(R.color.white_color));
        btnEditResetInAccountDetail.setBackground(getResources().getDrawable(R.drawable.ripple_effect));
        llAddSignatory = (LinearLayout) findViewById(R.id.llAddSignatory);
        imvAddSignatory = (AppCompatImageView) findViewById(R.id.imvAddSignatory);
        txtAddSignatory = (AppCompatTextView) findViewById(R.id.txtAddSignatory);
        llAddSignatory.setVisibility(View.INVISIBLE);
        linearLayoutAreaForAOI = (LinearLayout) findViewById(R.id.linearLayoutAreaForAOI);
        txtAoiTypeInragmentAccountCreation = (AppCompatEditText) findViewById(R.id.txtAoiTypeInragmentAccountCreation);
        txtCustomerNumber = (AppCompatEditText) findViewById(R.id.txtCustomerNumber);
        listViewCustomer = (ListView) findViewById(R.id.listViewCustomer);
        // Under six signatories the list wraps its content; from six on, the height from the
        // layout is kept.
        if (signatoryPersonJsonArray.length()<6) {
            listViewCustomer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        spinnerAoiTypeInKYCFragmentAccountCreation = (Spinner) findViewById(R.id.spinnerAoiTypeInFragmentAccountCreation);
        spinnerAoiCustomerNumberFragmentAccountCreation = (Spinner) findViewById(R.id.spinnerAoiCustomerNumberFragmentAccountCreation);
        LoggerUtils.d(SUB_TAG, " Customer Images :" + customerBitmaps.length);

        // Builds the list before the spinners get their adapters; customerBitmaps and checkBoxes
        // must already be filled by loadData.
        setAOIAdapter();

        // The title comes from the enquiry context, not from the intent JSON; it is edited in the
        // title field and read back when the request body is built.
        txtAccountTitleInAccountDetail.setText(aoiEnquiryGetContextResult.getBody().getAccountResponse().getAccountTitle());
        spinnerAoiTypeInKYCFragmentAccountCreation.setAdapter(new AOICreationMyArrayAdapterForAOI(this, android.R.layout.simple_dropdown_item_1line, AOI_TYPE_SELECTION));
        spinnerAoiCustomerNumberFragmentAccountCreation.setAdapter(new AOICreationMyArrayAdapterForAOI(this, android.R.layout.simple_dropdown_item_1line, AOI_CUSTOMER_NUMBER));

        hideKeyboard(txtAoiTypeInragmentAccountCreation);
        hideKeyboard(txtCustomerNumber);
        hideKeyboard(txtAccountTitleInAccountDetail);

    }

    /**
     * Shows the full signatory list with the anyone-can-operate flag passed to the adapter. A tick
     * changes the backing checkbox only in EDIT mode under joint operation; in every other case
     * the tick is undone, and outside EDIT a prompt explains why. For example, in EDIT with joint
     * operation, ticking row 1 sets checkBoxes[1], which the submit count then includes.
     */
    private void setAOIAdapter(boolean isAnyOneCaneOperate) {

        listViewCustomer.setAdapter(new AOICreationCustomerListForAOIEditingAdapter(this, customerNames, customerBitmaps, checkBoxes, ids, isAnyOneCaneOperate, new AOICreationCustomerListForAOIEditingAdapter.AOICreationCustomerListForAOIEditingAdapterListener() {
            @Override
            public void onCheckBoxClick(CheckBox checkBox, int checkBoxPosition, boolean isChecked) {


                if (aoiEditingMode == AOICreationEditingMode.EDIT) {
                    if (positionAoi == 2) {
                        checkBoxes[checkBoxPosition].setChecked(isChecked);
                        checkBox.setChecked(checkBoxes[checkBoxPosition].isChecked());
                    } else {
                        checkBoxes[checkBoxPosition].setChecked(!isChecked);
                        checkBox.setChecked(!isChecked);
                    }
                } else {
                    checkBoxes[checkBoxPosition].setChecked(!isChecked);
                    checkBox.setChecked(!isChecked);

                    if (!isCapturedAllFP()) {
                        AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Creation", "Please capture signatory's fingerprint");
                    } else {
                        AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Creation", "Please go to editable mode at first");
                    }

                }
            }

            @Override
            public void onRemoveBoxClick(View view, ImageView removeBox, int checkBoxPosition) {

                if (isCaptured[checkBoxPosition]) {
                    AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Creation", "Fingerprint already captured for this signatory");
                    return;
                }
                captureFingerPrint(checkBoxPosition);
            }
        }));
    }

    /**
     * Same list and tick rules as the flagged overload, using the adapter constructor without the
     * anyone flag. It runs from initializeUI, the joint selection and a saved fingerprint.
     */
    private void setAOIAdapter() {
        listViewCustomer.setAdapter(new AOICreationCustomerListForAOIEditingAdapter(this, customerNames, customerBitmaps, checkBoxes, ids, new AOICreationCustomerListForAOIEditingAdapter.AOICreationCustomerListForAOIEditingAdapterListener() {
            @Override
            public void onCheckBoxClick(CheckBox checkBox, int checkBoxPosition, boolean isChecked) {
                if (aoiEditingMode == AOICreationEditingMode.EDIT) {
                    if (positionAoi == 2) {
                        checkBoxes[checkBoxPosition].setChecked(isChecked);
                        checkBox.setChecked(checkBoxes[checkBoxPosition].isChecked());
                    } else {
                        checkBoxes[checkBoxPosition].setChecked(!isChecked);
                        checkBox.setChecked(!isChecked);
                    }
                } else {
                    checkBoxes[checkBoxPosition].setChecked(!isChecked);
                    checkBox.setChecked(!isChecked);

                    if (!isCapturedAllFP()) {
                        AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Creation", "Please capture signatory's fingerprint");
                    } else {
                        AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Creation", "Please go to editable mode at first");
                    }

                }
            }

            @Override
            public void onRemoveBoxClick(View view, ImageView removeBox, int checkBoxPosition) {

                if (isCaptured[checkBoxPosition]) {
                    AppUtils.showMessagebtnOK(AOICreationEditingActivity.this, "AOI Creation", "Fingerprint already captured for this signatory");
                    return;
                }
                captureFingerPrint(checkBoxPosition);

            }
        }));
    }

    /**
     * Remembers which signatory is being captured and opens the enrollment screen titled with that
     * signatory's name. If the name is missing, the error is shown, but currentPosition is already
     * set.
     */
    private void captureFingerPrint(int position) {
        currentPosition = position;
        try {
            startActivityForResult(
                    new Intent(this, AOICreationFingerprintEnrollmentActivity.class)
                            .putExtra("Title", signatoryPersonJsonArray.getJSONObject(currentPosition).getString("name")), 1002);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "AOI Creation", "Error: " + e.getMessage());
        }
    }

    /**
     * Rebuilds the count entries from the number of taking-part signatories: with three, the
     * entries are the blank one plus labels for one, two and three. Entry k stays labelled with k.
     */
    private void updateAoiCustomerNumberView() {
        AOI_CUSTOMER_NUMBER = new String[countSignatory() + 1];
        AOI_CUSTOMER_NUMBER[0] = "";
        for (int i = 0; i < countSignatory(); i++) {
            AOI_CUSTOMER_NUMBER[i + 1] = AppUtils.englisToBangleNumber(i + 1) + " জন";
        }
        spinnerAoiCustomerNumberFragmentAccountCreation.setAdapter(new AOICreationMyArrayAdapterForAOI(this, android.R.layout.simple_dropdown_item_1line, AOI_CUSTOMER_NUMBER));
    }

    /**
     * Counts signatories not marked true in customerVerificationStatus; with every entry false it
     * equals the array length, and an empty array gives 0.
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
     * The result travels under the same extra name the caller used for the input.
     */
    private void returnAllFpSamplesForVerification(String jsonRep, int status) {
        Intent resultData = new Intent();
        resultData.putExtra("FP_VERIFICATIONS_KEY", jsonRep);
        setResult(status, resultData);
        finish();
    }

    /**
     * The dialog cannot be cancelled by tapping outside, so the user must choose. YES returns a
     * result with aoiVerificationStatus false under RESULT_OK; NO only closes the dialog.
     */
    private void cancelALlFpVerification(String Msg) {
        new MaterialDialog.Builder(this)
                .title("AOI Creation")
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(Msg)
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText("YES")
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText("NO")
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog mDialog, @NonNull DialogAction which) {
                        mDialog.dismiss();
                        createResultForAOIVerification(false, RESULT_OK);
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
     * Besides hiding the keyboard, this makes the field non-focusable, which is what lets tap
     * handlers on the AOI fields open the spinners.
     */
    @Override
    public void hideKeyboard(AppCompatEditText asd) {
        asd.setFocusable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(asd.getWindowToken(), 0);
    }

    /**
     * Reads the intent again and fills the per-signatory arrays, the title, the subtitle, the
     * minimum and the type. It relies on preLoadData having sized ids and enrolledFpList. A JSON
     * error is reported and the arrays built so far are kept.
     */
    private void loadData() {
        if (getIntent().getStringExtra("FP_CAPTURE_SCREEN_CONFIGURATION") != null) {
            LoggerUtils.d(SUB_TAG, "FP_CAPTURE_SCREEN_CONFIGURATION: " + getIntent().getStringExtra("FP_CAPTURE_SCREEN_CONFIGURATION"));
        }

        if (getIntent().getStringExtra("FP_VERIFICATIONS_KEY") != null) {
            LoggerUtils.bigD(SUB_TAG, "FP_VERIFICATIONS_KEY: " + getIntent().getStringExtra("FP_VERIFICATIONS_KEY"));
        }

        aoiEnquiryGetContextResult = new AOICreationEnquiryGetContextResultDAO().getAOICreationEnquiryGetContextResultObject();

        try {
            StaticData.signatoryPersonNames = null;
            String verificationsJson = getIntent().getStringExtra("FP_VERIFICATIONS_KEY");
            // The screen title and subtitle come from the FP_CAPTURE_SCREEN_CONFIGURATION extra,
            // which must hold "title" and "sub_title".
            setTitle(new JSONObject(getIntent().getStringExtra("FP_CAPTURE_SCREEN_CONFIGURATION")).getString("title"));
            setSubTitle(new JSONObject(getIntent().getStringExtra("FP_CAPTURE_SCREEN_CONFIGURATION")).getString("sub_title"));

            JSONObject jsonObject = new JSONObject(verificationsJson);
            signatoryPersonJsonArray = jsonObject.getJSONArray("signatories");
            // Both keys are required; a missing one throws, and the catch below reports it.
            minSignaturesRequired = jsonObject.getInt("minSignaturesRequired");
            operationInstructionType = jsonObject.getString("operationInstructionType");


            customerNames = new String[signatoryPersonJsonArray.length() + 1];
            AOI_CUSTOMER_NUMBER = new String[signatoryPersonJsonArray.length() + 1];

            customerBitmaps = new Bitmap[signatoryPersonJsonArray.length()];
            checkBoxes = new CheckBox[signatoryPersonJsonArray.length()];
            customerVerificationStatus = new boolean[signatoryPersonJsonArray.length()];
            isCustomerVerificationMandatory = new boolean[signatoryPersonJsonArray.length()];
            customerVerificationJsons = new JSONObject[signatoryPersonJsonArray.length()];
            // Each icon starts gray and turns navy blue when the signatory already has an enrolled
            // finger list.
            for (int i = 0; i < ids.length; i++) {
                ids[i] = R.drawable.vector_drawable_ic_fingerprint_gray____px;
                if (enrolledFpList[i]) {
                    ids[i] = R.drawable.vector_drawable_ic_fingerprint_navyblue____px;
                }
            }
            customerNames[0] = "";
            AOI_CUSTOMER_NUMBER[0] = "";
            for (int i = 0; i < signatoryPersonJsonArray.length(); i++) {
                LoggerUtils.bigD(SUB_TAG, "signatoryPersonJsonArray: " + signatoryPersonJsonArray.getJSONObject(i).toString());
                checkBoxes[i] = new CheckBox(this);
                // The flag is compared ignoring case, so "y" also ticks the row. A missing flag
                // throws and stops the loop, leaving later rows unfilled.
                if (signatoryPersonJsonArray.getJSONObject(i).getString("isSignatureMandatory").equalsIgnoreCase("Y")) {
                    isCustomerVerificationMandatory[i] = true;
                    checkBoxes[i].setChecked(true);
                    mandatoryCount++;


                } else {
                    checkBoxes[i].setChecked(false);
                    isCustomerVerificationMandatory[i] = false;
                }
                customerBitmaps[i] = AppUtils.createImageFromString(
                        signatoryPersonJsonArray.getJSONObject(i)
                                .getString("photo_string")
                );
                customerVerificationStatus[i] = false;
                // Each signatory starts with an empty status and empty sample objects; these are
                // what the cancel result carries back.
                customerVerificationJsons[i] = new JSONObject("{\"fpStatus\":\"\",\"query_samples\":{},\"query_samples_meta\":{}}");
                customerNames[i + 1] = signatoryPersonJsonArray.getJSONObject(i).getString("name");
                AOI_CUSTOMER_NUMBER[i + 1] = AppUtils.englisToBangleNumber(i + 1) + " জন";
                LoggerUtils.bigD(SUB_TAG, "photo_string: " + customerBitmaps[i]);
            }


            accountOperationInstruction = aoiEnquiryGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction();
            // An empty matching mode is filled with the client-side scan value before the
            // instruction is sent.
            if (StringUtils.isEmpty(accountOperationInstruction.getFpMatchingMode())) {
                accountOperationInstruction.setFpMatchingMode(FpDriverUtilities.FpMatchMode.CLIENT_SIDE_SCAN.toString());
            }

        } catch (JSONException e) {
            AppUtils.showMessagebtnOK(this, "AOI Creation", "Error: " + e.getMessage());
            e.printStackTrace();
        }


    }


    private boolean fpenrollmentDataValid() {
        return true;
    }


    /**
     * A capture result is kept only when its data says the person is fully enrolled, enrollment is
     * possible and a fingerprint is present; then the save is confirmed with the user. Otherwise
     * the slot holds the parsed data, or null if the extra is missing, and the row stays
     * uncaptured.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK
                && requestCode == REQUEST_CODE_CAPTURE_FP) {

            enrolledFPDatas[currentPosition] = new GsonBuilder().disableHtmlEscaping().create().fromJson(data.getStringExtra("EnrolledFPData"), AOICreationEnrolledFPData.class);
            LoggerUtils.d(SUB_TAG, "enrolledFPData: " + data.getStringExtra("EnrolledFPData"));
            if (enrolledFPDatas[currentPosition] != null
                    && enrolledFPDatas[currentPosition].isFullyEnrolled()
                    && enrolledFPDatas[currentPosition].isPossibleToEnroll()
                    && enrolledFPDatas[currentPosition].getFingerprint() != null) {
                saveFPDataConfirmAPIRequest();
            }
        }

        // Read only for the search screen's request, so a later fingerprint capture does not add
        // the same signatory again.
        if (requestCode == ADD_SIGNATORY_REQUEST_CODE && StaticData.newSignatory != null)
            tasksForAddignSignatory(StaticData.newSignatory);
    }

    /**
     * Confirmation before sending the captured fingerprint; the dialog cannot be cancelled and
     * stays open as the progress display for saveFPDataNetworkCall.
     */
    private void saveFPDataConfirmAPIRequest() {
        MaterialDialog mDialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_saving_fp_detail))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_are_you_sure_you_want_to_continue))
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_submit))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog mDialog, @NonNull DialogAction which) {
                        saveFPDataNetworkCall(mDialog);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog mDialog, @NonNull DialogAction which) {
                        mDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Sends the current signatory's fingerprint with the role data from the stored role-info
     * request and response. Missing ID keys leave empty strings, and the request is still sent.
     */
    private void saveFPDataNetworkCall(final MaterialDialog mDialog) {

        String photoIdType = "", photoId = "", personOid = "";
        try {
            photoIdType = signatoryPersonJsonArray.getJSONObject(currentPosition).getString("photoIdType");
            photoId = signatoryPersonJsonArray.getJSONObject(currentPosition).getString("photoId");
            personOid = signatoryPersonJsonArray.getJSONObject(currentPosition).getString("personOid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mDialog.startAnimProgress(10);
        mDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        mDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        new AppUtils.AsyncTaskApiCall(AOICreationEditingURL.URL_AOI_EDIT_SAVE_FP_DATA,
                AOICreationChangeRequestCreator.getHeaderForSaveSignatoryFP(this),
                AOICreationChangeRequestCreator.getMetaForSaveSignatoryFP(),
                AOICreationChangeRequestCreator.getBodyForSaveSignatoryFP(
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                        photoIdType, photoId, enrolledFPDatas[currentPosition].getFingerprint()
                ),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveGuardianFPSuccess(mDialog, result);
                    }

                    @Override
                    public void onError(String msg, int statuscode) {
                        // Network errors show the message and status code in the same dialog.
                        failureDialogue(mDialog, msg + " " + statuscode);
                    }

                }
        ).execute();
    }

    /**
     * On "200" the dialog shows success, and its OK marks the signatory as captured, refreshes the
     * list and, once every fingerprint is in, moves to EDIT by clicking the edit button. "401"
     * leads to the login page; other codes or a parse failure show an error.
     */
    private void handleSaveGuardianFPSuccess(final MaterialDialog mDialog, String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.compareToIgnoreCase("200") == 0) {
                mDialog.stopAnimProgress();
                mDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                mDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                mDialog.setContent(getResources().getString(R.string.lbl_fingerprint_successfully_saved));
                mDialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));
                mDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                mDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        // Marking isCaptured also marks enrolledFpList, because both refer to one
                        // array, so a later reset keeps this capture.
                        ids[currentPosition] = R.drawable.vector_drawable_ic_fingerprint_navyblue____px;
                        isCaptured[currentPosition] = true;
                        setAOIAdapter();

                        if (isCapturedAllFP()) {
                            btnEditResetInAccountDetail.setVisibility(View.VISIBLE);
                            btnEditResetInAccountDetail.performClick();
                        }

                    }
                });

            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(mDialog, this, responseMessage);
            } else {
                failureDialogue(mDialog, responseMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(mDialog, e.getMessage());
        }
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

    /**
     * Left empty, so the hardware back key does nothing here; the screen is left through the
     * cancel button or the header back control, both of which ask for confirmation.
     */
    @Override
    public void onBackPressed() {

    }
}
