/*
 * Collects a beneficiary's account number, account title, short name and mobile number, and gives
 * them to the host activity. Tapping a field launches WidgetActivity with a JSON template for that
 * field and records the field in widgetCallFor. onActivityResult uses that marker to write the
 * returned value into both the EditText and the BeneficiaryAccountInfo model. The call order
 * matters: onAttach binds the host listener, onViewCreated builds the model, and onResume then
 * overwrites the account number from beneAccountNumber. The done button passes the model and a
 * teller role from AmpereEnquiryGetInfoByRoleIDResponseModelDAO to the host.
 */
package net.lorvorix.android.abs.transaction.beftn.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponseBody;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.transaction.beftn.models.request.BeneficiaryAccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BeneficiaryAccountInformationFragment extends Fragment implements BeneficiaryAccountListener {

    /**
     * Markers for which field the open widget is editing. They are stored in widgetCallFor and
     * matched in onActivityResult.
     */
    private static final int BENEFICIARY_ACCOUNT_NUMBER = 1;
    private static final int BENEFICIARY_ACCOUNT_TITLE = 2;
    private static final int BENEFICIARY_SHORT_NAME = 3;
    private static final int BENEFICIARY_MOBILE_NUMBER = 4;
    private AppCompatEditText beneficiaryTypeET;
    private AppCompatEditText beneficiaryAccountNumberET;
    private AppCompatEditText beneficiaryShortNameET;
    private AppCompatEditText beneficiaryAccountTitleET;
    private AppCompatEditText beneficiaryMobileNumberET;
    private BeneficiaryAccountInfo beneficiaryAccountInfo;
    /**
     * Starts as "" so that onResume shows an empty account number until the widget or
     * onBeneficiaryAccountNumberBeingAvailable supplies one.
     */
    private String beneAccountNumber = "";
    private View buttonArea;
    private FragmentInteractionListener mListener;
    /**
     * Defaults to 0, which matches no case in onActivityResult. A result that arrives before any
     * field is tapped is therefore ignored.
     */
    private int widgetCallFor;
    private AmpereEnquiryGetInfoByRoleIdResponseBody tellerRole;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment BeneficiaryAccountInformationFragment.
     */
    public static BeneficiaryAccountInformationFragment newInstance() {
        // No arguments bundle is set, and the fragment builds all its state in onViewCreated.
        BeneficiaryAccountInformationFragment fragment = new BeneficiaryAccountInformationFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_beneficiary_account_information, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        beneficiaryTypeET = view.findViewById(R.id.et_beneficiary_type);
        beneficiaryAccountNumberET = view.findViewById(R.id.et_beneficiary_account_number);
        beneficiaryShortNameET = view.findViewById(R.id.et_beneficiary_short_name);
        beneficiaryAccountTitleET = view.findViewById(R.id.et_beneficiary_account_title);
        beneficiaryMobileNumberET = view.findViewById(R.id.et_beneficiary_mobile_number);
        buttonArea = view.findViewById(R.id.btn_are_beneficiary_account_info);
        // Listeners are attached before loadData creates the model. This is fine because they only
        // read the model when a later click or result arrives.
        registerViews();
        loadData();
    }

    private void loadData() {
        // Each new view replaces the model, discarding earlier entries. The account number is left
        // unset here because onResume fills it right after.
        beneficiaryAccountInfo = new BeneficiaryAccountInfo();
        beneficiaryAccountInfo.setBeneficiaryType(getString(R.string.value_beneficiary_type));
        beneficiaryAccountInfo.setAccountTitle("");
        beneficiaryAccountInfo.setShortName("");
        beneficiaryAccountInfo.setMobileNumber("");
    }

    private void registerViews() {
        AppUtils.hideKeyboard(getActivity(), beneficiaryTypeET);
        AppUtils.hideKeyboard(getActivity(), beneficiaryAccountNumberET);
        AppUtils.hideKeyboard(getActivity(), beneficiaryAccountTitleET);
        AppUtils.hideKeyboard(getActivity(), beneficiaryShortNameET);
        AppUtils.hideKeyboard(getActivity(), beneficiaryMobileNumberET);
        // The two arrays are paired by index, so the label order must match the field order: type,
        // account number, title, short name, mobile.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{beneficiaryTypeET, beneficiaryAccountNumberET, beneficiaryAccountTitleET, beneficiaryShortNameET, beneficiaryMobileNumberET},
                new String[]{getString(R.string.lbl_beneficiary_type),
                        getString(R.string.lbl_beneficiary_account_number),
                        getString(R.string.lbl_beneficiary_account_title),
                        getString(R.string.lbl_beneficiary_nick_name),
                        getString(R.string.lbl_beneficiary_mobile_number)
                }, getResources().getColor(R.color.soft_red));
        // The displayed type comes from a label resource, while the model stores
        // value_beneficiary_type from loadData.
        beneficiaryTypeET.setText(getString(R.string.lbl_benficiary_type));
        beneficiaryAccountNumberET.setOnClickListener(v -> {
            widgetCallFor = BENEFICIARY_ACCOUNT_NUMBER;
            try {
                // Only title and inputTextHint are overwritten below. The digit-only pattern
                // [0-9]{1,20} and the other template keys are passed to the widget as written.
                String widgetTemplate = "{\"title\":\"Bill Collection\",\"selectionHint\":\"\",\"selectionValues\":[\"rebAccountNumber\"],\"selectionTextErrorText\":\"You need to enter a valid account number\",\"inputTextHint\":\"Account Number\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[0-9]{1,20}\"],\"inputTextErrorText\":\"You need to enter a valid account number\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"rebaccountno\"}";
                JSONObject jsonObject = new JSONObject(widgetTemplate);

                jsonObject.put("title",getContext().getString(R.string.lbl_title_beftn));
                jsonObject.put("inputTextHint",getString(R.string.lbl_beneficiary_account_number));
                String accNum = beneficiaryAccountNumberET.getText().toString();
                // If the field already holds a number, the widget opens prefilled with it under a
                // different widgetName. Otherwise it opens with the template's empty inputText.
                if(accNum != null && !accNum.isEmpty()){
                    jsonObject.put("widgetName","accountno");
                    jsonObject.put("inputText",accNum);
                }
                inputWidget(jsonObject.toString());
            } catch (JSONException e) {
                // On a JSON error the stack trace is printed and no widget is launched.
                e.printStackTrace();
            }
        });

        beneficiaryAccountTitleET.setOnClickListener(v -> {
            widgetCallFor = BENEFICIARY_ACCOUNT_TITLE;
            try {
                // This template is identical to the short-name one, and only the hint set below
                // differs. Its pattern requires a letter followed by 3 to 35 letters, hyphens,
                // dots or spaces.
                String widgetTemplate = "{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}";
                JSONObject jsonObject = new JSONObject(widgetTemplate);

                jsonObject.put("title",getContext().getString(R.string.lbl_title_beftn));
                jsonObject.put("inputTextHint",getString(R.string.lbl_beneficiary_account_title));
                inputWidget(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        beneficiaryShortNameET.setOnClickListener(v -> {
            widgetCallFor = BENEFICIARY_SHORT_NAME;

            try {
                String widgetTemplate = "{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}";
                JSONObject jsonObject = new JSONObject(widgetTemplate);

                jsonObject.put("title",getContext().getString(R.string.lbl_title_beftn));
                jsonObject.put("inputTextHint",getString(R.string.lbl_beneficiary_nick_name));
                inputWidget(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        beneficiaryMobileNumberET.setOnClickListener(v -> {
            widgetCallFor = BENEFICIARY_MOBILE_NUMBER;

            try {

                // Unlike the other templates, this one has no inputText key. Its pattern is 0, 1,
                // a digit from 3 to 9, then 8 to 11 digits, so 01712345678 (11 digits) fits.
                String widgetTemplate = "{\"title\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,11}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"singlemobile\"}";
                JSONObject jsonObject = new JSONObject(widgetTemplate);

                jsonObject.put("title",getContext().getString(R.string.lbl_title_beftn));
                jsonObject.put("inputTextHint",getString(R.string.lbl_beneficiary_mobile_number));
                inputWidget(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        ViewUtilities.buttonController(buttonArea, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                // The role is read from a new DAO at click time and may be null. The log line
                // reports this, and the value is passed on unchanged.
                tellerRole = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody();
                Log.d("www.d.com","tellerRole is null:"+(tellerRole==null));
                // mListener was set in onAttach, so this relies on the fragment being attached
                // when the button is pressed.
                mListener.onBeneficiaryAccountInfoDoneButtonClicked(beneficiaryAccountInfo,tellerRole);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onBeneficiaryAccountInfoCancelClicked();
            }
        });
    }

    private void inputWidget(String jsonValues) {
        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA",jsonValues);
        // All four fields share request code 2001, so onActivityResult tells them apart only by
        // widgetCallFor.
        startActivityForResult(intent, 2001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and other request codes leave every field unchanged.
        if(resultCode == Activity.RESULT_OK && requestCode == 2001){
            try {
                String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
                if(value != null) {

                    // Only the segment at index 1 is used. For "x,12345" the stored value is
                    // "12345", and any text after a second comma is dropped.
                    String[] commaSeparated = value.split(",");
                    switch (widgetCallFor){
                        case BENEFICIARY_ACCOUNT_NUMBER: {
                            // Copying the value into beneAccountNumber keeps it visible, because
                            // onResume runs after this result and rewrites the field from that
                            // variable.
                            this.beneAccountNumber = commaSeparated[1];
                            beneficiaryAccountNumberET.setText(commaSeparated[1]);
                            beneficiaryAccountInfo.setAccountNumber(commaSeparated[1]);
                            break;
                        }
                        case BENEFICIARY_ACCOUNT_TITLE: {
                            beneficiaryAccountTitleET.setText(commaSeparated[1]);
                            beneficiaryAccountInfo.setAccountTitle(commaSeparated[1]);
                            break;
                        }
                        case BENEFICIARY_SHORT_NAME: {
                            beneficiaryShortNameET.setText(commaSeparated[1]);
                            beneficiaryAccountInfo.setShortName(commaSeparated[1]);
                            break;
                        }
                        case BENEFICIARY_MOBILE_NUMBER: {
                            beneficiaryMobileNumberET.setText(commaSeparated[1]);
                            beneficiaryAccountInfo.setMobileNumber(commaSeparated[1]);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // A null intent, or a value with fewer than two comma-separated parts, lands here.
                // The trace is printed and no field is updated.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here stops a host that does not implement the listener from attaching, rather
        // than failing later at a button click.
        if (context instanceof FragmentInteractionListener) {
            mListener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement BeneficiaryAccountInformationFragment.FragmentInteractionListener");
        }
    }

    @Override
    public void onBeneficiaryAccountNumberBeingAvailable(String beneAccountNumber) {
        // The number is only stored here and reaches the field and model on the next onResume.
        this.beneAccountNumber = beneAccountNumber;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the return from WidgetActivity. The field and the
        // model are set from beneAccountNumber, which holds the last number from the widget or
        // from onBeneficiaryAccountNumberBeingAvailable, and stays "" until either provides one.
        beneficiaryAccountNumberET.setText(this.beneAccountNumber);
        beneficiaryAccountInfo.setAccountNumber(this.beneAccountNumber);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface FragmentInteractionListener {
        /**
         * tellerRole may be null when the DAO holds no body.
         */
        void onBeneficiaryAccountInfoDoneButtonClicked(BeneficiaryAccountInfo beneficiaryAccountInfo, AmpereEnquiryGetInfoByRoleIdResponseBody tellerRole);

        void onBeneficiaryAccountInfoCancelClicked();
    }
}
