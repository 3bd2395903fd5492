/*
 * Collects fingerprint verifications for the signatories of a joint account and hands them back to
 * the calling screen as one JSON result. loadData reads the signatory list and its rules from
 * JointAccountFpVerificationDAO and fills parallel per-signatory arrays. initializeUI and
 * registeUI then build the list and two read-only spinners, and updateUI preselects the spinners
 * from the rules. Tapping a signatory starts FingerprintVerificationActivity with request code
 * 502, and onActivityResult stores the returned JSON, marking the signatory verified when its
 * status fits that signatory's match mode. Submit enforces the mandatory and minimum-count rules
 * before returning; cancel returns the same structure with a false status.
 */
package net.lorvorix.android.abs.commons.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import java.util.Arrays;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.joint.adapters.CustomerListForFpVerificationAdapter;
import net.lorvorix.android.abs.accountcreation.personal.adapters.MyArrayAdapter;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.common.android.fingerprint.driver.CscopeFingerprintDeviceManager;
import net.lorvorix.common.android.fingerprint.driver.CscopeFpApi;
import net.lorvorix.common.android.fingerprint.driver.utilities.DeviceStatus;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerError;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpConfiguration;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JointFingerprintVerificationActivity extends BaseActivity {


    private static final String SUB_TAG = JointFingerprintVerificationActivity.class.getSimpleName();


    /**
     * Passed to initDevice, and its device name is read in loadFpDriver to choose which driver to
     * load.
     */
    private FpConfiguration fpConfiguration = new FpConfiguration("", "Morpho", "10", "120", "fp", false, false);


    private BaseViewPager baseViewPager;


    private View buttonAreaLayoutForJointAOIVerification;


    private TextView lblAoiTypeInragmentAccountCreation;
    private TextView lblAoiCustomerNumbernragmentAccountCreation;
    private TextView lblViewCustomer;
    private AppCompatButton btnSubmitInAccountDetail;
    private AppCompatButton btnCancelInAccountDetail;

    private LinearLayout linearLayoutAreaForAOI;
    private AppCompatEditText txtAoiTypeInragmentAccountCreation;
    private AppCompatEditText txtCustomerNumber;

    private Spinner spinnerAoiTypeInKYCFragmentAccountCreation;
    private Spinner spinnerAoiCustomerNumberFragmentAccountCreation;

    /**
     * Spinner entries for the operation type; updateUI selects them by index, so index 1, 2 and 3
     * must stay "Anyone can operate", "Joint operation" and "Single" in that order.
     */
    private final String[] AOI_TYPE_SELECTION = {"", "Anyone can operate", "Joint operation", "Single"};
    /**
     * Last positions picked in the two spinners, written by the selection listeners in registeUI.
     */
    private int positionCustomer = 0;
    private int positionAoi = 0;


    /**
     * Parallel per-signatory arrays, all sized in loadData and indexed by position in
     * signatoryPersonJsonArray. customerNames and AOI_CUSTOMER_NUMBER are the exception: they are
     * one longer, with a blank entry at index 0.
     */
    private Bitmap[] customerBitmaps;
    private String[] customerNames;
    private String[] AOI_CUSTOMER_NUMBER;
    private int selectCustomerCount = 0;
    private int mandatoryCount = 0;
    private CheckBox[] checkBoxes;
    private boolean[] isCustomerVerificationMandatory;
    private boolean[] customerVerificationStatus;
    private JSONArray signatoryPersonJsonArray = new JSONArray();
    /**
     * One JSON object per signatory. Each starts as a placeholder with an empty fpStatus and is
     * replaced by the result from FingerprintVerificationActivity.
     */
    private JSONObject[] customerVerificationJsons;

    /**
     * Remembers which signatory and which icon view the outstanding verification request belongs
     * to. The result arrives later in onActivityResult, so only one request is tracked at a time.
     */
    private int currentPositionForFpVerification = 0;

    private ListView listViewCustomer;

    /**
     * Match mode of the signatory currently being verified, read from that signatory's
     * "fpMatchMode"; onActivityResult uses it to decide which fpStatus counts as verified.
     */
    private FpDriverUtilities.FpMatchMode fpMatchMode = FpDriverUtilities.FpMatchMode.NO_MATCH_MODE;

    private View currentviewForFpVerification;

    private int minSignaturesRequired = 0;
    private String operationInstructionType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joint_fingerprint_verification);
        // Order matters here: loadData must fill the arrays before initializeUI uses them, and
        // registeUI must attach the spinner listeners before updateUI sets selections, so the
        // selections also fill the text fields.
        if (fpenrollmentDataValid()) {
            loadData();
            // loadData sets customerNames to null on a JSON error, so the screen stops before
            // building any UI.
            if (customerNames == null) {
                return;
            }
            initializeUI();
            registeUI();
            updateUI();
            loadFpDriver();
        } else {
            AppUtils.showMessagebtnOK(JointFingerprintVerificationActivity.this, "Fp Verification(s)", "Fp enrollment Data validation error");
        }
    }

    /**
     * Preselects the operation type and the required count from operationInstructionType and
     * minSignaturesRequired, then locks both spinners. The count spinner index equals the number
     * of signatures, because AOI_CUSTOMER_NUMBER holds a blank at index 0. For example,
     * minSignaturesRequired 2 selects the entry built for 2.
     */
    private void updateUI() {
        LoggerUtils.d(SUB_TAG, "operationInstructionType: " + operationInstructionType);
        LoggerUtils.d(SUB_TAG, "minSignaturesRequired: " + minSignaturesRequired);
        LoggerUtils.d(SUB_TAG, "signatoryPersonJsonArray: " + signatoryPersonJsonArray.toString());

        if (operationInstructionType.equalsIgnoreCase("single")) {
            spinnerAoiTypeInKYCFragmentAccountCreation.setSelection(3); /// this is for "single"
            // A single operator needs one signature, which is entry 1 of the count list.
            spinnerAoiCustomerNumberFragmentAccountCreation.setSelection(1);

        } else if (operationInstructionType.equalsIgnoreCase("joint")) {
            // With one required signature, the loop stops at the first signatory whose
            // "isSignatureMandatory" is "Y". If none is, i reaches the array length and the type
            // becomes "Anyone can operate". For example, flags N, Y, N stop at i = 1, so the type
            // becomes "Joint operation".
            if (minSignaturesRequired == 1) {
                int i;
                for (i = 0; i < signatoryPersonJsonArray.length(); i++) {
                    boolean isSignatoryMandatory = false;
                    try {
                        isSignatoryMandatory = signatoryPersonJsonArray.getJSONObject(i).getString("isSignatureMandatory").equalsIgnoreCase("Y") ? true : false;
                    } catch (JSONException e) {
                        AppUtils.showMessagebtnOK(JointFingerprintVerificationActivity.this, "Fp Verification(s)", "No signatorys found");
                        e.printStackTrace();
                        return;
                    }

                    if (isSignatoryMandatory) break;
                }

                if (i == signatoryPersonJsonArray.length()) {
                    spinnerAoiTypeInKYCFragmentAccountCreation.setSelection(1); //Anyone can operate
                    spinnerAoiCustomerNumberFragmentAccountCreation.setSelection(minSignaturesRequired);

                } else {
                    spinnerAoiTypeInKYCFragmentAccountCreation.setSelection(2); ///Joint operation
                    spinnerAoiCustomerNumberFragmentAccountCreation.setSelection(minSignaturesRequired);

                }
            } else { //others values means "joint operating"
                spinnerAoiTypeInKYCFragmentAccountCreation.setSelection(2); ///Joint operation
                spinnerAoiCustomerNumberFragmentAccountCreation.setSelection(minSignaturesRequired);

            }
        } else {
            AppUtils.showMessagebtnOK(JointFingerprintVerificationActivity.this, "Fp Verification(s)", "Problem with AOI informations");
            return;
        }

        spinnerAoiTypeInKYCFragmentAccountCreation.setEnabled(false);
        spinnerAoiCustomerNumberFragmentAccountCreation.setEnabled(false);
    }


    private void registeUI() {
        spinnerAoiTypeInKYCFragmentAccountCreation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                txtAoiTypeInragmentAccountCreation.setText(AOI_TYPE_SELECTION[position]);
                positionAoi = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnSubmitInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                int i = 0;
                for (i = 0; i < isCustomerVerificationMandatory.length; i++) {
                    if (isCustomerVerificationMandatory[i] == true && customerVerificationStatus[i] == false) {

                        AppUtils.showMessagebtnOK(JointFingerprintVerificationActivity.this,
                                "Fp Verification(s)",
                                customerNames[i + 1] + getResources().getString(R.string.lbl_must_be_verified)
                        );
                        return;
                    }
                }

                int verifiedSignatoryCount = 0;
                // Counts every verified signatory, mandatory or not. For example, with
                // minSignaturesRequired 2, one mandatory plus one optional verified signatory
                // passes.
                for (int k = 0; k < customerVerificationStatus.length; k++) {
                    if (customerVerificationStatus[k]) verifiedSignatoryCount += 1;
                }

                if (verifiedSignatoryCount < minSignaturesRequired) {

                    AppUtils.showMessagebtnOK(JointFingerprintVerificationActivity.this,
                            "Fp Verification(s)",
                            getResources().getString(R.string.lbl_must_be_verified) + minSignaturesRequired + " signatories"
                    );
                    return;
                }

                if (i == isCustomerVerificationMandatory.length) {
                    createResultForAOIVerification(true, RESULT_OK);
                }

            }
        });

        btnCancelInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelALlFpVerification("Are you sure to cancel AOI Verification");

            }
        });

        spinnerAoiCustomerNumberFragmentAccountCreation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                LoggerUtils.d(SUB_TAG, "AOI_CUSTOMER_NUMBER: " + Arrays.deepToString(AOI_CUSTOMER_NUMBER));
                LoggerUtils.d(SUB_TAG, "position: " + position);

                String sup = "";
                // Shows only the first character of the entry, in a large coloured font, followed
                // by the suffix in a small font. The suffix is shown only when the entry is longer
                // than two characters. The blank entry at position 0 yields empty text.
                sup = AOI_CUSTOMER_NUMBER[position].length() > 0 ? AOI_CUSTOMER_NUMBER[position].substring(0, 1) : "";
                String sub = AOI_CUSTOMER_NUMBER[position].length() > 2 ? " জন" : "";
                txtCustomerNumber.setText(Html.fromHtml("<font color='#2481d1ff' size='10'>" + sup + "</font><font size='5'>" + sub + "</font>"));

                positionCustomer = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // imvBackInNewHeader is looked up in initializeUI, which must run before this listener is
        // attached. The header back button asks for the same cancel confirmation as the cancel
        // button.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelALlFpVerification("Are you sure to cancel AOI Verification");

            }
        });
    }


    /**
     * Wraps every per-signatory JSON, in signatory order, into {"aoiVerificationStatus": status,
     * "aoiVerificationInfo": [...]}. Signatories that were never verified still appear with their
     * placeholder object. On a JSONException a message is shown, but the partly built object is
     * still returned.
     */
    private void createResultForAOIVerification(boolean aoiVerificationStatus, int resultCode) {
        JSONArray customerVerificationJsonArray = new JSONArray();
        JSONObject customerVerificationFullJson = new JSONObject();

        for (JSONObject j : customerVerificationJsons) {
            customerVerificationJsonArray.put(j);
        }

        try {
            customerVerificationFullJson.put("aoiVerificationStatus", aoiVerificationStatus);
            customerVerificationFullJson.put("aoiVerificationInfo", customerVerificationJsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(JointFingerprintVerificationActivity.this, "AOI Verification", "Error: " + e.getMessage());
        }


        LoggerUtils.d(SUB_TAG, customerVerificationFullJson.toString());
        returnAllFpSamplesForVerification(customerVerificationFullJson.toString(), // 1st args has fp verification data
                resultCode);
    }


    private void initializeUI() {
        buttonAreaLayoutForJointAOIVerification = findViewById(R.id.buttonAreaLayoutForJointAOIVerification);
        lblAoiTypeInragmentAccountCreation = findViewById(R.id.lblAoiTypeInragmentAccountCreation);
        lblAoiCustomerNumbernragmentAccountCreation = findViewById(R.id.lblAoiCustomerNumbernragmentAccountCreation);
        lblViewCustomer = findViewById(R.id.lblViewCustomer);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        btnSubmitInAccountDetail = buttonAreaLayoutForJointAOIVerification.findViewById(R.id.btnNext);
        btnCancelInAccountDetail = buttonAreaLayoutForJointAOIVerification.findViewById(R.id.btnCancel);


        linearLayoutAreaForAOI = findViewById(R.id.linearLayoutAreaForAOI);
        txtAoiTypeInragmentAccountCreation = findViewById(R.id.txtAoiTypeInragmentAccountCreation);
        txtCustomerNumber = findViewById(R.id.txtCustomerNumber);

        listViewCustomer = findViewById(R.id.listViewCustomer);

        // With fewer than six signatories the list wraps its content. Otherwise the layout
        // parameters from the XML layout stay in effect.
        if (signatoryPersonJsonArray.length() < 6) {
            listViewCustomer.setLayoutParams(new LinearLayout.LayoutParams((LinearLayout.LayoutParams.MATCH_PARENT), LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        spinnerAoiTypeInKYCFragmentAccountCreation = findViewById(R.id.spinnerAoiTypeInFragmentAccountCreation);
        spinnerAoiCustomerNumberFragmentAccountCreation = findViewById(R.id.spinnerAoiCustomerNumberFragmentAccountCreation);

        LoggerUtils.d(SUB_TAG, " Customer Images :" + customerBitmaps.length);


        // The adapter receives the same arrays loadData built. Its click callback passes a
        // signatory index that is used directly on customerVerificationStatus and
        // signatoryPersonJsonArray.
        listViewCustomer.setAdapter(new CustomerListForFpVerificationAdapter(
                JointFingerprintVerificationActivity.this,
                customerNames,
                customerBitmaps,
                checkBoxes,
                new CustomerListForFpVerificationAdapter.CustomerListForFpVerificationAdapterListener() {

                    @Override
                    public void onClick(View view, int position) {
                        // A signatory already marked verified cannot be verified again. Only
                        // unverified ones start a new capture.
                        if (customerVerificationStatus[position] == false) {

                            requestForFpVerification(view, position);

                        } else { //customerVerificationStatus[position] ==true
                            AppUtils.showMessagebtnOK(JointFingerprintVerificationActivity.this, "AOI Verification", "This custmer aleready approved");
                        }
                    }

                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b, int position) {

                    }
                }));

        // The spinners get their adapters here, before updateUI calls setSelection on them.
        spinnerAoiTypeInKYCFragmentAccountCreation.setAdapter(new MyArrayAdapter(JointFingerprintVerificationActivity.this, android.R.layout.simple_dropdown_item_1line, AOI_TYPE_SELECTION));
        spinnerAoiCustomerNumberFragmentAccountCreation.setAdapter(new MyArrayAdapter(JointFingerprintVerificationActivity.this, android.R.layout.simple_dropdown_item_1line, AOI_CUSTOMER_NUMBER));


        // Both text fields only display spinner choices, so they are made unfocusable and the
        // keyboard is hidden.
        hideKeyboard(txtAoiTypeInragmentAccountCreation);
        hideKeyboard(txtCustomerNumber);

    }

    /**
     * Saves the tapped view, the position and the signatory's match mode for onActivityResult. It
     * then starts the capture screen with the signatory's full JSON. The capture screen's
     * configuration reuses the caller's "title" and puts the signatory's "name" as sub_title. A
     * missing key throws JSONException, which shows an error instead of starting the screen.
     */
    private void requestForFpVerification(View view, int position) {
        Log.d("www.d.com", "requestForFpVerification");
        try {
            currentviewForFpVerification = view;
            currentPositionForFpVerification = position;
            fpMatchMode = FpDriverUtilities.FpMatchMode.getFpMtchMode(signatoryPersonJsonArray.getJSONObject(position).getString("fpMatchMode"));


            Intent i = new Intent(JointFingerprintVerificationActivity.this, FingerprintVerificationActivity.class);
            i.putExtra("FP_VERIFICATION_KEY",
                    signatoryPersonJsonArray.getJSONObject(position).toString());

            i.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION",
                    "{\"title\":\"" + (new JSONObject(getIntent().getStringExtra("FP_CAPTURE_SCREEN_CONFIGURATION")).getString("title")) + "\",\"sub_title\":\"" + signatoryPersonJsonArray.getJSONObject(position).getString("name") + "\"}");


            Log.d("www.d.com", "going to FingerprintVerificationActivity");
            Log.d("www.d.com", "FP_VERIFICATION_KEY " + signatoryPersonJsonArray.getJSONObject(position).toString());

            // Request code 502 must match the case handled in onActivityResult.
            startActivityForResult(i, 502);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("www.d.com", "going to Exception bloc");
            AppUtils.showMessagebtnOK(JointFingerprintVerificationActivity.this, "AOI Verification", "Error: " + e.getMessage());

        }

    }


    /**
     * Uses the key "FP_VERIFICATIONS_KEY", which differs from the per-signatory
     * "FP_VERIFICATION_KEY". It sets the result and closes this screen.
     */
    private void returnAllFpSamplesForVerification(String fpVarificationResult, int resultCode) {

        Intent returnIntent = new Intent();
        returnIntent.putExtra("FP_VERIFICATIONS_KEY", fpVarificationResult);

        setResult(resultCode, returnIntent);
        finish();


    }


    /**
     * The dialog is not cancelable and does not auto-dismiss, so each button dismisses it
     * explicitly. YES returns RESULT_OK with aoiVerificationStatus false, so the caller tells a
     * cancel from a submit by that flag and not by the result code.
     */
    private void cancelALlFpVerification(String message) {

        new MaterialDialog.Builder(this)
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
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();

                            createResultForAOIVerification(false, RESULT_OK);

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

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }


    @Override
    public void hideKeyboard(AppCompatEditText txt) {

        // Making the field unfocusable keeps a tap from raising the keyboard again. The soft input
        // mode and hideSoftInputFromWindow hide any keyboard already shown.
        txt.setFocusable(false);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(txt.getWindowToken(), 0);
    }


    /**
     * Reads the verification model as a JSON string and sets the title and subtitle from the
     * intent's "FP_CAPTURE_SCREEN_CONFIGURATION". It then builds every per-signatory array from
     * "signatories". Any missing key throws JSONException, which is caught at the end.
     */
    private void loadData() {

        try {
            String fpVerificationModelJson = new JointAccountFpVerificationDAO().getJointFingerprintVerificationModel().toJsonString();

            this.setTitle((new JSONObject(getIntent().getStringExtra("FP_CAPTURE_SCREEN_CONFIGURATION")).getString("title")));
            this.setSubTitle((new JSONObject(getIntent().getStringExtra("FP_CAPTURE_SCREEN_CONFIGURATION")).getString("sub_title")));


            JSONObject jo = new JSONObject(fpVerificationModelJson);
            signatoryPersonJsonArray = jo.getJSONArray("signatories");
            minSignaturesRequired = jo.getInt("minSignaturesRequired");
            operationInstructionType = jo.getString("operationInstructionType");

            // The spinner and name arrays hold n + 1 entries with a blank at 0, while the rest
            // hold n. For example, two signatories give customerNames ["", A, B] and
            // AOI_CUSTOMER_NUMBER ["", count 1, count 2].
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
                // Only "Y", in any case, makes a signatory mandatory; any other value, including
                // "N" or an empty string, makes it optional. Mandatory signatories get a
                // pre-checked checkbox.
                if (signatoryPersonJsonArray.getJSONObject(i).getString("isSignatureMandatory").equalsIgnoreCase("Y")) {
                    isCustomerVerificationMandatory[i] = true;

                    checkBoxes[i].setChecked(true);
                    mandatoryCount += 1;
                } else {
                    checkBoxes[i].setChecked(false);

                    isCustomerVerificationMandatory[i] = false;

                }

                try {
                    // A photo string is decoded only when its trimmed length exceeds 20. A shorter
                    // one, or any exception while reading or decoding it, falls back to the
                    // default customer photo.
                    if (signatoryPersonJsonArray.getJSONObject(i).getString("photo_string") != null &&
                            signatoryPersonJsonArray.getJSONObject(i).getString("photo_string").trim().length() > 20
                    ) {
                        customerBitmaps[i] = AppUtils.createImageFromString(signatoryPersonJsonArray.getJSONObject(i).getString("photo_string"));
                    } else {
                        customerBitmaps[i] = BitmapFactory.decodeResource(getResources(), R.drawable.customer_photo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    customerBitmaps[i] = BitmapFactory.decodeResource(getResources(), R.drawable.customer_photo);
                }

                customerVerificationStatus[i] = false;

                // Placeholder with an empty fpStatus, sent as-is in the result if this signatory
                // is never verified.
                customerVerificationJsons[i] = new JSONObject("" +
                        "{" +
                        "\"fpStatus\":\"\"," +
                        "\"query_samples\":{}," +
                        "\"query_samples_meta\":{}" +
                        "}");


                customerNames[i + 1] = signatoryPersonJsonArray.getJSONObject(i).getString("name");
                AOI_CUSTOMER_NUMBER[i + 1] = AppUtils.englisToBangleNumber(i + 1) + " জন";

                LoggerUtils.bigD(SUB_TAG, "photo_string: " + customerBitmaps[i]);
            }

        } catch (JSONException e) {
            // A null customerNames tells onCreate to stop. Arrays filled before the error are left
            // as they are.
            customerNames = null;
            AppUtils.showMessagebtnOK(JointFingerprintVerificationActivity.this, "AOI Verification", "Error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private boolean fpenrollmentDataValid() {
        return true;
    }


    /**
     * The driver is kept in the static FpDriverUtilities.fpDriver, so it is loaded only when none
     * exists yet. The device status is reset before loading. Only the MANTRA_MFS100 and the two
     * MORPHO_MSO_1300 models map to a driver; any other model loads nothing.
     */
    private void loadFpDriver() {

        if (FpDriverUtilities.fpDriver == null) {
            FpDriverUtilities.deviceStatus = new DeviceStatus(false, false);
            FpDriverUtilities.FpDeviceModels fpDeviceModel = FpDriverUtilities.FpDeviceModels.getFpDeviceModel(fpConfiguration.getFpDeviceName().trim());
            if (fpDeviceModel == FpDriverUtilities.FpDeviceModels.MANTRA_MFS100) {

                loadFpDriver(CscopeFingerprintDeviceManager.DriverName.MANTRA);

            } else if (fpDeviceModel == FpDriverUtilities.FpDeviceModels.MORPHO_MSO_1300_E2
                    || fpDeviceModel == FpDriverUtilities.FpDeviceModels.MORPHO_MSO_1300_E3) {

                loadFpDriver(CscopeFingerprintDeviceManager.DriverName.MORPHO);

            }
        }


    }


    /**
     * Loading completes through a callback. The returned API object is stored in the shared field
     * whatever the result code, and loadFpDriverFinishTasks then acts on that code.
     */
    private void loadFpDriver(CscopeFingerprintDeviceManager.DriverName driverName) {

        CscopeFingerprintDeviceManager.loadDriver(
                driverName,
                new CscopeFingerprintDeviceManager.OnLoadListener() {
                    @Override
                    public void onFinishLoad(int resCode, CscopeFpApi fpApiObj) {
                        FpDriverUtilities.fpDriver = fpApiObj;
                        loadFpDriverFinishTasks(resCode);
                    }
                }
        );


    }

    /**
     * Only code 0 goes on to device initialisation. The code handles -2 as a missing driver class
     * and -3 as a failure creating the driver object, and shows a dialog for each of them and for
     * any other code.
     */
    private void loadFpDriverFinishTasks(int resCode) {

        if (resCode == 0) {
            AppUtils.basicToastForDebugMode(JointFingerprintVerificationActivity.this, "Driver loaded successfully!");
            initFpDriver();

        } else if (resCode == -2) {
            AppUtils.basicToastForDebugMode(JointFingerprintVerificationActivity.this, "Driver class not found!");
            AppUtils.showMessagebtnOK(JointFingerprintVerificationActivity.this, "Fp Verification(s)", "Fp Driver Class not found");
        } else if (resCode == -3) {
            AppUtils.basicToastForDebugMode(JointFingerprintVerificationActivity.this, "Exception while driver object creation!");
            AppUtils.showMessagebtnOK(JointFingerprintVerificationActivity.this, "Fp Verification(s)", "Fp Driver unknown error");
        } else {
            AppUtils.basicToastForDebugMode(JointFingerprintVerificationActivity.this, "Unknown problem!");
            AppUtils.showMessagebtnOK(JointFingerprintVerificationActivity.this, "Fp Verification(s)", "Unknown error");
        }


    }

    private void initFpDriver() {

        // Uses the shared driver and the same fpConfiguration. Success and failure codes only
        // produce debug toasts; an init error marks the shared device status as not initialised.
        FpDriverUtilities.fpDriver.initDevice(JointFingerprintVerificationActivity.this, fpConfiguration, new FingerListener.OnInitDeviceListener() {
            @Override
            public void onFinishDeviceInit(int resCode) {

                if (resCode == 0) {
                    AppUtils.basicToastForDebugMode(JointFingerprintVerificationActivity.this, "SUCCESS TO INIT");
                } else {
                    AppUtils.basicToastForDebugMode(JointFingerprintVerificationActivity.this, "FAILED TO INIT");

                }
            }

            @Override
            public void onErrorDeviceInit(FingerError fingerError) {
                FpDriverUtilities.deviceStatus.setIsDeviceInited(false);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result, such as the user backing out of the capture screen, leaves the
        // signatory's icon, status and stored JSON unchanged.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case 502: {
                String fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");

                LoggerUtils.bigD(SUB_TAG, "fpVerificationResult: " + fpVerificationResult);

                // An empty result shows the cross icon and leaves the signatory unverified.
                if (fpVerificationResult == null || fpVerificationResult.length() <= 0) {
                    ((ImageView) currentviewForFpVerification).setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray_a50_cross_124px);

                } else {
                    try {
                        // The returned JSON replaces the placeholder even when it does not count
                        // as verified. In that case the last attempt's data is what
                        // createResultForAOIVerification sends.
                        customerVerificationJsons[currentPositionForFpVerification] = new JSONObject(fpVerificationResult);

                        // Each match mode accepts exactly one fpStatus. For example,
                        // CLIENT_SIDE_SCAN needs "SCANNED_FOR_SERVER_SIDE_VERIFICATION" and
                        // CLIENT_SIDE_ON_DEVICE needs "SCANNED_AND_CLIENT_SIDE_VERIFIED". Any
                        // other pairing shows the cross icon and keeps the signatory unverified.
                        if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_DEVICE && new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_CLIENT_SIDE_VERIFIED")) {

                            ((ImageView) currentviewForFpVerification).setImageResource(R.drawable.vector_drawable_ic_fingerprint_green____px);
                            customerVerificationStatus[currentPositionForFpVerification] = true;
                        } else if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_SERVICE && new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED")) {

                            ((ImageView) currentviewForFpVerification).setImageResource(R.drawable.vector_drawable_ic_fingerprint_green____px);
                            customerVerificationStatus[currentPositionForFpVerification] = true;
                        } else if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_SCAN && new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_FOR_SERVER_SIDE_VERIFICATION")) {

                            ((ImageView) currentviewForFpVerification).setImageResource(R.drawable.vector_drawable_ic_fingerprint_green____px);
                            customerVerificationStatus[currentPositionForFpVerification] = true;
                        } else {
                            ((ImageView) currentviewForFpVerification).setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray_a50_cross_124px);

                        }

                    } catch (JSONException e) {
                        // On a parse error the stored JSON and status stay as they were before
                        // this result.
                        e.printStackTrace();
                        AppUtils.showMessagebtnOK(JointFingerprintVerificationActivity.this, "FP VERIFICATION", "Error: " + e.getMessage());
                    }


                }

            }
        }

    }

    /**
     * These lifecycle overrides only delegate to the superclass and add no behaviour here; the
     * shared fingerprint driver is not touched on start, stop, pause, resume or destroy.
     */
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
}
