/*
 * Runs the last two steps of opening a joint account on a two-page pager. The account-details
 * fragment reports the product, title and initial deposit, and the operation-instruction fragment
 * reports the AOI JSON. The final done button validates these values and asks for an optional
 * promo code through WidgetActivity. It then builds one fingerprint-verification entry per joint
 * customer and starts JointFingerprintVerificationActivity. If verification passes, the account
 * detail is persisted and posted to the save-joint-CASA service. A 408 error switches to a
 * get-by-request-ID recovery dialog with a bounded retry count, and a 200 response is stored
 * before the finish screen opens. The steps are chained through activity results and share the
 * fields product, initialDeposit, aoi, promoCode and jointAccount.
 */
package net.lorvorix.android.abs.accountcreation.joint.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.joint.adapters.JointAccountDetailsPagerAdapter;
import net.lorvorix.android.abs.accountcreation.joint.fragments.FragmentAccountOperationInstruction;
import net.lorvorix.android.abs.accountcreation.joint.models.JointAccount;
import net.lorvorix.android.abs.accountcreation.joint.models.JointAccountDAO;
import net.lorvorix.android.abs.accountcreation.joint.models.JointAccountDetail;
import net.lorvorix.android.abs.accountcreation.joint.models.JointCasaAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.joint.models.JointCasaAccountCreationResponseDAO;
import net.lorvorix.android.abs.accountcreation.joint.models.JointCustomerRequestCreator;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentAccountDetails;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.JointFingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationModel;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ApplicationConstants;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.models.ProductDefinition;
import net.lorvorix.android.abs.home.utils.GenericResponseHandlerUtil;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.ProductInfoHandler;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives callbacks from both pager fragments: the details fragment supplies the product and
 * deposit and moves the pager on, and the instruction fragment supplies the AOI and triggers the
 * save flow.
 */
public class JointAccountDetailActivity extends BaseActivity implements FragmentAccountDetails.OnAccountDetailsFragmentInteractionListener, FragmentAccountOperationInstruction.OnAccountOperationInstructionFragmentInteractionListener {
    private static final String SUB_TAG = JointAccountDetailActivity.class.getSimpleName();
    private static boolean isLastPageSwiped = false;
    private static int accountDetailNetworkCall = 0;
    private static int accountOperationInstructionNetworkCall = 0;
    private String TAG = JointAccountDetailActivity.class.getSimpleName();
    private BaseViewPager pager;
    private TabLayout tab_layout;
    private JointAccountDetailsPagerAdapter jointAccountDetailsPagerAdapter;
    private ImageView imvBack;
    private LinearLayout imvLogout;
    /**
     * AOI JSON last reported by the operation-instruction fragment. Validation, the fingerprint
     * list builder, the saved account detail and the request body all read it, so it must be
     * non-null before the final done button is pressed.
     */
    private String aoi;
    private String errorMsg;
    /**
     * Loaded once from JointAccountDAO in initializeUI; saveJointAccountInfo attaches the account
     * detail to this same instance and writes it back.
     */
    private JointAccount jointAccount;
    /**
     * Counts failed get-by-request-ID attempts for the life of this activity; it is only ever
     * incremented, so later time-outs in the same activity share one retry budget.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;
    private int NETWORK_REQUEST_COUNT = 0;

    /**
     * Request code that routes the WidgetActivity result to the promo branch of onActivityResult,
     * apart from the verification result on 702.
     */
    private int REQUEST_CODE_PROMO = 1;

    /**
     * Sent in the meta of the save request; it stays "" when the promo widget returns nothing
     * usable, so the save goes ahead without a promo code.
     */
    String promoCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets AppCompat load vector drawables referenced from resources on older platform
        // versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_accountcreation_joint_account_detail);

        // initializeUI must run before registerUI, because it finds the views and adds the two
        // tabs that registerUI loops over and styles.
        initializeUI();
        loadData();
        registerUI();
    }

    /**
     * Only sets the screen title; the data the pages need is read through the DAOs in initializeUI
     * and setAdapter.
     */
    private void loadData() {
        setTitle(getString(R.string.lbl_account_opening));
    }


    private void registerUI() {
        // The header back button first asks for confirmation through goingBack; only on confirm is
        // the dialog dismissed and the customer search screen opened.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(JointAccountDetailActivity.this, new GoingBackCallback() {
                    @Override
                    public void onGoingBack(MaterialDialog materialDialog) {
                        materialDialog.dismiss();

                        startActivity(JointAccountDetailActivity.this, CustomerSearchActivity.class, true);

                    }
                });

            }
        });

        // The header logout area opens the user profile handling from the base activity, anchored
        // to the clicked view.
        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, JointAccountDetailActivity.this);
            }
        });

        //Smooth-Swipe the ViewPager and Switch the tabs
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));

        //Limits the data Loaded for Back and Forward tabs for a viewPager

        pager.setOffscreenPageLimit(2);

        // Gives each tab its own TextView label so weight and color can change per tab; the tab
        // listener below casts getCustomView back to TextView, so every tab needs one from this
        // loop.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab != null) {

                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);
                // setCustomView adds the TextView into the tab, which gives it layout params;
                // reading them before that call would find none.
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                // getDimension returns pixels, so the size is given in pixels.
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_tab_text_size));
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));

                // The first tab is already selected when the listener is attached, so no selected
                // callback styles it; only its weight is set here, and the bold color is applied
                // only when a tab is selected later.
                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }
        // Selecting a tab moves the pager to that page and shows its label bold in the bold
        // indicator color; unselecting restores normal weight and the plain indicator color.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {


                pager.setCurrentItem(tab.getPosition());
                // This cast depends on the custom TextView set in the loop above for every tab.
                TextView text = (TextView) tab.getCustomView();
                text.setTypeface(null, Typeface.BOLD);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView text = (TextView) tab.getCustomView();
                text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        AppUtils.disableTabs(tab_layout, 0, 1);

        pager.setOffscreenPageLimit(2);

    }

    /**
     * Binds the header, pager and tab views, adds the two tab labels, loads the joint account and
     * sets the adapter, in that order.
     */
    private void initializeUI() {
        imvLogout = findViewById(R.id.imvLogoutInNewHeader);
        pager = findViewById(R.id.pager_account_detail);
        tab_layout = findViewById(R.id.tab_layout_account_detail);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);


        //GIVE NAME TO TAB ITEMS
        tab_layout.addTab(tab_layout.newTab().setText(R.string.lbl_tab_account_details));
        tab_layout.addTab(tab_layout.newTab().setText(R.string.lbl_tab_operation_instructions));
        // Keeps the joint account object from the DAO; later steps modify this object, and
        // saveJointAccountInfo persists it.
        jointAccount = new JointAccountDAO().getJointAccountObject();
        // The adapter is set only after the pager view has been found, because setAdapter hands
        // the pager itself to the adapter.
        setAdapter();

    }

    /**
     * Reads back the response that handleSuccessOfSaveJointCASA has just stored and passes its
     * header's trace ID and hop count to RequestIDHandler. A null trace ID becomes "". Any
     * exception, such as no stored response or no header, resets the values to "" and 0.
     */
    private void setTraceIdAndHopCountInCASAccountCreationResponse() {


        try {
            JointCasaAccountCreationResponse jointCasaAccountCreationResponse = new JointCasaAccountCreationResponseDAO().
                    getJointCasaAccountCreationResponse();

            RequestIDHandler.setTraceIDFromPreviousRequest(jointCasaAccountCreationResponse.getHeader().getTraceId() != null ? jointCasaAccountCreationResponse.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(jointCasaAccountCreationResponse.getHeader().getHopCount());

        } catch (Exception e) {

            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Blocks the default back button behaviour.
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


    private void requestForPromoCode() {
        try {
            // Disables the operation-instruction fragment's button while the widget is open;
            // onActivityResult re-enables it for every result, including a cancelled one.
            FragmentAccountOperationInstruction.setButtonEnability(false);


            Intent i = new Intent(JointAccountDetailActivity.this, WidgetActivity.class);
            // Configuration for WidgetActivity describing a single promo-code text input with its
            // hint, error texts, allowed characters and length pattern, passed as a string extra.
            JSONObject comData = new JSONObject("{\"title\":\"Account Creation\",\"selectionHint\":\"\",\"selectionValues\":[\"promo\"],\"selectionTextErrorText\":\"আপনাকে প্রমো কোড নম্বর দিতে হবে\",\"inputTextHint\":\"প্রমো কোড নম্বর\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{0,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক প্রমো কোড নম্বর দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"promoCode\"}");
            i.putExtra("WIDGET_COM_DATA_EXTRA", comData.toString());
            // The result comes back to onActivityResult with REQUEST_CODE_PROMO and only then does
            // fingerprint verification begin.
            JointAccountDetailActivity.this.startActivityForResult(i, REQUEST_CODE_PROMO);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*********
     * ADAPTER ASSIGNED TO ACTIVITY HERE
     */
    private void setAdapter() {
        // Gives the adapter the fragment manager, the pager, the JOINT instruction type and the
        // customer list read fresh from the DAO.
        jointAccountDetailsPagerAdapter = new JointAccountDetailsPagerAdapter(getSupportFragmentManager(), pager, AccountOperationInstructionType.JOINT, new JointAccountDAO().getJointAccountObject().getCustomerList());

        pager.setAdapter(jointAccountDetailsPagerAdapter);
    }

    @Override
    public void onFragmentInteraction(String aoi, String errorMsg) {
        this.aoi = aoi;
        this.errorMsg = errorMsg;
        LoggerUtils.d(TAG, aoi + errorMsg);
    }

    @Override
    public void onDoneButtonClick(View v) {
        if (checkForValidation()) {
            requestForPromoCode();
        } else if (this.product != null && !this.isProductEnrolledInSystem(this.product)) {
            new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.lbl_alert))
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .autoDismiss(false)
                    .content(getResources().getString(R.string.lbl_invalid_product))
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .cancelable(false)
                    .positiveText(getResources().getString(R.string.lbl_yes))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            dialog.dismiss();
                        }
                    })
                    .show();
        } else if (this.product != null && !this.isProductCanBeOpened(this.product)) {
            new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.lbl_alert))
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .autoDismiss(false)
                    .content(getResources().getString(R.string.lbl_invalid_product_this_product_cant_be_opened))
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .cancelable(false)
                    .positiveText(getResources().getString(R.string.lbl_yes))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            new MaterialDialog.Builder(this)
                    .content(getResources().getString(R.string.lbl_dial_enter_all_info))
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .title(getResources().getString(R.string.lbl_alert))
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .autoDismiss(false)
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull final MaterialDialog dialog, @NonNull final DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .positiveText(getResources().getString(R.string.lbl_ok))
                    .show();
        }
    }

    private void requestForMultiFpVerification() {
        // Entries are built in customer-list order, and index i is also used to read
        // signatories[i] from the AOI, so both lists must be in the same order.
        ArrayList<PersonalCustomerModel> customerData = new JointAccountDAO().getJointAccountObject().getCustomerList();

        String minSignaturesRequired = "minSignaturesRequired";
        String operationInstructionType = "operationInstructionType";


        LoggerUtils.d(TAG, "AOI ::::::: " + aoi);

        JSONArray network = new JSONArray();

        try {
            // Only the first group of the AOI is read, both for the minimum number of signatures
            // and for each customer's mandatory flag. A missing key or an empty groups array
            // throws JSONException, which shows the error dialog and starts nothing.
            int minSignatures = (new JSONObject(aoi)).getJSONObject("accountOperationInstruction").getJSONArray("groups").getJSONObject(0).getInt("minSignaturesRequired");
            String signatureType = (new JSONObject(aoi)).getJSONObject("accountOperationInstruction").getString("operationInstructionType");

            for (int i = 0; i < customerData.size(); i++) {


                String design = "{\n" +
                        "        \"fpMatchMode\": \"\",\n" +
                        "        \"clientSideSDK\": \"\",\n" +
                        "        \"serverSideSDK\": \"\",\n" +
                        "        \"photo_string\": \"\",\n" +
                        "        \"finger_list\": \"\" ,\n" +
                        "        \"idType\": \"\",\n" +
                        "        \"idNo\": \"\"\n" +
                        "    }";

                JSONObject jObject = new JSONObject(design);
                // Every entry gets the same match mode and the SDK names from MetaDataProvider;
                // only the photo, fingers and identity differ per customer.
                jObject.put("fpMatchMode", FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_SERVICE.toString());
                jObject.put("clientSideSDK", MetaDataProvider.clientSideSDK);
                jObject.put("serverSideSDK", MetaDataProvider.serverSideSDK);
                jObject.put("photo_string", customerData.get(i).getCustomerPhoto().getPhotoPath());

                String fingerList = "";

                String idType = "draftPersonOid";
                String idNo = "";
                // The fingerprint data state, compared ignoring case, chooses the identity that is
                // sent. "live" sends personOid with the stored enrolled list. "draft" sends
                // draftPersonOid with photo ID type and number joined by a hyphen: type P and
                // number 123 give "P-123". Any other state sends the same draft identity but takes
                // the enrolled fingers from the freshly captured fingerprint details.
                if (customerData.get(i).getCustomerKYC().getFpDataState().compareToIgnoreCase("live") == 0) {
                    idType = "personOid";
                    idNo = customerData.get(i).getCustomerKYC().getPersonOid();

                    String enrolledFingers = "";
                    for (int l = 0; l < customerData.get(i).getCustomerKYC().getEnrolledFpList().size(); l++) {

                        enrolledFingers = enrolledFingers + (customerData.get(i).getCustomerKYC().getEnrolledFpList().get(l) + ",");
                    }
                    // Joins the enrolled finger names with commas and drops the trailing one. If
                    // the enrolled list is empty, enrolledFingers stays "" and the list is sent empty.
                    fingerList = enrolledFingers.length() > 0 ? enrolledFingers.substring(0, enrolledFingers.length() - 1) : "";
                } else if (customerData.get(i).getCustomerKYC().getFpDataState().compareToIgnoreCase("draft") == 0) {
                    idType = "draftPersonOid";
                    idNo = customerData.get(i).getCustomerKYC().getPhotoIDType() + "-" + customerData.get(i).getCustomerKYC().getPhotoID();

                    String enrolledFingers = "";
                    for (int l = 0; l < customerData.get(i).getCustomerKYC().getEnrolledFpList().size(); l++) {

                        enrolledFingers = enrolledFingers + (customerData.get(i).getCustomerKYC().getEnrolledFpList().get(l) + ",");
                    }
                    // Same join as the live branch, and an empty enrolled list is sent empty in the
                    // same way.
                    fingerList = enrolledFingers.length() > 0 ? enrolledFingers.substring(0, enrolledFingers.length() - 1) : "";
                } else {
                    idType = "draftPersonOid";
                    idNo = customerData.get(i).getCustomerKYC().getPhotoIDType() + "-" + customerData.get(i).getCustomerKYC().getPhotoID();

                    try {
                        // The captured details are turned into JSON with Gson and parsed back as a
                        // JSONObject, so each finger can be looked up by its key name. getString
                        // throws if a key is absent, and that ends the whole method.
                        String strfingerPrintDetails = new GsonBuilder().disableHtmlEscaping().create().toJson(customerData.get(i).getCustomerFingerPrint().getFpDetails());

                        JSONObject fingerprintFpStatus = new JSONObject(strfingerPrintDetails);

                        LoggerUtils.d(SUB_TAG, "fingerprintFpStatus: " + fingerprintFpStatus);

                        // Appends ",key" for each finger whose status is ENROLLED, ignoring case,
                        // and the leading comma is stripped next. Two enrolled keys a and b give
                        // ",a,b" and then "a,b"; with none enrolled the list stays "".
                        for (int k = 0; k < FpDriverUtilities.FINGER_LIST_KEY.length; k++) {
                            if (fingerprintFpStatus.getString(FpDriverUtilities.FINGER_LIST_KEY[k]).equalsIgnoreCase("ENROLLED")) {
                                fingerList += ("," + FpDriverUtilities.FINGER_LIST_KEY[k]);
                            }
                        }

                        LoggerUtils.d(SUB_TAG, "fingerList: " + fingerList);

                        if (fingerList.length() > 0 && fingerList.charAt(0) == ',') {
                            fingerList = fingerList.substring(1);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                        AppUtils.showMessagebtnOK(JointAccountDetailActivity.this, "Account Openning", "Error: " + e.getMessage());
                        // Returning here leaves the whole method, so no verification list is saved
                        // and the verification screen is not started.
                        return;
                    }
                }


                LoggerUtils.d(SUB_TAG, "fingerList: " + fingerList);

                jObject.put("finger_list", fingerList);

                // The mandatory-signature flag put next comes from signatories[i] of the first
                // group; an array shorter than the customer list throws JSONException and ends the
                // build with the error dialog.
                jObject.put("idType", idType);

                /* Added "isSignatureMandatory" key with the value */

                jObject.put("isSignatureMandatory", (new JSONObject(aoi)).getJSONObject("accountOperationInstruction").getJSONArray("groups").getJSONObject(0).getJSONArray("signatories").getJSONObject(i).getString("isSignatureMandatory"));

                jObject.put("name", customerData.get(i).getCustomerKYC().getName());
                jObject.put("idNo", idNo);
                LoggerUtils.d(SUB_TAG, "fpVerificationJson: " + jObject);

                // One entry per customer is collected; the array becomes the signatories list of
                // the outer object.
                network.put(jObject);


            }


            // The outer object has minSignaturesRequired, operationInstructionType and
            // signatories, which Gson maps into JointAccountFpVerificationModel below.
            JSONObject jObjectOuter = new JSONObject();

            jObjectOuter.put(minSignaturesRequired, minSignatures);
            jObjectOuter.put(operationInstructionType, signatureType);
            jObjectOuter.put("signatories", network);

            // The model is saved through JointAccountFpVerificationDAO before the screen opens;
            // the intent itself carries only the title configuration.
            JointAccountFpVerificationModel jointAccountFpVerificationModel = new Gson().fromJson(jObjectOuter.toString(), JointAccountFpVerificationModel.class);

            new JointAccountFpVerificationDAO().addJoinFingerprintVerificationModelToJSON(jointAccountFpVerificationModel);


            Intent intent = new Intent(this, JointFingerprintVerificationActivity.class);
            String configurationJSON = "{" +
                    "\"title\":\"Customer Verifications\"," +
                    "\"sub_title\":\"\"" +
                    "}";
            intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", configurationJSON);
            // Request code 702 routes the verification result to onActivityResult, which saves the
            // account or offers a retry.
            startActivityForResult(intent, 702);

        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(JointAccountDetailActivity.this, "Account Openning", "Error: " + e.getMessage());
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        try {
            // Undoes the button disabling done in requestForPromoCode for any request and result
            // code; the try keeps a failure in that static call from stopping the result handling.
            FragmentAccountOperationInstruction.setButtonEnability(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The verification screen returns a JSON string whose boolean aoiVerificationStatus
        // decides the next step: true saves the account, and false opens the retry dialog. Bad
        // JSON or a missing key shows the error dialog instead.
        if (resultCode == RESULT_OK && requestCode == 702) {
            String fpVerificationResults = data.getStringExtra("FP_VERIFICATIONS_KEY");
            LoggerUtils.bigD(SUB_TAG, "fpVerificationResults: " + fpVerificationResults);


            try {
                JSONObject jsonObject = new JSONObject(fpVerificationResults);
                boolean isSuccess = jsonObject.getBoolean("aoiVerificationStatus");
                if (isSuccess) {

                    serviceCallForJointAccountDetailSave();

                } else {
                    jointCustomerVerificationOnService();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(JointAccountDetailActivity.this, "Account Openning", "Error: " + e.getMessage());
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PROMO) {
            // The promo extra is split on commas and its trimmed second part becomes promoCode:
            // "promo, AB12" gives "AB12". If the extra is missing or has no second part, promoCode
            // keeps its previous value and verification still starts, so the promo code is
            // optional. A cancelled widget reaches neither branch, and the flow stops with the
            // button enabled again.
            String WIDGET_COM_DATA_EXTRA = "WIDGET_COM_DATA_EXTRA";
            try {
                String[] dataParts = data.getStringExtra(WIDGET_COM_DATA_EXTRA).split(",");
                promoCode = dataParts[1].trim();

                requestForMultiFpVerification();
            } catch (Exception e) {
                e.printStackTrace();

                requestForMultiFpVerification();
            }
        }
    }

    private void jointCustomerVerificationOnService() {
        // Shown when verification reports failure. Try again rebuilds the whole list from the DAO
        // and relaunches verification. Cancel only closes the dialog and leaves the user on the
        // instruction page.
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_fp_verifivation))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_fp_verification_failed))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_button_try_again))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        requestForMultiFpVerification();//retry
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull final DialogAction which) {

                        dialog.dismiss();

                    }
                })
                .show();
    }

    private void serviceCallForJointAccountDetailSave() {
        // This progress dialog is passed down the whole save path, and the same object is later
        // rewritten to show success or failure text instead of opening a new one.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_account_opening))
                .content(getResources().getString(R.string.lbl_submitting_request))
                .show();

        networkCall(materialDialog);
    }

    private void networkCall(MaterialDialog mDialog) {
        // Starts the progress animation, disables the positive button and hides the negative one
        // so the dialog cannot be closed while the request runs.
        mDialog.startAnimProgress(10);
        mDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        mDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        // The account detail is persisted before the body is built, so it is written even if
        // building the body then fails.
        saveJointAccountInfo();

        // A body that cannot be built whole is not sent; the failure is shown instead.
        String body;
        try {
            body = JointCustomerRequestCreator.getBodyForSaveJointCASAAccountDetail(jointAccount,
                    new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                    new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                    aoi);
        } catch (IllegalStateException e) {
            FragmentAccountOperationInstruction.setButtonEnability(true);
            failureDialogue(mDialog, e.getMessage());
            return;
        }

        // Posts the save request, with promoCode in its meta, and handles the result in the
        // callback below.
        new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SAVE_JOINT_CASA_ACCOUNT_V2,
                JointCustomerRequestCreator.getHeaderForSaveJointCASAAccountDetailV2(this),
                JointCustomerRequestCreator.getMetaForSaveJointCASAAccountDetail(promoCode),
                body
                , new IAsyncTaskCallback() {
            @Override
            public void onResult(final String result) {
                // Waits three seconds before restoring the dialog buttons and passing the raw
                // response to handleSuccessOfSaveJointCASA.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                        mDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

                        mDialog.stopAnimProgress();
                        JointAccountDetailActivity.this.handleSuccessOfSaveJointCASA(mDialog, result);
                    }
                }, 3000);

            }

            @Override
            public void onError(String msg, int responseCode) {
                // Every error re-enables the button. A 408, the HTTP request-timeout status,
                // leaves the outcome unknown, so the flow switches to the get-by-request-ID check
                // instead of showing an error. Any other code shows the code and message, and OK
                // closes both dialogs.
                FragmentAccountOperationInstruction.setButtonEnability(true);

                if (responseCode == 408) {
                    serviceCallGetByRequestIDRequest(mDialog);

                } else {
                    AppUtils.showOkButtonMaterialMessageDialogue(JointAccountDetailActivity.this, responseCode + "", msg, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            dialog.dismiss();
                            mDialog.dismiss();
                        }
                    }, R.color.light_red);
                }
            }
        }).execute();
    }

    private void serviceCallGetByRequestIDRequest(MaterialDialog materialDialog) {
        // Replaces the progress dialog with a try-again and contact dialog. Its buttons get plain
        // click listeners, so the dialog stays open until the code below dismisses it.
        materialDialog.dismiss();
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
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

//Try Again Button
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press starts a get-by-request-ID call with the animation running. Success
                // goes to handleSuccessOfGetRequestByRequestID with this dialog, and failure
                // counts toward the retry limit.
                dialog.startAnimProgress(10);


                new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID,
                        GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(JointAccountDetailActivity.this),
                        GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
                        GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(),
                        new IAsyncTaskCallback() {
                            @Override
                            public void onResult(String result) {
                                handleSuccessOfGetRequestByRequestID(result, dialog);


                            }

                            @Override
                            public void onError(String msg, int responseCode) {
                                handleFailureOfGetRequestByRequestID(dialog);
                            }
                        }).execute();
            }
        });

//Contact Doer Button
        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the last six digits of the request ID for the helpdesk. OK then clears
                // every stored model except the agent result, opens the dashboard and finishes
                // this activity.
                dialog.dismiss();
                AppUtils.showOkButtonMaterialMessageDialogue(JointAccountDetailActivity.this, getResources().getString(R.string.lbl_network_time_out),
                        getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                Intent intent = new Intent(JointAccountDetailActivity.this, DashBoardActivity.class);
                                JointAccountDetailActivity.this.startActivity(intent);
                                JointAccountDetailActivity.this.finish();
                            }
                        }, R.color.light_red);
            }
        });
    }

    private void handleFailureOfGetRequestByRequestID(MaterialDialog materialDialog) {
        // Used both for call errors and for unreadable lookup responses. If the limit is 3,
        // failures 1 to 3 reopen the try-again dialog, and the 4th shows the time-out message,
        // clears models and returns to the dashboard.
        NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID++;
        if (NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
            // Shows the try-again dialog once more; later results go to that new dialog.
            serviceCallGetByRequestIDRequest(materialDialog);
        } else {
            materialDialog.dismiss();
            AppUtils.showOkButtonMaterialMessageDialogue(JointAccountDetailActivity.this, getResources().getString(R.string.lbl_network_time_out),
                    getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(JointAccountDetailActivity.this, DashBoardActivity.class);
                            JointAccountDetailActivity.this.startActivity(intent);
                            JointAccountDetailActivity.this.finish();
                        }
                    }, R.color.light_red);
        }


    }

    private void handleSuccessOfGetRequestByRequestID(String result, MaterialDialog materialDialog) {
        try {
            materialDialog.stopAnimProgress();
            // The lookup response carries the original save response under body.responseJson, and
            // its header code decides the outcome.
            JSONObject jsonObject = new JSONObject(result);
            final String resMessage = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseMessage");
            final String resCode = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseCode");
            String restl = jsonObject.getJSONObject("body").getJSONObject("responseJson").toString();

            // A 200 whose inner JSON parses as JointCasaAccountCreationResponse is handled exactly
            // like a direct save success. A 200 without one shows the time-out message and returns
            // to the dashboard. A 401 goes to login, and other codes turn the dialog into an
            // error. A JSON error counts as one more failed attempt.
            if (resCode.equalsIgnoreCase("200")) {
                if (GenericResponseHandlerUtil.getParsedClassFromFull(restl, JointCasaAccountCreationResponse.class.getSimpleName()) != null) {
                    handleSuccessOfSaveJointCASA(materialDialog, restl);
                } else {
                    AppUtils.showOkButtonMaterialMessageDialogue(JointAccountDetailActivity.this, getResources().getString(R.string.lbl_network_time_out),
                            getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    materialDialog.dismiss();
                                    new ModelContainerDAO().removeAllExceptAgentResult();
                                    Intent intent = new Intent(JointAccountDetailActivity.this, DashBoardActivity.class);
                                    JointAccountDetailActivity.this.startActivity(intent);
                                    JointAccountDetailActivity.this.finish();
                                }
                            }, R.color.light_red);
                }
            } else if (resCode.equalsIgnoreCase("401")) {
                gotoLoginPage(materialDialog, this, resMessage);
            } else {
                failureDialogue(materialDialog, resMessage);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            handleFailureOfGetRequestByRequestID(materialDialog);
        }
    }


    public void failureDialogue(MaterialDialog dialog, String responseMessage) {

        // Turns a progress dialog into an error dialog: the animation stops, the message is shown
        // in red and one enabled OK button remains, which only dismisses it.
        dialog.stopAnimProgress();
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText("OK");
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * One detail object per activity instance; each save overwrites its fields and reattaches it
     * to jointAccount.
     */
    JointAccountDetail jointAccountDetail = new JointAccountDetail();

    private void saveJointAccountInfo() {

        // product must be non-null here; on the path from onDoneButtonClick, checkForValidation
        // has already ensured this.
        jointAccountDetail.setProductId(product.getProductId());
        jointAccountDetail.setProductType(product.getProductType());

        // The name comes from MetaDataProvider.productList by product ID. The listed name is used
        // when it is non-null, "Unknown Product Name!" when it is null, and "Invalid Product
        // Name!" when the ID is not listed.
        if (ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList) != null) {
            jointAccountDetail.setProductName(
                    (ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() != null ?
                            ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() : "Unknown Product Name!"));
        } else
            jointAccountDetail.setProductName("Invalid Product Name!");


        // The title comes from FragmentAccountDetails' static getter, not from the title field set
        // by onAccountDetailsFragmentListener.
        jointAccountDetail.setAccountTitle(FragmentAccountDetails.getAccountTitle());


        jointAccountDetail.setInitialDeposit(AppUtils.removeComma(initialDeposit));

        jointAccountDetail.setAoi(aoi);

        jointAccount.setAccountDetail(jointAccountDetail);
        // Writes the updated joint account back through the DAO; networkCall then builds the body
        // from the same in-memory object.
        new JointAccountDAO().addJointAccountToJSON(jointAccount);
    }


    private void handleSuccessOfSaveJointCASA(MaterialDialog dialog, String result) {
        FragmentAccountOperationInstruction.setButtonEnability(true);
        try {
            dialog.stopAnimProgress();
            JSONObject jsonObject = new JSONObject(result);
            // The result is either the direct save response or the responseJson recovered by
            // request ID; both carry header.responseCode and header.responseMessage.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");


            if (responseCode.equalsIgnoreCase("200")) {
                dialog.getContentView().setText(getResources().getString(R.string.lbl_request_successful));
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));


                // On 200 the full response is stored first, because
                // setTraceIdAndHopCountInCASAccountCreationResponse reads it back from the DAO;
                // only then does the finish screen open and the dialog close.
                JointCasaAccountCreationResponse jointCasaAccountCreationResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, JointCasaAccountCreationResponse.class);

                new JointCasaAccountCreationResponseDAO().addJointCasaAccountCreationResponseDAO(jointCasaAccountCreationResponse);

                setTraceIdAndHopCountInCASAccountCreationResponse();

                startActivity(this, JointCustomerCreationFinishActivity.class, true);
                dialog.dismiss();
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else if (responseCode.equalsIgnoreCase("abs_211") || responseCode.equalsIgnoreCase("abs_212") || responseCode.equalsIgnoreCase("abs_213") || responseCode.equalsIgnoreCase("abs_214") || responseCode.equalsIgnoreCase("abs_215") || responseCode.equalsIgnoreCase("abs_216") || responseCode.equalsIgnoreCase("abs_217") || responseCode.equalsIgnoreCase("abs_218") || responseCode.equalsIgnoreCase("abs_219")) {
                // Codes abs_211 through abs_219, compared ignoring case, add the last six digits
                // of the request ID to the message. On OK they clear stored models and return to
                // the dashboard. Any other non-200 code only shows the message.
                failureDialogueWithCallBack(dialog, responseMessage + "\n " + getString(R.string.lbl_contact_doer_your_request_id) + " =" + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                startActivity(JointAccountDetailActivity.this, DashBoardActivity.class, true);
                            }
                        });
            } else {
                failureDialogue(dialog, responseMessage);
            }
        } catch (Exception e) {
            // Any exception, such as a missing header or a Gson failure, is shown as its message
            // in the same dialog.
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }
    }


    /**
     * The null check on product comes first, so the later checks that read product and its ID
     * never see a null product.
     */
    private boolean checkForValidation() {
        LoggerUtils.d(TAG, String.valueOf(product) + "[aoi]" + aoi + "[initialDeposit]" + initialDeposit + "[title]" + title);
        // The product must be chosen, the initial deposit and AOI must be non-empty, and the
        // product must have an ID and name, be in MetaDataProvider.productList, and have canOpen
        // "Yes".
        return product != null && initialDeposit.length() > 0 && aoi.length() > 0 && isProductInfoFound() && isProductEnrolledInSystem(product) && isProductCanBeOpened(product);
    }

    /**
     * Requires only a non-null ID and name; empty strings still pass.
     */
    private boolean isProductInfoFound() {
        if (product != null) {
            if (product.getProductId() != null && product.getProductName() != null) {
                return true;
            } else return false;
        } else {
            return false;
        }
    }

    /**
     * Set only by onAccountDetailsFragmentListener; it stays null until the details fragment
     * reports a choice.
     */
    Product product;

    /**
     * Compares product IDs ignoring case and returns true on the first match. An empty product
     * list gives false, and the product's own ID must be non-null.
     */
    private boolean isProductEnrolledInSystem(Product scannedProduct) {
        boolean isExists = false;
        for (int i = 0; i < MetaDataProvider.productList.size(); i++) {
            if (scannedProduct.getProductId().compareToIgnoreCase(MetaDataProvider.productList.get(i).getProductId()) == 0)
                return (isExists = true);
        }
        return isExists;
    }

    /**
     * For each list entry with a matching ID, the productDefinition string is parsed into
     * ProductDefinition. The method returns true at the first entry whose canOpen equals "Yes"
     * ignoring case, so "yes" passes. A matching entry with no definition, or with canOpen "No" or
     * null, is skipped, and the scan goes on.
     */
    private boolean isProductCanBeOpened(Product scannedProduct) {
        boolean isExists = false;

        Gson gson = new GsonBuilder().create();
        for (int i = 0; i < MetaDataProvider.productList.size(); i++) {
            if (scannedProduct.getProductId().compareToIgnoreCase(MetaDataProvider.productList.get(i).getProductId()) == 0) {
                if (MetaDataProvider.productList.get(i).getProductDefinition() != null) {

                    ProductDefinition productDefinition = gson.fromJson(MetaDataProvider.productList.get(i).getProductDefinition(), ProductDefinition.class);
                    if (productDefinition != null && productDefinition.getCanOpen() != null && productDefinition.getCanOpen().compareToIgnoreCase("Yes") == 0)
                        return (isExists = true);

                }
            }
        }
        return isExists;
    }

    @Override
    public void onCancelButtonClick(View v) {
        // Hands cancellation to the base activity's cancelOperation for this activity.
        cancelOperation(this);
    }

    /**
     * Both start as "" so the length check in checkForValidation works before the details fragment
     * reports anything.
     */
    String initialDeposit = "";
    String title = "";

    @Override
    public void onAccountDetailsFragmentListener(Product product, String title, String initialDeposit) {
        this.product = product;
        this.title = title;
        this.initialDeposit = initialDeposit;
        LoggerUtils.d(TAG, title + initialDeposit);
    }

    @Override
    public void onDoneButtonClicked(View view) {
        try {
            // The minimum is read under the joint key and then under the product ID of
            // StaticData.initialDepositLimitJSON, only for the alert text; the check itself is
            // AppUtils.isValidInitialDeposit.
            JSONObject jsonObjectInitialDeposit = new JSONObject(StaticData.initialDepositLimitJSON.get(ApplicationConstants.accjoint).toString());

            String minimumInitialDepositAmount = jsonObjectInitialDeposit.get(product.getProductId()).toString();

            if (AppUtils.isValidInitialDeposit(product,
                    ApplicationConstants.accjoint, initialDeposit))// Check initial deposit
            {
                // Paging is switched on just for this programmatic move to the instruction page
                // and off again, so the user cannot swipe between pages.
                pager.setPagingEnable(true);
                pager.setCurrentItem(1);
                pager.setPagingEnable(false);
            } else {
                alertForInitialDeposit(minimumInitialDepositAmount);
            }

        } catch (Exception ex) {
            // Any exception, such as no product yet or no limit entry for the product, skips the
            // deposit check and still moves to the instruction page.
            ex.printStackTrace();
            pager.setPagingEnable(true);
            pager.setCurrentItem(1);
            pager.setPagingEnable(false);
        }
    }

    private void alertForInitialDeposit(String minimumInitialDepositAmount) {
        // The message is part 1, the minimum amount and part 2, joined with spaces. OK only
        // dismisses, and the user stays on the details page.
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_alert))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_invalid_initial_deposit_part_1) + " " + minimumInitialDepositAmount + " " + getResources().getString(R.string.lbl_invalid_initial_deposit_part_2))
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_ok))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull final DialogAction which) {

                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onCancelButtonClicked(View view) {

    }

    public void failureDialogueWithCallBack(MaterialDialog dialog, String responseMessage, View.OnClickListener onClickListener) {

        // Like failureDialogue, but OK runs the caller's listener, which must dismiss the dialog
        // itself. The negative button is made visible and then hidden again, so it ends up hidden.
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
            }
        });

    }


}
