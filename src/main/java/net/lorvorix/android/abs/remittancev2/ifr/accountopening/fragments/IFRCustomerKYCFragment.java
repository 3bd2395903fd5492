/*
 * Shows a KYC form for a recipient and collects its values into an IFRCustomer. The form is
 * prefilled from a RecipientDetailResponse obtained through RecipientDetailDAO and from the
 * photoIdNo and photoIdIssuanceDate fragment arguments. The fields cannot take focus. Tapping the
 * name opens WidgetActivity for text input, tapping the QR field opens a ZBar scanner, and
 * onActivityResult writes each returned value into both the field and the IFRCustomer. Next hands
 * that IFRCustomer to the hosting activity, which must implement the listener interface. Loading
 * also stores the mobile number's verification flag, capitalized, in
 * StaticData.isVerifiedMobileNumber.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.dm.zbar.android.scanner.ZBarScannerActivity;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.models.IFRCustomer;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.models.RecipientDetailDAO;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.models.RecipientDetailResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class IFRCustomerKYCFragment extends Fragment {

    private OnIFRCustomerKYCFragmentInteractionListener mListener;
    /**
     * Filled in loadViewData; only the first photo ID and the first mobile number entry of its
     * person details are used.
     */
    private RecipientDetailResponse recipientDetailResponse;
    private View buttonLayout;
    private LinearLayout sixLL;

    /**
     * Created in loadViewData, updated by onActivityResult for name and QR, and passed as the same
     * instance to the listener on Next.
     */
    private IFRCustomer ifrCustomer;
    private AppCompatEditText qrCardET, nameET, titleET, genderET, dobET, photoIdTypeET, photoIdNumberET, photoIdIssuanceDateET, phoneNumberET;
    private BaseViewPager pager;
    private String photoIdIssuanceDate;
    /**
     * Kept distinct from the 2001 request code used for WidgetActivity, so onActivityResult can
     * tell the two results apart.
     */
    private int REQUEST_CODE_QR = 1001;

    public IFRCustomerKYCFragment() {
        // Required empty public constructor
    }

    /**
     * The Bundle must carry photoIdNo and photoIdIssuanceDate, since loadViewData reads both from
     * it; the pager is not in the Bundle and has to be supplied through setPager.
     */
    public static IFRCustomerKYCFragment getInstance(Bundle args) {
        IFRCustomerKYCFragment fragment = new IFRCustomerKYCFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setPager(BaseViewPager baseViewPager) {
        pager = baseViewPager;
    }

    public void setPhotoIdIssuanceDate(String photoIdIssuanceDate) {
        this.photoIdIssuanceDate = photoIdIssuanceDate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ifr_customer_kyc, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews binds the fields that loadViewData fills and that registerUI
        // attaches listeners to.
        initViews(view);
        loadViewData();
        registerUI();
    }


    private void initViews(View view) {
        buttonLayout = view.findViewById(R.id.layout_button_area_ifr_kyc);
        sixLL = view.findViewById(R.id.ll_six_ifr_kyc);

        nameET = view.findViewById(R.id.et_name_ifr_kyc);
        titleET = view.findViewById(R.id.et_title_ifr_kyc);
        genderET = view.findViewById(R.id.et_gender_ifr_kyc);
        dobET = view.findViewById(R.id.et_dob_ifr_kyc);
        photoIdTypeET = view.findViewById(R.id.et_photo_id_type_ifr_kyc);
        photoIdNumberET = view.findViewById(R.id.et_photo_id_number_ifr_kyc);
        photoIdIssuanceDateET = view.findViewById(R.id.et_photo_id_issuance_date_ifr_kyc);
        phoneNumberET = view.findViewById(R.id.et_phone_number_ifr_kyc);
        qrCardET = view.findViewById(R.id.et_qr_card_ifr_kyc);

        // Each field is made non-focusable and the keyboard is hidden, so values change only
        // through the click handlers and activity results below.
        hideKeyboard(nameET);
        hideKeyboard(titleET);
        hideKeyboard(genderET);
        hideKeyboard(dobET);
        hideKeyboard(photoIdTypeET);
        hideKeyboard(photoIdNumberET);
        hideKeyboard(photoIdIssuanceDateET);
        hideKeyboard(phoneNumberET);
        hideKeyboard(qrCardET);

        // The nine fields and their nine labels are passed in the same order, so any field added
        // or removed must change both arrays at the same position.
        AppUtils.setMendatoryFieldIndicator(
                new AppCompatEditText[]{nameET, titleET, genderET, dobET, photoIdTypeET, photoIdNumberET, photoIdIssuanceDateET, phoneNumberET, qrCardET},
                new String[]{getString(R.string.lbl_name), getString(R.string.lbl_title), getString(R.string.lbl_gender), getString(R.string.lbl_dob),
                        getString(R.string.photoid_type_bn), getString(R.string.lbl_nid_number), getString(R.string.lbl_nid_issuance_date), getString(R.string.lbl_mobile_number),
                        getString(R.string.lbl_abc_card)},
                getResources().getColor(R.color.soft_red)
        );

    }

    private void registerUI() {
        ViewUtilities.singleButtonController(buttonLayout, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                // Passes the live object, so the listener sees any name or QR value changed since
                // loading.
                mListener.onIFRCustomerKYCFragmentInteractionNextClicked(ifrCustomer);
            }
        }, getResources().getString(R.string.lbl_next));


        nameET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Configures WidgetActivity as widget type 1, which onActivityResult checks
                    // when it parses the reply. The name pattern asks for one letter followed by 3
                    // to 35 letters, hyphens, dots or spaces, so 4 to 36 characters in all.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u09a8\u09be\u09ae\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                    // Prefills the widget with whatever the name field currently shows.
                    jsonObject.put("inputText", nameET.getText().toString());
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If inserting the current name fails, the same configuration is sent with an
                    // empty inputText.
                    inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u09a8\u09be\u09ae\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                }

            }
        });

        qrCardET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The scanner result comes back to onActivityResult under REQUEST_CODE_QR,
                    // holding the text in the SCAN_RESULT extra.
                    Intent captureQrIntent = new Intent(getActivity().getBaseContext(), ZBarScannerActivity.class);
                    // 64 is the ZBar QR code symbol type
                    captureQrIntent.putExtra("SCAN_MODES", new int[]{64});
                    startActivityForResult(captureQrIntent, REQUEST_CODE_QR);
                } catch (Exception e) {
                    // If the scanner cannot be started, the error is only logged, and the QR field
                    // stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }


    private void loadViewData() {

       // Expects at least one photo ID entry and one mobile number entry, since only index 0 of
       // each list is read.
       recipientDetailResponse = new RecipientDetailDAO().getRecipientDetailResponseObject();
        ifrCustomer = new IFRCustomer();
        ifrCustomer.setName(recipientDetailResponse.getBody().getPersonDetails().getFullName());
        ifrCustomer.setTitle(recipientDetailResponse.getBody().getPersonDetails().getTitle());
        ifrCustomer.setGender(recipientDetailResponse.getBody().getPersonDetails().getGender());
        ifrCustomer.setDob(recipientDetailResponse.getBody().getPersonDetails().getDateOfBirth());
        ifrCustomer.setPhotoIdType(recipientDetailResponse.getBody().getPersonDetails().getPhotoIdList().get(0).getPhotoIdType());
        // The photo ID number and issuance date come from the fragment arguments, not from the
        // response.
        ifrCustomer.setPhotoIdNumber(getArguments().getString("photoIdNo"));
        ifrCustomer.setPhoneNumber(recipientDetailResponse.getBody().getPersonDetails().getMobileNoList().get(0).getMobileNo());

        // The verification flag is global state shared through StaticData, so later screens can
        // read it.
        StaticData.isVerifiedMobileNumber = recipientDetailResponse.getBody().getPersonDetails().getMobileNoList().get(0).getIsMobileNoVerified();
        // Uppercases only the first character, so "true" becomes "True"; the value must be at
        // least one character long for substring(0, 1).
        StaticData.isVerifiedMobileNumber = StaticData.isVerifiedMobileNumber.substring(0, 1).toUpperCase() + StaticData.isVerifiedMobileNumber.substring(1);

        ifrCustomer.setPhotoIdIssuanceDate(getArguments().getString("photoIdIssuanceDate"));
        // The QR value stays empty until a scan of acceptable length arrives.
        ifrCustomer.setQrCard("");

        // The QR field is not set here, so it starts blank in line with setQrCard("").
        nameET.setText(ifrCustomer.getName());
        titleET.setText(ifrCustomer.getTitle());
        genderET.setText(ifrCustomer.getGender());
        dobET.setText(ifrCustomer.getDob());
        photoIdTypeET.setText(ifrCustomer.getPhotoIdType());
        photoIdNumberET.setText(ifrCustomer.getPhotoIdNumber());
        photoIdIssuanceDateET.setText(ifrCustomer.getPhotoIdIssuanceDate());
        phoneNumberET.setText(ifrCustomer.getPhoneNumber());

    }
    /**
     * Needs an attached activity, because the window and input method service are taken from
     * getActivity().
     */
    public void hideKeyboard(AppCompatEditText view) {
        view.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 2001 is the request code that onActivityResult matches for the widget reply.
     */
    public void inputWidget(String jsonValues) {

        Intent intent = new Intent(getActivity(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, 2001);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent is ignored; this covers results that return no data.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
                // The reply is split on commas into a widget type and a value. For example, "1,Abc
                // Def" gives type 1 and the name "Abc Def"; a name that contains a comma keeps
                // only the part before it.
                String[] commaSeparated = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
                // Only widget type 1, the name widget opened above, is handled; other types are
                // ignored.
                if(Integer.valueOf(commaSeparated[0]) == 1) {
                    if (commaSeparated[1] != null) {
                            nameET.setText(commaSeparated[1]);
                            ifrCustomer.setName(commaSeparated[1]);
                    }
                }
            }else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QR) {
                String accountNumber = data.getStringExtra("SCAN_RESULT");
                // Accepted lengths are 5 to 20. A scan of 1 to 4 characters passes this check but
                // fails the next one and shows the alert; an empty scan, or one longer than 20
                // characters, is dropped silently.
                if (validateCustomerQR(accountNumber)) {
                    // For example, "12345" is stored, while "1234" shows "Invalid QR Code".
                    if(accountNumber.length() >= 5){
                        qrCardET.setText(accountNumber);
                        ifrCustomer.setQrCard(accountNumber);
                    }else{
                        AppUtils.showMessagebtnOK(getContext(), getResources().getString(R.string.lbl_alert),"Invalid QR Code");
                    }
                }
            }
        }
    }
    /**
     * Returns true only for lengths from 1 to 20 inclusive.
     */
    private boolean validateCustomerQR(String qr) {
        if(qr.length() >= 1 && qr.length() <= 20){
            return true;
        }else{
            return false;
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity without this interface fails at attach time, before any click can reach
        // mListener.
        if (context instanceof OnIFRCustomerKYCFragmentInteractionListener) {
            mListener = (OnIFRCustomerKYCFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnIFRCustomerKYCFragmentInteractionListener");
        }
    }


    public interface OnIFRCustomerKYCFragmentInteractionListener {

        /**
         * Receives the same IFRCustomer instance the fragment keeps editing, not a copy.
         */
        void onIFRCustomerKYCFragmentInteractionNextClicked(IFRCustomer ifrCustomer);

    }
}
