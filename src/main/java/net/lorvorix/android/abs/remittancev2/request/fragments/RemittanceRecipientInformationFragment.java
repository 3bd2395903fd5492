/*
 * Hosts the recipient step of a remittance request: it fills and edits the recipient's name, birth
 * date, gender, e-mail, fingerprint, social media, two addresses and a list of mobile numbers.
 * Most fields are read-only text boxes whose clicks open another activity; onActivityResult routes
 * each result by request code back into a field. Each change is pushed to the hosting activity as
 * a full snapshot through ReceiversInformationListener.onReceiverInformationChanged, often by a
 * text watcher that first copies the box into a field. On creation, any stored search result for
 * an existing recipient prefills the form. Adding a mobile number runs a chain of input widget,
 * duplicate check, OTP dialog, network call and verification screen, which ends by inserting the
 * number at the top of the list.
 */
package net.lorvorix.android.abs.remittancev2.request.fragments;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelCreator;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AuthenticateUserResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.MobileVerificationActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.accountcreation.personal.adapters.MyArrayAdapter;
import net.lorvorix.android.abs.remittancev2.home.models.Fingerprint;
import net.lorvorix.android.abs.remittancev2.request.activities.FingerprintEnrollmentRemittanceActivity;
import net.lorvorix.android.abs.remittancev2.request.activities.GeoAddressActivity;
import net.lorvorix.android.abs.remittancev2.request.adapters.MobileNoListAdapter;
import net.lorvorix.android.abs.remittancev2.request.models.EnrolledFPData;
import net.lorvorix.android.abs.remittancev2.request.models.FingerPrintData;
import net.lorvorix.android.abs.remittancev2.request.models.GeoAddress;
import net.lorvorix.android.abs.remittancev2.request.models.IFRSearchRecipientResponseDAO;
import net.lorvorix.android.abs.remittancev2.request.models.MobileNo;
import net.lorvorix.android.abs.remittancev2.request.models.PersonDetails;
import net.lorvorix.android.abs.remittancev2.request.models.SearchRecipientResponse;
import net.lorvorix.android.abs.remittancev2.request.models.SearchRecipientResponseBody;
import net.lorvorix.android.abs.remittancev2.request.models.SocialMedia;
import net.lorvorix.common.android.commons.CurrencyToWords;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields mirror the form's text boxes; the listener always receives the mirrored fields, never
 * the raw widgets, so a field left stale is what the host sees.
 */
public class RemittanceRecipientInformationFragment extends Fragment {

    /**
     * Each request code routes one returning activity to its own branch in onActivityResult, so
     * the codes must stay distinct from each other and from the literal 2001 and 501 used there.
     */
    public static final int REQUEST_CODE_GEO_ADDRESS_PERMANENT = 300;
    public static final int REQUEST_CODE_GEO_ADDRESS_PRESENT = 400;
    public static final int REQUEST_CODE_RECIPIENT_PHONE = 5151;
    public static final int REQUEST_CODE_RECIPIENT_NAME = 1000;
    public static final int REQUEST_CODE_RECIPIENT_ENROLL_FP = 1002;
    public static final int REQUEST_CODE_RECIPIENT_DOB = 1001;
    public static final int REQUEST_CODE_RECIPIENT_EMAIL = 1004;
    public static final int REQUEST_CODE_RECIPIENT_SOCIAL_MEDIA = 1005;
    public static final int REQUEST_CODE_RECIPIENT_ADD_MOBILE_NO = 1003;

    /**
     * Created in initializeUI; serialises and parses the address, social media and fingerprint
     * enrollment JSON carried in intents.
     */
    Gson gson;
    private Spinner spinnerGenderInRecipientInfo;
    TextInputLayout txtInpLayoutGenderInRecipientInfo;
    private Spinner spinnerMobileNoListInRecipientInfo;
    TextInputLayout txtInpLayoutMobileNoListInRecipientInfo;
    public static final String TAG = RemittanceRecipientInformationFragment.class.getSimpleName();
    ReceiversInformationListener receiversInformationListener;
    /**
     * Present and permanent addresses, set either from the stored search result or from a
     * GeoAddressActivity result, and passed as-is to the listener.
     */
    GeoAddress permanentGeoAddress, presentGeoAddress;
    /**
     * The order matters: index 0 is the blank entry, and loadRecipientIfExists selects Male,
     * Female and Other by the fixed positions 1, 2 and 3.
     */
    ArrayList<String> genderNameList;
    Fingerprint recipientFingerprint;
    ArrayList<MobileNo> mobileNoList;
    MobileNo mobileNo;
    View buttonAreaForRecipientKYCInfo;
    TextView label_1, label_2, label_3, label_4, label_5;
    /**
     * The DOB box shows "dd MMM yyyy" text, while the DOB watcher stores a "yyyy-MM-dd" string
     * here.
     */
    String dob = "";
    String gender = "";
    String receiversName = "";
    /**
     * Copied from the mobile number text box by its watcher; the spinner writes that box when a
     * list entry is picked.
     */
    String selectedMobileNumber = "";
    String email = "";
    ImageView imvCheckedForSocialMediaInRecipient;
    /**
     * Set to true only by the add-mobile button and to false by every other launcher; the
     * phone-number branch of onActivityResult is taken only while it is true.
     */
    private boolean isMobile = false;
    AppCompatEditText txtRecipientNameInRecipientInformation;
    AppCompatEditText txtPermanentGeoAddressInRecipientInfo;
    AppCompatEditText txtEnrollFingerprintInRecipientInfo;
    AppCompatEditText txtDOBInRecipientInfo, txtGenderInRecipientInfo, txtEmailInRecipientInfo;
    AppCompatEditText txtPresentGeoAddressInRecipientInfo;
    ImageView imvFPCapturedInRecipientInfo, imvAddMobileNoInRecipientInfo;
    SocialMedia socialMedia;
    SocialMedia socialMediaInSearchMedia;
    AppCompatEditText txtSocialMediaInRecipientInfo;
    AppCompatEditText txtMobileNoListInRecipientInfo;
    TextInputLayout txtInpLayouttxtReceiversNameInRecipientInfo;
    TextInputLayout txtInpLayoutDOBInRecipientInfo;
    TextInputLayout txtInpLayouttxtEnrollFingerprintInRecipientInfo;
    TextInputLayout txtInpLayouttxtEmailInRecipientInfo;
    TextInputLayout txtInpLayouttxtPermanentGeoAddressInRecipientInfo,
            txtInpLayouttxtPresentGeoAddressInRecipientInfo;

    /**
     * Compared against "No" ignoring case to decide whether the fingerprint layout is enabled.
     */
    String isRemittanceFPRequired = "";
    /**
     * Raw address JSON, passed to GeoAddressActivity under "GeoAddress" to prefill it; an empty
     * string means nothing is passed.
     */
    String permanentGeoAddressJSON = "";
    String presentGeoAddressJSON = "";
    /**
     * Filled from the body of a successful send-OTP response; OTP goes to
     * MobileVerificationActivity as "pin".
     */
    String OTP = "";
    String OTPValid = "";
    PersonDetails personDetails;
    /**
     * Kept from onCreateView because onViewCreated passes this field, not its own view argument,
     * to initializeUI.
     */
    View rootView;
    Gson unusedGson;
    /**
     * Set on the first call to setUserVisibleHint with true and never cleared.
     */
    private boolean _hasLoadedOnce = false;
    BaseViewPager baseViewPager;

    /**
     * A public no-argument constructor lets the framework recreate the fragment; baseViewPager
     * stays null in that case.
     */
    public RemittanceRecipientInformationFragment() {
    }

    /**
     * Turns paging off on the pager at construction, so the user cannot swipe away from this step.
     */
    public RemittanceRecipientInformationFragment(BaseViewPager baseViewPager) {
        this.baseViewPager = baseViewPager;
        baseViewPager.setPagingEnable(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initializeUI must run before registerUIControls, because the listeners are attached to
        // the views it looks up.
        super.onViewCreated(view, savedInstanceState);

        initializeUI(rootView);
        registerUIControls();
    }

    /**
     * Wires every click, text watcher, spinner selection and button on the form; it runs after
     * initializeUI, so views prefilled by loadRecipientIfExists do not yet have these watchers
     * when their text is set.
     */
    private void registerUIControls() {
        txtSocialMediaInRecipientInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The social media screen gets the recipient title and, when one has data, an
                    // existing SocialMedia record as JSON.
                    Intent intent = new Intent(getActivity(), RemittanceSocialMediaInformationActivity.class);
                    intent.putExtra("Title",
                            getString(R.string.lbl_tab_title_recipient));
                    // The search result's social media is offered only while the locally held one
                    // is empty; once the user has entered data, that local copy wins.
                    if (socialMediaInSearchMedia != null && !hasDataInSocialMedia(socialMedia)) {
                        intent.putExtra("SocialMedia",
                                gson.toJson(socialMediaInSearchMedia));
                    } else if (hasDataInSocialMedia(socialMedia)) {
                        intent.putExtra("SocialMedia",
                                gson.toJson(socialMedia));
                    }
                    // Clearing the flag here keeps a later phone-code result from being handled as
                    // a new mobile number.
                    isMobile = false;
                    startActivityForResult(intent, REQUEST_CODE_RECIPIENT_SOCIAL_MEDIA);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        imvAddMobileNoInRecipientInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks that the next REQUEST_CODE_RECIPIENT_PHONE result comes from this button
                // and should be processed.
                isMobile = true;
                // When a mobile number was used for the recipient search, the widget template is
                // prefilled with it and retitled; a blank search number gets the plain template.
                if (StaticData.recipientMobileNumberForSearch.trim().length() > 0) {
                    try {
                        // The template's validation pattern accepts 0, 1, a digit from 3 to 9,
                        // then exactly eight more digits, which makes 11 digits in all; its
                        // widgetType "2" is the value checked again when the result returns.
                        JSONObject mobileNoJson = new JSONObject(
                                "{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"এই মোবাইল নম্বর সকল এস.এম.এস  নোটিফিকেশন \\n এর জন্য ব্যবহার করা হবে \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputText\":\"\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
                        mobileNoJson.put("inputText", StaticData.recipientMobileNumberForSearch);
                        mobileNoJson.put("title", getString(R.string.lbl_recipient_mobile_no));
                        inputWidget(String.valueOf(mobileNoJson));
                    } catch (Exception e) {
                        // If building or editing the JSON fails, the unmodified template is sent,
                        // so the widget still opens without a prefilled number.
                        inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"এই মোবাইল নম্বর সকল এস.এম.এস  নোটিফিকেশন \\n এর জন্য ব্যবহার করা হবে \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputText\":\"\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
                    }
                } else {
                    inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"এই মোবাইল নম্বর সকল এস.এম.এস  নোটিফিকেশন \\n এর জন্য ব্যবহার করা হবে \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputText\":\"\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
                }

            }
        });

        txtEnrollFingerprintInRecipientInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The enrollment activity returns "EnrolledFPData" JSON, which the
                    // REQUEST_CODE_RECIPIENT_ENROLL_FP branch parses.
                    Intent intent = new Intent(getActivity(), FingerprintEnrollmentRemittanceActivity.class);
                    intent.putExtra("Title",
                            getString(R.string.lbl_title_recipient_info));
                    isMobile = false;
                    startActivityForResult(intent, REQUEST_CODE_RECIPIENT_ENROLL_FP);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Keeps email in step with the box, whether it is typed, set from a widget result or
        // prefilled after registration, and republishes the full snapshot.
        txtEmailInRecipientInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                email = editable.toString();
                receiversInformationListener.onReceiverInformationChanged(receiversName, dob,
                        selectedMobileNumber,
                        gender, mobileNoList, recipientFingerprint, email, socialMedia,
                        presentGeoAddress, permanentGeoAddress);
            }
        });

        // Opens the e-mail widget with an empty inputText, so an existing address is not
        // prefilled; the result is split on commas in onActivityResult.
        txtEmailInRecipientInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(getActivity(), WidgetActivity.class);
                    intent.putExtra("WIDGET_COM_DATA_EXTRA",
                            new JSONObject("{\"title\":\"Sender\",\"selectionHint\":\"\",\"selectionValues\":[\"email\"],\"selectionTextErrorText\":\"আপনাকে সঠিক ই-মেইল দিতে হবে\",\"inputTextHint\":\"ই-মেইল\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\\\@[a-zA-Z0-9][a-zA-Z0-9\\\\-]{0,64}(\\\\.[a-zA-Z0-9][a-zA-Z0-9\\\\-]{0,25})+\"],\"inputTextErrorText\":\"আপনাকে সঠিক ই-মেইল দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789._%+-\"],\"widgetType\":\"1\",\"widgetName\":\"email\"}")
                                    .toString());
                    isMobile = false;
                    startActivityForResult(intent, REQUEST_CODE_RECIPIENT_EMAIL);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        txtDOBInRecipientInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date widget is described by JSON whose title is replaced with the recipient
                // label before launch.
                JSONObject dateJson = null;

                try {
                    dateJson = new JSONObject("{\"title\":\"বিল পরিষদের শেষ তারিখ \",\"inputTextHint\":\"বিল পরিষদের শেষ তারিখ \",\"helperText\":\"সঠিক তারিখ প্রবেশ করুন\",\"widgetType\":\"201\",\"widgetName\":\"dateselection\"}");
                    dateJson.put("title", getContext().getString(R.string.lbl_tab_title_recipient_small));
                    isMobile = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Uses request code 2001, which onActivityResult handles by reading "selectedDate"
                // and writing the formatted date into the DOB box.
                WidgetUtilities.newDateSelectionMethod(RemittanceRecipientInformationFragment.this, getContext(), dateJson.toString(), 2001);
            }
        });

        // The gender box only forwards clicks to its hidden spinner; the spinner's selection
        // listener writes the text back.
        txtGenderInRecipientInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerGenderInRecipientInfo.performClick();
                isMobile = false;
            }
        });

        txtMobileNoListInRecipientInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerMobileNoListInRecipientInfo.performClick();
                isMobile = false;
            }
        });

        // Passes any previous present-address JSON so GeoAddressActivity can start from it; a null
        // or empty string sends no extra.
        txtPresentGeoAddressInRecipientInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(getActivity(), GeoAddressActivity.class);
                    intent.putExtra("Title",
                            getString(R.string.lbl_recipient_present_address));
                    isMobile = false;
                    if (presentGeoAddressJSON != null && presentGeoAddressJSON.length() != 0)
                        intent.putExtra("GeoAddress",
                                presentGeoAddressJSON);
                    startActivityForResult(intent, REQUEST_CODE_GEO_ADDRESS_PRESENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same flow as the present address, but with its own title, JSON and request code, so the
        // two results never overwrite each other.
        txtPermanentGeoAddressInRecipientInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(getActivity(), GeoAddressActivity.class);
                    intent.putExtra("Title",
                            getString(R.string.lbl_recipient_permanent_address));
                    isMobile = false;
                    if (permanentGeoAddressJSON != null && permanentGeoAddressJSON.length() != 0)
                        intent.putExtra("GeoAddress",
                                permanentGeoAddressJSON);
                    startActivityForResult(intent, REQUEST_CODE_GEO_ADDRESS_PERMANENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The name widget is prefilled with the current box text; its template limits a name to a
        // letter followed by 2 to 35 letters, hyphens, dots or spaces.
        txtRecipientNameInRecipientInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(getActivity(), WidgetActivity.class);
                    JSONObject widgetDataJson = new JSONObject("{\"title\":\"Recipient\",\"inputText\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে নাম লিখতে হবে\",\"inputTextHint\":\"প্রাপকের নাম\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{2,35}\"],\"inputTextErrorText\":\"আপনাকে নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                    isMobile = false;
                    widgetDataJson.put("inputText" , txtRecipientNameInRecipientInformation.getText().toString());
                    intent.putExtra("WIDGET_COM_DATA_EXTRA", widgetDataJson.toString());
                    startActivityForResult(intent, REQUEST_CODE_RECIPIENT_NAME);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Turns the displayed date back into storage form, for example "15 Mar 1990" into
        // "1990-03-15", before republishing.
        txtDOBInRecipientInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Called with input pattern "dd MMM yyyy" and output pattern "yyyy-MM-dd", the
                // reverse of the pair used when a date result is shown.
                dob = AppUtils.getDateAsStringAlt(editable.toString(), "dd MMM yyyy", "yyyy-MM-dd");

                receiversInformationListener.onReceiverInformationChanged(receiversName, dob,
                        selectedMobileNumber,
                        gender, mobileNoList, recipientFingerprint, email, socialMedia,
                        presentGeoAddress, permanentGeoAddress);
            }
        });

        // The mobile box is written only by the mobile spinner, so this watcher turns a spinner
        // pick into selectedMobileNumber.
        txtMobileNoListInRecipientInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectedMobileNumber = editable.toString();
                receiversInformationListener.onReceiverInformationChanged(receiversName, dob,
                        selectedMobileNumber,
                        gender, mobileNoList, recipientFingerprint, email, socialMedia,
                        presentGeoAddress, permanentGeoAddress);
            }
        });

        // Trims the name before storing it, so "  Ann " is published as "Ann".
        txtRecipientNameInRecipientInformation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                receiversName = s.toString().trim();
                receiversInformationListener.onReceiverInformationChanged(receiversName, dob,
                        selectedMobileNumber,
                        gender, mobileNoList, recipientFingerprint, email, socialMedia, presentGeoAddress,
                        permanentGeoAddress);
            }
        });

        // The position indexes genderNameList, so position 0 stores the blank entry as gender and
        // clears the box.
        spinnerGenderInRecipientInfo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // toArray builds a fresh array on each call; the same position is read twice, once
                // for the box and once for the field.
                txtGenderInRecipientInfo.setText(toArray(genderNameList)[position]);
                gender = toArray(genderNameList)[position];
                receiversInformationListener.onReceiverInformationChanged(receiversName, dob, selectedMobileNumber,
                        gender, mobileNoList, recipientFingerprint, email, socialMedia, presentGeoAddress,
                        permanentGeoAddress);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Previous, next and cancel only forward to the host through the listener; this fragment
        // does not change pages itself.
        ViewUtilities.prevButtonController(buttonAreaForRecipientKYCInfo, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View view) {
                receiversInformationListener.onPreviousButtonOfReceiversInformationPressed(view);
            }
        }, getResources().getString(R.string.lbl_prev));

        ViewUtilities.buttonController(buttonAreaForRecipientKYCInfo, new ViewUtilities.ButtonActions() {

            @Override
            public void onPositiveClick(View view) {
                receiversInformationListener.OnNextButtonOfReceiverInfoPressed();
            }

            @Override
            public void onNegativeClick(View view) {
                receiversInformationListener.onCancelButtonOfReceiverInfoPressed();
            }
        });

        // Copies the chosen entry's number into the mobile box, whose watcher then updates
        // selectedMobileNumber; with an empty list the box is cleared instead of indexing into it.
        spinnerMobileNoListInRecipientInfo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (mobileNoList.size() != 0) {
                    txtMobileNoListInRecipientInfo.setText(mobileNoList.get(i).getMobileNo());
                } else {
                    txtMobileNoListInRecipientInfo.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Looks up every view from the inflated root, builds the gender and mobile adapters, stops the
     * keyboard on all picker boxes, prefills from any stored search result and marks mandatory
     * fields; the listener must already be attached because prefilling calls it.
     */
    private void initializeUI(View rootView) {
        imvFPCapturedInRecipientInfo = rootView.findViewById(R.id.imvFPCapturedInRecipientInfo);
        // Starts with the navy fingerprint icon; a green icon replaces it once enrollment is known
        // or completed.
        imvFPCapturedInRecipientInfo.setImageResource(R.drawable.vector_drawable_ic_fingerprint_navyblue____px);
        imvCheckedForSocialMediaInRecipient = rootView.findViewById(R.id.imvCheckedForSocialMediaInRecipient);
        label_1 = rootView.findViewById(R.id.label_1);
        label_2 = rootView.findViewById(R.id.label_2);
        label_3 = rootView.findViewById(R.id.label_3);
        label_4 = rootView.findViewById(R.id.label_4);
        label_5 = rootView.findViewById(R.id.label_5);
        buttonAreaForRecipientKYCInfo = rootView.findViewById(R.id.buttonAreaForRecipientInfo);
        spinnerGenderInRecipientInfo = rootView.findViewById(R.id.spinnerGenderInRecipientInfo);
        spinnerMobileNoListInRecipientInfo = rootView.findViewById(R.id.spinnerMobileNoListInRecipientInfo);
        txtEnrollFingerprintInRecipientInfo = rootView.findViewById(R.id.txtEnrollFingerprintInRecipientInfo);
        txtEmailInRecipientInfo = rootView.findViewById(R.id.txtEmailInRecipientKYCInfo);
        txtGenderInRecipientInfo = rootView.findViewById(R.id.txtGenderInRecipientInfo);
        imvAddMobileNoInRecipientInfo = rootView.findViewById(R.id.imvAddMobileNoInRecipientInfo);
        txtRecipientNameInRecipientInformation = rootView.findViewById(R.id.txtRecipientNameInRecipientInformation);
        txtPermanentGeoAddressInRecipientInfo = rootView.findViewById(R.id.txtPermanentGeoAddressInRecipientInfo);
        txtDOBInRecipientInfo = rootView.findViewById(R.id.txtDOBInRecipientInfo);
        txtPresentGeoAddressInRecipientInfo = rootView.findViewById(R.id.txtPresentGeoAddressInRecipientInfo);
        txtMobileNoListInRecipientInfo = rootView.findViewById(R.id.txtMobileNoListInRecipientInfo);
        txtInpLayouttxtEnrollFingerprintInRecipientInfo = rootView.findViewById(R.id.txtInpLayouttxtEnrollFingerprintInRecipientInfo);
        txtInpLayouttxtReceiversNameInRecipientInfo = rootView.findViewById(R.id.txtInpLayouttxtReceiversNameInRecipientInfo);
        txtInpLayoutDOBInRecipientInfo = rootView.findViewById(R.id.txtInpLayoutDOBInRecipientInfo);
        txtInpLayoutGenderInRecipientInfo = rootView.findViewById(R.id.txtInpLayoutGenderInRecipientInfo);
        txtInpLayouttxtEmailInRecipientInfo = rootView.findViewById(R.id.txtInpLayouttxtEmailInRecipientInfo);
        txtInpLayouttxtPermanentGeoAddressInRecipientInfo = rootView.findViewById(R.id.txtInpLayouttxtPermanentGeoAddressInRecipientInfo);
        txtInpLayouttxtPresentGeoAddressInRecipientInfo = rootView.findViewById(R.id.txtInpLayouttxtPresentGeoAddressInRecipientInfo);
        txtSocialMediaInRecipientInfo = rootView.findViewById(R.id.txtSocialMediaInRecipientInfo);
        txtInpLayoutMobileNoListInRecipientInfo = rootView.findViewById(R.id.txtInpLayoutMobileNoListInRecipientInfo);

        // The list must exist before loadRecipientIfExists appends to it and before the first
        // listener call passes it.
        mobileNoList = new ArrayList<>();
        setMobileNoListAdapter(mobileNoList);

        gson = new Gson();
        genderNameList = new ArrayList<>();
        // The empty first entry lets the spinner start with no gender chosen.
        genderNameList.add("");
        genderNameList.add("Male");
        genderNameList.add("Female");
        genderNameList.add("Other");
        setGenderAdapter(genderNameList);

        // Each box is made non-focusable so a tap reaches its click listener instead of opening
        // the keyboard.
        hideKeyboard(txtRecipientNameInRecipientInformation);
        hideKeyboard(txtDOBInRecipientInfo);
        hideKeyboard(txtGenderInRecipientInfo);
        hideKeyboard(txtEnrollFingerprintInRecipientInfo);
        hideKeyboard(txtSocialMediaInRecipientInfo);
        hideKeyboard(txtEmailInRecipientInfo);
        hideKeyboard(txtPresentGeoAddressInRecipientInfo);
        hideKeyboard(txtPermanentGeoAddressInRecipientInfo);
        hideKeyboard(txtMobileNoListInRecipientInfo);

        // A fresh empty SocialMedia is held until the search result or the social media screen
        // supplies one.
        socialMedia = new SocialMedia();

        String VALUE_NULL = "";
        // Reads the flag from the stored role enquiry response and falls back to an empty string
        // when it is null; the chain is called twice, once for the test and once for the value.
        isRemittanceFPRequired = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().
                getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().
                getIsRemiitanceFPRequired() != null ? new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().
                getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().
                getIsRemiitanceFPRequired() : VALUE_NULL;

        isRemittanceFPRequired = "Yes";
        // Any value other than "No", ignoring case, enables the enrollment layout; an empty string
        // also enables it.
        if (isRemittanceFPRequired.compareToIgnoreCase("No") != 0)
            txtInpLayouttxtEnrollFingerprintInRecipientInfo.setEnabled(true);

        // Prefills before registerUIControls attaches watchers, which is why each prefilled value
        // is copied into its field and published by hand.
        loadRecipientIfExists();

        // Marks name, birth date, gender and fingerprint as mandatory, pairing each box with the
        // label at the same index in the second array.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[] {txtRecipientNameInRecipientInformation,
                txtDOBInRecipientInfo, txtGenderInRecipientInfo, txtEnrollFingerprintInRecipientInfo},
                new String[] {getString(R.string.lbl_receivers_name), getString(R.string.lbl_dob),
                        getString(R.string.lbl_gender), getString(R.string.lbl_enroll_fingerprint)},
                getResources().getColor(R.color.soft_red));
    }



    /**
     * Rebuilds the gender adapter from a snapshot array, so later changes to the list are not
     * shown until this is called again.
     */
    private void setGenderAdapter(ArrayList<String> genderNameList) {
        spinnerGenderInRecipientInfo.setAdapter(new MyArrayAdapter(getActivity(),
                android.R.layout.simple_dropdown_item_1line, toArray(genderNameList)));
    }

    /**
     * The adapter is handed the live list; callers still set a new adapter after changing it.
     */
    private void setMobileNoListAdapter(ArrayList<MobileNo> mobileNoList) {
        spinnerMobileNoListInRecipientInfo.setAdapter(new MobileNoListAdapter(getActivity(), mobileNoList));
    }

    /**
     * Copies the list into a same-sized array in order; an empty list gives an empty array.
     */
    public String[] toArray(ArrayList<String> genderNameList) {
        String[] array = new String[genderNameList.size()];
        for (int i = 0; i < genderNameList.size(); i++) {
            array[i] = genderNameList.get(i);
        }
        return array;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the root is kept in rootView for
        // onViewCreated.
        rootView = inflater.inflate(R.layout.fragment_remittance_v2_recipient_info, container, false);

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(@androidx.annotation.NonNull Context context) {
        super.onAttach(context);
        // The hosting context must implement the listener, or attaching fails with a
        // RuntimeException; this runs before the view is created, so the listener exists for the
        // prefill calls.
        if (context instanceof ReceiversInformationListener) {
            receiversInformationListener = (ReceiversInformationListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ReceiversInformationListener");
        }
    }

    /**
     * Lets a caller replace the listener set in onAttach; every later callback goes to the new
     * one.
     */
    public void setReceiversInformationListener(ReceiversInformationListener senderKYCInfoListener) {
        this.receiversInformationListener = senderKYCInfoListener;
    }

    /**
     * Callbacks the host must provide: a full snapshot on every field change, plus the three
     * navigation buttons.
     */
    public interface ReceiversInformationListener {
        /**
         * All ten values are passed each time, not just the one that changed, so the host can keep
         * only the latest call.
         */
        void onReceiverInformationChanged(String receiversName, String dob,
                String selectedMobileNumber, String gender,
                ArrayList<MobileNo> mobileNoList, Fingerprint recipientFingerprint,
                String email, SocialMedia socialMedia, GeoAddress presentGeoAddress,
                GeoAddress permanentGeoAddress);

        void OnNextButtonOfReceiverInfoPressed();

        void onPreviousButtonOfReceiversInformationPressed(View view);

        void onCancelButtonOfReceiverInfoPressed();
    }

    /**
     * True when any of the six social media fields has text; length() is called on each, so each
     * getter must return a non-null string.
     */
    private boolean hasDataInSocialMedia(SocialMedia socialMedia) {
        if (socialMedia != null) {
            if (socialMedia.getFacebook().length() > 0 || socialMedia.getImo().length() > 0
                    || socialMedia.getInternetUser().length() > 0
                    || socialMedia.getSmartphoneUser().length() > 0
                    || socialMedia.getViber().length() > 0
                    || socialMedia.getWhatsapp().length() > 0) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Prefills the form only when a stored search response exists and its isNewPerson flag is
     * present and not "Yes", ignoring case; a new or unflagged person leaves the form blank.
     */
    private void loadRecipientIfExists() {
        // The stored search response is read through a fresh DAO instance, once for the null check
        // and again for use.
        if (new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject() != null) {
            SearchRecipientResponse searchRecipientResponse =
                    new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject();
            SearchRecipientResponseBody searchRecipientResponseBody =
                    searchRecipientResponse.getBody();

            if (searchRecipientResponseBody.getIsNewPerson() != null && searchRecipientResponseBody.getIsNewPerson().compareToIgnoreCase("Yes") !=0) {
                if (searchRecipientResponseBody.getPersonDetails() != null) {
                    // This local personDetails shadows the field of the same name, which is left
                    // untouched.
                    PersonDetails personDetails = searchRecipientResponseBody.getPersonDetails();

                    // Each present detail is written to its box, copied into its field and
                    // published; watchers are not yet attached, so the copy cannot be skipped.
                    if (personDetails.getFullName() != null) {
                        txtRecipientNameInRecipientInformation.setText(personDetails.getFullName());
                        receiversName = txtRecipientNameInRecipientInformation.getText().toString();
                        receiversInformationListener.onReceiverInformationChanged(receiversName,
                                dob,
                                selectedMobileNumber,
                                gender,
                                mobileNoList,
                                recipientFingerprint,
                                email,
                                socialMedia,
                                presentGeoAddress,
                                permanentGeoAddress);
                    }

                    // A "Yes" flag, ignoring case, locks enrollment: green icon, layout and box
                    // disabled, box text "Enrolled".
                    if (searchRecipientResponseBody.getFpDataFlag() != null) {
                        if (searchRecipientResponseBody.getFpDataFlag().compareToIgnoreCase("Yes") == 0) {
                            imvFPCapturedInRecipientInfo.setImageResource(R.drawable.vector_drawable_ic_fingerprint_green____px);
                            txtInpLayouttxtEnrollFingerprintInRecipientInfo.setEnabled(false);
                            txtEnrollFingerprintInRecipientInfo.setEnabled(false);
                            txtEnrollFingerprintInRecipientInfo.setClickable(false);
                            txtEnrollFingerprintInRecipientInfo.setText("Enrolled");
                            // An empty Fingerprint object is stored so that the published
                            // fingerprint is non-null for an already-enrolled recipient.
                            recipientFingerprint = new Fingerprint();
                            receiversInformationListener
                                    .onReceiverInformationChanged(receiversName, dob,
                                            selectedMobileNumber,
                                            gender,
                                            mobileNoList, recipientFingerprint,
                                            email, socialMedia,
                                            presentGeoAddress, permanentGeoAddress);
                        }
                    }

                    if (personDetails.getDateOfBirth() != null) {
                        // The birth date is shown as it comes from the search result and published
                        // without conversion.
                        txtDOBInRecipientInfo.setText(personDetails.getDateOfBirth());
                        dob = txtDOBInRecipientInfo.getText().toString();
                        receiversInformationListener.onReceiverInformationChanged(receiversName, dob,
                                selectedMobileNumber,
                                gender, mobileNoList, recipientFingerprint, email, socialMedia,
                                presentGeoAddress, permanentGeoAddress);
                    }

                    if (personDetails.getGender() != null) {
                        // Matching ignores case and selects by fixed index into genderNameList;
                        // any other value selects nothing, though gender still takes the raw
                        // value.
                        if (personDetails.getGender().compareToIgnoreCase("Male") == 0) {
                            spinnerGenderInRecipientInfo.setSelection(1);
                        } else if (personDetails.getGender().compareToIgnoreCase("Female") == 0) {
                            spinnerGenderInRecipientInfo.setSelection(2);
                        } else if (personDetails.getGender().compareToIgnoreCase("Other") == 0) {
                            spinnerGenderInRecipientInfo.setSelection(3);
                        }

                        gender = personDetails.getGender();
                        receiversInformationListener.onReceiverInformationChanged(receiversName, dob,
                                selectedMobileNumber,
                                gender, mobileNoList, recipientFingerprint, email, socialMedia,
                                presentGeoAddress, permanentGeoAddress);
                    }


                    if (personDetails.getEmail() != null) {
                        txtEmailInRecipientInfo.setText(personDetails.getEmail());
                        email = txtEmailInRecipientInfo.getText().toString();
                        receiversInformationListener.onReceiverInformationChanged(receiversName, dob,
                                selectedMobileNumber,
                                gender, mobileNoList, recipientFingerprint, email, socialMedia,
                                presentGeoAddress, permanentGeoAddress);
                    }

                    if (personDetails.getPermanentAddress() != null) {
                        // The raw JSON is kept so GeoAddressActivity can be prefilled when the
                        // permanent address box is clicked.
                        permanentGeoAddressJSON = gson.toJson(personDetails.getPermanentAddress());
                        permanentGeoAddress = personDetails.getPermanentAddress();
                        if (permanentGeoAddress != null) {

                            txtPermanentGeoAddressInRecipientInfo
                                    .setText(formatGeoAddress(permanentGeoAddress));
                            receiversInformationListener.onReceiverInformationChanged(receiversName, dob,
                                    selectedMobileNumber,
                                    gender, mobileNoList, recipientFingerprint, email, socialMedia,
                                    presentGeoAddress, permanentGeoAddress);
                        }
                    }

                    if (personDetails.getPresentAddress() != null) {
                        // As with the permanent address, the JSON copy feeds the present address
                        // editor and the object is published.
                        presentGeoAddressJSON = gson.toJson(personDetails.getPresentAddress());
                        presentGeoAddress = personDetails.getPresentAddress();
                        if (presentGeoAddress != null) {
                            txtPresentGeoAddressInRecipientInfo
                                    .setText(formatGeoAddress(presentGeoAddress));
                            receiversInformationListener.onReceiverInformationChanged(receiversName, dob,
                                    selectedMobileNumber,
                                    gender,
                                    mobileNoList, recipientFingerprint, email, socialMedia,
                                    presentGeoAddress, permanentGeoAddress);
                        }
                    }

                    if (personDetails.getSocialMediaFlag() != null) {
                        // This check is case-sensitive, unlike the other "Yes" checks here, so
                        // "yes" leaves social media unset.
                        if (personDetails.getSocialMediaFlag().equals("Yes")) {
                            if (personDetails.getSocialMediaJson() != null) {
                                // Stored both as the search copy and as the current one; the click
                                // handler offers the search copy only when the current one has no
                                // data.
                                socialMediaInSearchMedia = personDetails.getSocialMediaJson();
                                socialMedia = personDetails.getSocialMediaJson();
                                imvCheckedForSocialMediaInRecipient.setVisibility(View.VISIBLE);
                                imvCheckedForSocialMediaInRecipient
                                        .setImageResource(R.drawable.check_tick);

                                receiversInformationListener.onReceiverInformationChanged(receiversName, dob,
                                        selectedMobileNumber,
                                        gender, mobileNoList, recipientFingerprint,
                                        email, socialMedia, presentGeoAddress, permanentGeoAddress);
                            }
                        }
                    }

                    if (personDetails.getMobileNoList() != null) {
                        if (personDetails.getMobileNoList().size() != 0) {
                            // Numbers from the search result are appended after any already in the
                            // list.
                            mobileNoList.addAll(personDetails.getMobileNoList());
                        }
                    }

                    // The spinner gets a new adapter even when nothing was appended, so it always
                    // shows the current list.
                    setMobileNoListAdapter(mobileNoList);
                }
            }
        }
    }

    /**
     * Joins union, upazilla, district and division names with "/", using an empty string for each
     * null one, for display in an address box; a null address or four null names gives "".
     */
    private String formatGeoAddress(GeoAddress geoAddress) {
        String geoAddressInfo;
        LoggerUtils.bigD(TAG, "GeoAddress :" + gson.toJson(geoAddress));
        if (geoAddress != null && (geoAddress.getUnionName() != null
                || geoAddress.getUpazillaName() != null
                || geoAddress.getDistrictName() != null
                || geoAddress.getDivisionName() != null)) {
            String unionName = "";
            String upazillaName = "";
            String districtName = "";
            String divisionName = "";
            if (geoAddress.getUnionName() != null) unionName = geoAddress.getUnionName();
            if (geoAddress.getUpazillaName() != null) upazillaName = geoAddress.getUpazillaName();
            if (geoAddress.getDistrictName() != null) districtName = geoAddress.getDistrictName();
            if (geoAddress.getDivisionName() != null) divisionName = geoAddress.getDivisionName();

            // For example, names "A", "B", "C" and "D" give "A/B/C/D".
            geoAddressInfo = unionName + "/" + upazillaName + "/" + districtName + "/" + divisionName;

            // A joined string longer than 30 characters is cut to its first 30 and given "...", so
            // a 35-character address is shown as 33 characters.
            if (geoAddressInfo.length() > 30) {
                geoAddressInfo = geoAddressInfo.substring(0, 30)+"...";
            }

        } else {
            geoAddressInfo = "";
        }

        LoggerUtils.bigD(TAG,"GeoAddress Formated:"+geoAddressInfo);
        // "///" appears when upazilla and district are both empty, e.g. "A" with no other names
        // gives "A///", and such an address is shown as blank.
        if (geoAddressInfo.contains("///")) {
            geoAddressInfo = "";
        }

        return geoAddressInfo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_RECIPIENT_NAME) {
            Log.d(TAG, "onActivityResult: " + data.getStringExtra("WIDGET_COM_DATA_EXTRA"));

            // The widget returns a comma-separated string whose second item is the entered value,
            // so "1, Ann Lee" sets the name to "Ann Lee"; the name watcher, now attached, updates
            // receiversName.
            String[] nameSelection = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
            txtRecipientNameInRecipientInformation.setText(nameSelection[1].trim());
            receiversInformationListener.onReceiverInformationChanged(receiversName, dob,
                    selectedMobileNumber,
                    gender, mobileNoList,
                    recipientFingerprint, email, socialMedia,
                    presentGeoAddress, permanentGeoAddress);
            checkForData();
        }else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_RECIPIENT_EMAIL) {
            String[] emailSelection = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
            // The e-mail is taken from the same second comma item and copied from the box into
            // email before publishing.
            txtEmailInRecipientInfo.setText(emailSelection[1].trim());
            email = txtEmailInRecipientInfo.getText().toString();
            receiversInformationListener.onReceiverInformationChanged(receiversName, dob, selectedMobileNumber,
                    gender, mobileNoList, recipientFingerprint, email, socialMedia,
                    presentGeoAddress, permanentGeoAddress);
            checkForData();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GEO_ADDRESS_PERMANENT) {
            Log.d("", "Geo Address :" + data.getStringExtra("GeoAddress"));
            // The returned JSON is kept for the next edit and parsed into a GeoAddress for display
            // and publishing.
            permanentGeoAddressJSON = data.getStringExtra("GeoAddress");
            permanentGeoAddress =
                    gson.fromJson(
                            data.getStringExtra("GeoAddress"),
                            GeoAddress.class);

            // formatGeoAddress may show an empty box for an address lacking upazilla and district,
            // while the parsed object is still published.
            txtPermanentGeoAddressInRecipientInfo.setText(formatGeoAddress(permanentGeoAddress));
            receiversInformationListener.onReceiverInformationChanged(receiversName, dob, selectedMobileNumber,
                    gender,
                    mobileNoList, recipientFingerprint, email, socialMedia,
                    presentGeoAddress, permanentGeoAddress);

        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GEO_ADDRESS_PRESENT) {
            Log.d("", "Geo Address :" + data.getStringExtra("GeoAddress"));
            // Same handling as the permanent address, but it fills the present-address JSON,
            // object and box.
            presentGeoAddressJSON = data.getStringExtra("GeoAddress");
            presentGeoAddress =
                    gson.fromJson(
                            data.getStringExtra("GeoAddress"),
                            GeoAddress.class);

            txtPresentGeoAddressInRecipientInfo.setText(formatGeoAddress(presentGeoAddress));
            receiversInformationListener.onReceiverInformationChanged(receiversName, dob, selectedMobileNumber,
                    gender,
                    mobileNoList, recipientFingerprint, email, socialMedia,
                    presentGeoAddress, permanentGeoAddress);
            checkForData();
        } else if (resultCode == RESULT_OK && requestCode == 2001) {
            // The date result is JSON; only one with a widgetType key is applied, and any parse or
            // format error leaves the DOB box as it was.
            String responseSelection = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            try {
                JSONObject dateJson = new JSONObject(responseSelection);
                if (dateJson.has("widgetType")) {
                    // Called with "yyyy-MM-dd" in and "dd MMM yyyy" out, e.g. "1990-03-15" becomes
                    // "15 Mar 1990" in the box, which the DOB watcher turns back into dob.
                    String dateToShow = AppUtils.getDateAsStringAlt(dateJson.getString("selectedDate").trim(), "yyyy-MM-dd", "dd MMM yyyy");
                    txtDOBInRecipientInfo.setText(dateToShow);
                }
            } catch (Exception e) {

            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_RECIPIENT_SOCIAL_MEDIA) {
            // The returned JSON replaces socialMedia even when it holds no data; only a record
            // with data shows the tick and is published.
            socialMedia = gson.fromJson(data.getStringExtra("SocialMedia"),
                    SocialMedia.class);

            if (socialMedia != null && hasDataInSocialMedia(socialMedia)) {
                imvCheckedForSocialMediaInRecipient.setVisibility(View.VISIBLE);
                imvCheckedForSocialMediaInRecipient.setImageResource(R.drawable.check_tick);
                receiversInformationListener.onReceiverInformationChanged(receiversName, dob, selectedMobileNumber,
                        gender,
                        mobileNoList, recipientFingerprint, email, socialMedia,
                        presentGeoAddress, permanentGeoAddress);
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_RECIPIENT_ENROLL_FP) {
            String enrolledFPDataString = data.getStringExtra("EnrolledFPData");
            EnrolledFPData enrolledFPData = gson.fromJson(enrolledFPDataString, EnrolledFPData.class);

            // Fingerprint state changes only for a record that is fully enrolled, possible to
            // enroll and has a fingerprint; any other result leaves the form as it was.
            if (enrolledFPData != null && enrolledFPData.isFullyEnrolled()
                    && enrolledFPData.isPossibleToEnroll()
                    && enrolledFPData.getFingerprint() != null) {
                recipientFingerprint = enrolledFPData.getFingerprint();
                imvFPCapturedInRecipientInfo.setImageResource(R.drawable.vector_drawable_ic_fingerprint_green____px);
                txtInpLayouttxtEnrollFingerprintInRecipientInfo.setEnabled(false);
                // Unlike the prefill path, the box itself stays enabled here; only its layout is
                // disabled and the text set.
                txtEnrollFingerprintInRecipientInfo.setText("Enrolled");
                receiversInformationListener
                        .onReceiverInformationChanged(receiversName, dob, selectedMobileNumber,
                                gender, mobileNoList, recipientFingerprint, email, socialMedia,
                                presentGeoAddress, permanentGeoAddress);
            }
        } else if (isMobile && resultCode == RESULT_OK && requestCode == REQUEST_CODE_RECIPIENT_PHONE) {
            // Clears the search number so the next add-mobile click opens an empty widget.
            StaticData.recipientMobileNumberForSearch = "";
            String responseSelection = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            // The phone widget returns "type,number"; only type 2 is accepted, matching the
            // widgetType of the mobile template.
            String[] mobileNumber = responseSelection.split(",");
            if (Integer.valueOf(mobileNumber[0]) == 2 && mobileNumber[1] != null) {

                // A number already in the list, compared ignoring case, only gets a notice dialog
                // and is not added again.
                if (isMobileNumberAlreadyInList(mobileNumber[1],mobileNoList)){
                    AppUtils.showOkButtonMaterialMessageDialogue(getContext(), getString
                                    (R.string.lbl_mobile_number),
                            getString(R.string.lbl_mobile_no_already_added),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }, R.color.black);
                }else{
                    // A new entry is held in mobileNo while the OTP dialog and verification screen
                    // run; it joins the list only when skipped or verified.
                    mobileNo = new MobileNo();
                    mobileNo.setMobileNo(mobileNumber[1]);
                    pinVerify();
                }

            }
        } else if (resultCode == RESULT_OK && requestCode == 501) {
            // The verification screen returns "data"; "verified" marks the number Yes, "skipped"
            // or "wrong" mark it No, and any other value leaves the flag unset.
            String responseSelection = data.getStringExtra("data");

            if (responseSelection.compareToIgnoreCase("verified") == 0) {
                mobileNo.setIsMobileNoVerified("Yes");
            } else if (responseSelection.compareToIgnoreCase("skipped") == 0) {
                mobileNo.setIsMobileNoVerified("No");
            } else if (responseSelection.compareToIgnoreCase("wrong") == 0) {
                mobileNo.setIsMobileNoVerified("No");
            }
            // The number is added to the list whatever the verification outcome.
            loadNewMobileNumberList(mobileNo);
        }
    }

    /**
     * Scans every entry, skipping null numbers; an empty list returns false.
     */
    private boolean isMobileNumberAlreadyInList(String mobileNumber,
            ArrayList<MobileNo> mobileNoList) {
        for (int i=0; i<mobileNoList.size(); i++){
            if (mobileNoList.get(i).getMobileNo()!=null){
                if (mobileNoList.get(i).getMobileNo().equalsIgnoreCase(mobileNumber)){
                    return true;
                }
            }
        }
        return false;
    }

    private void loadNewMobileNumberList(MobileNo mobileNo) {
        // New numbers go to index 0, so the most recent addition is listed first; a fresh adapter
        // is set so the spinner reflects the change.
        mobileNoList.add(0, mobileNo);
        spinnerMobileNoListInRecipientInfo.setAdapter(new MobileNoListAdapter(getActivity(), mobileNoList));

    }

    /**
     * Asks whether to send an OTP to mobileNo, which must already be set; Send starts the network
     * call, Skip adds the number unverified, and Cancel closes the dialog without adding it.
     */
    private void pinVerify() {
        // autoDismiss is off and cancelable is false, so the same dialog stays open through the
        // network call and can be reused by the success and failure handlers.
        new MaterialDialog.Builder(getActivity())
                .title(getResources().getString(R.string.lbl_mobile_number_verification_title))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(
                        getString(R.string.lbl_send_otp_pt_1) + " " + mobileNo.getMobileNo().toString() + ".\n\n"
                                + getString(R.string.lbl_send_otp_pt_2))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_send))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .neutralText(getResources().getString(R.string.lbl_skip))
                .neutralColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Skipping records the number as unverified and adds it before closing.
                        mobileNo.setIsMobileNoVerified("No");
                        loadNewMobileNumberList(mobileNo);
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog,
                            @NonNull DialogAction which) {
                        // The dialog is passed on so the network callbacks can update or close it.
                        networkCallForOTP(dialog);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancelling drops mobileNo without adding it to the list.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Locks all three buttons and shows progress, then posts the send-OTP request built from the
     * number, the authenticated role id and the stored role enquiry response.
     */
    private void networkCallForOTP(final MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEUTRAL).setEnabled(false);

        // The callbacks are ignored once the fragment is no longer added, so a late response
        // cannot touch a detached fragment's resources.
        new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SEND_OTP, CustomerCreationRequestModelCreator.getSendOTPRequestHeader(getActivity()),
                CustomerCreationRequestModelCreator.getSendOTPRequestMeta(), CustomerCreationRequestModelCreator.getSendOTPRequestBody(mobileNo.getMobileNo(),
                new AuthenticateUserResponseModelDAO().getAuthenticateResponseObject().getBody().getRoleId(),
                new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()), new IAsyncTaskCallback() {
            @Override
            public void onResult(final String result) {
                // A successful reply is handled after a 3000 ms delay on a new Handler; an error
                // is handled at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            successOTPHandling(dialog, result);
                        }
                    }
                }, 3000);
            }

            @Override
            public void onError(String msg, int errorCode) {
                if (isAdded()) {
                    failureDialogue(dialog, errorCode + " : " + msg);
                }
            }
        }).execute();
    }

    /**
     * Reads responseCode and responseMessage from the header; only "200", ignoring case, reads the
     * OTP and opens verification, while other codes or malformed JSON go to failureDialogue.
     */
    private void successOTPHandling(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                dialog.stopAnimProgress();
                // The dialog is switched to a success state, with Ok enabled and the other buttons
                // hidden, before it is dismissed below.
                dialog.getContentView().setText(getResources().getString(R.string.lbl_otp_sent_succsess));
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.getActionButton(DialogAction.NEUTRAL).setVisibility(View.GONE);
                dialog.getActionButton(DialogAction.POSITIVE)
                        .setText(getResources().getString(R.string.lbl_ok));
                // Both body keys must be present, or getString throws and the failure dialog is
                // shown instead of opening verification.
                OTP = jsonObject.getJSONObject("body").getString("otp");
                OTPValid = jsonObject.getJSONObject("body").getString("otpValid");

                Intent intent = new Intent(getActivity(),
                        MobileVerificationActivity.class);
                intent.putExtra("pin", OTP);
                intent.putExtra("mobileNumber", mobileNo.getMobileNo());
                // Request code 501 brings the verification outcome back to onActivityResult, which
                // adds the number with its verified flag.
                startActivityForResult(intent, 501);
                dialog.dismiss();
            } else {
                failureDialogue(dialog, responseMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }
    }

    /**
     * Turns the same dialog into an error state: the message in red, Positive relabelled "try
     * again" and rewired to resend, Neutral re-enabled to add the number unverified, and Negative
     * hidden.
     */
    public void failureDialogue(final MaterialDialog dialog, String responseMessage) {
        LoggerUtils.d(TAG, "failureDialogue()");
        dialog.stopAnimProgress();
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.setCancelable(false);
        dialog.getActionButton(DialogAction.POSITIVE)
                .setText(getResources().getString(R.string.lbl_button_try_again));
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEUTRAL).setEnabled(true);
        dialog.getContentView()
                .setTextColor(getResources().getColor(R.color.light_red));
        // Setting a listener on the button itself replaces the Positive behaviour for this dialog,
        // so a retry calls networkCallForOTP again with the same dialog.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkCallForOTP(dialog);
            }
        });
        // Neutral is rewired to the same outcome as Skip in pinVerify.
        dialog.getActionButton(DialogAction.NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNo.setIsMobileNoVerified("No");
                loadNewMobileNumberList(mobileNo);
                dialog.dismiss();
            }
        });
    }

    /**
     * Copies each non-null finger image, metadata and SDK or device field from a Fingerprint into
     * a new FingerPrintData; null fields keep the new object's defaults. The input must not be
     * null.
     */
    private FingerPrintData convertFingerprintToFingerPrintDataClass(Fingerprint fingerprint) {
        FingerPrintData fingerPrintData = new FingerPrintData();

        if (fingerprint.getLi() != null) fingerPrintData.setLi(fingerprint.getLi());
        if (fingerprint.getRi() != null) fingerPrintData.setRi(fingerprint.getRi());
        if (fingerprint.getRt() != null) fingerPrintData.setRt(fingerprint.getRt());
        if (fingerprint.getLt() != null) fingerPrintData.setLt(fingerprint.getLt());
        if (fingerprint.getLm() != null) fingerPrintData.setLm(fingerprint.getLm());
        if (fingerprint.getRm() != null) fingerPrintData.setRm(fingerprint.getRm());
        if (fingerprint.getLr() != null) fingerPrintData.setLr(fingerprint.getLr());
        if (fingerprint.getRr() != null) fingerPrintData.setRr(fingerprint.getRr());
        if (fingerprint.getRp() != null) fingerPrintData.setRp(fingerprint.getRp());
        if (fingerprint.getLp() != null) fingerPrintData.setLp(fingerprint.getLp());
        if (fingerprint.getClientSideSdk() != null)
            fingerPrintData.setClientSideSdk(fingerprint.getClientSideSdk());
        if (fingerprint.getFpDetails() != null)
            fingerPrintData.setFpDetails(fingerprint.getFpDetails());
        if (fingerprint.getServerSideSdk() != null)
            fingerPrintData.setServerSideSdk(fingerprint.getServerSideSdk());
        if (fingerprint.getDefaultFinger() != null)
            fingerPrintData.setDefaultFinger(fingerprint.getDefaultFinger());
        if (fingerprint.getFpDeviceMnemonic() != null)
            fingerPrintData.setFpDeviceMnemonic(fingerprint.getFpDeviceMnemonic());
        if (fingerprint.getLiMeta() != null)
            fingerPrintData.setLiMetaData(fingerprint.getLiMeta());
        if (fingerprint.getRiMeta() != null)
            fingerPrintData.setRiMetaData(fingerprint.getRiMeta());
        if (fingerprint.getRtMeta() != null)
            fingerPrintData.setRtMetaData(fingerprint.getRtMeta());
        if (fingerprint.getLtMeta() != null)
            fingerPrintData.setLtMetaData(fingerprint.getLtMeta());
        if (fingerprint.getRmMeta() != null)
            fingerPrintData.setRmMetaData(fingerprint.getRmMeta());
        if (fingerprint.getLmMeta() != null)
            fingerPrintData.setLmMetaData(fingerprint.getLmMeta());
        if (fingerprint.getLrMeta() != null)
            fingerPrintData.setLrMetaData(fingerprint.getLrMeta());
        if (fingerprint.getRrMeta() != null)
            fingerPrintData.setRrMetaData(fingerprint.getRrMeta());
        if (fingerprint.getLpMeta() != null)
            fingerPrintData.setLpMetaData(fingerprint.getLpMeta());
        if (fingerprint.getRpMeta() != null)
            fingerPrintData.setRpMetaData(fingerprint.getRpMeta());

        return fingerPrintData;
    }

    /**
     * Whole amounts are formatted without decimals, e.g. 1500.0 becomes "1500", while fractional
     * amounts go through AppUtils.roundUpFraction before conversion to English words.
     */
    private static String getCurrencyToWordsInEnglish(double transactionAmount) {
        String curencyInString;

        if (transactionAmount % 1 == 0) {
            curencyInString = String.format("%.0f", transactionAmount);
        } else {
            curencyInString = AppUtils.roundUpFraction(String.valueOf(transactionAmount));
        }

        return CurrencyToWords.currencyToEN(curencyInString);
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        // The superclass always receives true, whatever argument is passed; checkForData runs only
        // while the fragment is visible.
        super.setUserVisibleHint(true);
        if (this.isVisible()) {
            checkForData();
        }
        if (isFragmentVisible_) {
            if (!_hasLoadedOnce) {
                _hasLoadedOnce = true;
            }
        }
    }

    private void checkForData() {

    }

    /**
     * Makes the box non-focusable, sets the window's soft input state to hidden and hides the
     * keyboard for the box's window token.
     */
    private void hideKeyboard(AppCompatEditText asd) {

        asd.setFocusable(false);

        getActivity().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(asd.getWindowToken(), 0);

    }

    /**
     * Loads the typeface from the asset path passed in and applies it to the five labels and five
     * input layouts; the views must already be looked up by initializeUI.
     */
    public void setTypeface(String language) {

        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), language);
        label_1.setTypeface(type);
        label_2.setTypeface(type);
        label_3.setTypeface(type);
        label_4.setTypeface(type);
        label_5.setTypeface(type);
        txtInpLayouttxtReceiversNameInRecipientInfo.setTypeface(type);
        txtInpLayoutGenderInRecipientInfo.setTypeface(type);
        txtInpLayoutDOBInRecipientInfo.setTypeface(type);
        txtInpLayouttxtEmailInRecipientInfo.setTypeface(type);
        txtInpLayouttxtPermanentGeoAddressInRecipientInfo.setTypeface(type);

    }

    /**
     * Every phone-number widget uses REQUEST_CODE_RECIPIENT_PHONE, so its result is only processed
     * while isMobile is true.
     */
    public void inputWidget(String jsonValues) {
        Intent intent = new Intent(getActivity(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, REQUEST_CODE_RECIPIENT_PHONE);
    }

}
