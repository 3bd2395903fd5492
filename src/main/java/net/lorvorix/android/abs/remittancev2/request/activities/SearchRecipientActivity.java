/*
 * Lets an agent find a remittance recipient. The mobile number is required, and NID, passport and
 * driving licence numbers are optional fallbacks; each is entered through WidgetActivity and
 * copied back in onActivityResult. Pressing Search calls checkSearchCriteria and then searches by
 * mobile number first. Each response goes through handleSuccessOfSearchRecipient, which offers a
 * list of matching people, moves on to RemittanceV2RequestInfoActivity, or calls
 * makeDicisionBasedOnSearchCriteria to try the next entered photo ID. The fields searchBy and
 * searchId carry the current query between these methods, and the isAlreadySearched flags plus
 * searchItems decide what is tried next.
 */
package net.lorvorix.android.abs.remittancev2.request.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerSearchByPhotoIDRequest;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.remittancev2.request.models.IFRRequestModelCreator;
import net.lorvorix.android.abs.remittancev2.request.models.IFRSearchRecipientResponseDAO;
import net.lorvorix.android.abs.remittancev2.request.models.PersonDetails;
import net.lorvorix.android.abs.remittancev2.request.models.PhotoIDInfo;
import net.lorvorix.android.abs.remittancev2.request.models.PhotoIDListInResult;
import net.lorvorix.android.abs.remittancev2.request.models.SearchRecipientResponse;
import net.lorvorix.android.abs.remittancev2.request.models.SearchRecipientResponseBody;
import net.lorvorix.android.abs.remittancev2.request.utils.RemittanceRequestURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields rather than in parameters. A search is started by setting searchBy
 * and searchId and then calling networkCallForSearchingRecipient. The response handler reads
 * searchBy again when the reply arrives, so it must keep the value of the search in flight until
 * then.
 */
public class SearchRecipientActivity extends BaseActivity{

    public static final String TAG = SearchRecipientActivity.class.getSimpleName();

    /**
     * Request codes for startActivityForResult. onActivityResult compares the returned code with
     * these to choose which field receives the widget's value.
     */
    private static final int REQUEST_CODE_QR = 100;
    private static final int REQUEST_CODE_MOBILE_NO = 101;
    private static final int REQUEST_CODE_NID = 102;
    private static final int REQUEST_CODE_PASSPORT = 103;
    private static final int REQUEST_CODE_BIRTH_REG = 104;
    private static final int REQUEST_CODE_DRIVING_LICENSE = 105;

    /**
     * Search modes. checkSearchCriteria yields either SEARCH_CRITERIA_MOBILE_ONLY or
     * SEARCH_CRITERIA_MOBILE_PHOTOIDS, and searchCriteria selects the matching branch in
     * handleSuccessOfSearchRecipient.
     */
    public static final int SEARCH_CRITERIA_REMITCARD = 1000;
    public static final int SEARCH_CRITERIA_MOBILE_ONLY = 2000;
    public static final int SEARCH_CRITERIA_MOBILE_PHOTOIDS = 3000;

    public static final int SEARCH_CRITERIA_MOBILE_PHOTOID_NID = 3001;
    public static final int SEARCH_CRITERIA_MOBILE_PHOTOID_PASSPORT = 3002;
    public static final int SEARCH_CRITERIA_MOBILE_PHOTOID_DRIVING_LICENSE = 3003;

    /**
     * Query type and value for the next request body. This file sets the types "MobileNo", "NID",
     * "PassportNo" and "DrivingLicense" directly, or takes the value AppUtils maps from a chosen
     * person's photo ID type.
     */
    String searchId = "";
    String searchBy = "";

    private boolean isSelectedRecipient = false;
    /**
     * One flag per ID type, set by updateSearchByItemsStatus when a response arrives and read by
     * makeDicisionBasedOnSearchCriteria to skip types already tried. Nothing in this class resets
     * them, so they accumulate across Search presses.
     */
    boolean isAlreadySearchedByNID = false;
    boolean isAlreadySearchedBYPassportNo = false;
    boolean isAlreadySearchedByDrivingLicenseno = false;
    boolean isAlreadySearchedByBirthRegistrationNo = false;
    boolean isAlreadySearchedByMobileNo = false;

    /**
     * Starts as mobile-only and is overwritten on each Search press. Follow-up searches for a
     * chosen person leave it unchanged, so their responses go through the same branch as the
     * search that produced the list.
     */
    private int searchCriteria = SEARCH_CRITERIA_MOBILE_ONLY;
    /**
     * Set when the no-recipient dialog of the zero-ID case in makeDicisionBasedOnSearchCriteria is
     * closed. From then on, a Search with photo IDs skips the mobile lookup and goes straight to
     * the photo ID sequence.
     */
    boolean isAlreadyNotFoundByMobileNo = false;

    String photoIDType = "";
    String photoIDNumber = "";
    String photoIDIssuanceDate = "";

    AppCompatEditText txtDrivingLicenseInInSearchRecipient;
    AppCompatEditText txtPassportNoInSearchRecipient;
    AppCompatEditText txtNIDnInSearchRecipient;
    TextInputLayout txtInpLayoutMobileNoInSearchRecipient;
    AppCompatEditText txtSearchIdInInSearchRecipient;
    AppCompatEditText txtMobileNoInInSearchRecipient;
    AppCompatEditText txtRemitCardInInSearchRecipient;

    /**
     * Parallel lists behind the selection dialog. Index i holds the name and the ID line of person
     * i, and a trailing "NONE OF THE ABOVE" entry is added, so a clicked position also indexes the
     * response's person list.
     */
    ArrayList<String> personNameList;
    ArrayList<String> personPhotoIdList;

    LinearLayout layoutScanRemitCard;
    View buttonAreaInSearchRecipient;

    AppCompatEditText txtSearchByInSearchRecipient;

    BaseViewPager searchRecipientPager;

    Spinner spinnerSearchByInRecipientSearch;
    ArrayList<String> searchItems;

    private ArrayList<String> searchByList;
    private ArrayList<String> alreadySearchedItemList;

    /**
     * Two-element arrays filled in initializeUI. The Search and Cancel actions are wired only when
     * both arrays hold exactly two entries.
     */
    private String[] buttonLabels;
    private int[] buttonVisibilityIndicators;

    PersonalCustomerSearchByPhotoIDRequest personalCustomerSearchByPhotoIDRequest;
    Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_remittance_v2_recipient_search);

        // initializeUI must run before registerUIEvents, because the listeners attach to views and
        // arrays it sets up. Any exception is only printed, leaving the screen with whatever was
        // wired before the failure.
        try {
            initializeUI();
            loadData();
            registerUIEvents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Copies the value returned by the input widget into the matching field. The
     * WIDGET_COM_DATA_EXTRA string is split on commas and its second part, trimmed, is used:
     * "label, 12345" fills the field with "12345". Results other than RESULT_OK are ignored, and a
     * result string without a comma throws on index 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_QR){
            data.getStringExtra("SCAN_RESULT");
        }
        else if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_MOBILE_NO){
            String[] dataString = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
            txtMobileNoInInSearchRecipient.setText(dataString[1].trim());
        }
        else if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_NID){
            String[] dataString = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
            txtNIDnInSearchRecipient.setText(dataString[1].trim());
        }
        else if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_PASSPORT){
            String[] dataString = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
            txtPassportNoInSearchRecipient.setText(dataString[1].trim());
        }
        else if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_DRIVING_LICENSE){
            String[] dataString = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
            txtDrivingLicenseInInSearchRecipient.setText(dataString[1].trim());
        }
    }

    /**
     * Chooses the search mode from the four field values. For the photo ID mode it also rebuilds
     * searchItems with the non-empty ID numbers in NID, passport, licence order. Example: NID
     * "1234567890", an empty passport and licence "AB123" give searchItems ["1234567890", "AB123"]
     * and SEARCH_CRITERIA_MOBILE_PHOTOIDS. Both mobile-only returns leave searchItems as it was.
     * Later steps use only its size, as the count of entered IDs.
     */
    private int checkSearchCriteria(String mobileNo, String NID, String passport, String drivinglicenseNo) {
        if(mobileNo == null || mobileNo.length() == 0){
            return SEARCH_CRITERIA_MOBILE_ONLY;
        }
        else if((NID == null || NID.length() == 0) && (passport == null || passport.length() == 0) && (drivinglicenseNo == null || drivinglicenseNo.length() == 0)){
            return SEARCH_CRITERIA_MOBILE_ONLY;
        }
        else{
            // Cleared first so that IDs from an earlier press are not counted again.
            searchItems.clear();
            if(NID != null && NID.length() != 0) {
                searchItems.add(NID);
            }
            if(passport != null && passport.length() != 0) {
                searchItems.add(passport);
            }
            if(drivinglicenseNo != null && drivinglicenseNo.length() != 0) {
                searchItems.add(drivinglicenseNo);
            }
            return SEARCH_CRITERIA_MOBILE_PHOTOIDS;
        }
    }

    private boolean validateRemitCard(String qrResult) {
        // every scanned result is accepted
        return true;
    }

    /**
     * Wires every click and text listener. It relies on initializeUI having found the views and
     * filled the button arrays.
     */
    private void registerUIEvents(){
        layoutScanRemitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the ZBar scanner with the given scan modes. Its result comes back
                    // under REQUEST_CODE_QR.
                    Intent captureQrIntent = new Intent(SearchRecipientActivity.this, ZBarScannerActivity.class);
                    captureQrIntent.putExtra("SCAN_MODES", new int[] { 57, 64 });
                    startActivityForResult(captureQrIntent, REQUEST_CODE_QR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Each ID field opens WidgetActivity instead of the soft keyboard. A JSON template
        // describes the input: hints, allowed characters, a validation pattern and the widget
        // name. The title is replaced with the recipient search label and inputText with the
        // field's current text, so the widget opens prefilled. The result returns under the
        // field's own request code.
        txtDrivingLicenseInInSearchRecipient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

        try {
            JSONObject jsonObject = new JSONObject("{\"title\":\"পরিচয়পত্রের তথ্য \",\"selectionHint\":\"\",\"selectionValues\":[\"Driving License No\"],\"inputText\":\"\",\"selectionTextErrorText\":\"আপনাকে সঠিক ড্রাইভিং লাইসেন্স নম্বর দিতে হবে \",\"inputTextHint\":\"ড্রাইভিং লাইসেন্স নম্বর\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক ড্রাইভিং লাইসেন্স নম্বর দিতে হবে \",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"drivinglicense\"}");
            jsonObject.put("title", getString(R.string.lbl_recipient_search));
            jsonObject.put("inputText", txtDrivingLicenseInInSearchRecipient.getText().toString());
            startInputWidgetWithCode(jsonObject.toString(), REQUEST_CODE_DRIVING_LICENSE);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the JSON could not be changed, the unmodified template is sent through
            // startInputWidget, which uses request code 2001 instead of the field's code.
            startInputWidget("{\"title\":\"পরিচয়পত্রের তথ্য \",\"selectionHint\":\"\",\"selectionValues\":[\"Driving License No\"],\"inputText\":\"\",\"selectionTextErrorText\":\"আপনাকে সঠিক ড্রাইভিং লাইসেন্স নম্বর দিতে হবে \",\"inputTextHint\":\"ড্রাইভিং লাইসেন্স নম্বর\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক ড্রাইভিং লাইসেন্স নম্বর দিতে হবে \",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"drivinglicense\"}");
        }

            }
        });
        // Follows the same pattern as the licence field, using the mobile template, whose pattern
        // requires a leading 0, then 1, then a digit from 3 to 9, and REQUEST_CODE_MOBILE_NO.
        txtMobileNoInInSearchRecipient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    JSONObject jsonObject = new JSONObject("{\"title\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,11}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"singlemobile\"}");
                    jsonObject.put("title", getString(R.string.lbl_recipient_search));
                    jsonObject.put("inputText", txtMobileNoInInSearchRecipient.getText().toString());
                    startInputWidgetWithCode(jsonObject.toString(), REQUEST_CODE_MOBILE_NO);
                } catch (JSONException e) {
                    e.printStackTrace();
                    startInputWidget("{\"title\":\"পরিচয়পত্রের তথ্য \",\"selectionHint\":\"\",\"selectionValues\":[\"Driving License No\"],\"inputText\":\"\",\"selectionTextErrorText\":\"আপনাকে সঠিক ড্রাইভিং লাইসেন্স নম্বর দিতে হবে \",\"inputTextHint\":\"ড্রাইভিং লাইসেন্স নম্বর\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক ড্রাইভিং লাইসেন্স নম্বর দিতে হবে \",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"drivinglicense\"}");
                }

            }
        });

        // Mirrors each change to the mobile number into the shared
        // StaticData.recipientMobileNumberForSearch, including text set by onActivityResult, since
        // setText also triggers this watcher.
        txtMobileNoInInSearchRecipient.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                StaticData.recipientMobileNumberForSearch = s.toString();
            }
        });
        // Passport field. The template's pattern accepts one letter plus eight digits, or two
        // letters plus seven digits.
        txtPassportNoInSearchRecipient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    JSONObject jsonObject = new JSONObject("{\"title\":\"পরিচয়পত্রের তথ্য \",\"selectionHint\":\"\",\"selectionValues\":[\"passport\"],\"selectionTextErrorText\":\"পাসপোর্ট নম্বর শুরুতে ২ অক্ষর এবং শেষে ৭ অঙ্কের হবে \",\"inputText\":\"\",\"inputTextHint\":\"পাসপোর্ট নম্বর\",\"selectionTextValidationSLength\":[\"([a-zA-Z]{1}[0-9]{8})|([a-zA-Z]{2}[0-9]{7})\"],\"inputTextErrorText\":\"পাসপোর্ট নম্বর শুরুতে ২ অক্ষর শেষে ৭ অঙ্কের হবে এবং ই-পাসপোর্টের ক্ষেত্রে শুরুতে ১ অক্ষর শেষে ৮ অঙ্কের হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"passport\"}");
                    jsonObject.put("title", getString(R.string.lbl_recipient_search));
                    jsonObject.put("inputText", txtPassportNoInSearchRecipient.getText().toString());
                    startInputWidgetWithCode(jsonObject.toString(), REQUEST_CODE_PASSPORT);
                } catch (JSONException e) {
                    e.printStackTrace();
                    startInputWidget("{\"title\":\"পরিচয়পত্রের তথ্য \",\"selectionHint\":\"\",\"selectionValues\":[\"passport\"],\"selectionTextErrorText\":\"পাসপোর্ট নম্বর শুরুতে ২ অক্ষর এবং শেষে ৭ অঙ্কের হবে \",\"inputText\":\"\",\"inputTextHint\":\"পাসপোর্ট নম্বর\",\"selectionTextValidationSLength\":[\"([a-zA-Z]{1}[0-9]{8})|([a-zA-Z]{2}[0-9]{7})\"],\"inputTextErrorText\":\"পাসপোর্ট নম্বর শুরুতে ২ অক্ষর শেষে ৭ অঙ্কের হবে এবং ই-পাসপোর্টের ক্ষেত্রে শুরুতে ১ অক্ষর শেষে ৮ অঙ্কের হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"passport\"}");
                }

            }
        });

        // NID field. The template allows digits only and lists the accepted lengths 10, 13 and 17.
        txtNIDnInSearchRecipient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    JSONObject jsonObject = new JSONObject("{\"title\":\"পরিচয়পত্রের তথ্য \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"জাতীয় পরিচয়পত্রের নম্বর ১০ অথবা ১৩ অথবা  ১৭ ডিজিটের হবে \",\"inputTextHint\":\"জাতীয় পরিচয়পত্র নম্বর\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"10, 13, 17\"],\"inputTextErrorText\":\"জাতীয় পরিচয়পত্রের নম্বর ১০ অথবা ১৩ অথবা  ১৭ ডিজিটের হবে \",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                    jsonObject.put("title", getString(R.string.lbl_recipient_search));
                    jsonObject.put("inputText", txtNIDnInSearchRecipient.getText().toString());
                    startInputWidgetWithCode(jsonObject.toString(), REQUEST_CODE_NID);
                } catch (JSONException e) {
                    e.printStackTrace();
                    startInputWidget("{\"title\":\"পরিচয়পত্রের তথ্য \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"জাতীয় পরিচয়পত্রের নম্বর ১০ অথবা ১৩ অথবা  ১৭ ডিজিটের হবে \",\"inputTextHint\":\"জাতীয় পরিচয়পত্র নম্বর\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"10, 13, 17\"],\"inputTextErrorText\":\"জাতীয় পরিচয়পত্রের নম্বর ১০ অথবা ১৩ অথবা  ১৭ ডিজিটের হবে \",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                }

            }
        });
        // The actions are attached only when both arrays hold two entries. Element 1 of each array
        // is passed before element 0.
        if (buttonVisibilityIndicators != null && buttonLabels != null && buttonVisibilityIndicators.length == 2 && buttonLabels.length == 2) {
            ViewUtilities.buttonController(buttonAreaInSearchRecipient, new ViewUtilities.ButtonActions() {
                @Override
                public void onPositiveClick(View btnSearch) {

                    // The mobile number is mandatory. When it is present, the mode is recomputed
                    // on every press, so editing the ID fields between presses changes what is
                    // searched.
                    if (txtMobileNoInInSearchRecipient.getText().length() != 0) {

                        searchCriteria = checkSearchCriteria(txtMobileNoInInSearchRecipient.getText().toString(), txtNIDnInSearchRecipient.getText().toString(), txtPassportNoInSearchRecipient.getText().toString(), txtDrivingLicenseInInSearchRecipient.getText().toString());
                        // Mobile-only mode sends one lookup by mobile number.
                        if (searchCriteria == SEARCH_CRITERIA_MOBILE_ONLY) {
                            searchBy = "MobileNo";
                            searchId = txtMobileNoInInSearchRecipient.getText().toString();
                            networkCallForSearchingRecipient();
                        } else if (searchCriteria == SEARCH_CRITERIA_MOBILE_PHOTOIDS) {
                            // With photo IDs, the mobile lookup runs first. If an earlier mobile
                            // lookup already ended in the no-recipient dialog, the photo ID
                            // sequence starts directly instead.
                            if (!isAlreadyNotFoundByMobileNo) {
                                searchBy = "MobileNo";
                                searchId = txtMobileNoInInSearchRecipient.getText().toString();
                                networkCallForSearchingRecipient();
                            } else {
                                makeDicisionBasedOnSearchCriteria();
                            }
                        }
                    }
                    else {
                        // Without a mobile number, no search is sent.
                        AppUtils.showMessagebtnOK(SearchRecipientActivity.this, getString(R.string.lbl_alert), getString(R.string.msg_enter_mobile_no));
                    }
                }

                @Override
                public void onNegativeClick(View btnCancel) {
                    // Asks for confirmation before leaving for the dashboard.
                    cancelOperation(SearchRecipientActivity.this);
                }
            }, buttonLabels[1], buttonLabels[0], buttonVisibilityIndicators[1], buttonVisibilityIndicators[0]);
        }

        // The header logout icon hands the click to userProfile.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, SearchRecipientActivity.this);
            }
        });

        // The header back button clears the shared model container, except the agent result,
        // before going back.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ModelContainerDAO().removeAllExceptAgentResult();
                goingBack(SearchRecipientActivity.this);
            }
        });
    }

    /**
     * Fallback launcher used when a widget JSON could not be changed. Its fixed request code 2001
     * is not one of the codes declared in this class.
     */
    private void startInputWidget(String jsonValues) {
        Intent intent = new Intent(this, WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent,2001);
    }
    /**
     * Launches the input widget with the JSON configuration and the caller's request code.
     * onActivityResult uses that code to route the result to a field.
     */
    private void startInputWidgetWithCode(String jsonValues, int requestCode){
        Intent intent = new Intent(this, WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Turns the still-open progress dialog into an error message. It stops the animation, shows a
     * single enabled OK button that dismisses the dialog, hides the negative button and shows
     * errorMsg in red. It expects the dialog built by networkCallForSearchingRecipient, whose
     * buttons start disabled and hidden.
     */
    private void failureDialogue(final MaterialDialog dialog, String errorMsg) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(errorMsg);

        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Reads back the response just stored in IFRSearchRecipientResponseDAO and passes its header's
     * trace ID and hop count to RequestIDHandler as the previous request's values. A null trace ID
     * becomes an empty string. Any exception, such as a missing header, resets both values to ""
     * and 0.
     */
    private void setTraceIDAndHopCountFromRecipientSearchResponse() {
        try{
            SearchRecipientResponse searchRecipientResponse = new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(searchRecipientResponse.getHeader().getTraceId()!=null?searchRecipientResponse.getHeader().getTraceId():"");
            RequestIDHandler.setHopCountFromPreviousRequest(searchRecipientResponse.getHeader().getHopCount());
        }
        catch (Exception e){
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    @Override
    public void cancelOperation(final Context context) {
        new MaterialDialog.Builder(context)
                .title(getResources().getString(R.string.lbl_cancel_operataion))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_cancel_operataion_message))
                .contentColor(context.getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_yes))
                .positiveColor(context.getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_no))
                .negativeColor(context.getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(new Intent(context, DashBoardActivity.class));
                        finish();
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

    @Override
    public void hideKeyboard(AppCompatEditText txtInitialBalanceInRequestCreation) {
        txtInitialBalanceInRequestCreation.setFocusable(false);
        // SOFT_INPUT_STATE_HIDDEN keeps the keyboard hidden when the window gains focus, and the
        // explicit hide call closes a keyboard already showing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(txtInitialBalanceInRequestCreation.getWindowToken(), 0);
    }

    /**
     * Sets only the screen title.
     */
    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_remittance));
    }
    private void loadSearchItems() {
        searchItems.add("");
        searchItems.add("NID");
        searchItems.add("Passport");
        searchItems.add("Birth Certificate");
        searchItems.add("Driving License");
        searchItems.add("Mobile Number");
        searchItems.add("Remit Card");

    }

    /**
     * Finds the views and creates the lists, the Gson instance and the button arrays. The four ID
     * fields are made non-focusable here so that input goes only through the widgets. The mobile
     * field gets an HTML hint and a mandatory-field marker in soft red.
     */
    private void initializeUI() {
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);

        layoutScanRemitCard = findViewById(R.id.layoutScanRemitCard);
        buttonAreaInSearchRecipient = findViewById(R.id.buttonAreaInSearchRecipient);
        searchItems = new ArrayList<>();
        LoggerUtils.d("", " Before Cancal, Search");
        // Both buttons are visible. The labels are stored as Cancel then Search, and
        // registerUIEvents passes them in reverse order.
        buttonVisibilityIndicators = new int[]{ View.VISIBLE, View.VISIBLE };
        buttonLabels = new String[]{ "Cancel", "Search" };
        gson = new Gson();
        LoggerUtils.d("", " After  Cancal, Search");
        personNameList = new ArrayList<>();
        personPhotoIdList = new ArrayList<>();
        searchItems = new ArrayList<>();
        txtInpLayoutMobileNoInSearchRecipient = findViewById(R.id.txtInpLayoutMobileNoInSearchRecipient);
        txtNIDnInSearchRecipient = findViewById(R.id.txtNIDnInSearchRecipient);
        txtPassportNoInSearchRecipient = findViewById(R.id.txtPassportNoInSearchRecipient);
        txtMobileNoInInSearchRecipient = findViewById(R.id.txtMobileNoInInSearchRecipient);
        txtDrivingLicenseInInSearchRecipient = findViewById(R.id.txtDrivingLicenseInInSearchRecipient);
        hideKeyboard(txtNIDnInSearchRecipient);
        hideKeyboard(txtPassportNoInSearchRecipient);
        hideKeyboard(txtMobileNoInInSearchRecipient);
        hideKeyboard(txtDrivingLicenseInInSearchRecipient);

        LoggerUtils.d("", " Last  Cancal, Search");

        txtInpLayoutMobileNoInSearchRecipient.setHint(Html.fromHtml(getString(R.string.lbl_mobile_number)));
        txtInpLayoutMobileNoInSearchRecipient.setHintEnabled(true);
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtMobileNoInInSearchRecipient}, new String[]{getString(R.string.lbl_mobile_number)}, getResources().getColor(R.color.soft_red));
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
     * Left empty, so the system back action does nothing. Leaving goes through the header back
     * button or the Cancel confirmation.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Sends one search with the current searchBy and searchId. A modal progress dialog blocks the
     * screen until the call ends. onResult hands that dialog to handleSuccessOfSearchRecipient,
     * and onError hands it to failureDialogue.
     */
    private void networkCallForSearchingRecipient(){

        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_dialog_search_recipient))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_wait))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_ok))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .show();
        // The buttons are disabled and hidden so the dialog cannot be closed while the request
        // runs. failureDialogue enables the positive one again.
        materialDialog.startAnimProgress(10);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        // The request body is built from searchBy and searchId at this moment; the header and meta
        // come from IFRRequestModelCreator.
        new AppUtils.AsyncTaskApiCall(RemittanceRequestURL.URL_IFR_SEARCH_RECIPIENT,
                IFRRequestModelCreator.getHeaderForSearchRecipientRequest(SearchRecipientActivity.this),
                IFRRequestModelCreator.getMetaForSearchRecipientRequest(),
                IFRRequestModelCreator.getBodyForSearchRecipientRequest(searchBy, searchId),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSuccessOfSearchRecipient(materialDialog, result);
                    }
                    @Override
                    public void onError(String msg, int errorCode) {
                        // The error text reads "code : message". For example, code 404 with "Not
                        // Found" shows "404 : Not Found".
                        failureDialogue(materialDialog,errorCode+" : "+msg);
                    }

                }).execute();
    }
    /**
     * Marks the type in searchBy as tried, comparing without regard to case; "SmartNID" counts as
     * NID. Any other value sets no flag.
     */
    private void updateSearchByItemsStatus() {
        if(searchBy.compareToIgnoreCase("MobileNo") == 0){
            isAlreadySearchedByMobileNo = true;
        }
        else if(searchBy.compareToIgnoreCase("NID") == 0 ||
                searchBy.compareToIgnoreCase("SmartNID") == 0){
            isAlreadySearchedByNID = true;
        }
        else if(searchBy.compareToIgnoreCase("PassportNo") == 0){
            isAlreadySearchedBYPassportNo = true;
        }
        else if(searchBy.compareToIgnoreCase("DrivingLicense") == 0){
            isAlreadySearchedByDrivingLicenseno = true;
        }
    }
    /**
     * Handles every search response. It reads the header's responseCode and first marks the
     * current searchBy as tried. "200" stores the parsed response and updates trace data, then
     * lists several matched people, moves on when one person is returned, or falls back according
     * to the mode. "550-pay" stores the response and moves to the next photo ID. Any other code
     * shows the header's responseMessage with the code as the title.
     */
    private void handleSuccessOfSearchRecipient(final MaterialDialog dialog, String result) {
        try {
            LoggerUtils.bigD(TAG, result);
            final JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            // Runs before the code check, so a search that returns an error code still counts as
            // tried.
            updateSearchByItemsStatus();

            if (responseCode.equalsIgnoreCase("200")) {
                dialog.dismiss();

                // The response is parsed again with Gson into the model.
                // setTraceIDAndHopCountFromRecipientSearchResponse and addPhotoIDIfNewAsDefault
                // read the copy stored in the DAO later.
                SearchRecipientResponse searchRecipientResponse = gson.fromJson(result, SearchRecipientResponse.class);
                SearchRecipientResponseBody searchRecipientResponseBody = searchRecipientResponse.getBody();
                new IFRSearchRecipientResponseDAO().addIFRSearchRecipientResponseToDAO(searchRecipientResponse);
                // Runs right after storing, because it reads the response back from the DAO.
                setTraceIDAndHopCountFromRecipientSearchResponse();

                if (searchCriteria == SEARCH_CRITERIA_MOBILE_ONLY) {
                    // Several matches: shows the names, each with that person's preferred photo
                    // ID, plus a final "NONE OF THE ABOVE" entry.
                    if (searchRecipientResponseBody.getPersonList() != null && searchRecipientResponseBody.getPersonList().size() != 0) {
                        List<PersonDetails> personDetailsList = searchRecipientResponseBody.getPersonList();
                        personNameList = new ArrayList<>();
                        personPhotoIdList = new ArrayList<>();
                        for(int i=0;i<personDetailsList.size();i++) {
                            // getPrioratizedPhotoIDInfo returns null when no ID in the list has a
                            // known type, and the ID line is then left empty.
                            PhotoIDInfo tempPhotoIDInfo = getPrioratizedPhotoIDInfo((ArrayList<PhotoIDInfo>) personDetailsList.get(i).getPhotoIdList());
                            personNameList.add(personDetailsList.get(i).getFullName());
                            personPhotoIdList.add(tempPhotoIDInfo != null ? tempPhotoIDInfo.getPhotoIdNo()+" ("+colorifyText(tempPhotoIDInfo.getPhotoIdType())+")" : "");
                        }
                        // The extra entry gets an empty ID line so both lists keep the same
                        // length.
                        personNameList.add("NONE OF THE ABOVE");
                        personPhotoIdList.add("");
                        // The two arrays are shown side by side. Position n refers to person n,
                        // and the last position refers to the extra entry.
                        WidgetUtilities.selectionDialogWithAddAction(this, AppUtils.toArray(personNameList), AppUtils.toArray(personPhotoIdList), false, new WidgetUtilities.SelectionListenerAddAction() {
                            @Override
                            public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
                                selectionDialog.dismiss();
                                // Choosing none shows the lbl_dialog_search_recipient_photo_ids
                                // message and sends no further search.
                                if(personNameList.get(position).contains("NONE OF THE ABOVE")){
                                    isSelectedRecipient = true;
                                    AppUtils.showMessagebtnOK(SearchRecipientActivity.this, getString(R.string.lbl_alert), getString(R.string.lbl_dialog_search_recipient_photo_ids));
                                    selectionDialog.dismiss();
                                }
                                else {
                                    isSelectedRecipient = true;
                                    PhotoIDInfo prioratizedPhotoIDInfo = getPrioratizedPhotoIDInfo((ArrayList<PhotoIDInfo>) personDetailsList.get(position).getPhotoIdList());
                                    // A person with no ID of a known type cannot be searched by ID.
                                    if (prioratizedPhotoIDInfo == null)
                                        return;
                                    // Picking a person starts a second search by that person's
                                    // preferred photo ID. For example, a person holding PassportNo
                                    // and NID IDs is searched by the NID. The response comes back
                                    // here with searchCriteria unchanged.
                                    searchBy = AppUtils.getSearchByTypeValueFromSearchByTypeString(prioratizedPhotoIDInfo.getPhotoIdType());
                                    searchId = prioratizedPhotoIDInfo.getPhotoIdNo();
                                    networkCallForSearchingRecipient();
                                }
                            }

                            @Override
                            public void onClickAddNew(AlertDialog selectionDialog, View vie) {
                                selectionDialog.dismiss();

                            }
                        });
                    }
                        else if (searchRecipientResponseBody != null && searchRecipientResponseBody.getPersonDetails() != null) {
                            // A single person: their photo ID list is stored in
                            // StaticData.photoIDListInResult, if it is not empty, before
                            // RemittanceV2RequestInfoActivity opens.
                            if (searchRecipientResponseBody.getPersonDetails().getPhotoIdList() != null && searchRecipientResponseBody.getPersonDetails().getPhotoIdList().size() > 0) {
                                new PhotoIDListInResult();
                                // Shared static state. It is overwritten only when the new list is
                                // non-empty; otherwise an earlier list stays in place.
                                StaticData.photoIDListInResult.setPhotoIDListInSearchResult((ArrayList<PhotoIDInfo>) searchRecipientResponseBody.getPersonDetails().getPhotoIdList());
                                LoggerUtils.d(TAG,  StaticData.photoIDListInResult.getPhotoIDListInSearchResult().size()+ "----Before--- Mobile");

                            }
                            startActivity(SearchRecipientActivity.this, RemittanceV2RequestInfoActivity.class, true);
                        }
                        else {
                            // When the response holds neither a list nor a person, mobile-only
                            // mode ends with a no-recipient message.
                            AppUtils.showOkButtonMaterialMessageDialogue(SearchRecipientActivity.this, getString(R.string.lbl_alert), getString(R.string.lbl_dialog_no_recipient_found_by_mobile_no), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                }
                            }, R.color.black_overlay);
                        }
                    }
                 else if (searchCriteria == SEARCH_CRITERIA_MOBILE_PHOTOIDS) {

                    // Photo ID mode handles a list of matches the same way, except that choosing
                    // none continues with the next entered photo ID.
                    if (searchRecipientResponseBody.getPersonList() != null && searchRecipientResponseBody.getPersonList().size() != 0) {
                        List<PersonDetails> personDetailsList = searchRecipientResponseBody.getPersonList();
                        personNameList = new ArrayList<>();
                        personPhotoIdList = new ArrayList<>();
                        for(int i=0;i<personDetailsList.size();i++) {
                            PhotoIDInfo tempPhotoIDInfo = getPrioratizedPhotoIDInfo((ArrayList<PhotoIDInfo>) personDetailsList.get(i).getPhotoIdList());
                            personNameList.add(personDetailsList.get(i).getFullName());
                            personPhotoIdList.add(tempPhotoIDInfo != null ? tempPhotoIDInfo.getPhotoIdNo()+" ("+colorifyText(tempPhotoIDInfo.getPhotoIdType())+")" : "");
                        }
                        personNameList.add("NONE OF THE ABOVE");
                        personPhotoIdList.add("");
                        WidgetUtilities.selectionDialogWithAddAction(this, AppUtils.toArray(personNameList), AppUtils.toArray(personPhotoIdList), false, new WidgetUtilities.SelectionListenerAddAction() {
                            @Override
                            public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
                                selectionDialog.dismiss();
                                if (personNameList.get(position).contains("NONE OF THE ABOVE")) {
                                    selectionDialog.dismiss();
                                    isSelectedRecipient = true;
                                    makeDicisionBasedOnSearchCriteria();
                                }
                                else {
                                    isSelectedRecipient = true;
                                    PhotoIDInfo prioratizedPhotoIDInfo = getPrioratizedPhotoIDInfo((ArrayList<PhotoIDInfo>) personDetailsList.get(position).getPhotoIdList());
                                    LoggerUtils.d(TAG, "Selected Photo ID :" + gson.toJson(prioratizedPhotoIDInfo));
                                    if (prioratizedPhotoIDInfo == null)
                                        return;
                                    searchBy = AppUtils.getSearchByTypeValueFromSearchByTypeString(prioratizedPhotoIDInfo.getPhotoIdType());
                                    searchId = prioratizedPhotoIDInfo.getPhotoIdNo();
                                    networkCallForSearchingRecipient();
                                }
                            }

                            @Override
                            public void onClickAddNew(AlertDialog selectionDialog, View vie) {
                                selectionDialog.dismiss();

                            }
                        });
                    } else {
                        LoggerUtils.d(TAG, "Search Item Lenth " + searchItems.size()+ "isMobile " + isAlreadySearchedByMobileNo + "isNID :" + isAlreadySearchedByNID + " isPass" + isAlreadySearchedBYPassportNo + " isDriving " + isAlreadySearchedByDrivingLicenseno);
                        // A single person moves on as in mobile-only mode. With no person at all,
                        // the next entered photo ID is tried.
                        if (searchRecipientResponseBody != null && searchRecipientResponseBody.getPersonDetails() != null) {

                            if (searchRecipientResponseBody.getPersonDetails().getPhotoIdList() != null && searchRecipientResponseBody.getPersonDetails().getPhotoIdList().size() > 0) {
                                StaticData.photoIDListInResult.setPhotoIDListInSearchResult((ArrayList<PhotoIDInfo>) searchRecipientResponseBody.getPersonDetails().getPhotoIdList());
                                LoggerUtils.d(TAG,  StaticData.photoIDListInResult.getPhotoIDListInSearchResult().size()+ "----Before--- Mobile");

                            }

                            startActivity(SearchRecipientActivity.this, RemittanceV2RequestInfoActivity.class, true);
                        } else {
                            makeDicisionBasedOnSearchCriteria();
                        }
                    }
                }
            }
            else if (responseCode.equalsIgnoreCase("550-pay")) {


                // For this code the parsed response is still stored, so addPhotoIDIfNewAsDefault
                // can read it when the photo ID sequence ends.
                SearchRecipientResponse searchRecipientResponse = gson.fromJson(result, SearchRecipientResponse.class);
                searchRecipientResponse.getBody();
                 new IFRSearchRecipientResponseDAO().addIFRSearchRecipientResponseToDAO(searchRecipientResponse);

                dialog.dismiss();
                // Continues with the next photo ID or, when none were entered, shows the
                // no-recipient dialog.
                makeDicisionBasedOnSearchCriteria();

            } else {
                try {
                    dialog.dismiss();
                    // An exception here is only printed, and the progress dialog has already been
                    // dismissed.
                    String msg = jsonObject.getJSONObject("header").getString("responseMessage");
                    AppUtils.showOkButtonMaterialMessageDialogue(this, responseCode, msg, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }, R.color.black_overlay);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }



        } catch (JSONException e) {
            // Malformed JSON or a missing header field ends in the error view of the progress
            // dialog.
            e.printStackTrace();
            failureDialogue(dialog,e.getMessage());
        }
    }
    // Searches by the next entered photo ID not yet tried, or continues once every entered one was tried
    private void makeDicisionBasedOnSearchCriteria() {
        // Three IDs entered: they are tried strictly in NID, passport, licence order, and each
        // step requires the earlier flags set and the later ones clear. Example: after the NID
        // search, only isAlreadySearchedByNID is true, so the passport number is sent next. A flag
        // combination outside this chain starts nothing.
        if(searchItems.size() == 3) {
            if(!isAlreadySearchedByNID & !isAlreadySearchedBYPassportNo & !isAlreadySearchedByDrivingLicenseno){
                searchBy = "NID";
                searchId = txtNIDnInSearchRecipient.getText().toString();
                if(searchId.length() == 10){
                    searchBy = "NID";

                }
                networkCallForSearchingRecipient();

            }
            else if(!isAlreadySearchedBYPassportNo & isAlreadySearchedByNID & !isAlreadySearchedByDrivingLicenseno){
                searchBy = "PassportNo";
                searchId = txtPassportNoInSearchRecipient.getText().toString();
                networkCallForSearchingRecipient();
            }
            else if(isAlreadySearchedByNID & isAlreadySearchedBYPassportNo & !isAlreadySearchedByDrivingLicenseno){
                searchBy = "DrivingLicense";
                searchId = txtDrivingLicenseInInSearchRecipient.getText().toString();
                networkCallForSearchingRecipient();

            }
            else if(isAlreadySearchedByNID & isAlreadySearchedBYPassportNo & isAlreadySearchedByDrivingLicenseno){
                // When all three have been tried, the entered IDs are recorded for a new person
                // before the next screen opens.
                addPhotoIDIfNewAsDefault();
                startActivity(SearchRecipientActivity.this, RemittanceV2RequestInfoActivity.class, true);
            }
        }
        else if(searchItems.size() == 2){
            // Two IDs, and likewise one: the first non-empty field not yet tried is searched, in
            // NID, passport, licence order. The fields are read directly rather than through
            // searchItems.
            if(txtNIDnInSearchRecipient.getText().length() != 0 && !isAlreadySearchedByNID) {
                searchBy = "NID";
                searchId = txtNIDnInSearchRecipient.getText().toString();
                if(searchId.length() == 10){
                    searchBy = "NID";

                }

                networkCallForSearchingRecipient();
            }
            else if(txtPassportNoInSearchRecipient.getText().length() != 0 && !isAlreadySearchedBYPassportNo) {
                searchBy = "PassportNo";
                searchId = txtPassportNoInSearchRecipient.getText().toString();
                networkCallForSearchingRecipient();
            }
            else if(txtDrivingLicenseInInSearchRecipient.getText().length() != 0 && !isAlreadySearchedByDrivingLicenseno){
                searchBy = "DrivingLicense";
                searchId = txtDrivingLicenseInInSearchRecipient.getText().toString();
                networkCallForSearchingRecipient();

            }
            else if((isAlreadySearchedByNID && isAlreadySearchedBYPassportNo)||
                    (isAlreadySearchedByNID && isAlreadySearchedByDrivingLicenseno)||
                    (isAlreadySearchedBYPassportNo && isAlreadySearchedByDrivingLicenseno)) {
                // Reached once at least two types are flagged; it records the entered IDs and
                // opens the next screen.
                addPhotoIDIfNewAsDefault();
                startActivity(SearchRecipientActivity.this, RemittanceV2RequestInfoActivity.class, true);
            }

        }
        else if(searchItems.size() == 1){
            if(txtNIDnInSearchRecipient.getText().length() != 0 && !isAlreadySearchedByNID) {
                searchBy = "NID";
                searchId = txtNIDnInSearchRecipient.getText().toString();
                if(searchId.length() == 10){
                    searchBy = "NID";

                }

                networkCallForSearchingRecipient();
            }
            else if(txtPassportNoInSearchRecipient.getText().length() != 0 && !isAlreadySearchedBYPassportNo) {
                searchBy = "PassportNo";
                searchId = txtPassportNoInSearchRecipient.getText().toString();
                networkCallForSearchingRecipient();
            }
            else if(txtDrivingLicenseInInSearchRecipient.getText().length() != 0 && !isAlreadySearchedByDrivingLicenseno){
                searchBy = "DrivingLicense";
                searchId = txtDrivingLicenseInInSearchRecipient.getText().toString();
                networkCallForSearchingRecipient();
            }
            else if(isAlreadySearchedByNID || isAlreadySearchedBYPassportNo || isAlreadySearchedByDrivingLicenseno){
                // With one ID, the same completion runs once any type is flagged.
                addPhotoIDIfNewAsDefault();
                startActivity(SearchRecipientActivity.this, RemittanceV2RequestInfoActivity.class, true);
            }
        }
        else if(searchItems.size() == 0){

            // No IDs entered: reports that the mobile number found nobody. Closing the dialog
            // locks the mobile field and sets isAlreadyNotFoundByMobileNo, so the next Search goes
            // straight to the photo IDs the user adds.
            AppUtils.showOkButtonMaterialMessageDialogue(SearchRecipientActivity.this, getString(R.string.lbl_alert), getString(R.string.lbl_dialog_no_recipient_found_by_mobile_no), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    txtMobileNoInInSearchRecipient.setEnabled(false);
                    txtMobileNoInInSearchRecipient.setClickable(false);
                    txtMobileNoInInSearchRecipient.setFocusableInTouchMode(false);
                    isAlreadyNotFoundByMobileNo = true;
                }
            }, R.color.black_overlay);
        }
    }

        /**
         * Acts only when the stored response's isNewPerson is exactly "Yes"; otherwise it leaves
         * the response untouched. It fills the person's photo ID list with the IDs typed on this
         * screen, using the types "NID", "PassportNo" and "DrivingLicense", and saves the response
         * back to IFRSearchRecipientResponseDAO. It reads the last stored response, so a search
         * must have stored one first.
         */
        private void addPhotoIDIfNewAsDefault() {

            SearchRecipientResponse searchRecipientResponse = new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject();
            SearchRecipientResponseBody searchRecipientResponseBody = new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody();
            PersonDetails personDetails;
            // The response's person details are kept if present; otherwise a fresh object is used.
            if (searchRecipientResponseBody.getIsNewPerson() != null && searchRecipientResponseBody.getIsNewPerson().equals("Yes")){
                if (searchRecipientResponseBody.getPersonDetails() != null) {
                    personDetails = searchRecipientResponseBody.getPersonDetails();
                } else {
                    personDetails = new PersonDetails();
                }
                ArrayList<PhotoIDInfo> photoIDInfoList = new ArrayList<>();
                // The size of searchItems selects which fields are read. With two IDs, the first
                // pair found non-empty is used, checked in the order NID and passport, NID and
                // licence, then passport and licence.
                if(searchItems.size() == 3) {

                    PhotoIDInfo photoIDInfo = new PhotoIDInfo();
                    photoIDInfo.setPhotoIdType("NID");
                    photoIDInfo.setPhotoIdNo(txtNIDnInSearchRecipient.getText().toString());
                    photoIDInfo.setPhotoIdBackContent("");
                    photoIDInfo.setPhotoIdFrontContent("");
                    photoIDInfo.setPhotoIdIssuanceDate("");
                    photoIDInfoList.add(photoIDInfo);
                    PhotoIDInfo photoIDInfo1 = new PhotoIDInfo();
                    photoIDInfo1.setPhotoIdType("PassportNo");
                    photoIDInfo1.setPhotoIdNo(txtPassportNoInSearchRecipient.getText().toString());
                    photoIDInfo1.setPhotoIdBackContent("");
                    photoIDInfo1.setPhotoIdFrontContent("");
                    photoIDInfo1.setPhotoIdIssuanceDate("");
                    photoIDInfoList.add(photoIDInfo1);
                    PhotoIDInfo photoIDInfo2 = new PhotoIDInfo();
                    photoIDInfo2.setPhotoIdType("DrivingLicense");
                    photoIDInfo2.setPhotoIdNo(txtDrivingLicenseInInSearchRecipient.getText().toString());
                    photoIDInfo2.setPhotoIdBackContent("");
                    photoIDInfo2.setPhotoIdFrontContent("");
                    photoIDInfo2.setPhotoIdIssuanceDate("");
                    photoIDInfoList.add(photoIDInfo2);

                }
                else if(searchItems.size() == 2){
                    if(txtNIDnInSearchRecipient.getText().length() != 0 && txtPassportNoInSearchRecipient.getText().length()!= 0) {

                        PhotoIDInfo photoIDInfo = new PhotoIDInfo();
                        photoIDInfo.setPhotoIdType("NID");
                        photoIDInfo.setPhotoIdNo(txtNIDnInSearchRecipient.getText().toString());
                        photoIDInfoList.add(photoIDInfo);
                        PhotoIDInfo photoIDInfo1 = new PhotoIDInfo();
                        photoIDInfo1.setPhotoIdType("PassportNo");
                        photoIDInfo1.setPhotoIdNo(txtPassportNoInSearchRecipient.getText().toString());
                        photoIDInfoList.add(photoIDInfo1);
                    }
                    else if(txtNIDnInSearchRecipient.getText().length() != 0 && txtDrivingLicenseInInSearchRecipient.getText().length()!= 0) {

                        PhotoIDInfo photoIDInfo = new PhotoIDInfo();
                        photoIDInfo.setPhotoIdType("NID");
                        photoIDInfo.setPhotoIdNo(txtNIDnInSearchRecipient.getText().toString());
                        photoIDInfo.setPhotoIdBackContent("");
                        photoIDInfo.setPhotoIdFrontContent("");
                        photoIDInfo.setPhotoIdIssuanceDate("");
                        photoIDInfoList.add(photoIDInfo);
                        PhotoIDInfo photoIDInfo1 = new PhotoIDInfo();
                        photoIDInfo1.setPhotoIdType("DrivingLicense");
                        photoIDInfo1.setPhotoIdNo(txtDrivingLicenseInInSearchRecipient.getText().toString());
                        photoIDInfo1.setPhotoIdBackContent("");
                        photoIDInfo1.setPhotoIdFrontContent("");
                        photoIDInfo1.setPhotoIdIssuanceDate("");
                        photoIDInfoList.add(photoIDInfo1);

                    }
                    else if(txtPassportNoInSearchRecipient.getText().length() != 0 && txtDrivingLicenseInInSearchRecipient.getText().length()!= 0) {

                        PhotoIDInfo photoIDInfo = new PhotoIDInfo();
                        photoIDInfo.setPhotoIdType("PassportNo");
                        photoIDInfo.setPhotoIdNo(txtPassportNoInSearchRecipient.getText().toString());
                        photoIDInfo.setPhotoIdBackContent("");
                        photoIDInfo.setPhotoIdFrontContent("");
                        photoIDInfo.setPhotoIdIssuanceDate("");
                        photoIDInfoList.add(photoIDInfo);
                        PhotoIDInfo photoIDInfo1 = new PhotoIDInfo();
                        photoIDInfo1.setPhotoIdType("DrivingLicense");
                        photoIDInfo1.setPhotoIdNo(txtDrivingLicenseInInSearchRecipient.getText().toString());
                        photoIDInfo1.setPhotoIdBackContent("");
                        photoIDInfo1.setPhotoIdFrontContent("");
                        photoIDInfo1.setPhotoIdIssuanceDate("");
                        photoIDInfoList.add(photoIDInfo1);
                    }
                }
                else if(searchItems.size() == 1){
                    // With one ID, the first non-empty field is used, checked in NID, passport,
                    // licence order.
                    if(txtNIDnInSearchRecipient.getText().length() != 0) {

                        PhotoIDInfo photoIDInfo = new PhotoIDInfo();
                        photoIDInfo.setPhotoIdType("NID");
                        photoIDInfo.setPhotoIdNo(txtNIDnInSearchRecipient.getText().toString());
                        photoIDInfo.setPhotoIdBackContent("");
                        photoIDInfo.setPhotoIdFrontContent("");
                        photoIDInfo.setPhotoIdIssuanceDate("");
                        photoIDInfoList.add(photoIDInfo);

                    }
                    else if(txtPassportNoInSearchRecipient.getText().length() != 0) {

                        PhotoIDInfo photoIDInfo = new PhotoIDInfo();
                        photoIDInfo.setPhotoIdType("PassportNo");
                        photoIDInfo.setPhotoIdNo(txtPassportNoInSearchRecipient.getText().toString());
                        photoIDInfo.setPhotoIdBackContent("");
                        photoIDInfo.setPhotoIdFrontContent("");
                        photoIDInfo.setPhotoIdIssuanceDate("");
                        photoIDInfoList.add(photoIDInfo);

                    }
                    else if(txtDrivingLicenseInInSearchRecipient.getText().length()!= 0) {

                        PhotoIDInfo photoIDInfo1 = new PhotoIDInfo();
                        photoIDInfo1.setPhotoIdType("DrivingLicense");
                        photoIDInfo1.setPhotoIdNo(txtDrivingLicenseInInSearchRecipient.getText().toString());
                        photoIDInfo1.setPhotoIdBackContent("");
                        photoIDInfo1.setPhotoIdFrontContent("");
                        photoIDInfo1.setPhotoIdIssuanceDate("");
                        photoIDInfoList.add(photoIDInfo1);

                    }

                }
                Log.d(TAG, gson.toJson(photoIDInfoList)+"++=========");
                // Any photo IDs the person details already held are replaced, not merged.
                personDetails.setPhotoIdList(photoIDInfoList);
                searchRecipientResponseBody.setPersonDetails(personDetails);
                searchRecipientResponse.setBody(searchRecipientResponseBody);
                // Saving the changed response makes the added IDs visible to later reads of the
                // DAO.
                new IFRSearchRecipientResponseDAO().addIFRSearchRecipientResponseToDAO(searchRecipientResponse);
            }
        }

    /**
     * Formats an ID type for the line shown under each person's name. It wraps the type in bold
     * tags, passes it through Html.fromHtml and returns the resulting text.
     */
    private String colorifyText(String text) {
        return Html.fromHtml(" <b>"+ text+"</b>").toString();
    }
    /**
     * Returns the first ID of the highest-ranked type, ranking SmartNID, then NID, then
     * PassportNo, then DrivingLicense, with one pass over the list per type. Example:
     * [DrivingLicense A, NID B, SmartNID C] returns C; without C it returns B, even though A comes
     * first. Entries with a null type are skipped.
     */
    private PhotoIDInfo getPrioratizedPhotoIDInfo(ArrayList<PhotoIDInfo> photoIDInfoList){
        if (photoIDInfoList == null) {
            return null;
        }
        for(int i=0;i<photoIDInfoList.size();i++) {
            if (photoIDInfoList.get(i).getPhotoIdType() != null && photoIDInfoList.get(i).getPhotoIdType().equals("SmartNID")) {
                return photoIDInfoList.get(i);
            }
        }
        for(int i=0;i<photoIDInfoList.size();i++) {
            if (photoIDInfoList.get(i).getPhotoIdType() != null && photoIDInfoList.get(i).getPhotoIdType().equals("NID")) {
                return photoIDInfoList.get(i);
            }
        }
        for(int i=0;i<photoIDInfoList.size();i++) {
            if (photoIDInfoList.get(i).getPhotoIdType() != null && photoIDInfoList.get(i).getPhotoIdType().equals("PassportNo")) {
                return photoIDInfoList.get(i);
            }
        }
        for(int i=0;i<photoIDInfoList.size();i++) {
            if (photoIDInfoList.get(i).getPhotoIdType() != null && photoIDInfoList.get(i).getPhotoIdType().equals("DrivingLicense")) {
                return photoIDInfoList.get(i);
            }
        }
        // Returned when the list is missing or has no ID of any of the four types.
        return null;
    }
}
