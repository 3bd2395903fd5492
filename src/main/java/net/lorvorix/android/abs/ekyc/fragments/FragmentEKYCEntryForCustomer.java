/*
 * Shows a customer entry form on a view pager page where none of the fields takes typing. The name
 * and photo ID issuance date open a widget activity, title and gender open spinners, and the QR
 * card field opens a barcode scanner. Results come back through onActivityResult, are checked and
 * written into the text fields. Each field's text watcher then copies its value into a string
 * field and sends the whole set to the host activity through OnKYCFragmentInteractionListener,
 * which onAttach requires the host to implement. The phone number and its verification icon come
 * from static state that other code sets through setMobileNumberText. Taps on name, title and
 * gender, and spinner selections, are ignored while StaticData.kycNetworkCall is not zero.
 */
package net.lorvorix.android.abs.ekyc.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.adapters.MyArrayAdapter;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentEKYCEntryForCustomer extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; the next button and every text watcher call it, so
     * those events must only happen while the fragment is attached.
     */
    private OnKYCFragmentInteractionListener mListener;
     AppCompatEditText txtCustomerQRCardInKYCFragmentAccountCreation;
    AppCompatEditText txtNameInKYCFragmentAccountCreation;
LinearLayout six_kyc;
    Typeface tf;
    boolean isFirstTimeClickForTitles = true;
    ArrayList<String> titles;
    ArrayList<String> gender;
    boolean isFirstTimeClickForGender = true;
    AppCompatEditText txtTitleInKYCFragmentAccountCreation, txtGenderInKYCFragmentAccountCreation;
    AppCompatEditText txtDateOfBirthInKYCFragmentAccountCreation;
    private View v;

    AppCompatEditText txtPhotoIDNumberInKYCFragmentAccountCreation;
    TextInputLayout tilPhotoIDNumberInKycFragment;

    /**
     * Any value that is not null and not blank after trimming hides the six_kyc group in
     * initializeUI; the two-argument and no-argument constructors leave it empty, so the group
     * stays visible.
     */
    String isQrNeeded = "";

    AppCompatEditText txtPhotoIDIssuanceDateInKYCFragmentAccountCreation;
    /**
     * Kept apart from 2001, the request code that the name widget and the date picker both use, so
     * scanner results take their own branch in onActivityResult.
     */
    private static final int REQUEST_CODE_QR = 1009;
    /**
     * Tells onActivityResult which widget produced a 2001 result, because the name widget and the
     * date picker share that request code; the issuance date click sets it to "issuanceDate"
     * before launching.
     */
    private String whichWidget = "";

    private boolean _hasLoadedOnce = false;
    private View buttonAreaInKYC;
    TextInputLayout txtInpLayoutName, txtInpLayoutTitle, txtInpLayoutGender, txtInpLayoutDOB, txtInpLayoutIntroducer, txtInpLayoutPhoneNumber, txtInpLayoutCustomerQRCard;

    private Spinner spinnerGenderInKYCFragmentAccountCreation, spinnerTitleInKYCFragmentAccountCreation;
    BaseViewPager baseViewPager;
    PersonalCustomerKYC personalCustomerKYC;



    /**
     * Leaves baseViewPager and personalCustomerKYC null and isQrNeeded empty, so updateView fills
     * nothing and the six_kyc group is shown.
     */
    public FragmentEKYCEntryForCustomer() {
    }

    /**
     * Turns off swiping on the pager, so the user leaves this page only through code that moves
     * the pager; baseViewPager must not be null because it is called directly.
     */
    public FragmentEKYCEntryForCustomer(BaseViewPager baseViewPager, PersonalCustomerKYC personalCustomerKYC) {
        this.baseViewPager = baseViewPager;
        this.personalCustomerKYC = personalCustomerKYC;
        baseViewPager.setPagingEnable(false);
    }

    public FragmentEKYCEntryForCustomer(BaseViewPager baseViewPager, PersonalCustomerKYC personalCustomerKYC, String isQrNeeded) {
        this.baseViewPager = baseViewPager;
        this.personalCustomerKYC = personalCustomerKYC;
        this.isQrNeeded = isQrNeeded;
        baseViewPager.setPagingEnable(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent, such as a cancelled activity, is ignored for every request
        // code.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
                String serializedWidgetResponse = data.getStringExtra("WIDGET_COM_DATA_EXTRA");

                try {
                    // The name widget's reply may not be JSON; parsing then throws and the
                    // comma-separated fallback in the catch block handles it.
                    JSONObject responseFromWidget = new JSONObject(serializedWidgetResponse);

                    if (responseFromWidget.has("widgetType")) {
                        if (whichWidget.compareToIgnoreCase("dob") == 0) {

                            // The widget returns yyyy-MM-dd; it is converted to dd-MMM-yyyy for
                            // the age check and to dd MMM yyyy for display. For example,
                            // 1990-05-17 is checked as 17-May-1990 and shown as 17 May 1990, while
                            // an underage date leaves the field unchanged and only shows the
                            // message.
                            if (WidgetUtilities.isAdult(AppUtils.getDateAsStringAlt
                                    (responseFromWidget.getString("selectedDate").trim(), "yyyy-MM-dd", "dd-MMM-yyyy"), "dd-MMM-yyyy")) {
                                txtDateOfBirthInKYCFragmentAccountCreation.setText(AppUtils.getDateAsStringAlt(responseFromWidget.getString("selectedDate").trim(), "yyyy-MM-dd", "dd MMM yyyy"));
                            }

                            if (!WidgetUtilities.isAdult(AppUtils.getDateAsStringAlt
                                    (responseFromWidget.getString("selectedDate").trim(), "yyyy-MM-dd", "dd-MMM-yyyy"), "dd-MMM-yyyy")) {
                                AppUtils.showMessagebtnOK(getContext(), getString(R.string.lbl_dob), getString(R.string.lbl_customer_age_below_eighteen));
                            }

                        } else if (responseFromWidget.has("widgetType") && responseFromWidget.has("selectedDate") && whichWidget.compareToIgnoreCase("issuanceDate") == 0) {
                            String issuenceDate = responseFromWidget.getString("selectedDate").trim();

                            // The raw yyyy-MM-dd value is stored and the dd MMM yyyy form is
                            // shown; the field's text watcher then converts the shown text back to
                            // yyyy-MM-dd and notifies the host. A rejected date leaves both
                            // unchanged and shows a red dialog.
                            if (AppUtils.isPhotoIDIssuanceDateValidForEntry(issuenceDate, "yyyy-MM-dd")) {
                                txtPhotoIDIssuanceDateInKYCFragmentAccountCreation.setText(AppUtils.getDateAsStringAlt(issuenceDate, "yyyy-MM-dd", "dd MMM yyyy"));
                                photoIdIssuanceDate = issuenceDate;
                            } else {
                                AppUtils.showOkButtonMaterialMessageDialog(getActivity(), getResources().getString(R.string.lbl_photo_id_issuance_date), getResources().getString(R.string.lbl_invalid_issuancedate), new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                }, R.color.light_red);
                            }

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Fallback for a reply in the form "code,value": for "1,John Smith" the first
                    // part parses to 1, so the name field becomes "John Smith". Any other leading
                    // code leaves the field alone.
                    String[] commaSeparated = serializedWidgetResponse.split(",");

                    if (Integer.valueOf(commaSeparated[0]) == 1 && commaSeparated[1] != null) {
                        txtNameInKYCFragmentAccountCreation.setText(commaSeparated[1]);
                    }
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QR) {
                String qrResult = data.getStringExtra("SCAN_RESULT");
                // Two length limits apply: validateCustomerQR accepts 1 to 20 characters, and only
                // 5 or more are put into the field. A 4-character scan such as "AB12" is still
                // stored in customerQrCode, but the field keeps its old text and an alert is
                // shown.
                if (validateCustomerQR(qrResult)) {
                    customerQrCode = qrResult;
                    if (qrResult.length() >= 5) {
                        txtCustomerQRCardInKYCFragmentAccountCreation.setText(qrResult);
                    } else {
                        AppUtils.showMessagebtnOK(getContext(), getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_scan_proper_qr_card));
                    }
                }
            }
        }

    }

    /**
     * Returns true only for lengths 1 through 20 inclusive, so an empty scan result is rejected
     * and nothing is stored.
     */
    private boolean validateCustomerQR(String accountNumber) {
        if (accountNumber.length() >= 1 && accountNumber.length() <= 20) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_accountcreation_e_kyc_customer, container, false);
        return v;
    }

    /**
     * Static so that the static methods setMobileNumberText and checkForMobileVerification can
     * reach it; it points at the view found by the most recent initializeUI call.
     */
    static AppCompatEditText txtPhoneNumberInKYCFragmentAccountCreation;
    static String _mNumber = "";

    /**
     * Only stores the number and refreshes the icon; the field's text is set from _mNumber in
     * onStart and onResume. For example, a call with "01700000000" while the page is visible
     * changes the icon at once and the text on the next onStart or onResume.
     */
    public static void setMobileNumberText(String mNumber) {
        _mNumber = mNumber;
        checkForMobileVerification();
    }

    /**
     * Compares the flag case-insensitively: "Yes" shows the verified icon on the right, "No" shows
     * the not-verified icon, and any other value removes the icon. initializeUI repeats the same
     * three cases.
     */
    private static void checkForMobileVerification() {
        if (StaticData.isVerifiedMobileNumber.equalsIgnoreCase("Yes")) {
            txtPhoneNumberInKYCFragmentAccountCreation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_verified_text, 0);
        } else if (StaticData.isVerifiedMobileNumber.equalsIgnoreCase("No")) {
            try {
                txtPhoneNumberInKYCFragmentAccountCreation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vecor_not_verified_text, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            txtPhoneNumberInKYCFragmentAccountCreation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: initializeUI finds the views the other two use, and updateView runs
        // after the listeners exist. The photo ID number and date of birth fields have no text
        // watchers, so updateView does not notify the host; it sets dob directly instead.
        initializeUI(v);
        registerUI();
        updateView();
    }

    /**
     * The photo ID number and date of birth come from the object passed to the constructor. The
     * no-argument constructor leaves that object null, and then the fields are left as they are.
     */
    private void updateView() {
        if (personalCustomerKYC == null) {
            return;
        }
        txtPhotoIDNumberInKYCFragmentAccountCreation.setText(personalCustomerKYC.getPhotoID());
        txtDateOfBirthInKYCFragmentAccountCreation.setText(personalCustomerKYC.getDob());
        dob = personalCustomerKYC.getDob();
    }


    private void registerUI() {
        // The next button only forwards the click to the host; this fragment does no validation of
        // its own before that.
        ViewUtilities.singleButtonController(buttonAreaInKYC, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                mListener.onFragmentEKYCEntryForCustomerDoneButtonClicked(v);
            }
        }, getResources().getString(R.string.lbl_next));

        spinnerTitleInKYCFragmentAccountCreation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Choosing a title writes it into the title text field, which triggers its
                // watcher, and rebuilds the gender list. For example, choosing "MS" (position 2)
                // sets the text to "MS" and gives the gender spinner a new adapter with "",
                // "Female" and "Other".
                if (StaticData.kycNetworkCall == 0) {
                     txtTitleInKYCFragmentAccountCreation.setText(toArray(titles)[position]);
                    generateGenderList(toArray(titles)[position]);
                    String typeOfTitle = toArray(titles)[position];
                    typeOfTitle.compareTo("");
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        spinnerGenderInKYCFragmentAccountCreation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (StaticData.kycNetworkCall == 0) {
                     // The position indexes the current gender list, which generateGenderList
                     // replaces whenever the title changes.
                     txtGenderInKYCFragmentAccountCreation.setText(toArray(gender)[position]);
                }

            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txtNameInKYCFragmentAccountCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StaticData.kycNetworkCall == 0) {
                    try {
                        // The widget is told to accept a name of 4 to 36 characters that starts
                        // with a letter and continues with letters, hyphens, dots or spaces. The
                        // current field text is passed as inputText so the widget opens with it.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u09a8\u09be\u09ae\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");

                        jsonObject.put("inputText", txtNameInKYCFragmentAccountCreation.getText().toString());

                        inputWidget(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Same configuration with an empty inputText, used only if adding the
                        // current name to the JSON fails.
                        inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u09a8\u09be\u09ae\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                    }

                }

            }
        });

        txtTitleInKYCFragmentAccountCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title and gender text fields act as triggers that open their hidden
                // spinners' drop-down lists.
                if (StaticData.kycNetworkCall == 0)
                    spinnerTitleInKYCFragmentAccountCreation.performClick();
            }
        });

        txtGenderInKYCFragmentAccountCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StaticData.kycNetworkCall == 0)
                    spinnerGenderInKYCFragmentAccountCreation.performClick();
            }
        });

        txtPhotoIDIssuanceDateInKYCFragmentAccountCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts as an empty object, so if the configuration fails to parse, the picker is
                // still launched with "{}".
                JSONObject jsonObject = new JSONObject();
                try {

                    // Must be set before launching, because onActivityResult checks it to route
                    // the shared 2001 result to the issuance date branch.
                    whichWidget = "issuanceDate";
                    jsonObject = new JSONObject("{\"title\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"inputTextHint\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"helperText\":\"\u09b8\u09a0\u09bf\u0995 \u09a4\u09be\u09b0\u09bf\u0996 \u09aa\u09cd\u09b0\u09ac\u09c7\u09b6 \u0995\u09b0\u09c1\u09a8\",\"widgetType\":\"201\",\"widgetName\":\"dateselection\"}");
                    // The title in the parsed configuration is replaced before the picker opens.
                    jsonObject.put("title", "\u099c\u09be\u09a4\u09c0\u09df \u09aa\u09b0\u09bf\u099a\u09df\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u0987\u09b8\u09cd\u09af\u09c1 \u09a4\u09be\u09b0\u09bf\u0996");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The date picker reports back under request code 2001, like the name widget.
                WidgetUtilities.newDateSelectionMethod(FragmentEKYCEntryForCustomer.this, getContext(), jsonObject.toString(), 2001);
            }
        });

        txtNameInKYCFragmentAccountCreation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher here updates one string and then sends all seven values, so the
                // host always receives the full current state, not just the field that changed.
                name = s.toString();
                mListener.onFragmentEKYCEntryForCustomerInteraction(name, title, genderString, dob, introducer, customerQrCode, photoIdIssuanceDate);
                checkForData();
            }
        });

        txtTitleInKYCFragmentAccountCreation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                title = s.toString();
                mListener.onFragmentEKYCEntryForCustomerInteraction(name, title, genderString, dob, introducer, customerQrCode, photoIdIssuanceDate);
                checkForData();
            }
        });

        txtCustomerQRCardInKYCFragmentAccountCreation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                customerQrCode = s.toString();
                mListener.onFragmentEKYCEntryForCustomerInteraction(name, title, genderString, dob, introducer, customerQrCode, photoIdIssuanceDate);
                checkForData();
            }
        });

        txtGenderInKYCFragmentAccountCreation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                genderString = s.toString();
                mListener.onFragmentEKYCEntryForCustomerInteraction(name, title, genderString, dob, introducer, customerQrCode, photoIdIssuanceDate);
                checkForData();
            }
        });

        // Tapping the surrounding input layout behaves the same as tapping the QR field and opens
        // the scanner.
        txtInpLayoutCustomerQRCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtCustomerQRCardInKYCFragmentAccountCreation.performClick();
            }
        });

        txtCustomerQRCardInKYCFragmentAccountCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scanner's text is read back from the "SCAN_RESULT" extra in onActivityResult
                // under REQUEST_CODE_QR; this tap is not blocked by StaticData.kycNetworkCall.
                Intent captureQrIntent = new Intent(getActivity(), ZBarScannerActivity.class);
                captureQrIntent.putExtra("SCAN_MODES", new int[]{64});
                startActivityForResult(captureQrIntent, REQUEST_CODE_QR);
            }
        });

        txtCustomerQRCardInKYCFragmentAccountCreation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                customerQrCode = s.toString();
                mListener.onFragmentEKYCEntryForCustomerInteraction(name, title, genderString, dob, introducer, customerQrCode, photoIdIssuanceDate);
                checkForData();
            }
        });

        txtPhotoIDIssuanceDateInKYCFragmentAccountCreation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field shows dd MMM yyyy, but the host receives yyyy-MM-dd. For example, "05
                // Mar 2015" becomes "2015-03-05".
                photoIdIssuanceDate = AppUtils.getDateAsStringAlt(s.toString(), "dd MMM yyyy", "yyyy-MM-dd");
                mListener.onFragmentEKYCEntryForCustomerInteraction(name, title, genderString, dob, introducer, customerQrCode, photoIdIssuanceDate);
                checkForData();
            }
        });

    }

    /**
     * Passes the configuration under "WIDGET_COM_DATA_EXTRA", the same key onActivityResult reads
     * the reply from, and uses request code 2001.
     */
    public void inputWidget(String jsonValues) {
        Intent intent = new Intent(getActivity(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, 2001);
    }

    private void initializeUI(View v) {

        // Stored in the static field, so setMobileNumberText acts on the view of the latest
        // instance.
        txtPhoneNumberInKYCFragmentAccountCreation = v.findViewById(R.id.txtPhoneNumberInKYCFragmentAccountCreation);
        txtCustomerQRCardInKYCFragmentAccountCreation = v.findViewById(R.id.txtCustomerQRCardInKYCFragmentAccountCreation);
        six_kyc= v.findViewById(R.id.six_kyc);
        txtDateOfBirthInKYCFragmentAccountCreation = v.findViewById(R.id.txtDateOfBirthInKYCFragmentAccountCreation);

        buttonAreaInKYC = v.findViewById(R.id.buttonAreaInKYC);
        txtGenderInKYCFragmentAccountCreation = v.findViewById(R.id.txtGenderInKYCFragmentAccountCreation);

        txtTitleInKYCFragmentAccountCreation = v.findViewById(R.id.txtTitleInKYCFragmentAccountCreation);
        txtNameInKYCFragmentAccountCreation = v.findViewById(R.id.txtNameInKYCFragmentAccountCreation);

        txtPhotoIDNumberInKYCFragmentAccountCreation = v.findViewById(R.id.txtPhotoIDNumberInKYCFragmentAccountCreation);
        txtPhotoIDIssuanceDateInKYCFragmentAccountCreation = v.findViewById(R.id.txtPhotoIDIssuanceDateInKYCFragmentAccountCreation);

        txtInpLayoutName = v.findViewById(R.id.txtInpLayoutName);
        txtInpLayoutTitle = v.findViewById(R.id.txtInpLayoutTitle);
        txtInpLayoutGender = v.findViewById(R.id.txtInpLayoutGender);
        txtInpLayoutDOB = v.findViewById(R.id.txtInpLayoutDOB);
        txtInpLayoutIntroducer = v.findViewById(R.id.txtInpLayoutIntroducer);
        txtInpLayoutPhoneNumber = v.findViewById(R.id.txtInpLayoutPhoneNumber);
        txtInpLayoutCustomerQRCard = v.findViewById(R.id.txtInpLayoutCustomerQRCard);

        tf = Typeface.createFromAsset(getActivity().getAssets(), "Noto_Sans_Bengali.ttf");
        spinnerGenderInKYCFragmentAccountCreation = v.findViewById(R.id.spinnerGenderInKYCFragmentAccountCreation);

        spinnerTitleInKYCFragmentAccountCreation = v.findViewById(R.id.spinnerTitleInKYCFragmentAccountCreation);

        // Makes all eight fields non-focusable, so taps reach their click listeners instead of
        // opening a keyboard. The phone and photo ID number fields have no click listener and can
        // only be filled from code.
        hideKeyboard(txtPhoneNumberInKYCFragmentAccountCreation);
        hideKeyboard(txtCustomerQRCardInKYCFragmentAccountCreation);
        hideKeyboard(txtDateOfBirthInKYCFragmentAccountCreation);
        hideKeyboard(txtGenderInKYCFragmentAccountCreation);
        hideKeyboard(txtTitleInKYCFragmentAccountCreation);
        hideKeyboard(txtNameInKYCFragmentAccountCreation);
        hideKeyboard(txtPhotoIDNumberInKYCFragmentAccountCreation);
        hideKeyboard(txtPhotoIDIssuanceDateInKYCFragmentAccountCreation);

        // The empty first entry makes position 0 a blank choice. generateGenderList does not
        // recognise the blank title, so choosing it keeps the previous gender list.
        titles = new ArrayList<String>();
        titles.add("");
        titles.add("MR");
        titles.add("MS");
        setTitleAdapter(titles);
        // Starting with "DR" gives the gender spinner all three options before any title is
        // chosen.
        generateGenderList("DR");

        if (isQrNeeded != null&&isQrNeeded.trim().length() > 0) {
            six_kyc.setVisibility(View.GONE);
        }
        // Same three-way choice of verification icon as checkForMobileVerification, applied to the
        // newly found view.
        if (StaticData.isVerifiedMobileNumber.equalsIgnoreCase("Yes")) {
            txtPhoneNumberInKYCFragmentAccountCreation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_verified_text, 0);
        } else if (StaticData.isVerifiedMobileNumber.equalsIgnoreCase("No")) {
            txtPhoneNumberInKYCFragmentAccountCreation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vecor_not_verified_text, 0);
        } else {
            txtPhoneNumberInKYCFragmentAccountCreation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        AppUtils.setMendatoryFieldIndicator(
                new AppCompatEditText[]{
                        txtPhoneNumberInKYCFragmentAccountCreation,
                        txtCustomerQRCardInKYCFragmentAccountCreation,
                        txtDateOfBirthInKYCFragmentAccountCreation,
                        txtGenderInKYCFragmentAccountCreation,
                        txtTitleInKYCFragmentAccountCreation,
                        txtNameInKYCFragmentAccountCreation,
                        txtPhotoIDNumberInKYCFragmentAccountCreation,
                        txtPhotoIDIssuanceDateInKYCFragmentAccountCreation,
                },
                new String[]{
                        getString(R.string.lbl_name),
                        getString(R.string.lbl_abc_card),
                        getString(R.string.lbl_dob),
                        getString(R.string.lbl_gender),
                        getString(R.string.lbl_title),
                        getString(R.string.lbl_name),
                        getString(R.string.lbl_nid_number),
                        getString(R.string.lbl_nid_issuance_date)
                }, getResources().getColor(R.color.soft_red)
        );


    }

    /**
     * The title is matched without regard to case: "MR" gives Male and Other, "MRS" or "MS" gives
     * Female and Other, and "DR" gives Male, Female and Other, each after a blank first entry. Any
     * other title, including the blank one, keeps the previous list and only resets the adapter
     * with it.
     */
    private void generateGenderList(String mTitle) {
        if (mTitle.equalsIgnoreCase("MR")) {
            gender = new ArrayList<String>();
            gender.add("");
            gender.add("Male");
            gender.add("Other");
        } else if (mTitle.equalsIgnoreCase("MRS") || mTitle.equalsIgnoreCase("MS")) {
            gender = new ArrayList<String>();
            gender.add("");
            gender.add("Female");
            gender.add("Other");
        } else if (mTitle.equalsIgnoreCase("DR")) {
            gender = new ArrayList<String>();
            gender.add("");
            gender.add("Male");
            gender.add("Female");
            gender.add("Other");
        }

        setGenderAdapter(gender);
    }


    @SuppressLint("ResourceAsColor")
    private void setTitleAdapter(ArrayList<String> strings) {
        spinnerTitleInKYCFragmentAccountCreation.setAdapter(new MyArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, toArray(strings)));
    }

    @SuppressLint("ResourceAsColor")
    private void setGenderAdapter(ArrayList<String> strings) {
        spinnerGenderInKYCFragmentAccountCreation.setAdapter(new MyArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, toArray(strings)));
    }

    /**
     * Copies the list into a new array in the same order; an empty list gives a zero-length array.
     */
    public String[] toArray(ArrayList<String> value) {
        String[] strings = new String[value.size()];
        for (int i = 0; i < value.size(); i++) {
            strings[i] = value.get(i);
        }
        return strings;
    }


    /**
     * The superclass always receives true, whatever the argument. The refresh runs only when
     * isVisible() is true, so a call made before the view exists does not touch the static phone
     * field.
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(true);

        if (this.isVisible()) {
            checkForData();

            checkForMobileVerification();
        }

        if (isFragmentVisible_) {
            if (!_hasLoadedOnce) {
                _hasLoadedOnce = true;
            }
        }
    }

    /**
     * Hold the latest values sent to the host. Each one starts empty and is replaced by its
     * field's watcher; dob is also set by updateView.
     */
    String name = "";
    String title = "";
    String photoIdIssuanceDate = "";
    String genderString = "";
    String dob = "";
    String introducer = "";
    String customerQrCode = "";

    private void checkForData() {
    }

    /**
     * Making the view non-focusable is what stops typing in it later. The window's soft input mode
     * is set to hidden and any keyboard currently open for the view is dismissed.
     */
    public void hideKeyboard(AppCompatEditText view) {
        view.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //Hide the soft keyboard
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Attaching to a host that does not implement OnKYCFragmentInteractionListener throws a
     * RuntimeException, so the listener is never null while the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnKYCFragmentInteractionListener) {
            mListener = (OnKYCFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnMobileVerificationFragmentListener");
        }
    }

    /**
     * Cleared so the fragment keeps no reference to a host activity it has left.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Refilled here and in onResume from the static _mNumber, so a number set through
     * setMobileNumberText appears the next time the page starts or resumes.
     */
    @Override
    public void onStart() {
        super.onStart();
        txtPhoneNumberInKYCFragmentAccountCreation.setText(_mNumber);
    }

    @Override
    public void onResume() {
        super.onResume();
        txtPhoneNumberInKYCFragmentAccountCreation.setText(_mNumber);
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
     * The interaction callback carries all seven values in a fixed order: name, title, gender,
     * date of birth, introducer, QR code and issuance date, the last as yyyy-MM-dd. The done
     * callback receives the clicked button view.
     */
    public interface OnKYCFragmentInteractionListener {
        void onFragmentEKYCEntryForCustomerInteraction(String name, String title, String gender, String dob, String introducer,
                                                       String customerQrCode, String photoIdIssuanceDate);

        void onFragmentEKYCEntryForCustomerDoneButtonClicked(View view);
    }


}
