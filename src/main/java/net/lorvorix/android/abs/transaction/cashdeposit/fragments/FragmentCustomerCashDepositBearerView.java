/*
 * Collects the details of the person bearing a cash deposit on one pager page: name, mobile
 * number, photo ID type and number, and a photo. Tapping a text field does not open the keyboard.
 * It builds a JSON widget description and starts WidgetActivity for a result. onActivityResult
 * splits the returned "type,value" string and writes the value into the field that calledWidget
 * names. The ID type comes from a spinner opened through the type field, and the photo comes from
 * CustomerCaptureActivity. After each accepted entry or photo, pushDataToActivity sends every
 * current value to the host activity, which must implement the nested listener and also receives
 * the Done and Cancel clicks.
 */
package net.lorvorix.android.abs.transaction.cashdeposit.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.camera.cameraforcustomer.CustomerCaptureActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.utils.MenuManagerV2;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no saved state of its own, so entered values live only in the views and in the bearerPhoto
 * and bearerPhotoPath fields.
 */
public class FragmentCustomerCashDepositBearerView extends Fragment {
    
    private final static int REQUEST_CODE_QR = 100;
    /**
     * Static so the static setButtonEnability can reach the Next button without an instance; it is
     * assigned in initializeUI, so setButtonEnability only works after a view has been created.
     */
    private static View buttonAreaForCustomerCashDepositBearerFragment;
    private static final String SUB_TAG = FragmentCustomerCashDepositBearerView.class.getSimpleName();
    Typeface tf;
    private AppCompatEditText txtDepositorName;
    private AppCompatEditText txtDepositorMobileNo;
    private AppCompatEditText txtDepositorPhotoIDType;
    private AppCompatEditText txtDepositorPhotoIDNumber;
    private ImageView imvBearerPhoto;
    private Spinner spinner;
    private ArrayList<String> photoIDTypes;
    private LinearLayoutCompat buttonAreaLinearLayoutCompat;
    private View v;
    private OnCustomerCashDepositBearerFragmentInteractionListener mListener;
    private BaseViewPager baseViewPager;
    /**
     * Starts empty and is replaced by the path that the capture activity returns; it is sent back
     * to that activity as the "imagepath" extra on the next capture.
     */
    private String bearerPhotoPath = "";
    private AccountOperationInstructionType aoiType;
    /**
     * Records which field launched the widget, because the name and every photo ID number come
     * back with the same type "1" and only this value tells them apart.
     */
    private String calledWidget = "";
    /**
     * Elapsed-realtime timestamp of the last accepted Done tap, used to debounce onPositiveClick.
     */
    private long mLastClickTime = 0;
    /**
     * Final and set only by the constructors; the no-argument constructor leaves it null.
     */
    private final CashDepositGetContextResult cashDepositGetContextResult;
    String initialDeposit = "";
    String title = "";
    /**
     * Set true on the first setUserVisibleHint call that reports the page as visible, and never
     * reset afterwards.
     */
    private boolean _hasLoadedOnce = false;
    /**
     * Hex string of the captured photo file's bytes; it stays empty until a capture succeeds, and
     * that empty value is what pushDataToActivity sends before then.
     */
    String bearerPhoto = "";
    
    /**
     * Leaves the pager, the instruction type and the context result null, and keeps only an empty
     * ID type list.
     */
    public FragmentCustomerCashDepositBearerView() {
        this.photoIDTypes = new ArrayList<>();
        this.cashDepositGetContextResult = null;
    }
    
    /**
     * The pager, instruction type and context result come in through the constructor instead of
     * arguments, so a fragment rebuilt by the framework through the no-argument constructor has none of them.
     */
    public FragmentCustomerCashDepositBearerView(BaseViewPager baseViewPager, AccountOperationInstructionType aoiType, CashDepositGetContextResult cashDepositGetContextResult) {
        this.photoIDTypes = new ArrayList<>();
        this.baseViewPager = baseViewPager;
        this.aoiType = aoiType;
        this.cashDepositGetContextResult = cashDepositGetContextResult;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_customer_cash_deposit_bearer, container, false);
        return v;
    }
    
    /**
     * initializeUI must run first, because loadData needs the spinner and registerUI attaches
     * listeners to the views that initializeUI looks up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        initializeUI(view);
        
        loadData();
        
        registerUI();
    }
    
    /**
     * The list order matters: onItemSelected indexes this list by spinner position. The photo ID
     * number listener matches these labels by lowercase substring, for example "Passport" becomes
     * "passport", which contains "passp".
     */
    private void loadData() {
        
        photoIDTypes = new ArrayList<>();
        photoIDTypes.add("NID");
        photoIDTypes.add("Passport");
        photoIDTypes.add("Birth Certificate");
        photoIDTypes.add("Driving License");
        spinner.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, AppUtils.toArray(photoIDTypes)));
        
    }
    
    private void registerUI() {
        ViewUtilities.buttonController(buttonAreaForCustomerCashDepositBearerFragment, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                // Ignores a Done tap that comes within 6000 ms of the last accepted one. For
                // example, an accepted tap at 10,000 ms followed by a tap at 14,000 ms gives a
                // difference of 4,000, so the second tap returns early and the timestamp is not
                // updated.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 6000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                mListener.onDoneButtonClickedB(v);
            }
            
            @Override
            public void onNegativeClick(View v) {
                // Cancel has no debounce and goes straight to the host.
                mListener.onCancelButtonClickedB(v);
            }
        });
        
        txtDepositorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                try {
                    // Set before launch so that the type "1" result can later be routed to the
                    // name field.
                    calledWidget = "name";
                    // The name pattern requires a letter followed by 3 to 35 letters, hyphens,
                    // dots or spaces, so a valid name is 4 to 36 characters long. The title, hint
                    // and current text then overwrite the template's values.
                    String widgetTemplate = "{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}";
                    JSONObject jsonObject = new JSONObject(widgetTemplate);
                    jsonObject.put("inputText", txtDepositorName.getText().toString());
                    jsonObject.put("inputText", txtDepositorName.getText().toString());
                    jsonObject.put("title", "Bearer Info");
                    jsonObject.put("inputTextHint", getResources().getString(R.string.lbl_bearer_name));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        
        txtDepositorMobileNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                try {
                    // Widget type "2" marks the mobile number; onActivityResult sends any type "2"
                    // result to the mobile field whatever calledWidget holds.
                    calledWidget = "mobile";
                    // The pattern accepts 11 digits that start with 0, then 1, then a digit from 3
                    // to 9. Unlike the other fields, the current mobile value is not put into
                    // inputText, so the widget opens with the template's empty input.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"এই মোবাইল নম্বর সকল এস.এম.এস  \\n নোটিফিকেশন এর জন্য ব্যবহার করা হবে \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputText\":\"\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
                    jsonObject.put("title", "Bearer Info");
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        
        txtDepositorPhotoIDType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type field only opens the spinner; the type text changes through
                // onItemSelected.
                spinner.performClick();
                
            }
        });
        
        txtDepositorPhotoIDNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chooses a widget by keyword in the current type text. If the type text contains
                // none of "nid", "passp", "birth" or "driv", no widget is launched.
                calledWidget = "photoidnumber";
                if (txtDepositorPhotoIDType.getText().toString().toLowerCase().contains("nid")) {
                    try {
                        // The NID widget lists the allowed lengths 10, 13 and 17 instead of a
                        // regular expression, with digits only, and it is prefilled with the
                        // current ID number.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"Search Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"জাতীয় পরিচয়পত্র ১০, ১৩ বা ১৭ অঙ্কের হবে\",\"inputTextHint\":\"জাতীয় পরিচয়পত্রের নম্বর\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"10, 13, 17\"],\"inputTextErrorText\":\"জাতীয় পরিচয়পত্র ১০, ১৩ বা ১৭ অঙ্কের হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                        jsonObject.put("inputText", txtDepositorPhotoIDNumber.getText().toString());
                        jsonObject.put("title", "Bearer Info");
                        calledWidget = "photoidnumber";
                        
                        inputWidget(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                } else if (txtDepositorPhotoIDType.getText().toString().toLowerCase().contains("passp")) {
                    try {
                        // The passport pattern is two letters followed by exactly seven digits,
                        // for example 2 + 7 = 9 characters in total.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"Search Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"passport\"],\"selectionTextErrorText\":\"পাসপোর্ট নম্বর শুরুতে ২ অক্ষর ও শেষে ৭ অঙ্কের হবে\",\"inputText\":\"\",\"inputTextHint\":\"পাসপোর্ট নম্বর\",\"selectionTextValidationSLength\":[\"[a-zA-Z]{2}[0-9]{7}\"],\"inputTextErrorText\":\"পাসপোর্ট নম্বর শুরুতে ২ অক্ষর ও শেষে ৭ অঙ্কের হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"passport\"}");
                        jsonObject.put("inputText", txtDepositorPhotoIDNumber.getText().toString());
                        jsonObject.put("title", "Bearer Info");
                        
                        inputWidget(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (txtDepositorPhotoIDType.getText().toString().toLowerCase().contains("birth")) {
                    
                    try {
                        // Birth registration numbers must be exactly 17 digits.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"Search Customer\",\"inputText\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"birth\"],\"selectionTextErrorText\":\"জন্ম নিবন্ধন নম্বর  ১৭ অঙ্কের হবে\",\"inputTextHint\":\"জন্ম নিবন্ধন নম্বর\n\",\"selectionTextValidationSLength\":[\"[0-9]{17,17}\"],\"inputTextErrorText\":\"জন্ম নিবন্ধন নম্বর  ১৭ অঙ্কের হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"birthregno\"}");
                        jsonObject.put("inputText", txtDepositorPhotoIDNumber.getText().toString());
                        jsonObject.put("title", "Bearer Info");
                        
                        inputWidget(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (txtDepositorPhotoIDType.getText().toString().toLowerCase().contains("driv")) {
                    try {
                        // The driving licence number allows 1 to 35 letters or digits.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"Search Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"Driving License No\"],\"inputText\":\"\",\"selectionTextErrorText\":\"সঠিক ড্রাইভিং লাইসেন্স নম্বর প্রবেশ করুন\",\"inputTextHint\":\"ড্রাইভিং লাইসেন্স নম্বর\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"সঠিক ড্রাইভিং লাইসেন্স নম্বর প্রবেশ করুন\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"drivinglicense\"}");
                        
                        jsonObject.put("inputText", txtDepositorPhotoIDNumber.getText().toString());
                        jsonObject.put("title", "Bearer Info");
                        inputWidget(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the spinner position back to its label. It clears the ID number because a
                // number entered for one ID type may not match another type's pattern.
                txtDepositorPhotoIDType.setText(AppUtils.toArray(photoIDTypes)[position]);
                txtDepositorPhotoIDNumber.setText("");
                
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            
            }
        });
        
        imvBearerPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                try {
                    // Result code 112 from this launch is handled in onActivityResult, which reads
                    // the new path from the "imagepath" extra.
                    Intent captureImage = new Intent(getActivity(), CustomerCaptureActivity.class);
                    if (bearerPhotoPath != null) {
                        captureImage.putExtra("imagepath", bearerPhotoPath);
                    }
                    startActivityForResult(captureImage, 112);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        
    }
    
    /**
     * Looks up every view used by the listeners, makes the text fields non-editable, and sets the
     * button area's visibility and the mandatory-field markers.
     */
    private void initializeUI(View v) {
        imvBearerPhoto = (ImageView) v.findViewById(R.id.imvBearerPhoto);
        
        buttonAreaForCustomerCashDepositBearerFragment = v.findViewById(R.id.buttonAreaForCustomerCashDepositBearerFragment);
        spinner = v.findViewById(R.id.spinner);
        buttonAreaLinearLayoutCompat = buttonAreaForCustomerCashDepositBearerFragment.findViewById(R.id.buttonAreaLinearLayoutCompat);
        
        txtDepositorName = v.findViewById(R.id.txtDepositorName);
        txtDepositorMobileNo = v.findViewById(R.id.txtDepositorMobileNo);
        txtDepositorPhotoIDType = v.findViewById(R.id.txtDepositorPhotoIDType);
        txtDepositorPhotoIDNumber = v.findViewById(R.id.txtDepositorPhotoIDNumber);
        
        // hideKeyboard makes each field non-focusable, so taps reach the click listeners above,
        // and text enters only through the widget results.
        hideKeyboard(txtDepositorName);
        hideKeyboard(txtDepositorMobileNo);
        hideKeyboard(txtDepositorPhotoIDType);
        hideKeyboard(txtDepositorPhotoIDNumber);
        
        // Shows the Done/Cancel area only when the latest board menu item's text equals "Bearer
        // Deposit", ignoring case. Otherwise INVISIBLE hides the area but keeps its layout space.
        if (new MenuManagerV2().getLatestBoardMenuItem(getActivity()).getMenuText().equalsIgnoreCase("Bearer Deposit")) {
            buttonAreaLinearLayoutCompat.setVisibility(View.VISIBLE);
        } else {
            buttonAreaLinearLayoutCompat.setVisibility(View.INVISIBLE);
        }
        
        // The label array must stay in the same order as the field array, because each label is
        // paired with the field at the same index.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{
                        txtDepositorName,
                        txtDepositorMobileNo,
                        txtDepositorPhotoIDType,
                        txtDepositorPhotoIDNumber,
                },
                new String[]{
                        getString(R.string.lbl_bearer_name),
                        getString(R.string.lbl_bearer_mobile_no),
                        getString(R.string.lbl_photo_id_type),
                        getString(R.string.lbl_photo_id_number),
                }, getResources().getColor(R.color.soft_red));
    }
    
    private void setTface(Typeface tf) {
        
    }
    
    /**
     * Passes true to the superclass whatever argument arrives, runs checkForData only while the
     * fragment is visible, and records the first visible call in _hasLoadedOnce.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);
        if (this.isVisible()) {
            checkForData();
        }
        if (isVisibleToUser && (!_hasLoadedOnce)) {
            _hasLoadedOnce = true;
        }
        
    }
    
    private void checkForData() {
    }
    
    /**
     * Needs an attached activity, because it reads the activity's window and input method service.
     * Making the field non-focusable is also what routes taps to its click listener.
     */
    public void hideKeyboard(AppCompatEditText mEditText) {
        mEditText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
    
    
    /**
     * Passes the JSON under "WIDGET_COM_DATA_EXTRA" with request code 2001, and the reply returns
     * under the same key.
     */
    private void inputWidget(String jsonValues) {
        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, 2001);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reply is split on commas, with the first piece as the widget type and the second as
        // the value. For example, "2,01712345678" fills the mobile field, and "1,Rahim" fills the
        // name field or the ID number field, depending on calledWidget. In a value that has more
        // commas, only the text before the second comma is used: "1,Ali, Khan" yields "Ali".
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            if (value != null) {
                String[] commaSeparatedData = value.split(",");
                
                if (commaSeparatedData[1] != null) {
                    if (commaSeparatedData[0].equalsIgnoreCase("2")) {
                        txtDepositorMobileNo.setText(commaSeparatedData[1]);
                    } else if (commaSeparatedData[0].equalsIgnoreCase("1")) {
                        if (calledWidget.equalsIgnoreCase("name")) {
                            txtDepositorName.setText(commaSeparatedData[1]);
                        } else if (calledWidget.equalsIgnoreCase("photoidnumber")) {
                            txtDepositorPhotoIDNumber.setText(commaSeparatedData[1]);
                        }
                    }
                }
            }
            
            // Runs after every successful widget result, even when no value came back, so the host
            // receives the current state of all fields.
            pushDataToActivity();
        } else if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            
            try {
                // The image is shown, encoded and pushed only if the returned path points to an
                // existing file; otherwise the earlier bearerPhoto value is kept.
                bearerPhotoPath = data.getStringExtra("imagepath");
                File frontPath = new File(bearerPhotoPath);
                if (frontPath.exists()) {
                    imvBearerPhoto.setBackgroundResource(0);
                    imvBearerPhoto.setImageBitmap(BitmapFactory.decodeFile(frontPath.getAbsolutePath()));
                    // Reads the whole image file and hex-encodes it, so the string holds two
                    // characters for each byte of the file.
                    bearerPhoto = AppUtils.bytesToHexString(AppUtils.convertFileToByte(bearerPhotoPath));
                    pushDataToActivity();
                    checkForData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Sends the trimmed text of all four fields and the hex photo in the listener's parameter
     * order; empty fields go through as empty strings.
     */
    private void pushDataToActivity() {
        mListener.onCustomerBearerFragmentListener(txtDepositorName.getText().toString().trim(),
                txtDepositorMobileNo.getText().toString().trim(),
                txtDepositorPhotoIDType.getText().toString().trim(),
                txtDepositorPhotoIDNumber.getText().toString().trim(),
                bearerPhoto
        );
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; attaching to any other context throws a
        // RuntimeException.
        if (context instanceof OnCustomerCashDepositBearerFragmentInteractionListener) {
            mListener = (OnCustomerCashDepositBearerFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCustomerCashDepositDetailFragmentInteractionListener");
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener so the fragment holds no reference to the detached activity.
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
     * Static access through the shared button area. It expects a btnNext view inside that area and
     * a view created beforehand.
     */
    public static void setButtonEnability(boolean enabled) {
        Button btnNext = buttonAreaForCustomerCashDepositBearerFragment.findViewById(R.id.btnNext);
        btnNext.setEnabled(enabled);
    }
    
    /**
     * The host receives field updates in the order name, mobile, ID type, ID number, hex photo,
     * along with the Done and Cancel clicks from the button area.
     */
    public interface OnCustomerCashDepositBearerFragmentInteractionListener {
        void onCustomerBearerFragmentListener(String txtFullName, String txtMobileNo, String txtPhotoIDTypeStr, String txtPhotoIDVal, String bearerPhoto);
        
        void onDoneButtonClickedB(View view);
        
        void onCancelButtonClickedB(View view);
    }
    
}
