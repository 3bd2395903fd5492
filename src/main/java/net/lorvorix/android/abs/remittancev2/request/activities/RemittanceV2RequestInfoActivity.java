/*
 * Collects a remittance request across four fragment pages and submits it. Each page pushes its
 * latest values into this activity's fields through a *Changed callback. Its Next callback checks
 * those fields before showPage moves on, so the fields are the only state the pages share. The
 * last Next builds the save body from those fields and from DAO-cached search and role data. A 408
 * timeout is recovered by request id, and success is kept in saveDetailV2Response. The print
 * acknowledgement and the final message both read that field, so they only work after a successful
 * save.
 */
package net.lorvorix.android.abs.remittancev2.request.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponseBody;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.remittancev2.home.models.Fingerprint;
import net.lorvorix.android.abs.remittancev2.request.adapters.RemittancePagerAdapter;
import net.lorvorix.android.abs.remittancev2.request.fragments.RemittanceCaptureV2PhotoInformationFragment;
import net.lorvorix.android.abs.remittancev2.request.fragments.RemittanceInformationFragment;
import net.lorvorix.android.abs.remittancev2.request.fragments.RemittanceRecipientInformationFragment;
import net.lorvorix.android.abs.remittancev2.request.fragments.RemittanceSenderInformationFragment;
import net.lorvorix.android.abs.remittancev2.request.models.GeoAddress;
import net.lorvorix.android.abs.remittancev2.request.models.IFRRequestModelCreator;
import net.lorvorix.android.abs.remittancev2.request.models.IFRRequestV2SaveDetailResponseDAO;
import net.lorvorix.android.abs.remittancev2.request.models.IFRSearchRecipientResponseDAO;
import net.lorvorix.android.abs.remittancev2.request.models.MobileNo;
import net.lorvorix.android.abs.remittancev2.request.models.PersonDetails;
import net.lorvorix.android.abs.remittancev2.request.models.PhotoIDInfo;
import net.lorvorix.android.abs.remittancev2.request.models.RemittanceInformation;
import net.lorvorix.android.abs.remittancev2.request.models.SaveDetailCustomerReceipt;
import net.lorvorix.android.abs.remittancev2.request.models.SaveDetailV2RequestBody;
import net.lorvorix.android.abs.remittancev2.request.models.SaveDetailV2Response;
import net.lorvorix.android.abs.remittancev2.request.models.SearchRecipientResponseBody;
import net.lorvorix.android.abs.remittancev2.request.models.SocialMedia;
import net.lorvorix.android.abs.remittancev2.request.utils.RemittanceRequestURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the four remittance request pages (photo IDs, recipient, sender, remittance) in a swipe-controlled pager,
 * as SenderInformationActivity hosts the sender pages; the last page's Next saves the request (save-detail v2),
 * prints the customer receipt and acknowledges the print.
 */
public class RemittanceV2RequestInfoActivity extends BaseActivity implements
        RemittanceCaptureV2PhotoInformationFragment.CaptureInformationListener,
        RemittanceRecipientInformationFragment.ReceiversInformationListener,
        RemittanceSenderInformationFragment.SenderInformationListener,
        RemittanceInformationFragment.RemittanceInformationListener {

    /**
     * Every page change in this activity goes through showPage, which briefly re-enables paging on
     * this pager.
     */
    private BaseViewPager viewPagerRemittanceRequestInfo;
    private TabLayout tab_layout;

    /**
     * Stays null until the photo page reports a selection. requestBody reads its type and number
     * directly, so saving assumes the photo step has set it.
     */
    private PhotoIDInfo photoIDInfo;
    private String photoContent = "";

    /**
     * These default to empty strings, so a Next check run before the recipient page reports
     * anything sees empty values rather than null.
     */
    private String receiversName = "", dob = "", selectedMobileNumber = "", gender = "", email = "";
    /**
     * These stay null until the recipient page reports them and are copied unchanged into the
     * recipient PersonDetails.
     */
    private ArrayList<MobileNo> mobileNoList;
    private Fingerprint recipientFingerprint;
    private SocialMedia recipientSocialMedia;
    private GeoAddress presentGeoAddress, recipientPermanentGeoAddress;

    /**
     * senderGender is kept apart from the recipient's gender, because both callbacks call their
     * parameter gender.
     */
    private String senderName = "", country = "", city = "", senderGender = "", mobileOverseas = "", senderEmail = "";
    private SocialMedia senderSocialMedia;
    private GeoAddress senderPermanentGeoAddress;

    /**
     * amount defaults to 0.0, which the remittance Next check turns into an empty value and so
     * reports as missing.
     */
    private String exchangeHouseId = "", exchangeHouseName = "", pin = "", ttNo = "";
    private double amount;

    /**
     * Set only by handleSaveResult after a 200 response. acknowledgePrint and finished dereference
     * it, so they must only run after a successful save.
     */
    private SaveDetailV2Response saveDetailV2Response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remittance_v2_request_info);
        setTitle(getResources().getString(R.string.lbl_remittance));

        // Both header views are inherited fields, and goingBack and userProfile below are
        // inherited handlers.
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        tab_layout = findViewById(R.id.tab_layout);
        viewPagerRemittanceRequestInfo = findViewById(R.id.viewPagerRemittanceRequestInfo);

        // The tab order matches the page indexes 0 to 3 that showPage is called with: photo ID,
        // recipient, sender, remittance.
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_photo_id)));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_recipient)));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_sender)));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_remittane)));
        tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPagerRemittanceRequestInfo.setAdapter(new RemittancePagerAdapter(getSupportFragmentManager(), viewPagerRemittanceRequestInfo));
        // Keeps the selected tab in step with the page whenever showPage changes it.
        viewPagerRemittanceRequestInfo.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        AppUtils.disableTabs(tab_layout, 0, 1, 2, 3);
        // With four pages, a limit of three keeps every page's fragment alive whichever page is
        // shown, so no page's views are torn down between steps.
        viewPagerRemittanceRequestInfo.setOffscreenPageLimit(3);

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(RemittanceV2RequestInfoActivity.this);
            }
        });
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, RemittanceV2RequestInfoActivity.this);
            }
        });
    }

    /**
     * Left empty so the system back key does nothing. Leaving happens only through the header back
     * button or a page's Cancel button.
     */
    @Override
    public void onBackPressed() {
    }

    /** The pager turns page only while paging is on; it is off again after, so swipes stay off. */
    private void showPage(int page) {
        viewPagerRemittanceRequestInfo.setPagingEnable(true);
        viewPagerRemittanceRequestInfo.setCurrentItem(page);
        viewPagerRemittanceRequestInfo.setPagingEnable(false);
    }

    /**
     * Values and messages are matched by index, so each array must list its entries in the same
     * order. The dialog callback only dismisses the message, leaving the user on the current page.
     */
    private boolean validate(String[] values, String[] messages) {
        return Validators.validateFields(this, values, messages, new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
    }

    /* photo page */

    @Override
    public void onSelectedItem(PhotoIDInfo photoIDInfo, String photoContent) {
        // Only stores the selection. Nothing is checked until the photo page's Next is pressed.
        this.photoIDInfo = photoIDInfo;
        this.photoContent = photoContent;
    }

    @Override
    public void onNextButtonPressedOfCaptureInfo() {
        // A null photoIDInfo becomes an empty string, so a missing selection is reported as a
        // missing ID number rather than throwing.
        if (validate(new String[]{photoContent, photoIDInfo != null ? photoIDInfo.getPhotoIdNo() : ""},
                new String[]{getString(R.string.photo_content_customer_error_msg), getString(R.string.photo_id_number_error_msg)})) {
            showPage(1);
        }
    }

    @Override
    public void onCancelButtonPressedOfCaptureInfo() {
        cancelOperation(this);
    }

    /**
     * Empty because the photo page is the first page and has nothing before it.
     */
    @Override
    public void onPrevButtonPressedOfCaptureInfo() {
    }

    /* recipient page */

    @Override
    public void onReceiverInformationChanged(String receiversName, String dob, String selectedMobileNumber, String gender,
                                             ArrayList<MobileNo> mobileNoList, Fingerprint recipientFingerprint, String email,
                                             SocialMedia socialMedia, GeoAddress presentGeoAddress, GeoAddress permanentGeoAddress) {
        // Every field is overwritten on each report, so the activity always holds the page's
        // latest full snapshot.
        this.receiversName = receiversName;
        this.dob = dob;
        this.selectedMobileNumber = selectedMobileNumber;
        this.gender = gender;
        this.mobileNoList = mobileNoList;
        this.recipientFingerprint = recipientFingerprint;
        this.email = email;
        this.recipientSocialMedia = socialMedia;
        this.presentGeoAddress = presentGeoAddress;
        this.recipientPermanentGeoAddress = permanentGeoAddress;
    }

    @Override
    public void OnNextButtonOfReceiverInfoPressed() {
        // The fingerprint is an object, so it is mapped to "Enrolled" or an empty string for the
        // string-based check. Email, addresses and social media are not checked here.
        if (validate(new String[]{receiversName, dob, gender, selectedMobileNumber, recipientFingerprint != null ? "Enrolled" : ""},
                new String[]{getString(R.string.name_error_msg), getString(R.string.dob_error_msg), getString(R.string.gender_error_msg),
                        getString(R.string.mobile_no_error_msg), getString(R.string.fingerprint_enrolment_error_msg)})) {
            showPage(2);
        }
    }

    @Override
    public void onPreviousButtonOfReceiversInformationPressed(View view) {
        showPage(0);
    }

    @Override
    public void onCancelButtonOfReceiverInfoPressed() {
        cancelOperation(this);
    }

    /* sender page */

    @Override
    public void onSenderInformationChanged(String senderName, String country, String city, String gender, String mobileOverseas,
                                           String email, SocialMedia socialMedia, GeoAddress permanentGeoAddress) {
        this.senderName = senderName;
        this.country = country;
        this.city = city;
        this.senderGender = gender;
        this.mobileOverseas = mobileOverseas;
        this.senderEmail = email;
        this.senderSocialMedia = socialMedia;
        this.senderPermanentGeoAddress = permanentGeoAddress;
    }

    @Override
    public void onNextButtonOfSenderInfoPressed() {
        // Only the sender's name and country are required. City, gender, overseas mobile, email
        // and address may stay empty.
        if (validate(new String[]{senderName, country},
                new String[]{getString(R.string.sender_name_error_msg), getString(R.string.sender_country_error_msg)})) {
            showPage(3);
        }
    }

    @Override
    public void onPreviousButtonOfSenderInformationPressed(View requester) {
        showPage(1);
    }

    @Override
    public void onCancelButtonOfSenderInfoPressed() {
        cancelOperation(this);
    }

    /* remittance page */

    @Override
    public void onRemittanceInformationChanged(String exchangeHouseId, String exchangeHouseName, String pin, String ttNo, double amount) {
        this.exchangeHouseId = exchangeHouseId;
        this.exchangeHouseName = exchangeHouseName;
        this.pin = pin;
        this.ttNo = ttNo;
        this.amount = amount;
    }

    @Override
    public void OnNextButtonOfRemittanceInfoPressed() {
        // The amount is only passed on when it is above zero. For example, 0.0 or -5.0 become an
        // empty string and trigger amount_error_msg, while 1500.0 becomes "1500.0". The TT number
        // is not required.
        if (validate(new String[]{exchangeHouseName, pin, amount > 0 ? String.valueOf(amount) : ""},
                new String[]{getString(R.string.exchange_house_erro_msg), getString(R.string.pin_error_msg), getString(R.string.amount_error_msg)})) {
            // The save starts only after all three remittance fields pass. The earlier pages were
            // checked when their own Next buttons were pressed.
            saveRequest();
        }
    }

    @Override
    public void onPreviousButtonOfRemittanceInformationPressed(View view) {
        showPage(2);
    }

    @Override
    public void onCancelButtonOfRemittanceInfoPressed() {
        cancelOperation(this);
    }

    /* save, receipt, print, acknowledgement */

    private SaveDetailV2RequestBody requestBody() {
        // Both DAOs must already hold their responses, because getBody() is called directly on
        // what they return.
        SearchRecipientResponseBody searchBody = new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody();
        AmpereEnquiryGetInfoByRoleIdResponseBody role = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody();
        // Only a case-insensitive "Yes" counts as a new person. Null or any other value means an
        // existing person.
        boolean isNewPerson = searchBody.getIsNewPerson() != null && searchBody.getIsNewPerson().equalsIgnoreCase("Yes");

        // The flat remittance record repeats the key recipient and sender values next to the full
        // PersonDetails objects below. The amount is sent as text, for example 1500.0 becomes
        // "1500.0".
        RemittanceInformation remittanceInformation = new RemittanceInformation();
        remittanceInformation.setPin(pin);
        remittanceInformation.setTtNumber(ttNo);
        remittanceInformation.setAmount(String.valueOf(amount));
        remittanceInformation.setExHouseOid(exchangeHouseId);
        remittanceInformation.setExHouseName(exchangeHouseName);
        remittanceInformation.setSenderCountry(country);
        remittanceInformation.setSenderName(senderName);
        remittanceInformation.setPhotoId(photoIDInfo.getPhotoIdNo());
        remittanceInformation.setPhotoIdType(photoIDInfo.getPhotoIdType());
        remittanceInformation.setRecipientMobileNo(selectedMobileNumber);
        remittanceInformation.setRecipientName(receiversName);
        remittanceInformation.setRecipientGender(gender);
        remittanceInformation.setRecipientDOB(dob);

        PersonDetails recipient = new PersonDetails();
        // The person oid comes from the earlier recipient search, not from anything entered on
        // these pages.
        recipient.setOid(searchBody.getPersonOid());
        recipient.setFullName(receiversName);
        recipient.setDateOfBirth(dob);
        recipient.setGender(gender);
        recipient.setMobileNo(selectedMobileNumber);
        recipient.setMobileNoList(mobileNoList);
        recipient.setEmail(email);
        recipient.setPresentAddress(presentGeoAddress);
        recipient.setPermanentAddress(recipientPermanentGeoAddress);
        recipient.setSocialMediaJson(recipientSocialMedia);
        recipient.setPhotoContent(photoContent);
        recipient.setPhotoIdType(photoIDInfo.getPhotoIdType());
        recipient.setPhotoIdNo(photoIDInfo.getPhotoIdNo());
        // The recipient carries the photo ID twice: as separate type and number strings, and as
        // the whole PhotoIDInfo object.
        recipient.setNewPhotoId(photoIDInfo);
        recipient.setFingerprint(recipientFingerprint);

        // The sender gets no oid. Whether it is new is decided from StaticData.senderStatus below.
        PersonDetails sender = new PersonDetails();
        sender.setFullName(senderName);
        sender.setResidenceCountry(country);
        sender.setResidenceCity(city);
        sender.setGender(senderGender);
        sender.setMobileNoOverseas(mobileOverseas);
        sender.setEmail(senderEmail);
        sender.setSocialMediaJson(senderSocialMedia);
        sender.setPermanentAddress(senderPermanentGeoAddress);

        SaveDetailV2RequestBody body = new SaveDetailV2RequestBody();
        // These two flags are always opposite: a new person gives Yes/No, and an existing person
        // gives No/Yes, meaning its details are updated.
        body.setIsNewPerson(isNewPerson ? "Yes" : "No");
        body.setIsRecipientDetailUpdate(isNewPerson ? "No" : "Yes");
        // Only a case-insensitive "ExistingSender" gives "No". Any other value marks a new sender,
        // and senderStatus must not be null because equalsIgnoreCase is called on it.
        body.setIsNewSender(StaticData.senderStatus.equalsIgnoreCase("ExistingSender") ? "No" : "Yes");
        body.setIsSenderDetailUpdate("No");
        body.setRemittanceInformation(remittanceInformation);
        body.setRecipientDetails(recipient);
        body.setSenderDetails(sender);
        // Branch, agent, terminal and device identifiers all come from the cached role response
        // rather than from the pages.
        body.setBranchOid(role.getBranchOid());
        body.setAgentOid(role.getAgentOid());
        body.setServicePointOid(role.getServicePointOid());
        body.setRoleId(role.getRoleId());
        body.setAgentStaffOid(role.getAgentStaffOid());
        body.setServiceTerminalOid(role.getServiceTerminalOid());
        body.setClientDeviceIdentifierId(role.getClientDeviceIdentifierId());
        body.setFingerPrintDeviceIdentifierId(role.getFingerprintIdentifierId());
        return body;
    }

    private void saveRequest() {
        // The dialog cannot be cancelled and does not close itself. With its OK button hidden, the
        // operator waits until showMessage shows the button or a successful save dismisses the
        // dialog.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.lbl_remittance))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getString(R.string.lbl_submitting_request))
                .positiveText(getString(R.string.lbl_ok))
                .show();
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);

        // requestBody() is built here on the calling thread before execute, so any null from the
        // DAOs or photoIDInfo fails before anything is sent.
        new AppUtils.AsyncTaskApiCall(RemittanceRequestURL.URL_IFR_SAVE_DETAIL,
                IFRRequestModelCreator.getHeaderForSaveIFRRequest(this),
                IFRRequestModelCreator.getMetaForSaveIFRRequest("", ""),
                IFRRequestModelCreator.getBodyForSaveIFRRequest(requestBody()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveResult(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // the save may have been made: its answer is asked for by the request id
                        if (errorCode == 408) {
                            // The same waiting dialog is passed on, so the submitting message
                            // stays until the lookup ends.
                            getByRequestId(dialog);
                        } else {
                            // Shown as code and message together, for example "500 : Internal
                            // Server Error".
                            showMessage(dialog, errorCode + " : " + msg);
                        }
                    }
                }).execute();
    }

    private void getByRequestId(final MaterialDialog dialog) {
        new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID,
                GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(this),
                GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
                GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        try {
                            // The lookup's answer wraps the original save response under
                            // body.responseJson. Passing that inner object to handleSaveResult
                            // gives both paths the same success and failure handling. A missing
                            // key throws JSONException, and its message is shown in the dialog.
                            handleSaveResult(dialog, new JSONObject(result).getJSONObject("body").getJSONObject("responseJson").toString());
                        } catch (JSONException e) {
                            showMessage(dialog, e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        showMessage(dialog, errorCode + " : " + msg);
                    }
                }).execute();
    }

    private void handleSaveResult(MaterialDialog dialog, String result) {
        try {
            // The header is checked by hand first, so a non-200 answer is reported without being
            // mapped into SaveDetailV2Response.
            JSONObject header = new JSONObject(result).getJSONObject("header");
            if (!header.getString("responseCode").equalsIgnoreCase("200")) {
                // The early return leaves the dialog open with its OK button, and the entered data
                // remains on the pages.
                showMessage(dialog, header.getString("responseMessage"));
                return;
            }
            // The response is kept in this field and also stored in the save-detail DAO. The field
            // is what acknowledgePrint and finished read later.
            saveDetailV2Response = new Gson().fromJson(result, SaveDetailV2Response.class);
            new IFRRequestV2SaveDetailResponseDAO().addIFRSaveDetailResponseToDAO(saveDetailV2Response);
            dialog.dismiss();
            AmpereEnquiryGetInfoByRoleIdResponseBody role = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody();
            // PRINT_RECEIPT is the request code onActivityResult matches, so the print outcome
            // comes back there. Printer model and identifier come from the cached role response.
            ReceiptPrintManager.startPrinting(this, "18", printData(saveDetailV2Response.getBody().getCustomerReceipt()),
                    role.getPrinterDeviceModelOid(), role.getPrinterDeviceIdentifierId(), ReceiptPrintManager.PRINT_RECEIPT);
        } catch (Exception e) {
            e.printStackTrace();
            showMessage(dialog, e.getMessage());
        }
    }

    /**
     * Turns the waiting dialog into an error display: red text and a visible OK button that only
     * dismisses it. Nothing is retried.
     */
    private void showMessage(final MaterialDialog dialog, String message) {
        dialog.getContentView().setText(message);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /** The receipt as the agent tools reprint it (receipt type 18, remittance save request). */
    private String printData(SaveDetailCustomerReceipt receipt) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Combines id and name with a trailing space, for example "U1 (Teller) ".
        jsonObject.put("user", receipt.getUserId() + " (" + receipt.getUserName() + ") ");
        jsonObject.put("agentId", receipt.getAgentId());
        jsonObject.put("recipientName", receipt.getRecipientName());
        jsonObject.put("exchangeHouse", receipt.getExHouseName());
        jsonObject.put("pin", receipt.getPin());
        // A null or empty TT number prints as "N/A", since the remittance page does not require
        // one.
        jsonObject.put("ttNumber", receipt.getTtNumber() != null && receipt.getTtNumber().length() != 0 ? receipt.getTtNumber() : "N/A");
        jsonObject.put("traceId", receipt.getTraceId());
        jsonObject.put("senderName", receipt.getSenderName());
        jsonObject.put("senderCountry", receipt.getSenderCountry());
        // The same receipt amount feeds both the formatted figure and the words line, which is
        // upper-cased.
        jsonObject.put("actualPayableAmount", AppUtils.AmountInTakaFormat(receipt.getAmount()));
        jsonObject.put("amountInWords", AppUtils.getCurrencyToWordsInEnglish(receipt.getAmount()).toUpperCase());
        jsonObject.put("idType", receipt.getPhotoIdType());
        jsonObject.put("idNumber", receipt.getPhotoId());
        // Uses the device clock at print time rather than any server time. The pattern gives
        // weekday, month, day, year and 12-hour time with AM/PM.
        jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));
        return jsonObject.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancelled print, is acknowledged as
        // "NotPrinted". The acknowledgement is sent either way.
        if (requestCode == ReceiptPrintManager.PRINT_RECEIPT) {
            acknowledgePrint(resultCode == RESULT_OK ? "Printed" : "NotPrinted");
        }
    }

    private void acknowledgePrint(String printStatus) {
        new AppUtils.AsyncTaskApiCall(RemittanceRequestURL.URL_RECEIPT_ACK,
                IFRRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                IFRRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                IFRRequestModelCreator.getBodyForPrintReceiptAcknowledgement(saveDetailV2Response.getHeader().getRequestId(), printStatus),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // Success and failure both end in finished, so a failed acknowledgement
                        // never stops the saved request from being confirmed.
                        finished();
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        finished();
                    }
                }).execute();
    }

    private void finished() {
        // The confirmation message ends with the PIN taken from the saved receipt, not the PIN
        // typed on the remittance page.
        AppUtils.showOkButtonMaterialMessageDialogue(this, getString(R.string.lbl_remittance),
                getString(R.string.lbl_remittance_request_saved) + " " + saveDetailV2Response.getBody().getCustomerReceipt().getPin(),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        // The shared model container is cleared through removeAllExceptAgentResult
                        // before the dashboard opens.
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(RemittanceV2RequestInfoActivity.this, DashBoardActivity.class, true);
                    }
                }, R.color.black);
    }
}
