/*
 * Collects a person's KYC details (mother's and father's names, profession, present and permanent
 * addresses, nominee and nominee relation) as one page of a paged account flow, and streams every
 * change to the hosting activity. Name fields open WidgetActivity through inputWidget with request
 * code 2001, address fields open GeoAddressActivity with codes 300 and 400, and the two spinners
 * are opened by tapping their read-only text fields. onActivityResult writes each result back into
 * its text field. That text change fires a TextWatcher, which copies the field into a cached
 * String and sends all nine values to the host's OnKYCFragmentInteractionListener. The whichWidget
 * field is state shared between the click handlers and onActivityResult, because all three name
 * fields use the same request code. onViewCreated must run initializeUI before registerUI, and the
 * host must implement the listener or onAttach throws.
 */
package net.lorvorix.android.abs.ekyc.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.adapters.MyArrayAdapter;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResult;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.remittancev2.request.activities.GeoAddressActivity;
import net.lorvorix.android.abs.remittancev2.request.models.GeoAddress;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentEKYCEntryForPerson extends Fragment {

    /**
     * Request code for the permanent-address picker; onActivityResult matches it to parse the
     * returned JSON into permanentGeoAddress and refresh the permanent field.
     */
    public static final int REQUEST_CODE_GEO_ADDRESS_PERMANENT = 300;
    /**
     * Request code for the present-address picker; its result also overwrites the permanent
     * address while checkBoxSameAddr is ticked.
     */
    public static final int REQUEST_CODE_GEO_ADDRESS_PRESENT = 400;
    AppCompatEditText txtNomineeRelationInKYCFragmentAccountCreation;
    String isQrNeeded = "";
    /**
     * Filled from AppUtils in initializeUI and given to the profession adapter; the spinner's
     * position i is read back as professionArray[i], so the adapter and this array must hold the
     * same list in the same order.
     */
    String[] professionArray;
    /**
     * Same role as professionArray, for the nominee-relation spinner and its position-to-label
     * lookup.
     */
    String[] nomineeRelationArray;
    /**
     * Parsed picker result sent to the listener; while the checkbox is ticked this holds the same
     * object reference as presentGeoAddress, not a copy.
     */
    GeoAddress permanentGeoAddress;
    GeoAddress presentGeoAddress;
    Spinner spinnerProfessionInKYCFragmentAccountCreation;
    Spinner spinnerNomineeRelationInKYCFragmentAccountCreation;
    View buttonAreaInKYCFragmentAccountCreation;
    AppCompatEditText txtMotherNameInKYCFragmentAccountCreation;
    AppCompatEditText txtFatherNameInKYCFragmentAccountCreation;
    AppCompatEditText txtProfessionInKYCFragmentAccountCreation;
    AppCompatEditText txtPresentGeoAddressInKYCFragmentAccountCreation;
    AppCompatEditText txtPermanentGeoAddressInKYCFragmentAccountCreation;
    AppCompatEditText txtNomineeNameInKYCFragmentAccountCreation;
    CheckBox checkBoxSameAddr;
    /**
     * Holds "mName", "fName" or "nominee", set just before the input widget is launched;
     * onActivityResult compares it ignoring case to decide which field receives the 2001 result.
     */
    private String whichWidget = "";
    /**
     * Raw JSON last returned by the permanent-address picker, passed back as the "GeoAddress"
     * extra on the next launch; while it is empty, no extra is added.
     */
    String permanentGeoAddressJSON = "";
    String presentGeoAddressJSON = "";
    BaseViewPager baseViewPager;

    /**
     * Cached copies of the field texts, updated only in the TextWatchers and spinner handlers.
     * Each starts empty, so the first listener call sends "" for every field not yet touched.
     */
    String mothersName = "";
    String fathersName = "";
    String profession = "";
    String presentAddress = "";
    String permanentAddress = "";
    String nominee = "";
    String nomineeRelation = "";

    /**
     * HTML escaping is disabled so characters such as < > & are written as-is by toJson;
     * formatGeoAddress only uses toJson for logging, and parsing with fromJson is not affected.
     */
    Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private View rootView;

    /**
     * Resets the shared StaticData.kycNetworkCall counter to 0 and keeps the pager; unlike the
     * other two constructors it does not change the pager's paging state.
     */
    public FragmentEKYCEntryForPerson(BaseViewPager baseViewPager, ExistingPersonalCustomerGetContextResult this_customer_get){
        StaticData.kycNetworkCall = 0;
        this.baseViewPager = baseViewPager;
    }

    /**
     * Keeps isQrNeeded and turns paging off on the given pager while this page is built.
     */
    public FragmentEKYCEntryForPerson(BaseViewPager baseViewPager, String isQrNeeded) {
        this.baseViewPager = baseViewPager;
        this.isQrNeeded = isQrNeeded;
        baseViewPager.setPagingEnable(false);
    }

    public FragmentEKYCEntryForPerson(BaseViewPager baseViewPager) {
        this.baseViewPager = baseViewPager;
        baseViewPager.setPagingEnable(false);
    }

    /**
     * When Android recreates the fragment it calls this constructor, so baseViewPager stays null
     * and isQrNeeded stays empty in that case.
     */
    public FragmentEKYCEntryForPerson() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_accountcreation_e_kyc_person, container, false);

        return rootView;
    }

    /**
     * Order matters: initializeUI finds the views, and registerUI dereferences every one of them
     * when it attaches listeners. rootView is the same view that onCreateView returned.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeUI(rootView);
        loadData();
        registerUI();
    }

    private void loadData() {
        generateSpinnerForProfession();
    }

    private void generateSpinnerForProfession() {
    }

    /**
     * Wires every interaction on the page. Each path ends in a listener call carrying the full
     * nine-value snapshot, either directly or through a TextWatcher fired by setText.
     */
    private void registerUI() {
        // When ticked, the permanent address becomes the same GeoAddress object as the present
        // one. The object is assigned before setText, so the permanent TextWatcher fired by
        // setText already sends the new object to the listener.
        checkBoxSameAddr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Checked
                    permanentGeoAddress = presentGeoAddress;
                    txtPermanentGeoAddressInKYCFragmentAccountCreation.setText(txtPresentGeoAddressInKYCFragmentAccountCreation.getText().toString());


                } else {
                    // Not Checked
                    txtPermanentGeoAddressInKYCFragmentAccountCreation.setText("");

                    permanentGeoAddress = null;
                }
            }
        });

        // The relation field is non-focusable and only opens the spinner's dropdown; the chosen
        // label comes back through the spinner's item listener below.
        txtNomineeRelationInKYCFragmentAccountCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerNomineeRelationInKYCFragmentAccountCreation.performClick();
            }
        });

        // The profession field works the same way, opening its spinner's dropdown on tap.
        txtProfessionInKYCFragmentAccountCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerProfessionInKYCFragmentAccountCreation.performClick();
            }
        });

        // The "Next" button does no validation here; it only hands the click to the host through
        // onFragmentEKYCEntryForPersonDoneButtonClicked.
        ViewUtilities.singleButtonController(buttonAreaInKYCFragmentAccountCreation, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View button) {
                mListener.onFragmentEKYCEntryForPersonDoneButtonClicked(button);
            }
        }, "Next");


        // Position i indexes professionArray directly. setText fires the profession TextWatcher,
        // which already notifies the listener, and the explicit call below sends the same snapshot
        // again. So one selection produces two identical listener calls.
        spinnerProfessionInKYCFragmentAccountCreation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                txtProfessionInKYCFragmentAccountCreation.setText(professionArray[i]);

                profession = professionArray[i];

                mListener.onFragmentEKYCEntryForPersonInteraction(
                        mothersName,
                        fathersName,
                        profession,
                        presentAddress,
                        permanentAddress,
                        nominee,
                        nomineeRelation,
                        presentGeoAddress,
                        permanentGeoAddress
                );
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same pattern as the profession spinner: the label is written to the field, cached, and
        // reported twice per selection.
        spinnerNomineeRelationInKYCFragmentAccountCreation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                txtNomineeRelationInKYCFragmentAccountCreation.setText(nomineeRelationArray[i]);

                nomineeRelation = nomineeRelationArray[i];

                mListener.onFragmentEKYCEntryForPersonInteraction(
                        mothersName,
                        fathersName,
                        profession,
                        presentAddress,
                        permanentAddress,
                        nominee,
                        nomineeRelation,
                        presentGeoAddress,
                        permanentGeoAddress
                );
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Sets whichWidget before launching so the shared 2001 result is routed to the mother-name
        // field. The template is parsed, then inputText is set to the current field text and the
        // hint and title are replaced. If parsing throws, the untouched template is sent instead,
        // without the current text or the custom title.
        txtMotherNameInKYCFragmentAccountCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    whichWidget = "mName";
                    JSONObject jsonObject = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                    jsonObject.put("inputText", txtMotherNameInKYCFragmentAccountCreation.getText().toString());
                    jsonObject.put("inputTextHint", "Enter Mother Name");
                    jsonObject.put("title", "Mother Name");
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                }
            }
        });

        // Same flow as the mother-name field, tagged "fName" so the result fills the father-name
        // field.
        txtFatherNameInKYCFragmentAccountCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    whichWidget = "fName";
                    JSONObject jsonObject = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                    jsonObject.put("inputText", txtFatherNameInKYCFragmentAccountCreation.getText().toString());
                    jsonObject.put("inputTextHint", "Enter Father Name");
                    jsonObject.put("title", "Fathers Name");
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                }
            }
        });

        // Launches the address picker for the present address, passing the previously returned
        // JSON when there is one. Any exception is only printed, so a failed launch leaves the
        // field and cached address unchanged.
        txtPresentGeoAddressInKYCFragmentAccountCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(getActivity(), GeoAddressActivity.class);
                    intent.putExtra("Title", getString(R.string.lbl_present_address));
                    if (presentGeoAddressJSON != null && presentGeoAddressJSON.length() != 0)
                        intent.putExtra("GeoAddress", presentGeoAddressJSON);

                    startActivityForResult(intent, REQUEST_CODE_GEO_ADDRESS_PRESENT);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same as the present-address launch, using the permanent JSON and request code 300.
        txtPermanentGeoAddressInKYCFragmentAccountCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(getActivity(), GeoAddressActivity.class);
                    intent.putExtra("Title", getString(R.string.lbl_permanent_address));
                    if (permanentGeoAddressJSON != null && permanentGeoAddressJSON.length() != 0)
                        intent.putExtra("GeoAddress", permanentGeoAddressJSON);

                      startActivityForResult(intent, REQUEST_CODE_GEO_ADDRESS_PERMANENT);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Tagged "nominee"; only inputText and title are overridden here, so the template's own
        // inputTextHint is kept.
        txtNomineeNameInKYCFragmentAccountCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    whichWidget = "nominee";
                    JSONObject jsonObject = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                    jsonObject.put("inputText", txtNomineeNameInKYCFragmentAccountCreation.getText().toString());
                    jsonObject.put("title", "Nominee Name");
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                }
            }
        });

        // Each watcher below reacts in afterTextChanged only. It copies the text into the cached
        // String and sends the whole snapshot. It fires for typed edits and also for setText calls
        // from onActivityResult, the checkbox and the spinners.
        txtMotherNameInKYCFragmentAccountCreation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mothersName = editable.toString();

                mListener.onFragmentEKYCEntryForPersonInteraction(
                        mothersName,
                        fathersName,
                        profession,
                        presentAddress,
                        permanentAddress,
                        nominee,
                        nomineeRelation,
                        presentGeoAddress,
                        permanentGeoAddress
                );
            }
        });

        txtFatherNameInKYCFragmentAccountCreation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                fathersName = editable.toString();

                mListener.onFragmentEKYCEntryForPersonInteraction(
                        mothersName,
                        fathersName,
                        profession,
                        presentAddress,
                        permanentAddress,
                        nominee,
                        nomineeRelation,
                        presentGeoAddress,
                        permanentGeoAddress
                );
            }
        });

        txtProfessionInKYCFragmentAccountCreation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                profession = editable.toString();

                mListener.onFragmentEKYCEntryForPersonInteraction(
                        mothersName,
                        fathersName,
                        profession,
                        presentAddress,
                        permanentAddress,
                        nominee,
                        nomineeRelation,
                        presentGeoAddress,
                        permanentGeoAddress
                );
            }
        });

        // The cached presentAddress is the shortened display text from formatGeoAddress, not the
        // full address; the full data reaches the listener through presentGeoAddress, which
        // onActivityResult assigns before calling setText.
        txtPresentGeoAddressInKYCFragmentAccountCreation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                presentAddress = editable.toString();

                mListener.onFragmentEKYCEntryForPersonInteraction(
                        mothersName,
                        fathersName,
                        profession,
                        presentAddress,
                        permanentAddress,
                        nominee,
                        nomineeRelation,
                        presentGeoAddress,
                        permanentGeoAddress
                );
            }
        });

        // As with the present address, permanentGeoAddress is assigned before the text is set, so
        // this callback carries the updated object.
        txtPermanentGeoAddressInKYCFragmentAccountCreation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                permanentAddress = editable.toString();

                mListener.onFragmentEKYCEntryForPersonInteraction(
                        mothersName,
                        fathersName,
                        profession,
                        presentAddress,
                        permanentAddress,
                        nominee,
                        nomineeRelation,
                        presentGeoAddress,
                        permanentGeoAddress
                );
            }
        });

        txtNomineeNameInKYCFragmentAccountCreation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                nominee = editable.toString();

                mListener.onFragmentEKYCEntryForPersonInteraction(
                        mothersName,
                        fathersName,
                        profession,
                        presentAddress,
                        permanentAddress,
                        nominee,
                        nomineeRelation,
                        presentGeoAddress,
                        permanentGeoAddress
                );
            }
        });

        // Fires after the relation spinner writes its label, so nomineeRelation is refreshed here
        // and again in the spinner handler with the same value.
        txtNomineeRelationInKYCFragmentAccountCreation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                nomineeRelation = editable.toString();

                mListener.onFragmentEKYCEntryForPersonInteraction(
                        mothersName,
                        fathersName,
                        profession,
                        presentAddress,
                        permanentAddress,
                        nominee,
                        nomineeRelation,
                        presentGeoAddress,
                        permanentGeoAddress
                );
            }
        });
    }

    /**
     * Sends the JSON form description to WidgetActivity under "WIDGET_COM_DATA_EXTRA". Request
     * code 2001 is the literal that onActivityResult checks, and which field receives the result
     * depends on whichWidget at that moment.
     */
    public void inputWidget(String jsonValues) {

        Intent intent = new Intent(getActivity(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);

        startActivityForResult(intent, 2001);
    }

    /**
     * Binds all views, makes the seven text fields non-focusable, loads the two label arrays,
     * attaches the spinner adapters and marks every field as mandatory.
     */
    private void initializeUI(View view) {
        txtMotherNameInKYCFragmentAccountCreation = view.findViewById(R.id.txtMotherNameInKYCFragmentAccountCreation);
        txtFatherNameInKYCFragmentAccountCreation = view.findViewById(R.id.txtFatherNameInKYCFragmentAccountCreation);
        txtProfessionInKYCFragmentAccountCreation = view.findViewById(R.id.txtProfessionInKYCFragmentAccountCreation);
        txtPresentGeoAddressInKYCFragmentAccountCreation = view.findViewById(R.id.txtPresentGeoAddressInKYCFragmentAccountCreation);
        buttonAreaInKYCFragmentAccountCreation = view.findViewById(R.id.buttonAreaInKYCFragmentAccountCreation);
        txtPermanentGeoAddressInKYCFragmentAccountCreation = view.findViewById(R.id.txtPermanentGeoAddressInKYCFragmentAccountCreation);
        txtNomineeNameInKYCFragmentAccountCreation = view.findViewById(R.id.txtNomineeNameInKYCFragmentAccountCreation);
        txtNomineeRelationInKYCFragmentAccountCreation = view.findViewById(R.id.txtNomineeRelationInKYCFragmentAccountCreation);

        spinnerProfessionInKYCFragmentAccountCreation = view.findViewById(R.id.spinnerProfessionInKYCFragmentAccountCreation);
        spinnerNomineeRelationInKYCFragmentAccountCreation = view.findViewById(R.id.spinnerNomineeRelationInKYCFragmentAccountCreation);

        checkBoxSameAddr = view.findViewById(R.id.checkBoxSameAddr);

        // These fields open pickers instead of taking keyboard input
        hideKeyboard(txtMotherNameInKYCFragmentAccountCreation);
        hideKeyboard(txtFatherNameInKYCFragmentAccountCreation);
        hideKeyboard(txtProfessionInKYCFragmentAccountCreation);
        hideKeyboard(txtPresentGeoAddressInKYCFragmentAccountCreation);
        hideKeyboard(txtPermanentGeoAddressInKYCFragmentAccountCreation);
        hideKeyboard(txtNomineeNameInKYCFragmentAccountCreation);
        hideKeyboard(txtNomineeRelationInKYCFragmentAccountCreation);


        // The adapters are attached only if both arrays load. A JSONException from either load
        // shows an alert whose OK clears stored models except the agent result, opens the
        // dashboard and finishes the host activity.
        try {
            professionArray = AppUtils.getProfArray();
            nomineeRelationArray = AppUtils.getNomineeArray();
            setNomineeRelationAdapter();
            setProfessionalAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showOkButtonMaterialMessageDialog(
                    getContext(),
                    "ALERT !!",
                    "Something went wrong , please try again!! ",
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                            new ModelContainerDAO().removeAllExceptAgentResult();

                            startActivity(new Intent(getActivity(), DashBoardActivity.class));
                            getActivity().finish();
                        }
                    },
                    R.color.soft_red);
        }


        // The field array and the label array are parallel, so the i-th label belongs to the i-th
        // field; both hold seven entries in the same order, and any added field needs a label at
        // the same index.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtMotherNameInKYCFragmentAccountCreation, txtFatherNameInKYCFragmentAccountCreation, txtProfessionInKYCFragmentAccountCreation, txtPresentGeoAddressInKYCFragmentAccountCreation, txtPermanentGeoAddressInKYCFragmentAccountCreation, txtNomineeNameInKYCFragmentAccountCreation, txtNomineeRelationInKYCFragmentAccountCreation}, new String[]{getString(R.string.lbl_mother_name), getString(R.string.lbl_father_name), getString(R.string.lbl_profession), getString(R.string.lbl_title_present_geo_address), getString(R.string.lbl_title_permanent_geo_address), getString(R.string.lbl_nominee_name), getString(R.string.lbl_nominee_relation)}, getResources().getColor(R.color.soft_red));

    }

    /**
     * Wraps professionArray in MyArrayAdapter using the platform one-line dropdown layout, so
     * spinner position i shows professionArray[i].
     */
    private void setProfessionalAdapter() {
        MyArrayAdapter adapter = new MyArrayAdapter(
                getActivity(),
                android.R.layout.simple_dropdown_item_1line,
                professionArray
        );

        spinnerProfessionInKYCFragmentAccountCreation.setAdapter(adapter);
    }

    /**
     * Same adapter setup for nomineeRelationArray.
     */
    private void setNomineeRelationAdapter() {
        MyArrayAdapter adapter = new MyArrayAdapter(
                getActivity(),
                android.R.layout.simple_dropdown_item_1line,
                nomineeRelationArray
        );

        spinnerNomineeRelationInKYCFragmentAccountCreation.setAdapter(adapter);
    }

    /**
     * setFocusable(false) stops the field from taking focus, so a tap reaches its click listener.
     * The window's soft input mode is set to hidden and the keyboard is dismissed for the field's
     * window token. This needs getActivity() to be non-null, as it is during onViewCreated.
     */
    public void hideKeyboard(AppCompatEditText editText) {

        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * The host activity must implement OnKYCFragmentInteractionListener; otherwise attaching
     * throws a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnKYCFragmentInteractionListener) {
            mListener = (OnKYCFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnMobileVerificationFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        // Dropping the reference keeps the fragment from holding on to the activity after it is
        // detached.
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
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
     * Contract with the host activity. The first method receives the full current snapshot after
     * every change, not just the field that changed; the second is called only from the Next
     * button.
     */
    public interface OnKYCFragmentInteractionListener {
        void onFragmentEKYCEntryForPersonInteraction(
                String mothersName,
                String fathersName,
                String profession,
                String presentAddress,
                String permanentAddress,
                String nominee,
                String nomineeRelation,
                GeoAddress presentGeoAddress,
                GeoAddress permanentGeoAddress
        );

        void onFragmentEKYCEntryForPersonDoneButtonClicked(View view);
    }

    /**
     * Set in onAttach and cleared in onDetach; every callback in registerUI calls it directly.
     */
    private OnKYCFragmentInteractionListener mListener;


    /**
     * Handles only RESULT_OK results, routed by request code. For 2001 the response is split on
     * commas: a first token equal to 1 marks a value, and the second token becomes the field text.
     * For example, "1,Ann Roy" with whichWidget "fName" fills the father-name field with "Ann
     * Roy"; text after a second comma is not used.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            String responseForm = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            String[] responseArray = responseForm.split(",");
            if (Integer.valueOf(responseArray[0]) == 1 && responseArray[1] != null && whichWidget.equalsIgnoreCase("mName")) {
                txtMotherNameInKYCFragmentAccountCreation.setText(responseArray[1]);
            } else if (Integer.valueOf(responseArray[0]) == 1 && responseArray[1] != null && whichWidget.equalsIgnoreCase("fName")) {
                txtFatherNameInKYCFragmentAccountCreation.setText(responseArray[1]);
            } else if (Integer.valueOf(responseArray[0]) == 1 && responseArray[1] != null && whichWidget.equalsIgnoreCase("nominee")) {
                txtNomineeNameInKYCFragmentAccountCreation.setText(responseArray[1]);
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_GEO_ADDRESS_PERMANENT) {
            Log.d("", "Geo Address :" + data.getStringExtra("GeoAddress"));
            permanentGeoAddressJSON = data.getStringExtra("GeoAddress");
            permanentGeoAddress = gson.fromJson(data.getStringExtra("GeoAddress"), GeoAddress.class);
            txtPermanentGeoAddressInKYCFragmentAccountCreation.setText(formatGeoAddress(permanentGeoAddress));
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_GEO_ADDRESS_PRESENT) {
            Log.d("", "Geo Address :" + data.getStringExtra("GeoAddress"));
            presentGeoAddressJSON = data.getStringExtra("GeoAddress");
            presentGeoAddress = gson.fromJson(data.getStringExtra("GeoAddress"), GeoAddress.class);
            txtPresentGeoAddressInKYCFragmentAccountCreation.setText(formatGeoAddress(presentGeoAddress));
            if (checkBoxSameAddr.isChecked()) { // ticked as the same: the permanent address follows the new present one
                permanentGeoAddress = presentGeoAddress;
                txtPermanentGeoAddressInKYCFragmentAccountCreation.setText(txtPresentGeoAddressInKYCFragmentAccountCreation.getText().toString());
            }
        }
    }

    /**
     * Joins union, upazilla, district and division names with "/", treating null parts as empty;
     * if all four are null, it returns "". A result longer than 30 characters keeps its first 30
     * and gains "...", so the longest output is 33 characters. For example,
     * "Alpha/Beta/Gamma/Delta" (22 characters) is returned whole.
     */
    private String formatGeoAddress(GeoAddress geoAddress) {
        String geoAddressFormated = "";
        // Logs the whole address as JSON before formatting; a null address logs as null.
        LoggerUtils.bigD("::DATA::", "GeoAddress :" + gson.toJson(geoAddress));


        if (geoAddress != null) {
            if ((geoAddress.getUnionName() != null) || (geoAddress.getUpazillaName() != null) || (geoAddress.getDistrictName() != null) || (geoAddress.getDivisionName() != null)) {

                String unionName = geoAddress.getUnionName() != null ? geoAddress.getUnionName() : "";
                String upazillaName = geoAddress.getUpazillaName() != null ? geoAddress.getUpazillaName() : "";
                String districtName = geoAddress.getDistrictName() != null ? geoAddress.getDistrictName() : "";
                String divisionName = geoAddress.getDivisionName() != null ? geoAddress.getDivisionName() : "";

                geoAddressFormated = unionName + "/" + upazillaName + "/" + districtName + "/" + divisionName;

                // A 40-character join such as a long union name becomes its first 30 characters
                // plus "...", so the field shows 33 characters.
                if (geoAddressFormated.length() > 30) {
                    geoAddressFormated = geoAddressFormated.substring(0, 30) + "...";
                }
            }
        }

        LoggerUtils.bigD("::DATA::", "GeoAddress Formated:" + geoAddressFormated);

        // All parts empty: nothing to show
        if(geoAddressFormated.contains("///")){
            geoAddressFormated = "";
        }

        return geoAddressFormated;

    }

}
