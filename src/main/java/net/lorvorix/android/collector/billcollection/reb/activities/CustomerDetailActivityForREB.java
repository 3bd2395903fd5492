/*
 * Shows the account from a cached account search response, lists its signatories with their photos
 * and mandatory flags, and runs fingerprint verification before it validates the utility bill with
 * the server. loadData reads the cached AccountSearchResponse and registerUI displays it. When the
 * user presses Next, requestForMultiFpVerification stores a JointAccountFpVerificationModel and
 * launches JointFingerprintVerificationActivity with request code 702. onActivityResult checks the
 * returned status and either offers a retry or calls serviceCallForValidateUtiltyBill. That method
 * builds the submission JSON in createAoi from the signatory data plus the per-signatory query
 * samples kept in aoiVerificationInfo. A 200 response is stored, its trace ID and hop count are
 * carried forward, and REBBillInformationReviewActivity opens; other outcomes end in a red failure
 * dialog.
 */
package net.lorvorix.android.collector.billcollection.reb.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.JointFingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationModel;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.AccountOperationGroup;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.Signatory;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.transaction.cashdeposit.fragments.CustomerCashDepositListAdapter;
import net.lorvorix.android.collector.billcollection.reb.fragments.FragmentBillCollectionBillView;
import net.lorvorix.android.collector.billcollection.reb.models.AccountSearchResponse;
import net.lorvorix.android.collector.billcollection.reb.models.AccountSearchResponseDAO;
import net.lorvorix.android.collector.billcollection.reb.models.PersonREB;
import net.lorvorix.android.collector.billcollection.reb.models.REBBillCollectionRequestModelCreator;
import net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillRequestBody;
import net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillRequestDAO;
import net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillResponse;
import net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillResponseDAO;
import net.lorvorix.android.collector.billcollection.reb.utils.REBBillCollectionURL;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate sets up the screen in a fixed order (loadData, initializeUI, registerUI). The remaining
 * state is filled in later by the fingerprint result and the server response.
 */
public class CustomerDetailActivityForREB extends BaseActivity {

    private static final String SUB_TAG = CustomerDetailActivityForREB.class.getSimpleName();
    /**
     * Intent extra keys put on the intent that opens REBBillInformationReviewActivity. KEY_AOI
     * carries the JSON from createAoi as a string, and KEY_BANK_ACCOUNT_NO carries the account
     * number.
     */
    public static final String KEY_AOI = "accountOperationInstruction";
    public static final String KEY_BANK_ACCOUNT_NO = "bankAccountNo";

    /**
     * These containers are filled by the ViewUtilities row and button helpers in registerUI.
     */
    private View accountNoArea, accountNameArea, buttonArea;

    private TextView rebHighlightHintTextTV, rebHintTextTV;
    private ImageView customerPhotoREBIV;

    private ListView listViewREBCustomer;

    /**
     * Loaded once in loadData from its DAO. Every later step reads the same body, person list and
     * first operation group from this object.
     */
    private AccountSearchResponse accountSearchResponse;

    /**
     * Starts as NONE and is set to JOINT or SINGLE in registerUI. createAoi sends its toString as
     * the operation type.
     */
    private AccountOperationInstructionType accountOperationInstructionType = AccountOperationInstructionType.NONE;
    /**
     * Replaced in loadData from the instruction's matching mode. It decides which fpDetails value
     * counts as success on the 502 path, and it is sent in both the verification model and
     * createAoi.
     */
    private FpDriverUtilities.FpMatchMode fpMatchMode = FpDriverUtilities.FpMatchMode.NO_MATCH_MODE;

    /**
     * Parallel arrays indexed by signatory position in the first group. They are sized in
     * registerUI and handed together to the list adapter.
     */
    private String[] customerNames;
    private Bitmap[] customerBitmaps;
    private CheckBox[] checkBoxes;
    /**
     * Empty until a successful 702 result replaces it. createAoi reads entry i for signatory i, so
     * its order must match the signatory order.
     */
    private JSONArray aoiVerificationInfo = new JSONArray();

    private LinearLayout imvLogout;

    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;

    private String requestType = "";
    private String sourceService = "";

    /**
     * Retry limit and counter, read only by failureDialogueForFpFail to choose between a plain
     * error and the OTP prompt. With the counter at 0 and the limit at 3, the plain error is
     * chosen.
     */
    private int noOfFpVerificationRetryValue = 3;
    private int fpVerificationForRemittanceRetry = 0;

    /**
     * Set in loadData on both branches, so it is not null afterward. It is the base for the
     * validate request body.
     */
    private ValidateUtilityBillRequestBody validateUtilityBillRequestBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: loadData must set accountSearchResponse before registerUI reads it,
        // and initializeUI must bind the views before registerUI writes to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail_for_reb);

        loadData();
        initializeUI();
        registerUI();
    }

    private void loadData() {

        // This method assumes a cached search response exists with a body, an account response and
        // an operation instruction. Any missing link throws here, before the layout is populated.
        setTitle(getResources().getString(R.string.lbl_title_bill_collection));

        accountSearchResponse = new AccountSearchResponseDAO().getAccountSearchResponseObject();

        fpMatchMode = FpDriverUtilities.FpMatchMode
                .getFpMtchMode(accountSearchResponse.getBody().getAccountResponse().getAccountOperationInstruction().getFpMatchingMode());

        // Reuses the stored validate request body only when both the object and its body are
        // present. Otherwise it starts from an empty body, so the request builder later always
        // gets a non-null value. Each check builds a new DAO and reads the stored object again.
        if (new ValidateUtilityBillRequestDAO().getValidateUtilityBillRequestObject() != null
                && new ValidateUtilityBillRequestDAO().getValidateUtilityBillRequestObject().getBody() != null) {
            validateUtilityBillRequestBody = new ValidateUtilityBillRequestDAO().getValidateUtilityBillRequestObject().getBody();
        }
        else {
            validateUtilityBillRequestBody = new ValidateUtilityBillRequestBody();
        }

    }

    private void registerUI() {

        // Fills the header rows, decides between single and joint, builds the signatory rows, and
        // wires navigation and the Next/Cancel buttons. Only the first person in the list is shown
        // in the large photo.
        List<PersonREB> personList = accountSearchResponse.getBody().getAccountResponse().getPersonList();

        // Photo content that is null or 60 characters or shorter is not decoded; the placeholder
        // background is shown instead.
        if (personList.get(0).getPhotoContent() != null && personList.get(0).getPhotoContent().length() > 60) {
            customerPhotoREBIV.setImageBitmap(AppUtils.createImageFromString(personList.get(0).getPhotoContent()));
        }
        else {
            customerPhotoREBIV.setBackgroundResource(R.drawable.customer_photo_placeholder);
        }

        ViewUtilities.addRowItem(accountNoArea,
                getString(R.string.number_english_2),
                "",
                getString(R.string.lbl_account_no),
                0,
                accountSearchResponse.getBody().getAccountResponse().getBankAccountNo(),
                "(" + accountSearchResponse.getBody().getAccountResponse().getAccountBranchName() + ")",
                "",
                true,
                true,
                false);

        ViewUtilities.addRowItem(accountNameArea,
                getString(R.string.number_english_3),
                "",
                getString(R.string.lbl_account_name),
                0,
                accountSearchResponse.getBody().getAccountResponse().getAccountTitle(),
                "",
                "",
                true,
                true,
                false);

        // The comparison ignores case, so "Joint" and "JOINT" both map to JOINT, and a null type
        // throws here. Any other type shows a message and returns before the list, the header
        // icons and the Next/Cancel buttons are wired, so the screen stays without those actions.
        String operationInstructionType = accountSearchResponse.getBody().getAccountResponse().getAccountOperationInstruction().getOperationInstructionType();
        if (operationInstructionType.equalsIgnoreCase("joint")) {
            this.accountOperationInstructionType = AccountOperationInstructionType.JOINT;
        }
        else if (operationInstructionType.equalsIgnoreCase("single")) {
            this.accountOperationInstructionType = AccountOperationInstructionType.SINGLE;
        }
        else {
            AppUtils.showMessagebtnOK(this, "REB BIll COLLECTION", "AOI Type doesn't found");
            return;
        }

        if (accountOperationInstructionType == AccountOperationInstructionType.SINGLE) {
            rebHighlightHintTextTV.setText(R.string.lbl_single);
            rebHintTextTV.setText(" " + getString(R.string.lbl_account_operator));
        }
        else if (accountOperationInstructionType == AccountOperationInstructionType.JOINT) {
            rebHighlightHintTextTV.setText(R.string.lbl_joint);
            rebHintTextTV.setText(" " + getString(R.string.lbl_account_operators));
        }
        else {
            AppUtils.showMessagebtnOK(this,
                    "REB BILL COLLECTION", "AOI Type doesn't found");
            return;
        }


        // Only the first group's signatories are listed. An instruction with no groups throws at
        // this point.
        final List<Signatory> signatories = accountSearchResponse
                .getBody()
                .getAccountResponse()
                .getAccountOperationInstruction()
                .getGroups()
                .get(0)
                .getSignatories();
        customerBitmaps = new Bitmap[signatories.size()];
        customerNames = new String[signatories.size()];
        checkBoxes = new CheckBox[signatories.size()];

        // For each signatory, the checkbox is preset from the mandatory flag. The name and photo
        // are copied from the person whose personOid equals the trimmed idNo.
        for (int i = 0; i < signatories.size(); i++) {

            checkBoxes[i] = new CheckBox(this);
            checkBoxes[i].setChecked(false);

            // A missing mandatory flag throws inside this try and is swallowed, leaving the box
            // unchecked. Only "Y", in either case, checks it.
            try {
                if (signatories.get(i).getIsSignatureMandatory().equalsIgnoreCase("Y")) {
                    checkBoxes[i].setChecked(true);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // Every person is scanned. If none matches, that slot's name and bitmap stay null; if
            // several match, the last one wins. For example, idNo " p12 " matches personOid "P12"
            // after trimming and the case-insensitive compare.
            for (int j = 0; j < personList.size(); j++) {
                if (signatories.get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {
                    customerNames[i] = personList.get(j).getPersonFullName();
                    // A photo that fails to decode falls back to the bundled customer_photo
                    // drawable for that slot.
                    try {
                        customerBitmaps[i] = AppUtils.createImageFromString(personList.get(j).getPhotoContent());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        customerBitmaps[i] = BitmapFactory.decodeResource(getResources(), R.drawable.customer_photo);
                    }
                }
            }
        }

        // Checkbox changes are not acted on in this listener. Verification later rebuilds its
        // mandatory flags from the signatory data, not from these boxes.
        listViewREBCustomer.setAdapter(new CustomerCashDepositListAdapter(this,
                customerNames,
                customerBitmaps,
                checkBoxes,
                new CustomerCashDepositListAdapter.OnCheckedChangeListenerWithPosition() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {

                    }
                }));

        // imvBackInNewHeader is inherited from BaseActivity and is bound in initializeUI, which
        // must therefore run first.
        imvBackInNewHeader.setOnClickListener(view -> goingBack(CustomerDetailActivityForREB.this));

        imvLogout.setOnClickListener(view -> userProfile(view, CustomerDetailActivityForREB.this));

        // Next starts fingerprint verification; Cancel leaves through goingBack.
        ViewUtilities.buttonController(buttonArea,
                new ViewUtilities.ButtonActions() {
                    @Override
                    public void onPositiveClick(View view) {
                        requestForFpVerification();
                    }

                    @Override
                    public void onNegativeClick(View view) {
                        goingBack(CustomerDetailActivityForREB.this);
                    }
                },
                getResources().getString(R.string.lbl_next),
                getResources().getString(R.string.lbl_cancel));
    }

    private void initializeUI() {

        // Binds views only and reads no account data; registerUI depends on these fields being
        // set.
        customerPhotoREBIV = findViewById(R.id.iv_reb_customer_photo);

        rebHighlightHintTextTV = findViewById(R.id.tv_reb_highlight_hint_text);
        rebHintTextTV = findViewById(R.id.tv_reb_hint_text);

        accountNoArea = findViewById(R.id.accountNoArea);
        accountNameArea = findViewById(R.id.accountNameArea);

        listViewREBCustomer = (ListView) findViewById(R.id.lv_reb_customers);

        buttonArea = findViewById(R.id.view_reb_button_area);

        imvLogout = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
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
    public void onBackPressed() {
        // Returns without calling super, so the system back key does nothing on this screen. The
        // user leaves through the header back icon or the Cancel button.
        return;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void requestForFpVerification() {
        // Logs the whole search response as JSON, then starts the multi-signatory flow, which is
        // used for single and joint accounts alike.
        LoggerUtils.bigD(SUB_TAG, "Full: " + new GsonBuilder().create().toJson(accountSearchResponse));

        requestForMultiFpVerification(accountSearchResponse);
    }

    /**
     * Builds one JSON entry per first-group signatory and wraps the entries with the group's
     * minimum signatures and the operation type. It then stores the result as a
     * JointAccountFpVerificationModel and launches the capture screen. The $-prefixed parameter is
     * the same response held in the field.
     */
    private void requestForMultiFpVerification(AccountSearchResponse $accountSearchResponse) {

        List<PersonREB> personList = $accountSearchResponse.getBody().getAccountResponse().getPersonList();

        AccountOperationInstruction accountOperationInstruction =
                $accountSearchResponse.getBody().getAccountResponse().getAccountOperationInstruction();

        JSONArray jsonArray = new JSONArray();

        try {

            // Shortens the account title with AppUtils.getNameByFilter and the value 11, for use
            // as the capture screen's subtitle.
            String subTitle = AppUtils.getNameByFilter($accountSearchResponse.getBody().getAccountResponse().getAccountTitle(), 11);

            JSONObject fpVerificationJson = new JSONObject();

            for (int i = 0; i < accountOperationInstruction.getGroups().get(0).getSignatories().size(); i++) {

                // Each entry starts from a template in which every listed key is an empty string,
                // so those keys exist even if nothing later fills them.
                fpVerificationJson = new JSONObject("{\"fpMatchMode\":\"\",\"clientSideSDK\":\"\",\"serverSideSDK\":\"\",\"photo_string\":\"\",\"finger_list\":\"\",\"idType\":\"\",\"idNo\":\"\"}");
                // Looks up the matching person for photo and name, and puts a dashed placeholder
                // string in when the photo is null. An exception during the lookup falls back to
                // the signatory's own name. With no match and no exception, no name key is added
                // at all.
                try {
                    for (int j = 0; j < personList.size(); j++) {

                        if (accountOperationInstruction.getGroups()
                                .get(0)
                                .getSignatories()
                                .get(i)
                                .getIdNo()
                                .trim()
                                .compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {

                            fpVerificationJson.put("photo_string", personList.get(j).getPhotoContent() != null ? personList.get(j).getPhotoContent() : "------------");
                            fpVerificationJson.put("name", personList.get(j).getPersonFullName());

                        }
                    }
                }
                catch (Exception e) {
                    fpVerificationJson.put("name", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getName());

                    e.printStackTrace();
                }

                // The remaining fields come straight from the signatory and its fingerprint record
                // and overwrite the template's empty strings. isSignatureMandatory is added as a
                // new key.
                fpVerificationJson.put("finger_list", accountOperationInstruction.getGroups()
                        .get(0)
                        .getSignatories()
                        .get(i)
                        .getFingerprint()
                        .getEnrolledFpList());

                fpVerificationJson.put("fpMatchMode", fpMatchMode.toString());
                fpVerificationJson.put("clientSideSDK", accountOperationInstruction.getGroups()
                        .get(0)
                        .getSignatories()
                        .get(i)
                        .getFingerprint()
                        .getClientSideSdk());
                fpVerificationJson.put("serverSideSDK", accountOperationInstruction.getGroups()
                        .get(0)
                        .getSignatories()
                        .get(i)
                        .getFingerprint()
                        .getServerSideSdk());
                fpVerificationJson.put("idType", accountOperationInstruction.getGroups()
                        .get(0)
                        .getSignatories()
                        .get(i)
                        .getIdType());
                fpVerificationJson.put("isSignatureMandatory", accountOperationInstruction.getGroups()
                        .get(0)
                        .getSignatories()
                        .get(i)
                        .getIsSignatureMandatory());
                fpVerificationJson.put("idNo", accountOperationInstruction.getGroups()
                        .get(0)
                        .getSignatories()
                        .get(i)
                        .getIdNo());
                jsonArray.put(fpVerificationJson);
            }

            // The model JSON is converted through Gson into JointAccountFpVerificationModel so the
            // DAO holds it before the capture activity starts.
            JSONObject fpVerificationModelJson = new JSONObject();
            fpVerificationModelJson.put("minSignaturesRequired", accountOperationInstruction.getGroups().get(0).getMinSignaturesRequired());
            fpVerificationModelJson.put("operationInstructionType", accountOperationInstruction.getOperationInstructionType());

            fpVerificationModelJson.put("signatories", jsonArray);

            new JointAccountFpVerificationDAO()
                    .addJoinFingerprintVerificationModelToJSON(new Gson().fromJson(fpVerificationModelJson.toString(), JointAccountFpVerificationModel.class));

            // The screen configuration is a JSON string built by concatenation, with the shortened
            // title as sub_title. Request code 702 is the one onActivityResult handles for this
            // flow.
            Intent intent = new Intent(this, JointFingerprintVerificationActivity.class);
            intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION",
                    "{\"title\":\"REB BILL COLLECTION\",\"sub_title\":\"" + subTitle + "\"}");
            startActivityForResult(intent, 702);
        }
        catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this,
                    "REB BILL COLLECTION", "Error: " + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 702 or 502 is handled. Cancelled or other results do
        // nothing, and the user stays on this screen.
        super.onActivityResult(requestCode, resultCode, data);

        /*
         * ----------------------------------------------------- Check
         * response code FOR MULTI SIGNATORIES
         * -----------------------------------------------------
         */
        if (resultCode == RESULT_OK && requestCode == 702) {
            // Expects a JSON object with a boolean aoiVerificationStatus and, on success, an
            // aoiVerificationInfo array. A missing key raises JSONException, whose message is
            // shown.
            String fpVerificationResults = data.getStringExtra("FP_VERIFICATIONS_KEY");

            LoggerUtils.bigD(SUB_TAG, "fpVerificationResults: " + fpVerificationResults);

            try {
                boolean isSuccess = new JSONObject(fpVerificationResults).getBoolean("aoiVerificationStatus");

                // On success, the per-signatory info is kept for createAoi before submitting. On
                // failure, the retry dialog is offered.
                if (isSuccess) {
                    aoiVerificationInfo = new JSONObject(fpVerificationResults).getJSONArray("aoiVerificationInfo");

                    LoggerUtils.bigD(SUB_TAG, "aoiVerificationInfo: " + aoiVerificationInfo.toString());
                    serviceCallForValidateUtiltyBill();

                }
                else {
                    customerFPVerificationRequestConfirm();
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this,
                        "REB BILL COLLECTION", "Error: " + e.getMessage());
            }
        }
        /*
         * ----------------------------------------------------- Check
         * response code FOR SINGLE SIGNATORY
         * -----------------------------------------------------
         */
        else if (resultCode == RESULT_OK && requestCode == 502) {

            // On this path, success requires fpDetails to equal the value paired with the current
            // match mode. For example, CLIENT_SIDE_ON_SERVICE needs
            // "SCANNED_AND_SERVER_SIDE_VERIFIED"; if "SCANNED_AND_CLIENT_SIDE_VERIFIED" comes
            // back, the retry dialog appears. aoiVerificationInfo is not updated here, so
            // createAoi uses whatever it already holds.
            String fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");

            LoggerUtils.bigD(SUB_TAG, "fpVerificationResult: " + fpVerificationResult);

            try {
                if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_DEVICE &&
                        new JSONObject(fpVerificationResult).getString("fpDetails").equalsIgnoreCase("SCANNED_AND_CLIENT_SIDE_VERIFIED")) {
                    serviceCallForValidateUtiltyBill();
                }
                else if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_SERVICE &&
                        new JSONObject(fpVerificationResult).getString("fpDetails").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED")) {
                    serviceCallForValidateUtiltyBill();
                }
                else if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_SCAN &&
                        new JSONObject(fpVerificationResult).getString("fpDetails").equalsIgnoreCase("SCANNED_FOR_SERVER_SIDE_VERIFICATION")) {
                    serviceCallForValidateUtiltyBill();
                }
                else {
                    customerFPVerificationRequestConfirm();
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this,
                        "REB BILL COLLECTION", "Error: " + e.getMessage());
            }
        }
    }

    private void serviceCallForValidateUtiltyBill() {

        // createAoi runs first because it reads aoiVerificationInfo. procTime is the milliseconds
        // since StaticData.startTime and goes into the request meta; for example, a start of 1000
        // and a current time of 4500 give 3500.
        JSONObject accountOperationInstruction = createAoi();
        String          bankAccountNo = accountSearchResponse.getBody().getAccountResponse().getBankAccountNo();
        long            procTime    = System.currentTimeMillis() - StaticData.startTime;

        // The dialog sits in a one-element final array so the anonymous callback can reach it. It
        // cannot be cancelled and starts with both buttons hidden and disabled, so it ends only by
        // dismissal on success or through failureDialogue.
        final MaterialDialog [] materialDialog = {new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_title_bill_collection))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_submitting_request))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_ok))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .show()};
        materialDialog[0].getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog[0].startAnimProgress(10);
        materialDialog[0].getActionButton(DialogAction.POSITIVE).setEnabled(false);
        materialDialog[0].getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        materialDialog[0].getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);

        // The body combines the stored validate request, the account number and the newly built
        // instruction JSON.
        String requestBody = REBBillCollectionRequestModelCreator
                .getBodyForValidateUtilityBillOfEnrolledCustomer(
                        validateUtilityBillRequestBody,
                        bankAccountNo,
                        accountOperationInstruction);

        LoggerUtils.myLog("final request body: " + requestBody);

        new AppUtils.AsyncTaskApiCall(REBBillCollectionURL.URL_VALIDATE_UTILITY_BILL,
                REBBillCollectionRequestModelCreator.getHeaderForValidateUtilityBill(this),
                REBBillCollectionRequestModelCreator.getMetaForValidateUtilityBill(procTime),
                requestBody,
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {

                        // The response code is compared as text, so only "200" counts as success.
                        // A response without header, responseCode or responseMessage throws and is
                        // shown through failureDialogue with the exception message.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
                            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

                            if (responseCode.equalsIgnoreCase("200")) {
                                materialDialog[0].dismiss();

                                // HTML escaping is disabled so characters such as < and & are left
                                // as they are. The response must be stored before the next call,
                                // because that call reads it back from the DAO.
                                ValidateUtilityBillResponse validateUtilityBillResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, ValidateUtilityBillResponse.class);
                                new ValidateUtilityBillResponseDAO().addValidateUtiltityBillResponseToDAO(validateUtilityBillResponse);

                                setTraceIDAndHopCountFromValidateUtilityBillResonse();

                                // The review screen receives the account number and the same
                                // instruction JSON string that was sent to the server.
                                Intent reviewActivityIntent = new Intent(CustomerDetailActivityForREB.this, REBBillInformationReviewActivity.class);
                                reviewActivityIntent.putExtra(KEY_BANK_ACCOUNT_NO, bankAccountNo);
                                reviewActivityIntent.putExtra(KEY_AOI, accountOperationInstruction.toString());
                                startActivity(reviewActivityIntent);

                            }
                            else {
                                failureDialogue(materialDialog[0], responseMessage);
                            }

                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                            failureDialogue(materialDialog[0], ex.getMessage());
                        }
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // On transport errors, the bill-view fragment's button is re-enabled
                        // through its static setter, then the code and message are shown. For
                        // example, code 500 and "Server Error" display as "500 Server Error".
                        FragmentBillCollectionBillView.setButtonEnability(true);
                        failureDialogue(materialDialog[0], errorCode + " " + msg + "");
                    }
                }).execute();
    }

    private void setTraceIDAndHopCountFromValidateUtilityBillResonse() {
        // Carries the stored response's trace ID and hop count into RequestIDHandler for the next
        // request. A null trace ID becomes an empty string. Any failure reading the response
        // resets both values to an empty string and 0.
        try {
            ValidateUtilityBillResponse responseObject =
                    new ValidateUtilityBillResponseDAO().getValidateUtilityBillResponseObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(responseObject.getHeader().getTraceId()!=null?
                    responseObject.getHeader().getTraceId():"");
            RequestIDHandler.setHopCountFromPreviousRequest(responseObject.getHeader().getHopCount());
        }
        catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void customerFPVerificationRequestConfirm() {

        // Retry dialog. OK rebuilds the verification model and relaunches capture; Cancel only
        // dismisses and leaves the user on this screen. Because autoDismiss is off, each callback
        // dismisses the dialog itself.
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
                        requestForFpVerification();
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

    private JSONObject createAoi() {

        // Builds the instruction JSON to submit. It holds one entry per first-group signatory,
        // with fingerprint data and captured query samples, wrapped in a single group.
        JSONObject accountOperationInstructionForSubmit = new JSONObject();

        try {
            List<PersonREB> personList = accountSearchResponse.getBody().getAccountResponse().getPersonList();
            AccountOperationInstruction accountOperationInstruction =
                    accountSearchResponse.getBody().getAccountResponse().getAccountOperationInstruction();
            LoggerUtils.d(SUB_TAG, new GsonBuilder().create().toJson(personList));

            JSONArray signatories = new JSONArray();

            for (int i = 0; i < accountOperationInstruction.getGroups().get(0).getSignatories().size(); i++) {
                JSONObject fingerprint = new JSONObject();
                JSONObject jsonObject = new JSONObject();

                fingerprint.put("clientSideSdk", accountOperationInstruction.getGroups()
                        .get(0)
                        .getSignatories()
                        .get(i)
                        .getFingerprint()
                        .getClientSideSdk());
                fingerprint.put("serverSideSdk", accountOperationInstruction.getGroups()
                        .get(0)
                        .getSignatories()
                        .get(i)
                        .getFingerprint()
                        .getServerSideSdk());
                fingerprint.put("enrolledFpList", accountOperationInstruction.getGroups()
                        .get(0)
                        .getSignatories()
                        .get(i)
                        .getFingerprint()
                        .getEnrolledFpList());

                // Query samples come from aoiVerificationInfo at the signatory's own index. When
                // that entry or key is absent, for instance while the array is still empty, the
                // exception is swallowed and both keys are left out.
                try {
                    fingerprint.put("queryTemplates", aoiVerificationInfo.getJSONObject(i).getJSONObject("query_samples"));
                    fingerprint.put("queryTemplatesMeta", aoiVerificationInfo.getJSONObject(i).getJSONObject("query_samples_meta"));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                jsonObject.put("isExistingCustomer", accountOperationInstruction.getGroups()
                        .get(0)
                        .getSignatories()
                        .get(i)
                        .getIsExistingCustomer());
                jsonObject.put("idType", accountOperationInstruction.getGroups()
                        .get(0)
                        .getSignatories()
                        .get(i)
                        .getIdType());
                jsonObject.put("idNo", accountOperationInstruction.getGroups()
                        .get(0)
                        .getSignatories()
                        .get(i)
                        .getIdNo());
                jsonObject.put("isSignatureMandatory", accountOperationInstruction.getGroups()
                        .get(0)
                        .getSignatories()
                        .get(i)
                        .getIsSignatureMandatory());
                jsonObject.put("fingerprint", fingerprint);
                jsonObject.put("name", accountOperationInstruction.getGroups()
                        .get(0)
                        .getSignatories()
                        .get(i)
                        .getName());

                signatories.put(jsonObject);
            }

            // Group name "A", mandatory flag "Y" and minGroupsRequired 1 are fixed. Only the
            // minimum signatures come from the account's first group.
            JSONObject groupJson = new JSONObject();
            new JSONArray();
            //***** GROUP INFORMATION REGION START *****//
            groupJson.put("signatories", signatories);
            groupJson.put("groupName", "A");
            groupJson.put("isGroupMandatory", "Y");
            groupJson.put("minSignaturesRequired", accountOperationInstruction.getGroups().get(0).getMinSignaturesRequired());

            // Wrapping the group text in brackets and parsing it gives a one-element array holding
            // a copy of groupJson.
            String groupsJsonText = "[" + groupJson.toString() + "]";

            JSONArray groups = new JSONArray(groupsJsonText);

            accountOperationInstructionForSubmit.put("csbAccountNo", accountSearchResponse.getBody().getAccountResponse()
                    .getAccountOperationInstruction().getCsbAccountNo());
            // Sends the enum name chosen in registerUI rather than the raw type string. The device
            // model falls back to a fixed string when MetaDataProvider has none.
            accountOperationInstructionForSubmit.put("operationInstructionType", accountOperationInstructionType.toString());
            accountOperationInstructionForSubmit.put("minGroupsRequired", 1);
            accountOperationInstructionForSubmit.put("fpMatchingMode", fpMatchMode.toString());
            accountOperationInstructionForSubmit.put("queryFpDeviceModel", MetaDataProvider.fpDeviceModelId!=null?
                    MetaDataProvider.fpDeviceModelId:"Morpho-MSO1300E2");
            accountOperationInstructionForSubmit.put("groups", groups);

            LoggerUtils.bigD(SUB_TAG, "accountOperationInstructionForSubmit: " + accountOperationInstructionForSubmit.toString());

        }
        catch (Exception e) {
            // On any error a message is shown and the object built so far is still returned. The
            // caller continues with whatever keys were filled.
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this,
                    "REB BILL COLLECTION", "Error: " + e.getMessage());
        }

        return accountOperationInstructionForSubmit;
    }

    public void failureDialogueForFpFail(final MaterialDialog dialog, String responseMessage) {

        // Turns a running progress dialog into an error display. The variant depends on comparing
        // fpVerificationForRemittanceRetry with noOfFpVerificationRetryValue, and this method does
        // not change the counter.
        dialog.stopAnimProgress();
        dialog.setCancelable(false);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);

        // Below the limit (for example 2 < 3), only an OK button is shown, and it just dismisses
        // the dialog.
        if (fpVerificationForRemittanceRetry < noOfFpVerificationRetryValue) {
            // -- Show dialogue
            dialog.getContentView().setText(responseMessage);

            dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
            dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
            dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

            dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

            dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        else {
            // -- Show dialogue for Request for OTP
            dialog.getContentView().setText(getResources().getString(R.string.lbl_fp_match_failed_request_for_otp));

            // At or above the limit, the OTP-request text is shown, and Submit only dismisses the
            // dialog.
            dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_submit));
            dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);

            dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

            dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.getActionButton(DialogAction.NEGATIVE).setText(getResources().getString(R.string.lbl_cancel));
            dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);

            // Cancel clears the stored models except the agent result and opens the dashboard,
            // passing true to BaseActivity's startActivity helper.
            dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(CustomerDetailActivityForREB.this, DashBoardActivity.class, true);

                }
            });
        }
    }

    public void failureDialogue(final MaterialDialog dialog, String responseMessage) {
        // Reuses the progress dialog to show the message in red with a single OK button that
        // dismisses it, while Cancel stays hidden. The dialog was built non-cancelable, so OK is
        // the only way out.
        LoggerUtils.d(SUB_TAG, "failureDialogue()");
        dialog.stopAnimProgress();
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
}
