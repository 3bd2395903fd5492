/*
 * Collects a search type, an ID and a mobile number for the school chosen on the previous screen,
 * then fetches that school's voucher details and opens the detail screen. onCreate runs
 * initializeUI, loadData and registerUI in that order, so the views and the selected school are in
 * place before any listener can fire. The text fields are never typed into: a tap opens an input
 * widget configured by a JSON string, whichWidget records which field asked, and onActivityResult
 * copies the returned value into both the field and the IdNumber or customerNumber state. Next
 * checks that state, getVoucherList sends the request, and onResult or onError settles the loading
 * alert that getVoucherList opened.
 */
package net.lorvorix.android.collector.educationfee.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.RequestHeader;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.MaterialLoadingAlert;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.collector.educationfee.models.request.voucher.VoucherListRequestBody;
import net.lorvorix.android.collector.educationfee.models.response.school.School;
import net.lorvorix.android.collector.educationfee.models.response.voucher.SchoolFeeCustomerInfo;
import net.lorvorix.android.collector.educationfee.models.response.voucher.SchoolFeeCustomerInfoDAO;
import net.lorvorix.android.collector.educationfee.models.response.voucher.SchoolFeeVoucherListDAO;
import net.lorvorix.android.collector.educationfee.models.response.voucher.VoucherResponse;
import net.lorvorix.android.collector.educationfee.utils.EducationFeeUrl;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IAsyncTaskCallback so that the AsyncTaskApiCall started in getVoucherList reports
 * back to onResult or onError on this activity.
 */
public class VoucherSearchActivity extends BaseActivity implements IAsyncTaskCallback {

    /**
     * Holds "IdNumber" or "CustomerNumber", set whenever an input widget is opened and read in
     * onActivityResult to decide which field receives the returned value; while it is still empty,
     * a widget result matches neither branch and is dropped.
     */
    private String whichWidget = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_fee_voucher_search);
        final VoucherSearchActivity activity = this;

        // Built before the views exist; it only reads the stored strings when a button is clicked,
        // and registerUI wires the button area to it.
        mListener = new OnVoucherSearchActivityListener() {
            @Override
            public void onNextButtonClicked(View v) {

                // Validation reads the stored strings rather than the field text; they only change
                // together in onActivityResult, or when a spinner change clears the ID. The ID is
                // checked first, so with both empty only the ID warning appears.
                if (IdNumber.isEmpty()) {
                    AppUtils.showMessagebtnOK(activity, getString(R.string.lbl_warning), getString(R.string.lbl_provide_id));
                    return;
                }

                if (customerNumber.isEmpty()) {
                    AppUtils.showMessagebtnOK(activity, getString(R.string.lbl_warning), getString(R.string.lbl_provide_mobile_no));
                    return;
                }

                getVoucherList();

            }

            @Override
            public void onCancelButtonClicked(View v) {
                // Cancel reuses the header back button's click handler, so both paths run
                // goingBack.
                imvBackInNewHeader.performClick();
            }
        };

        initializeUI();
        loadData();
        registerUI();
    }

    private void initializeUI() {
        loadingAlert = new MaterialLoadingAlert(this);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        spinnerInVoucherSearch = findViewById(R.id.spinnerInVoucherSearch);
        txtSearchTypeInVoucherSearch = findViewById(R.id.txtSearchTypeInVoucherSearch);
        txtIdNumberVoucherSearch = findViewById(R.id.txtIdNumberVoucherSearch);
        txtCustomerNumberInVoucherSearch = findViewById(R.id.txtCustomerNumberInVoucherSearch);
        buttonAreaInVoucherSearch = findViewById(R.id.buttonAreaInVoucherSearch);

        // Making the fields non-focusable sends each tap to its click listener instead of opening
        // the keyboard for direct editing.
        hideKey(txtSearchTypeInVoucherSearch);
        hideKey(txtIdNumberVoucherSearch);
        hideKey(txtCustomerNumberInVoucherSearch);

        // The field array and the label array are matched by index, so their orders must stay
        // aligned.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtSearchTypeInVoucherSearch, txtIdNumberVoucherSearch,
                        txtCustomerNumberInVoucherSearch},
                new String[]{getString(R.string.search_type), getString(R.string.id_number),
                        getString(R.string.customer_number)}, getResources().getColor(R.color.soft_red));

        // These labels are also matched as substrings elsewhere: the ID field's listener looks for
        // "student" or "voucher" in lowercased text, and getVoucherList looks for "Student ID" or
        // "Voucher ID". Renaming a label means updating both places.
        voucherSearchTypes = new ArrayList<>();
        voucherSearchTypes.add("Student ID");
        voucherSearchTypes.add("Voucher ID");

        // The spinner's positions follow this list's order, and onItemSelected indexes the same
        // converted array by position.
        spinnerInVoucherSearch.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, AppUtils.toArray(voucherSearchTypes)));

    }

    private void loadData() {
        setTitle(this.getResources().getString(R.string.lbl_school_fee));
        final Intent incomingIntent = getIntent();
        if (incomingIntent != null) {
            Bundle args = incomingIntent.getExtras();
            if (args != null) {
                // selectedSchool is left unset when the intent carries no extras; getVoucherList
                // reads its oid for the request body.
                selectedSchool = (School) args.getParcelable("selected_school");
            }
        }
    }

    private void registerUI() {

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, VoucherSearchActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(VoucherSearchActivity.this);
            }
        });

        spinnerInVoucherSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Mirrors the chosen label into the read-only field, whose text the ID field's
                // click listener inspects to pick a widget configuration.
                txtSearchTypeInVoucherSearch.setText(AppUtils.toArray(voucherSearchTypes)[i]);
                // Clearing the field and its number on type change keeps a Student ID from being
                // sent as a Voucher ID: onNextButtonClicked asks for the ID again.
                txtIdNumberVoucherSearch.setText("");
                IdNumber = "";
                // Kept alongside the field text so getVoucherList can map the label to the API's
                // search type.
                voucherSearchType = AppUtils.toArray(voucherSearchTypes)[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        txtSearchTypeInVoucherSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the search-type field opens the spinner's dropdown, so the field behaves
                // as the spinner's visible face.
                spinnerInVoucherSearch.performClick();
            }
        });

        txtIdNumberVoucherSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chooses the widget configuration from the lowercased label, for example "student
                // id" contains "student". When the text matches neither label, for instance before
                // any selection, no widget opens.
                if (txtSearchTypeInVoucherSearch.getText().toString().toLowerCase().contains("student")) {
                    try {
                        // The configuration literal is parsed and reserialized; if parsing throws,
                        // the catch block passes the same literal to openInputWidget unparsed, so
                        // the widget opens either way.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"স্টুডেন্ট আইডি\",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"সঠিক স্টুডেন্ট আইডি নম্বর প্রদান করুন \",\"inputText\":\"\",\"inputTextHint\":\"স্টুডেন্ট আইডি নম্বর\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"সঠিক স্টুডেন্ট আইডি নম্বর প্রদান করুন\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");

                        openInputWidget(jsonObject.toString());
                        // Marks the pending result as the ID, so onActivityResult writes it to the
                        // ID field and IdNumber.
                        whichWidget = "IdNumber";

                    } catch (JSONException e) {
                        e.printStackTrace();
                        openInputWidget("{\"title\":\"স্টুডেন্ট আইডি\",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"সঠিক স্টুডেন্ট আইডি নম্বর প্রদান করুন \",\"inputText\":\"\",\"inputTextHint\":\"স্টুডেন্ট আইডি নম্বর\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"সঠিক স্টুডেন্ট আইডি নম্বর প্রদান করুন\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                    }

                } else if (txtSearchTypeInVoucherSearch.getText().toString().toLowerCase().contains("voucher")) {
                    try {
                        JSONObject jsonObject = new JSONObject("{\"title\":\"ভাউচার আইডি\",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"সঠিক ভাউচার আইডি নম্বর প্রদান করুন \",\"inputText\":\"\",\"inputTextHint\":\"ভাউচার আইডি নম্বর\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"সঠিক ভাউচার আইডি নম্বর প্রদান করুন\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");

                        openInputWidget(jsonObject.toString());
                        whichWidget = "IdNumber";

                    } catch (JSONException e) {
                        e.printStackTrace();
                        openInputWidget("{\"title\":\"ভাউচার আইডি\",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"সঠিক ভাউচার আইডি নম্বর প্রদান করুন \",\"inputText\":\"\",\"inputTextHint\":\"ভাউচার আইডি নম্বর\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"সঠিক ভাউচার আইডি নম্বর প্রদান করুন\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                    }

                }

            }
        });

        txtCustomerNumberInVoucherSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Configuration for the mobile-number widget; its widgetName differs from the
                    // ID widgets, and the same literal is reused unparsed if parsing fails.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,11}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"singlemobile\"}");

                    // Here whichWidget is set before the widget opens, routing the result to the
                    // customer number.
                    whichWidget = "CustomerNumber";
                    openInputWidget(jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                    openInputWidget("{\"title\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,11}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"singlemobile\"}");
                }
            }
        });

        // next / cancel buttons
        ViewUtilities.buttonController(buttonAreaInVoucherSearch, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                // Positive and negative clicks from the shared button area are forwarded to the
                // listener built in onCreate.
                mListener.onNextButtonClicked(v);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onCancelButtonClicked(v);
            }
        }, getResources().getString(R.string.lbl_next), getResources().getString(R.string.lbl_cancel));

    }


    /**
     * Separates the Next and Cancel behaviour from the button wiring; the only implementation is
     * the anonymous one assigned to mListener in onCreate.
     */
    public interface OnVoucherSearchActivityListener {
        void onNextButtonClicked(View v);

        void onCancelButtonClicked(View v);
    }

    /**
     * Disables focus on the field and hides the soft keyboard, both through the window's input
     * mode and through InputMethodManager for the field's window token.
     */
    public void hideKey(EditText editText) {
        editText.setFocusable(false);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a widget closed without a value leaves the
        // fields and stored strings unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2001:
                    // The widget returns "flag,value". For example "1,ABC123" splits into ["1",
                    // "ABC123"], and with whichWidget "IdNumber" the ID field and IdNumber become
                    // "ABC123". "1,A,B" splits into three parts and is ignored, as is any flag
                    // other than "1".
                    String widgetResult = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
                    if (widgetResult != null) {
                        String[] resultParts = widgetResult.split(",");
                        if (resultParts != null && resultParts.length == 2 && resultParts[0] != null && resultParts[1] != null) {
                            // contains is used rather than equals, so any whichWidget text
                            // containing the marker selects the branch.
                            if (resultParts[0].equalsIgnoreCase("1") && whichWidget.contains("IdNumber")) {

                                txtIdNumberVoucherSearch.setText(resultParts[1]);
                                IdNumber = resultParts[1];

                            } else if (resultParts[0].equalsIgnoreCase("1") && whichWidget.contains("CustomerNumber")) {
                                txtCustomerNumberInVoucherSearch.setText(resultParts[1]);
                                customerNumber = resultParts[1];
                            }
                        }

                    }
                    break;

                default:
                    // A successful result carrying any other request code shows a data-not-found
                    // dialog that only dismisses itself.
                    AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_data_not_found),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                }
                            }, R.color.light_red);
                    break;
            }
        }
    }

    private void getVoucherList() {
        // This alert stays on screen until onResult or onError either dismisses it or turns it
        // into a failure alert.
        loadingAlert.show(getString(R.string.please_wait), getString(R.string.getting_voucher_list));

        // Each request gets a fresh unique request id together with its service path and action
        // name.
        RequestHeader requestHeader = new RequestHeader(AppUtils.GetUniqueRequestId(this),
                "education-fee/school-fee/v1/get-voucher-details", "get-voucher-details");

        VoucherListRequestBody requestBody = new VoucherListRequestBody();

        requestBody.setSchoolId(selectedSchool.getOid());

        // Maps the display label to the API's search type: "Student ID" becomes "StudentId" and
        // "Voucher ID" becomes "VoucherNo".
        if (voucherSearchType.contains("Student ID")) {
            requestBody.setSearchType("StudentId");
        } else if (voucherSearchType.contains("Voucher ID")) {
            requestBody.setSearchType("VoucherNo");
        }
        requestBody.setSearchNumber(IdNumber);
        requestBody.setMobileNo(customerNumber);

        // The customer's mobile number is recorded through SchoolFeeCustomerInfoDAO before the
        // request is sent, whatever the request's outcome.
        SchoolFeeCustomerInfo info = new SchoolFeeCustomerInfo();
        info.setCustomerMobileNo(customerNumber);

        SchoolFeeCustomerInfoDAO dao = new SchoolFeeCustomerInfoDAO();
        dao.addSchoolFeeCustomerInfoToJSON(info);

        // Sends the header JSON, an empty JSON object string and the body JSON; the result arrives
        // later through onResult or onError on this activity.
        new AppUtils.AsyncTaskApiCall(EducationFeeUrl.URL_VOUCHER_LIST,
                requestHeader.toJsonString(), new JsonObject().toString(), requestBody.toJsonString(),
                VoucherSearchActivity.this).execute();
    }

    @Override
    public void onResult(String result) {
        try {
            // Success needs two codes to equal "200" ignoring case: first the raw header's
            // responseCode, then the body responseCode from the Gson-parsed response. Each failing
            // level reports its own message.
            JSONObject baseResponse = new JSONObject(result);
            JSONObject header = baseResponse.getJSONObject("header");
            String responseCode = header.getString("responseCode");
            if (responseCode.equalsIgnoreCase("200")) {
                VoucherResponse voucherResponse = new GsonBuilder().create().fromJson(result, VoucherResponse.class);
                if (voucherResponse.getBody().getResponseCode().equalsIgnoreCase("200")) {

                    // The response is stored through SchoolFeeVoucherListDAO before the alert is
                    // dismissed and VoucherDetailActivity is started, which is started here
                    // without extras.
                    SchoolFeeVoucherListDAO dao = new SchoolFeeVoucherListDAO();
                    dao.addVoucherListResponseToJSON(voucherResponse);
                    loadingAlert.dismiss();
                    startActivity(this, VoucherDetailActivity.class);
                } else {
                    String responseMessage = voucherResponse.getBody().getResponseMessage();
                    loadingAlert.takeFormOfFailureAlert(responseMessage);

                }
            } else {
                // For a non-200 header code, the header's responseMessage becomes the text of the
                // failure alert.
                String responseMessage = baseResponse.getJSONObject("header").getString("responseMessage");
                loadingAlert.takeFormOfFailureAlert(responseMessage);
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing header, responseCode or responseMessage ends up here and
            // shows the exception message in the failure alert.
            e.printStackTrace();
            loadingAlert.takeFormOfFailureAlert(e.getMessage());
        }
    }

    @Override
    public void onError(String msg, int errorCode) {
        // Transport-level errors reuse the open loading alert to show the message; errorCode is
        // not used.
        loadingAlert.takeFormOfFailureAlert(msg);
    }

    View buttonAreaInVoucherSearch;
    private MaterialLoadingAlert loadingAlert;
    ArrayList<String> voucherSearchTypes;
    /**
     * Set from the spinner; it stays empty until a selection is made, and in that case
     * getVoucherList sets no search type.
     */
    String voucherSearchType = "";
    /**
     * Both values are filled only from widget results, and both must be non-empty before Next
     * sends a request.
     */
    String IdNumber = "";
    String customerNumber = "";
    private VoucherSearchActivity.OnVoucherSearchActivityListener mListener;
    AppCompatEditText txtSearchTypeInVoucherSearch, txtIdNumberVoucherSearch, txtCustomerNumberInVoucherSearch;
    School selectedSchool;
    Spinner spinnerInVoucherSearch;
}
