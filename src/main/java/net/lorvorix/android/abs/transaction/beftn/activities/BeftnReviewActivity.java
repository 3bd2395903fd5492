/*
 * Shows the review screen for a BEFTN fund transfer, collects fingerprint verification from the
 * sender account's signatories, and then posts the transfer and opens BeftnConfirmationActivity.
 * The data comes from a stored pre-process response and a stored beneficiary response, both read
 * through DAOs. onCreate runs initializeUI, then loadData, then registerUI. The next button calls
 * requestForMultiFpVerification, which starts JointFingerprintVerificationActivity for result 702;
 * onActivityResult then builds a BeftnProcessRequestModel and passes it to processBeftnRequest. A
 * separate recovery path queries GetByRequestID and routes a 200 answer into
 * handleResultOfRTGSSave, using an instance retry counter. The shared state is the two responses,
 * the verification result array and the view fields filled in initializeUI.
 */
package net.lorvorix.android.abs.transaction.beftn.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.JointFingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationModel;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.MaterialLoadingAlert;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.apiutil.client.AsyncPostClient;
import net.lorvorix.android.abs.commons.utils.apiutil.header.RequestHeaderImpl;
import net.lorvorix.android.abs.commons.utils.apiutil.responsehandler.ResponseHandlerImpl;
import net.lorvorix.android.abs.commons.utils.audio.AudioReceiptPlayer;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.AccountOperationGroup;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.models.Signatory;
import net.lorvorix.android.abs.home.utils.GenericResponseHandlerUtil;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.transaction.beftn.models.request.BeftnProcessRequestModel;
import net.lorvorix.android.abs.transaction.beftn.models.response.beneficiary.BeftnBeneficiaryResponse;
import net.lorvorix.android.abs.transaction.beftn.models.response.beneficiary.BeftnBeneficiaryResponseDAO;
import net.lorvorix.android.abs.transaction.beftn.models.response.preprocess.BEFTNPreProcessResponseDAO;
import net.lorvorix.android.abs.transaction.beftn.models.response.preprocess.BeftnPersonInfo;
import net.lorvorix.android.abs.transaction.beftn.models.response.preprocess.BeftnPreProcessResponse;
import net.lorvorix.android.abs.transaction.beftn.models.response.process.BEFTNProcessResponseDAO;
import net.lorvorix.android.abs.transaction.beftn.models.response.process.BeftnProcessResponse;
import net.lorvorix.android.abs.transaction.beftn.url.BeftnProcessUrl;
import net.lorvorix.android.abs.transaction.fundtransfer.adapters.FundTransferListAdapter;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSResponse;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSSaveResponse;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSSaveResponseDAO;
import net.lorvorix.android.collector.billcollection.nesco.models.ValidateUtilityBillRequestBody;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity, which supplies the cancelOperation and three-argument startActivity
 * helpers called below.
 */
public class BeftnReviewActivity extends BaseActivity {
    /**
     * Log tag used when createAoi logs the assembled instruction.
     */
    private static final String SUB_TAG = BeftnReviewActivity.class.getSimpleName();
    /**
     * Starts as an empty string and is replaced from the launching Intent's extras in loadData.
     */
    private String debitAccountNumber = "";
    private String remarks = "";
    private String amount = "";
    View amountAreaInRTGS, chargeAndVatAreaInRTGS;
    LinearLayout llAoiAreaInRTGSReview;
    /**
     * Static so the static setButtonEnability can reach it without an instance, which means it
     * holds the button area of whichever screen last ran initializeUI.
     */
    private static View buttonAreaForRTGS;
    ImageView imvSenderImageInRTGS;
    /**
     * customerBitmaps, customerNames and checkBoxes are parallel arrays, sized in initializeUI and
     * indexed by the signatory's position in the first AOI group.
     */
    private Bitmap[] customerBitmaps;
    private String[] customerNames;
    private List<BeftnPersonInfo> personList;
    private List<Signatory> signatories;
    private CheckBox[] checkBoxes;
    ListView listViewCustomerInRTGSDetailsFragment;
    /**
     * Stays NO_MATCH_MODE until loadData replaces it with the mode in the sender's account
     * operation instruction; createAoi writes it out with toString.
     */
    private FpDriverUtilities.FpMatchMode fpMatchMode = FpDriverUtilities.FpMatchMode.NO_MATCH_MODE;
    /**
     * Set only when the sender's enrollment type is CSB and the instruction type is "single" or
     * "joint", compared case-insensitively; otherwise it stays null.
     */
    private AccountOperationInstructionType aoiType;
    // RTGS response
    RTGSResponse rtgsResponse;
    BeftnPreProcessResponse beftnPreProcessResponse;
    BeftnBeneficiaryResponse beftnBeneficiaryResponse;
    private BeftnProcessResponse beftnProcessResponse;
    /**
     * Empty until a successful verification result arrives in onActivityResult; createAoi reads
     * entry i for signatory i, so its order has to match the signatory order.
     */
    private JSONArray aoiVerificationInfo = new JSONArray();
    // Textview XML objects
    TextView txtSenderAccountNumberInRTGS;
    TextView txtReceiverAccountNumberInRTGS;
    TextView txtSenderAccountNameInRTGS;
    TextView txtReceiverAccountNameInRTGS;
    TextView txtReceiverbankName;
    TextView txtReceiverBranchName;
    TextView txtReceiverBranchRoutingNumber;
    TextView txtReceiverJelaName;
    TextView txtHighLightHintTextInRTGSDetails;
    TextView txtHintTextInRTGSDetails;
    private MaterialDialog materialDialog;
    private AudioReceiptPlayer audioReceiptPlayer;
    private AudioHandler audioHandler;
    private ValidateUtilityBillRequestBody validateUtilityBillRequestBody;

    /**
     * Counts failed GetByRequestID attempts for this instance; it is incremented before the limit
     * check in handleFailureOfGetRequestByRequestID.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;
    private BeftnBeneficiaryResponse beneResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initializeUI loads beftnPreProcessResponse, which loadData dereferences,
        // and it finds the views that registerUI attaches listeners to.
        super.onCreate(savedInstanceState);
        // Lets AppCompat inflate vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_beftn_review);
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        // The positive action starts signatory fingerprint verification; the negative action hands
        // off to BaseActivity's cancelOperation.
        ViewUtilities.buttonController(buttonAreaForRTGS, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                requestForMultiFpVerification(beftnPreProcessResponse);
            }

            @Override
            public void onNegativeClick(View v) {
                cancelOperation(BeftnReviewActivity.this);
            }
        });
        // The audio icon is looked up inside the amount row, not the whole layout, so it must
        // exist within amountAreaInRTGS.
        ImageView autio = amountAreaInRTGS.findViewById(R.id.imvAutio);
        autio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Concatenating an empty string turns the amount into text for the audio player;
                // an empty receipt type is passed alongside it.
                playAudioReceipt(beftnPreProcessResponse.getFundTransferAmount() + "", "");
            }
        });
    }


    /**
     * Builds one JSON entry per signatory of the first AOI group only, wraps them with that
     * group's minimum signature count and the instruction type, and converts the result to
     * JointAccountFpVerificationModel with Gson. The model is stored through
     * JointAccountFpVerificationDAO rather than the Intent. The verification screen is then
     * started with request code 702. Only the screen title configuration travels as an Intent
     * extra.
     */
    private void requestForMultiFpVerification(BeftnPreProcessResponse beftnPreProcessResponse) {
        List<BeftnPersonInfo> personList = beftnPreProcessResponse.getSenderAccountInfo().getPersonList();
        AccountOperationInstruction accountOperationInstruction = beftnPreProcessResponse.getSenderAccountInfo().getAccountOperationInstruction();

        JSONArray aoiVerificationJsonArray = new JSONArray();

        try {
            JSONObject fpVerificationJson = new JSONObject();

            // The account title is passed through AppUtils.getNameByFilter with 11, and the result
            // becomes the capture screen's sub_title below.
            String bodyTitle = AppUtils.getNameByFilter(beftnPreProcessResponse.getSenderAccountInfo().getAccountTitle(), 11);

            for (int i = 0; i < accountOperationInstruction.getGroups().get(0).getSignatories().size(); i++) {
                // The template seeds every expected key with an empty string. A key whose later
                // put is skipped or fails therefore still exists. "name" and
                // "isSignatureMandatory" are not in the template and appear only when put
                // succeeds.
                fpVerificationJson = new JSONObject("{\n" +
                        "                    \"fpMatchMode\": \"\",\n" +
                        "                    \"clientSideSDK\": \"\",\n" +
                        "                    \"serverSideSDK\": \"\",\n" +
                        "                    \"photo_string\": \"\",\n" +
                        "                    \"finger_list\": \"\",\n" +
                        "                    \"idType\": \"\",\n" +
                        "                    \"idNo\": \"\"\n" +
                        "                }");
                try {
                    // A signatory's photo and name come from the person whose personOid equals the
                    // signatory's idNo after trimming, ignoring case. For example, idNo " ab12 "
                    // matches personOid "AB12". If several persons match, the last one wins; if
                    // none match, photo_string stays empty and no name is set.
                    for (int j = 0; j < personList.size(); j++) {
                        if (accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {
                            //add photo content
                            fpVerificationJson.put("photo_string", personList.get(j).getPhotoContent());
                            fpVerificationJson.put("name", personList.get(j).getPersonFullName());
                        }
                    }
                } catch (Exception e) {
                    // Any exception while matching, such as a null person list or idNo, falls back
                    // to the signatory's own name. Any photo set before the failure is kept.
                    fpVerificationJson.put("name", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getName());
                    e.printStackTrace();
                }
                // With org.json, putting a null value removes the key, so a null from any getter
                // here drops the template's empty default for that key.
                fpVerificationJson.put("finger_list", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getEnrolledFpList());
                fpVerificationJson.put("fpMatchMode", accountOperationInstruction.getFpMatchingMode());
                fpVerificationJson.put("clientSideSDK", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getClientSideSdk());
                fpVerificationJson.put("serverSideSDK", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getServerSideSdk());
                fpVerificationJson.put("idType", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdType());
                fpVerificationJson.put("isSignatureMandatory", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsSignatureMandatory());
                fpVerificationJson.put("idNo", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo());
                LoggerUtils.d("::DATA::", "fpVerificationJson: " + fpVerificationJson.toString());

                aoiVerificationJsonArray.put(fpVerificationJson);
            }

            // These keys must match the field names Gson maps into
            // JointAccountFpVerificationModel; Gson ignores keys it cannot map.
            JSONObject jointFPVerificationObjectToSend = new JSONObject();
            jointFPVerificationObjectToSend.put("minSignaturesRequired", accountOperationInstruction.getGroups().get(0).getMinSignaturesRequired());
            jointFPVerificationObjectToSend.put("operationInstructionType", accountOperationInstruction.getOperationInstructionType());
            jointFPVerificationObjectToSend.put("signatories", aoiVerificationJsonArray);
            Gson gson = new Gson();
            JointAccountFpVerificationModel jointAccountFpVerificationModel = gson.fromJson(jointFPVerificationObjectToSend.toString(), JointAccountFpVerificationModel.class);
            new JointAccountFpVerificationDAO().addJoinFingerprintVerificationModelToJSON(jointAccountFpVerificationModel);
            Intent jointFPVerificationIntent = new Intent(this, JointFingerprintVerificationActivity.class);
            // The sub_title is spliced into the JSON text by string concatenation.
            jointFPVerificationIntent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"Fund Transfer\",\"sub_title\":\"" + bodyTitle + "\"}");
            // Request code 702 must match the check in onActivityResult, or the verification
            // result is ignored.
            startActivityForResult(jointFPVerificationIntent, 702);

        } catch (JSONException e) {
            // A JSONException from the template or from put leaves the verification screen
            // unlaunched and shows the error in an OK dialog.
            e.printStackTrace();
            AppUtils.showMessagebtnOK(BeftnReviewActivity.this, "Fund transfer Enquiry", "Error: " + e.getMessage());
        }
    }

    /**
     * Builds the AOI submission JSON. Each signatory of the first group gets its fingerprint SDK
     * fields, its enrolled list and, when available, the captured query templates. All signatories
     * are placed in a single group "A" that is mandatory and needs one signature, and the
     * instruction needs one group. Any exception shows a dialog and returns the object as filled
     * so far, possibly empty.
     */
    private JSONObject createAoi() {
        JSONObject accountOperationInstructionForSubmit = new JSONObject();

        try {
            beftnPreProcessResponse.getSenderAccountInfo().getPersonList();
            AccountOperationInstruction accountOperationInstruction = beftnPreProcessResponse.getSenderAccountInfo().getAccountOperationInstruction();

            JSONArray signatories = new JSONArray();
            JSONObject fingerprint;
            JSONObject signatory;
            for (int i = 0; i < accountOperationInstruction.getGroups().get(0).getSignatories().size(); i++) {
                fingerprint = new JSONObject();
                signatory = new JSONObject();
                fingerprint.put("clientSideSdk", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getClientSideSdk());
                fingerprint.put("serverSideSdk", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getServerSideSdk());
                fingerprint.put("enrolledFpList", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getEnrolledFpList());

                try {
                    // getJSONObject(i) throws when the verification array has fewer entries than
                    // signatories or lacks the "query_samples" keys. The throw is caught per
                    // signatory, so that signatory is sent without query templates while the loop
                    // continues.
                    fingerprint.put("queryTemplates", aoiVerificationInfo.getJSONObject(i).getJSONObject("query_samples"));
                    fingerprint.put("queryTemplatesMeta", aoiVerificationInfo.getJSONObject(i).getJSONObject("query_samples_meta"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                signatory.put("isExistingCustomer", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsExistingCustomer());
                signatory.put("idType", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdType());
                signatory.put("idNo", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo());
                signatory.put("isSignatureMandatory", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsSignatureMandatory());
                signatory.put("fingerprint", fingerprint);
                signatory.put("name", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getName());
                signatories.put(signatory);
            }

            JSONObject tempHelp = new JSONObject();
            JSONArray groups = new JSONArray();
            tempHelp.put("signatories", signatories);
            tempHelp.put("groupName", "A");
            tempHelp.put("isGroupMandatory", "Y");
            tempHelp.put("minSignaturesRequired", 1);
            // JSONObject.toString yields JSON text, so wrapping it in brackets and parsing gives a
            // one-element array holding a copy of the group, replacing the empty array above.
            groups = new JSONArray("[" + tempHelp + "]");

            accountOperationInstructionForSubmit.put("csbAccountNo", beftnPreProcessResponse.getSenderAccountInfo().getAccountOperationInstruction().getCsbAccountNo());
            // If aoiType was never set, toString here throws; the outer catch reports it, and
            // csbAccountNo is then the only key in the result.
            accountOperationInstructionForSubmit.put("operationInstructionType", aoiType.toString());
            accountOperationInstructionForSubmit.put("minGroupsRequired", 1);
            accountOperationInstructionForSubmit.put("fpMatchingMode", fpMatchMode.toString());
            accountOperationInstructionForSubmit.put("groups", groups);
            LoggerUtils.bigD(SUB_TAG, "accountOperationInstructionForSubmit: " + accountOperationInstructionForSubmit.toString());

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(BeftnReviewActivity.this, "BEFTN REVIEW", "Error: " + e.getMessage());
        }

        return accountOperationInstructionForSubmit;
    }

    private void loadData() {
        // Converts the instruction's matching mode string into the FpMatchMode enum used by
        // createAoi.
        fpMatchMode = FpDriverUtilities.FpMatchMode.getFpMtchMode(beftnPreProcessResponse.getSenderAccountInfo().getAccountOperationInstruction().getFpMatchingMode());

        // The amount row shows the figure in taka format with a "BDT " prefix, plus the amount
        // spelled out in Bengali words. The audio icon in this row is what registerUI wires to
        // playAudioReceipt.
        ViewUtilities.addRowItem(amountAreaInRTGS, getResources().getString(R.string.label_10_numberpad), "", getResources().getString(R.string.lbl_transfer_amount), R.drawable.ic_audio_red, "BDT " + AppUtils.AmountInTakaFormat(beftnPreProcessResponse.getFundTransferAmount()), "", AppUtils.getCurrencyToWordsInBengali(beftnPreProcessResponse.getFundTransferAmount()), true, true, true);
        // Charge and VAT are combined in one expression and shown as a single row; this row gets
        // no icon and no words line.
        ViewUtilities.addRowItem(chargeAndVatAreaInRTGS, getResources().getString(R.string.label_11_numberpad), "", getString(R.string.lbl_charge_vat), 0, "BDT " + AppUtils.AmountInTakaFormat(beftnPreProcessResponse.getChargeAmount() + beftnPreProcessResponse.getVatAmount()), "", "", true, true, false);

        // Uses the first person's photo, so the sender's person list must hold at least one entry
        // or this throws an IndexOutOfBoundsException that is not caught.
        imvSenderImageInRTGS.setImageBitmap(AppUtils.createImageFromString(beftnPreProcessResponse.getSenderAccountInfo().getPersonList().get(0).getPhotoContent()));
        txtSenderAccountNumberInRTGS.setText(beftnPreProcessResponse.getSenderAccountInfo().getBankAccountNo());
        txtReceiverAccountNumberInRTGS.setText(beftnBeneficiaryResponse.getBankAccountNo());
        txtSenderAccountNameInRTGS.setText(beftnPreProcessResponse.getSenderAccountInfo().getAccountTitle());
        txtReceiverAccountNameInRTGS.setText(beftnBeneficiaryResponse.getAccountTitle());
        txtReceiverbankName.setText(beftnBeneficiaryResponse.getBankName());
        txtReceiverBranchName.setText(beftnBeneficiaryResponse.getBranchName());
        txtReceiverBranchRoutingNumber.setText(beftnBeneficiaryResponse.getRoutingNumber());
        txtReceiverJelaName.setText(beftnBeneficiaryResponse.getDistrictName());

        // Extras are read last. Bundle.getString returns null for a missing key, which replaces
        // the empty-string defaults of debitAccountNumber and remarks.
        Intent incomingIntent = getIntent();
        if (incomingIntent != null) {
            Bundle extras = incomingIntent.getExtras();
            if (extras != null) {
                debitAccountNumber = extras.getString("debit_account_key");
                remarks = extras.getString("remarks_key");
            }
        }

    }

    /**
     * Binds the views, loads both stored responses, sets the single or joint hint text from the
     * AOI type, and fills the signatory list with names, photos and mandatory checkboxes. Every
     * early return shows a dialog and leaves the list empty. beftnPreProcessResponse is already
     * assigned by then, so loadData can still run.
     */
    private void initializeUI() {

        amountAreaInRTGS = findViewById(R.id.amountAreaInRTGS);
        chargeAndVatAreaInRTGS = findViewById(R.id.chargeAndVatAreaInRTGS);
        imvSenderImageInRTGS = findViewById(R.id.imvSenderImageInRTGS);
        buttonAreaForRTGS = findViewById(R.id.buttonAreaForRTGS);
        llAoiAreaInRTGSReview = findViewById(R.id.llAoiAreaInRTGSReview);
        listViewCustomerInRTGSDetailsFragment = findViewById(R.id.listViewCustomerInRTGSDetailsFragment);

        txtSenderAccountNumberInRTGS = findViewById(R.id.txtSenderAccountNumberInRTGS);
        txtReceiverAccountNumberInRTGS = findViewById(R.id.txtReceiverAccountNumberInRTGS);
        txtSenderAccountNameInRTGS = findViewById(R.id.txtSenderAccountNameInRTGS);
        txtReceiverAccountNameInRTGS = findViewById(R.id.txtReceiverAccountNameInRTGS);
        txtReceiverbankName = findViewById(R.id.txtReceiverbankName);
        txtReceiverBranchName = findViewById(R.id.txtReceiverBranchName);
        txtReceiverBranchRoutingNumber = findViewById(R.id.txtReceiverBranchRoutingNumber);
        txtReceiverJelaName = findViewById(R.id.txtReceiverJelaName);
        txtHighLightHintTextInRTGSDetails = findViewById(R.id.txtHighLightHintTextInRTGSDetails);
        txtHintTextInRTGSDetails = findViewById(R.id.txtHintTextInRTGSDetails);

        setTitle(getString(R.string.lbl_title_beftn));

        // The rest of the activity reads only these two fields, not Intent extras, for transfer
        // and beneficiary details.
        beftnPreProcessResponse = new BEFTNPreProcessResponseDAO().getBEFTNPreProcessResponseObject();
        beftnBeneficiaryResponse = new BeftnBeneficiaryResponseDAO().getBeftnBeneficiaryResponse();

        // aoiType is decided only for CSB enrollment. An unknown instruction type returns here. A
        // non-CSB sender leaves aoiType null and ends at the else branch below.
        if (beftnPreProcessResponse.getSenderAccountInfo().getEnrollmentType().compareToIgnoreCase("CSB") == 0) {
            if (beftnPreProcessResponse.getSenderAccountInfo().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("single")) {
                aoiType = AccountOperationInstructionType.SINGLE;
            } else if (beftnPreProcessResponse.getSenderAccountInfo().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("joint")) {
                aoiType = AccountOperationInstructionType.JOINT;
            } else {
                AppUtils.showMessagebtnOK(BeftnReviewActivity.this, "BEFTN", "AOI Type doesn't found");
                return;
            }
        }

        //Single or Joint
        if (aoiType == AccountOperationInstructionType.SINGLE) {
            txtHighLightHintTextInRTGSDetails.setText(R.string.lbl_single);
            txtHintTextInRTGSDetails.setText(" " + getString(R.string.lbl_account_operator));
        } else if (aoiType == AccountOperationInstructionType.JOINT) {
            txtHighLightHintTextInRTGSDetails.setText(R.string.lbl_joint);
            txtHintTextInRTGSDetails.setText(" " + getString(R.string.lbl_account_operators));
        } else {
            AppUtils.showMessagebtnOK(BeftnReviewActivity.this, "BEFTN", "AOI Type doesn't found");
            return;
        }

        try {
            personList = beftnPreProcessResponse.getSenderAccountInfo().getPersonList();
            // Only the first group's signatories are listed; a missing group or null chain is
            // caught and reported instead of crashing.
            signatories = beftnPreProcessResponse.getSenderAccountInfo().getAccountOperationInstruction().getGroups().get(0).getSignatories();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(BeftnReviewActivity.this, "Fund Transfer", "Error: " + e.getMessage());
            return;
        }
        // A signatory with no matching person keeps a null name and a null bitmap at its index.
        customerBitmaps = new Bitmap[signatories.size()];
        customerNames = new String[signatories.size()];
        checkBoxes = new CheckBox[signatories.size()];
        for (int i = 0; i < signatories.size(); i++) {

            checkBoxes[i] = new CheckBox(BeftnReviewActivity.this);
            checkBoxes[i].setChecked(false);
            try {
                // A checkbox is pre-checked when isSignatureMandatory equals "Y" ignoring case, so
                // "y" counts too. A null value throws, is caught, and leaves the box unchecked.
                if (signatories.get(i).getIsSignatureMandatory().equalsIgnoreCase("Y")) {
                    checkBoxes[i].setChecked(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            for (int j = 0; j < personList.size(); j++) {
                // Uses the same trimmed, case-insensitive idNo to personOid match as
                // requestForMultiFpVerification, so the list shows the same people who will be
                // asked to verify.
                if (signatories.get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {
                    customerNames[i] = personList.get(j).getPersonFullName();
                    try {
                        customerBitmaps[i] = AppUtils.createImageFromString(personList.get(j).getPhotoContent());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Only an exception from decoding falls back to the bundled customer_photo
                        // drawable; a null result is stored as is.
                        customerBitmaps[i] = BitmapFactory.decodeResource(getResources(), R.drawable.customer_photo);
                    }
                }
            }
        }

        // The checked-change callback is empty, so toggling a box in the list changes nothing the
        // activity reads.
        FundTransferListAdapter customAdapter = new FundTransferListAdapter(BeftnReviewActivity.this, customerNames, customerBitmaps, checkBoxes, new FundTransferListAdapter.OnCheckedChangeListenerWithPosition() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {
            }
        });

        listViewCustomerInRTGSDetailsFragment.setAdapter(customAdapter);

    }

    /**
     * Turns a progress dialog into an error dialog: the animation stops, the dialog becomes
     * non-cancelable, and the message is set in light red. The negative button is hidden, and the
     * positive button, relabeled OK, only dismisses.
     */
    public void failureDialogue(MaterialDialog dialog, String responseMessage) {
        dialog.stopAnimProgress();
        dialog.setCancelable(false);
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * onStop, onDestroy, onPause and onResume only delegate to the superclass.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The body is empty and super is not called, so the system back key does nothing on this
     * screen.
     */
    @Override
    public void onBackPressed() {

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
     * Acts only on RESULT_OK with request code 702; a cancelled verification is dropped without a
     * message. On that path data must be non-null and carry FP_VERIFICATIONS_KEY. A missing
     * aoiVerificationStatus or aoiVerificationInfo key throws a JSONException, which is shown in a
     * dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 702) {

                String fpVerificationResults = data.getStringExtra("FP_VERIFICATIONS_KEY");

                LoggerUtils.bigD("::DATA::", "fpVerificationResults: " + fpVerificationResults);
                try {
                    JSONObject fpVerificationResultObject = new JSONObject(fpVerificationResults);
                    if (fpVerificationResultObject.getBoolean("aoiVerificationStatus")) {
                        JSONObject jsonObject = new JSONObject(fpVerificationResults);
                        // Stores the per-signatory verification entries that createAoi reads by
                        // index.
                        aoiVerificationInfo = jsonObject.getJSONArray("aoiVerificationInfo");
                        Log.d("www.d.com: ", "onActivityResult:  RTGS response: " + beftnPreProcessResponse.toString());

                        AmpereEnquiryGetInfoByRoleIDResponseModelDAO ampereEnquiryGetInfoByRoleIDResponseModelDAO = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();
                        // The request combines the beneficiary and pre-process responses, the body
                        // of the stored role-ID enquiry response, and the debit account, amount
                        // and remarks fields. How these map onto request fields is decided inside
                        // BeftnProcessRequestModel.
                        BeftnProcessRequestModel requestModel = new BeftnProcessRequestModel(beftnBeneficiaryResponse,
                                beftnPreProcessResponse, ampereEnquiryGetInfoByRoleIDResponseModelDAO.getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody(), debitAccountNumber, amount, remarks);
                        processBeftnRequest(requestModel);
                    } else {
                        //ask whether to retry the fingerprint verification
                        customerFPVerificationRequestConfirm();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.showMessagebtnOK(BeftnReviewActivity.this, "Fund transfer", "Error: " + e.getMessage());
                }
            }
        }
    }

    //process BEFTN request
    private void processBeftnRequest(BeftnProcessRequestModel requestModel) {

        // The loading alert is shown before the post. On success it is dismissed, the parsed
        // response is stored through BEFTNProcessResponseDAO, and the confirmation screen opens.
        // On error the same alert turns into a failure alert with the message.
        final MaterialLoadingAlert loadingAlert = new MaterialLoadingAlert(this);
        loadingAlert.show(getString(R.string.please_wait), getString(R.string.lbl_beftn_process_request));

        AsyncPostClient asyncPostClient = new AsyncPostClient(
                new BeftnProcessUrl(),
                new RequestHeaderImpl(),
                requestModel,
                new ResponseHandlerImpl(new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        loadingAlert.dismiss();
                        beftnProcessResponse = new Gson().fromJson(result, BeftnProcessResponse.class);
                        new BEFTNProcessResponseDAO().addBEFTNProcessResponseDAO(beftnProcessResponse);
                        startActivity(BeftnReviewActivity.this, BeftnConfirmationActivity.class, true);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        loadingAlert.takeFormOfFailureAlert(msg);
                    }
                }));

        asyncPostClient.execute();
    }


    /**
     * Reads header.responseCode from a save response. "200" leads, after a 1000 ms delay, to the
     * success text, storing the RTGSSaveResponse, opening the confirmation screen and dismissing
     * the dialog. "500-bio" shows the fingerprint-mismatch message. Any other code shows the
     * server's responseMessage. A parse failure shows the exception message.
     */
    private void handleResultOfRTGSSave(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            final String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                // new Handler() binds to the calling thread's looper, so the delayed block runs on
                // that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        materialDialog.stopAnimProgress();
                        materialDialog.getContentView().setText(getResources().getString(R.string.lbl_request_successful));
                        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                        RTGSSaveResponse rtgsSaveResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, RTGSSaveResponse.class);
                        new RTGSSaveResponseDAO().addRTGSSaveResponseDAO(rtgsSaveResponse);
                        startActivity(BeftnReviewActivity.this, BeftnConfirmationActivity.class, true);
                        materialDialog.dismiss();
                    }
                }, 1000);
            } else if (responseCode.equalsIgnoreCase("500-bio")) {
                failureDialogue(materialDialog, getString(R.string.lbl_customer_msg_fingerprint_does_not_match));
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Replaces the given progress dialog with an alert offering to try again or contact someone.
     * Try again starts the animation on this new alert and calls GET_BY_REQUEST_ID. Both callbacks
     * receive progressDialog, the dialog passed in, not this alert. Choosing contact shows the
     * request ID's last 6 digits and then leaves for the dashboard.
     */
    private void serviceCallGetByRequestIDRequest(MaterialDialog progressDialog) {

        progressDialog.dismiss();

        MaterialDialog dialog = new MaterialDialog.Builder(this)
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

        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.startAnimProgress(10);

                new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID,
                        GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(BeftnReviewActivity.this),
                        GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
                        GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(), new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSuccessOfGetRequestByRequestID(result, progressDialog);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        handleFailureOfGetRequestByRequestID(progressDialog);
                    }
                }).execute();
            }
        });

        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AppUtils.showOkButtonMaterialMessageDialogue(BeftnReviewActivity.this, getResources().getString(R.string.lbl_network_time_out),
                        getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                                progressDialog.dismiss();
                                // Before returning to the dashboard, stored models are cleared
                                // except the agent result, and this activity finishes.
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                Intent intent = new Intent(BeftnReviewActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, R.color.light_red);
            }
        });

    }

    /**
     * The answer nests the real response at body.responseJson, and its header carries the code and
     * message. On code 200, the inner JSON is first checked with GenericResponseHandlerUtil as an
     * RTGSSaveResponse: a non-null result goes to handleResultOfRTGSSave, and null shows the
     * helpdesk message and returns to the dashboard. Other codes show the message in
     * failureDialogue. A JSONException counts as a failed attempt.
     */
    private void handleSuccessOfGetRequestByRequestID(String result, MaterialDialog progressDialog) {
        try {
            progressDialog.stopAnimProgress();
            JSONObject jsonObject = new JSONObject(result);
            String resMessage = jsonObject
                    .getJSONObject("body")
                    .getJSONObject("responseJson")
                    .getJSONObject("header")
                    .getString("responseMessage");
            String resCode = jsonObject
                    .getJSONObject("body")
                    .getJSONObject("responseJson")
                    .getJSONObject("header")
                    .getString("responseCode");

            String responseJson = jsonObject
                    .getJSONObject("body")
                    .getJSONObject("responseJson")
                    .toString();

            if (resCode.equalsIgnoreCase("200")) {
                Object object = GenericResponseHandlerUtil.getParsedClassFromFull(responseJson, RTGSSaveResponse.class.getSimpleName());
                if (object != null) {
                    // Passes the inner responseJson, whose own header handleResultOfRTGSSave reads
                    // again.
                    handleResultOfRTGSSave(progressDialog, responseJson);
                } else {
                    AppUtils.showOkButtonMaterialMessageDialogue(BeftnReviewActivity.this, getResources().getString(R.string.lbl_network_time_out),
                            getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                    progressDialog.dismiss();
                                    new ModelContainerDAO().removeAllExceptAgentResult();
                                    Intent intent = new Intent(BeftnReviewActivity.this, DashBoardActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }, R.color.light_red);

                }
            } else {
                failureDialogue(progressDialog, resMessage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            handleFailureOfGetRequestByRequestID(progressDialog);
        }
    }

    /**
     * Pre-increments the counter before comparing. If the limit were 3, failures one to three each
     * reopen the try-again alert and the fourth shows the timeout message. This give-up path opens
     * the dashboard without calling removeAllExceptAgentResult, unlike the other exits to the
     * dashboard.
     */
    private void handleFailureOfGetRequestByRequestID(MaterialDialog progressDialog) {

        if (++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            progressDialog.dismiss();
            serviceCallGetByRequestIDRequest(progressDialog);
        } else {
            progressDialog.dismiss();
            AppUtils.showOkButtonMaterialMessageDialogue(BeftnReviewActivity.this, getResources().getString(R.string.lbl_network_time_out),
                    getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            Intent intent = new Intent(BeftnReviewActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, R.color.light_red);
        }
    }


    //Material dialogue offering to retry the failed fingerprint verification
    private void customerFPVerificationRequestConfirm() {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_fp_verification))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_fp_verification_fail))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_ok))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        requestForMultiFpVerification(beftnPreProcessResponse);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * True enables the button and false disables it. This needs a
     * screen to have been created first, since the view field is static.
     */
    public static void setButtonEnability(boolean enabled) {
        // The button is looked up by R.id.btnNext inside the static button area on every call
        // instead of being cached.
        Button okButton = buttonAreaForRTGS.findViewById(R.id.btnNext);
        okButton.setEnabled(enabled);
    }

    /**
     * Shows a non-cancelable progress dialog, then builds and plays a play list for the amount.
     * The dialog stays up until AudioHandler receives status 2. Each tap replaces the dialog,
     * handler and player fields.
     */
    private void playAudioReceipt(String amount, String receiptType) {

        materialDialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_audio))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_audio))
                .contentColor(getResources().getColor(R.color.gray_high))
                .show();
        materialDialog.startAnimProgress(10);

        audioHandler = new AudioHandler(materialDialog);
        audioReceiptPlayer = new AudioReceiptPlayer(this, audioHandler);
        audioReceiptPlayer.createPlayList(amount, receiptType);
        audioReceiptPlayer.play();

    }

    /**
     * Static nested class, so it holds no implicit reference to the activity, only the dialog it
     * was given.
     */
    private static class AudioHandler extends Handler {

        private MaterialDialog dialog;

        public AudioHandler(MaterialDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Reads the int "status" from the message data, defaulting to -1. Only the value 2
            // dismisses the dialog; any other value, including a missing key, leaves it showing.
            int result = msg.getData().getInt("status", -1);

            if (result == 2) {
                dialog.dismiss();
            }

        }

    }


}
