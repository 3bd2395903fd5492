/*
 * Collects the know-your-customer details of a corporate account (business name, date of
 * incorporation, phone, e-mail and a scanned QR card) as one page of a host's pager. The fields
 * take no typed input; taps open separate activities (a text-input widget, a date picker or a ZBar
 * scanner), and onActivityResult writes the returned value back into the matching field. Each
 * field's TextWatcher stores its text in a member and sends all five current values to the host
 * through OnBusinessKYCInteractionListener. The host must implement that interface, and the views
 * must be bound in initializeUI before registerUI or checkForMobileVerification touch them.
 */
package net.lorvorix.android.abs.accountcreation.corporate.home.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.SearchByLegalIDRequestDAO;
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

public class FragmentBusinessKYC extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; every TextWatcher, the Next button and the name
     * prefill in initializeUI call it, so they rely on the fragment being attached.
     */
    private OnBusinessKYCInteractionListener mListener;
    /**
     * Records which text widget was opened last ("name" or "email") so that the comma-separated
     * fallback in onActivityResult knows which field the returned text belongs to.
     */
    private String calledWidget = "";
    /**
     * Kept apart from 2001, the code used by the input and date widgets, so onActivityResult can
     * send the scanner's result to its own branch.
     */
    private int REQUEST_CODE_QR = 1000;

    /**
     * Used when the system recreates the fragment: as every host builds it, with the business name
     * read back from the stored search request.
     */
    public FragmentBusinessKYC() {
        // Passing true makes the name field's tap open no widget, and the view pager stays null.
        this(null, true, new Gson().toJson(new SearchByLegalIDRequestDAO().getSearchByLegalIDRequestObject()));
    }

    /**
     * Leaves information empty and isPrivatePublic false, so initializeUI skips the name prefill
     * and the name field opens the input widget when tapped.
     */
    public FragmentBusinessKYC(BaseViewPager baseViewPager) {
        this.baseViewPager = baseViewPager;
    }

    public FragmentBusinessKYC(BaseViewPager baseViewPager, boolean isPrivatePublic, String information) {
        this.baseViewPager = baseViewPager;
        this.information = information;
        this.isPrivatePublic = isPrivatePublic;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is also kept in v before it is returned.
        return v = inflater.inflate(R.layout.fragment_business_kyc, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This order matters: registerUI attaches listeners to the views that initializeUI binds,
        // so swapping them would fail on null fields.
        initializeUI(view);
        loadData();
        registerUI();
    }

    private void registerUI() {

        // Builds the single Next button with the lbl_next label and hands its clicks straight to
        // the host.
        ViewUtilities.singleButtonController(btnAreaForBusinessKyc,
                new ViewUtilities.SingleButtonActions() {
                    @Override
                    public void onClick(View view) {
                        mListener.onBusinessKYCNextButtonClicked(view);
                    }
                }, getResources().getString(R.string.lbl_next));

        txtBusinessNameInFragmentBusinessKYC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher updates only its own member but reports all five values, so the
                // host always gets a full snapshot rather than a single changed field.
                businessName = s.toString();
                mListener.onBusinessKYCFragmentInteraction(businessName, dateOfIncorporation, e_mail, phoneNumber,customerQrCode);
            }
        });

        txtBusinessPhoneNumberInFragmentBusinessKYC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneNumber = s.toString();
                mListener.onBusinessKYCFragmentInteraction(businessName, dateOfIncorporation, e_mail, phoneNumber,customerQrCode);
            }
        });

        txtDateOfIncorporationInFragmentBusinessKYC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                dateOfIncorporation = s.toString();
                mListener.onBusinessKYCFragmentInteraction(businessName, dateOfIncorporation, e_mail, phoneNumber,customerQrCode);
            }
        });

        txtEmailInFragmentBusinessKYC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                e_mail = s.toString();
                mListener.onBusinessKYCFragmentInteraction(businessName, dateOfIncorporation, e_mail, phoneNumber,customerQrCode);
            }
        });


        txtBusinessNameInFragmentBusinessKYC
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // With isPrivatePublic true the name tap does nothing, which leaves the
                        // name from initializeUI's prefill in place.
                        if(!isPrivatePublic){
                            try {
                                calledWidget = "name";
                                // The template sets the widget's title, hints, error texts, a
                                // validation pattern of 1 to 35 characters and the allowed
                                // characters; the widget applies these rules itself.
                                JSONObject jsonObject = new JSONObject("{\"title\":\"Corporate Account\",\"selectionHint\":\"\",\"selectionValues\":[\"Business Name\"],\"selectionTextErrorText\":\"আপনাকে নাম দিতে হবে\",\"inputTextHint\":\"প্রতিষ্ঠানের নাম\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"business\"}");
                                // Adds the field's current text as inputText so the widget opens
                                // already showing what was entered before.
                                jsonObject.put("inputText", txtBusinessNameInFragmentBusinessKYC.getText().toString());
                                inputWidget(jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Falls back to the bare template, so the widget still opens but
                                // without the current text.
                                inputWidget("{\"title\":\"Corporate Account\",\"selectionHint\":\"\",\"selectionValues\":[\"Business Name\"],\"selectionTextErrorText\":\"আপনাকে নাম দিতে হবে\",\"inputTextHint\":\"প্রতিষ্ঠানের নাম\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"business\"}");
                            }
                        }
                    }
                });

        txtDateOfIncorporationInFragmentBusinessKYC
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Starts as an empty object so that, if parsing fails, the picker still
                        // gets "{}" rather than nothing.
                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject = new JSONObject("{\"title\":\"বিল পরিষদের শেষ তারিখ \",\"inputTextHint\":\"বিল পরিষদের শেষ তারিখ \",\"helperText\":\"সঠিক তারিখ প্রবেশ করুন\",\"widgetType\":\"201\",\"widgetName\":\"dateselection\"}");
                            // The title and hint from the template are overwritten here, and
                            // txtMessage is added from a string resource.
                            jsonObject.put("title", "তারিখ");
                            jsonObject.put("inputTextHint", "তারিখ");
                            jsonObject.put("txtMessage", getString(R.string.lbl_date_of_incorporation));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Passes 2001, the same code inputWidget uses, so onActivityResult tells a
                        // date result apart from a text result by its content (a selectedDate
                        // key), not by request code.
                        WidgetUtilities.newDateSelectionMethod(FragmentBusinessKYC.this, getContext(), jsonObject.toString(), 2001);
                    }
                });


        txtEmailInFragmentBusinessKYC
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            calledWidget = "email";
                            JSONObject jsonObject = new JSONObject("{\"title\":\"Sender\",\"selectionHint\":\"\",\"selectionValues\":[\"email\"],\"selectionTextErrorText\":\"আপনাকে সঠিক ই-মেইল দিতে হবে\",\"inputTextHint\":\"ই-মেইল\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\\\@[a-zA-Z0-9][a-zA-Z0-9\\\\-]{0,64}(\\\\.[a-zA-Z0-9][a-zA-Z0-9\\\\-]{0,25})+\"],\"inputTextErrorText\":\"আপনাকে সঠিক ই-মেইল দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789._%+-\"],\"widgetType\":\"1\",\"widgetName\":\"email\"}");
                            jsonObject.put("inputText", txtEmailInFragmentBusinessKYC.getText().toString());
                            inputWidget(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            inputWidget("{\"title\":\"Sender\",\"selectionHint\":\"\",\"selectionValues\":[\"email\"],\"selectionTextErrorText\":\"আপনাকে সঠিক ই-মেইল দিতে হবে\",\"inputTextHint\":\"ই-মেইল\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\\\@[a-zA-Z0-9][a-zA-Z0-9\\\\-]{0,64}(\\\\.[a-zA-Z0-9][a-zA-Z0-9\\\\-]{0,25})+\"],\"inputTextErrorText\":\"আপনাকে সঠিক ই-মেইল দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789._%+-\"],\"widgetType\":\"1\",\"widgetName\":\"email\"}");
                        }
                    }
                });


        txtInpLayoutCustomerQRCardInFragmentBusinessKYC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards taps on the surrounding layout to the field, so tapping anywhere on the
                // QR row starts the scanner.
                txtCustomerQRCardInFragmentBusinessKYC.performClick();
            }
        });

        txtCustomerQRCardInFragmentBusinessKYC
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {


                        Intent captureQrIntent = new Intent(getActivity(), ZBarScannerActivity.class);
                        // 64 is the ZBar symbol type for QR codes
                        captureQrIntent.putExtra("SCAN_MODES", new int[]{64});
                        // The result arrives in onActivityResult under REQUEST_CODE_QR with the
                        // scanned text in the SCAN_RESULT extra.
                        startActivityForResult(captureQrIntent, REQUEST_CODE_QR);

                    }
                });
        txtCustomerQRCardInFragmentBusinessKYC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher also fires when onActivityResult sets a validated scan, which is
                // how a scanned QR value reaches the host.
                customerQrCode = s.toString();
                mListener.onBusinessKYCFragmentInteraction(businessName, dateOfIncorporation, e_mail, phoneNumber,customerQrCode);
            }
        });
    }

    /**
     * Opens WidgetActivity with the JSON configuration under WIDGET_COM_DATA_EXTRA; the result
     * comes back on request code 2001 and is read from the same extra key.
     */
    public void inputWidget(String jsonValues) {
        Intent intent = new Intent(getActivity(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, 2001);
    }

    private void loadData() {
    }

    /**
     * Making the field unfocusable means a tap reaches its click listener instead of placing a
     * cursor; the soft keyboard is also hidden for the window and for this field's window token.
     * It calls getActivity(), so it needs the fragment to be attached.
     */
    public void hideKey(EditText txt) {
        txt.setFocusable(false);
        getActivity().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager keyBoard = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyBoard.hideSoftInputFromWindow(txt.getWindowToken(), 0);
    }

    private void initializeUI(View view) {
        txtBusinessNameInFragmentBusinessKYC = view.findViewById(R.id.txtBusinessNameInFragmentBusinessKYC);
        txtInpLayoutCustomerQRCardInFragmentBusinessKYC = view.findViewById(R.id.txtInpLayoutCustomerQRCardInFragmentBusinessKYC);
        btnAreaForBusinessKyc = view.findViewById(R.id.btnAreaForBusinessKyc);
        txtDateOfIncorporationInFragmentBusinessKYC = view.findViewById(R.id.txtDateOfIncorporationInFragmentBusinessKYC);
        txtBusinessPhoneNumberInFragmentBusinessKYC = view.findViewById(R.id.txtBusinessPhoneNumberInFragmentBusinessKYC);
        txtEmailInFragmentBusinessKYC = view.findViewById(R.id.txtEmailInFragmentBusinessKYC);
        txtCustomerQRCardInFragmentBusinessKYC = view.findViewById(R.id.txtCustomerQRCardInFragmentBusinessKYC);


        // The phone field has no click listener, so after this it can only be filled through
        // setMobileNumberText and checkForMobileVerification.
        hideKey(txtBusinessNameInFragmentBusinessKYC);
        hideKey(txtBusinessPhoneNumberInFragmentBusinessKYC);
        hideKey(txtDateOfIncorporationInFragmentBusinessKYC);
        hideKey(txtCustomerQRCardInFragmentBusinessKYC);
        hideKey(txtEmailInFragmentBusinessKYC);

        // An empty or blank information string skips the prefill; a value without a "name" key
        // throws JSONException, which is caught, leaving the name field empty.
        if (information.trim().length() != 0) {
            try {
                String bName = new JSONObject(information).getString("name");
                txtBusinessNameInFragmentBusinessKYC.setText(bName);
                // The watchers are not registered yet when this setText runs, so the host is told
                // about the prefilled name directly here.
                mListener.onBusinessKYCFragmentInteraction(bName, dateOfIncorporation, e_mail, phoneNumber, customerQrCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Marks four fields as mandatory in the soft_red colour, with labels matched to the fields
        // by array position; the e-mail field is not among them.
        AppUtils.setMendatoryFieldIndicator(
                new AppCompatEditText[]{
                        txtBusinessNameInFragmentBusinessKYC,
                        txtDateOfIncorporationInFragmentBusinessKYC,
                        txtBusinessPhoneNumberInFragmentBusinessKYC,
                        txtCustomerQRCardInFragmentBusinessKYC
                },
                new String[]{
                        getString(R.string.lbl_business_name),
                        getString(R.string.lbl_business_date_of_incorporation),
                        getString(R.string.lbl_business_mobile_number),
                        getString(R.string.lbl_abc_card)
                },
                getResources().getColor(R.color.soft_red)
        );
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement the listener is rejected at once with a
        // RuntimeException, rather than failing later on the first callback.
        if (context instanceof OnBusinessKYCInteractionListener) {
            mListener = (OnBusinessKYCInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBusinessKYCInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Implemented by the host activity: the first method receives the current field values after
     * every change, the second the Next button click.
     */
    public interface OnBusinessKYCInteractionListener {
        /**
         * The fifth argument carries the scanned QR card text.
         */
        void onBusinessKYCFragmentInteraction(String businessName, String dateOfIncorporation, String email, String mobileNumber,String accountAbcCardNumber);

        void onBusinessKYCNextButtonClicked(View v);
    }

    View v;
    /**
     * These fields are bound in initializeUI and stay null until onViewCreated has run.
     */
    AppCompatEditText txtBusinessNameInFragmentBusinessKYC, txtDateOfIncorporationInFragmentBusinessKYC, txtEmailInFragmentBusinessKYC;
    private AppCompatEditText txtCustomerQRCardInFragmentBusinessKYC;
    TextInputLayout txtInpLayoutCustomerQRCardInFragmentBusinessKYC;
    View btnAreaForBusinessKyc;
    String information = "";
    boolean isPrivatePublic = false;
    /**
     * Mirror the text of their fields and are updated only by the TextWatchers (and the name by
     * the prefill's direct call).
     */
    String businessName = "", dateOfIncorporation = "", e_mail = "", phoneNumber = "";
    /**
     * Becomes true the first time the page is reported visible and is not reset anywhere in this
     * class.
     */
    public boolean _hasLoadedOnce = false;
    AppCompatEditText txtBusinessPhoneNumberInFragmentBusinessKYC;
    /**
     * Static, so the value is shared by every instance of this page and outlives any single
     * fragment.
     */
    static String _mNumber = "";
    BaseViewPager baseViewPager;
    String customerQrCode="";

    /**
     * Stores the number in a static so that checkForMobileVerification shows it in this page's own
     * phone field from setUserVisibleHint, when the page is shown.
     */
    public static void setMobileNumberText(String mNumber) {

        // Only stores the number; nothing is shown until checkForMobileVerification runs.
        _mNumber = mNumber;

    }

    /**
     * Writes to this page's phone field, so it needs initializeUI to have run first; before that
     * the field is null. The icon depends on StaticData.isVerifiedMobileNumber: "Yes" shows the
     * verified icon, "No" shows the not-verified icon, and any other value clears it.
     */
    private void checkForMobileVerification() {
        // The comparison ignores case, so "yes" or "YES" also count as verified; all three
        // branches set the same number and differ only in the icon.
        if (StaticData.isVerifiedMobileNumber.equalsIgnoreCase("Yes")) {
            txtBusinessPhoneNumberInFragmentBusinessKYC.setText(_mNumber);
            txtBusinessPhoneNumberInFragmentBusinessKYC.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_verified_text, 0);
        } else if (StaticData.isVerifiedMobileNumber.equalsIgnoreCase("No")) {
            try {

                txtBusinessPhoneNumberInFragmentBusinessKYC.setText(_mNumber);
                txtBusinessPhoneNumberInFragmentBusinessKYC.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vecor_not_verified_text, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            txtBusinessPhoneNumberInFragmentBusinessKYC.setText(_mNumber);
            txtBusinessPhoneNumberInFragmentBusinessKYC.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);
        // isVisible() is false until the fragment is added and its view is shown, which keeps
        // checkForMobileVerification from reaching the phone field while it is still null.
        if (isVisible()) {

            checkForMobileVerification();
        }
        if (isVisibleToUser && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled activity may return no data, and then nothing at all is changed.
        if (data != null) {
            // Both the text widget and the date picker reply on 2001; the reply is first read as
            // JSON, and only a date reply is expected to parse.
            if (resultCode == Activity.RESULT_OK && requestCode == 2001) {

                String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");

                try {

                    JSONObject responseFromWidget = new JSONObject(value);
                    String incorporationDate = "";

                    // A JSON reply without selectedDate changes nothing.
                    if (responseFromWidget.has("selectedDate")) {

                        incorporationDate = responseFromWidget.getString("selectedDate").trim();

                        // The date is expected as yyyy-MM-dd; a future date shows the warning
                        // dialog below instead of being stored.
                        if (!AppUtils.isSelectedDateAsFutureDate(incorporationDate, "yyyy-MM-dd")) {
                            // The date is converted to dd-MMM-yyyy before
                            // WidgetUtilities.isValidDate checks it; if it passes, the field shows
                            // it as dd MMM yyyy, and the field's watcher then reports it to the
                            // host.
                            boolean validDate = WidgetUtilities.isValidDate(AppUtils.getDateAsStringAlt(responseFromWidget.getString("selectedDate").trim(), "yyyy-MM-dd", "dd-MMM-yyyy"), "dd-MMM-yyyy");
                            if (validDate) {
                                txtDateOfIncorporationInFragmentBusinessKYC.setText(AppUtils.getDateAsStringAlt(incorporationDate, "yyyy-MM-dd", "dd MMM yyyy"));
                            } else {
                                AppUtils.showMessagebtnOK(getContext(), getString(R.string.lbl_dob), getString(R.string.lbl_business_incorporation_year_before_1950));
                            }
                        } else {
                            // The dialog's only button just dismisses it, so the field keeps its
                            // previous date.
                            AppUtils.showOkButtonMaterialMessageDialog(getActivity(), getResources().getString(R.string.lbl_date_of_incorporation), getString(R.string.lbl_select_current_or_past_date), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }, R.color.light_red);
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    // A text-widget reply is not JSON, so it lands here as "status,text"; for
                    // example "1,Acme Ltd" splits to ["1", "Acme Ltd"] and, if calledWidget is
                    // "name", the name field becomes "Acme Ltd". Text containing a comma keeps
                    // only the part before it, and a null extra changes no field.
                    if (value != null) {
                        String[] commaSeparated = value.split(",");
                        if (commaSeparated[0].equalsIgnoreCase("1")) {
                            if (calledWidget.equalsIgnoreCase("name")) {
                                txtBusinessNameInFragmentBusinessKYC.setText(commaSeparated[1]);
                            } else if (calledWidget.equalsIgnoreCase("email")) {
                                txtEmailInFragmentBusinessKYC.setText(commaSeparated[1]);
                            }
                        }
                    }
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QR) {
                try {
                    String qrResult = data.getStringExtra("SCAN_RESULT");
                    // A rejected scan leaves the field unchanged and shows the
                    // lbl_scan_proper_qr_card message.
                    if (validateCustomerQR(qrResult)) {
                        txtCustomerQRCardInFragmentBusinessKYC.setText(qrResult);
                    } else {
                        AppUtils.showMessagebtnOK(getContext(), getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_scan_proper_qr_card));

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Accepts any non-null text of at least five characters with no check on its content; for
     * example "1234" is rejected and "12345" is accepted.
     */
    private boolean validateCustomerQR(String qrNumber) {
        if (qrNumber == null || qrNumber.length() < 5)
            return false;
        return true;
    }
}
