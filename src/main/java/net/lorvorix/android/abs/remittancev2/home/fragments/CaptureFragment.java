/*
 * Collects a customer photo, front and back photo-ID images, and a photo-ID type and number, and
 * reports each change to the host activity through OnCaptureFragmentInteractionListener. Images
 * come from camera activities started for result with request codes 111, 112 and 113; each
 * returned file is shown and stored as a hex string. ID numbers are entered through WidgetActivity
 * (request code 2001), configured by a JSON template chosen from the selected type. The Done
 * button checks the number against the cached recipient search response and, when it is not listed
 * there, calls the search-recipient API and acts on the response code. onAttach requires the host
 * to implement the listener, and onViewCreated binds views, fills in preset data, then registers
 * listeners, in that order.
 */
package net.lorvorix.android.abs.remittancev2.home.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.camera.cameraforcustomer.CustomerCaptureActivity;
import net.lorvorix.android.abs.commons.camera.cameraforid.NIDCaptureActivity;
import net.lorvorix.android.abs.commons.fragments.BaseFragment;
import net.lorvorix.android.abs.commons.imagecompressor.ImageCompressor;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.remittancev2.request.models.IFRRequestModelCreator;
import net.lorvorix.android.abs.remittancev2.request.models.IFRSearchRecipientResponseDAO;
import net.lorvorix.android.abs.remittancev2.request.models.PhotoIDInfo;
import net.lorvorix.android.abs.remittancev2.request.utils.RemittanceRequestURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three capture ImageViews act as buttons. The two EditTexts are made non-focusable and are
 * filled only by the spinner, by WidgetActivity results or by preset data.
 */
public class CaptureFragment extends BaseFragment {
    ImageView imvPhotoIDBackBackInCapture;
    ImageView imvPhotoIDFrontInCapture;
    ImageView imvCustomerPhotoInCapture;
    Spinner ddlPhotoIdTypeInCapture;
    EditText txtPhotoIDNumberInCapture;
    EditText txtPhotoIDTypeInCaptureFragment;
    TextInputLayout lblPhotoIDTypeInCaptureFragment;
    TextView lblFrontTextInCapture;
    TextView lblBackTextInCapture;
    /**
     * Spinner labels. Their order sets the adapter positions, so onItemSelected maps a position
     * back to its label with the same index.
     */
    ArrayList<String> photoIDTypes;
    private View rootView;
    private View btnAreaInCapture;
    /**
     * Last file path returned by each camera activity. It is passed back as the "imagepath" extra
     * when that camera is reopened.
     */
    private String customerImagePath = "";
    private String frontPicPath = "";
    private String backPicPath = "";
    /**
     * Hex strings of the captured image bytes, sent to the listener on every update. The customer
     * value can also be preset from personPhoto in loadData, and a non-empty customer value stops
     * the customer camera from opening again.
     */
    private String photoContentCustomer = "";
    private String photoContentFront = "";
    private String photoContentBack = "";
    /**
     * Gates whether tapping the number field opens WidgetActivity. Only loadMappedData sets it to
     * true, and it starts false, so without a non-empty photoIDList the number cannot be edited
     * through the widget.
     */
    private boolean isEditable = false;

    /**
     * Type value and number captured when Done is pressed. They feed the search request body and,
     * on a "550-pay" response, the new PhotoIDInfo entry.
     */
    String searchBy = "";
    String searchId = "";
    String personPhoto = "";
    /**
     * Mirror the type and number fields. The text watchers update them, and they are the values
     * sent to onCaptureFragmentInteraction.
     */
    String photoIdNumber = "";
    String photoIdType = "";
    /**
     * IDs the recipient already has. When it is non-empty, each spinner selection fills the number
     * field from this list instead of reporting straight to the listener.
     */
    private ArrayList<PhotoIDInfo> photoIDList;
    private List<String> photoIdNumbers;

    /**
     * Presets the three images only. photoIDList stays null, so spinner selections go straight to
     * the listener.
     */
    public CaptureFragment(String personPhoto, String documentFrontPhoto, String documentBackPhoto) {
        this.personPhoto = personPhoto;
        this.documentFrontPhoto = documentFrontPhoto;
        this.documentBackPhoto = documentBackPhoto;
    }


    private final String TAG = CaptureFragment.class.getSimpleName();

    String documentFrontPhoto = "";
    String documentBackPhoto = "";

    private String idNum = "";
    private String idType = "";

    /**
     * Also presets the ID number and type. loadData copies them into photoIdNumber and photoIdType
     * only when both are non-blank.
     */
    public CaptureFragment(String personPhoto, String documentFrontPhoto, String documentBackPhoto, String idNum, String idType) {
        this.personPhoto = personPhoto;
        this.documentFrontPhoto = documentFrontPhoto;
        this.documentBackPhoto = documentBackPhoto;
        this.idNum = idNum;
        this.idType = idType;
    }


    /**
     * Supplies existing photo IDs, so spinner selections fill and lock the number field through
     * loadMappedData.
     */
    public CaptureFragment(ArrayList<PhotoIDInfo> photoIDList) {
        this.photoIDList = photoIDList;
    }


    /**
     * Same as the list-only constructor, plus a preset customer photo.
     */
    public CaptureFragment(ArrayList<PhotoIDInfo> photoIDList, String personPhoto) {
        this.photoIDList = photoIDList;
        this.personPhoto = personPhoto;
    }


    public CaptureFragment() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated view in rootView. initializeUI receives the view passed to
        // onViewCreated.
        return rootView = inflater.inflate(R.layout.fragment_capture, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeUI must run first, because loadData writes into the views it binds.
        // registerUIControls runs last, so a preset number written by loadData does not fire the
        // number watcher.
        initializeUI(view);
        loadData();
        registerUIControls();
    }

    private void registerUIControls() {
        // The type field cannot take focus, so a tap opens the spinner dropdown, and the selection
        // then writes the label back into this field.
        txtPhotoIDTypeInCaptureFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ddlPhotoIdTypeInCapture.performClick();
            }
        });

        txtPhotoIDNumberInCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks a template by a lowercase substring of the type text, and opens it only
                // while isEditable. Each branch copies the current number into "inputText" and
                // starts WidgetActivity. The entered value comes back in onActivityResult under
                // request code 2001.
                if (txtPhotoIDTypeInCaptureFragment.getText().toString().toLowerCase().contains("nid") && isEditable) {
                    try {
                        // National ID template. It lists allowed lengths as "10, 13, 17", allows
                        // digits only, and uses widgetName "nid".
                        String jsonString = "{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"10, 13, 17\"],\"inputTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}";
                        JSONObject object = new JSONObject(jsonString);
                        // Replaces the empty "inputText" so the widget opens already holding the
                        // number currently shown.
                        object.put("inputText", txtPhotoIDNumberInCapture.getText().toString());
                        inputWidget(object.toString());
                    } catch (JSONException e) {
                        // If building or editing the JSON fails, the template is sent unchanged,
                        // so the widget opens with an empty input.
                        e.printStackTrace();
                        String jsonString = "{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"10, 13, 17\"],\"inputTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}";
                        inputWidget(jsonString);
                    }
                } else if (txtPhotoIDTypeInCaptureFragment.getText().toString().toLowerCase().contains("passp") && isEditable) {
                    try {
                        // Passport template. The pattern accepts one letter followed by eight
                        // digits, or two letters followed by seven digits, and the allowed
                        // characters are ASCII letters and digits.
                        String jsonString = "{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"passport\"],\"selectionTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u098f\u09ac\u0982 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputText\":\"\",\"inputTextHint\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"([a-zA-Z]{1}[0-9]{8})|([a-zA-Z]{2}[0-9]{7})\"],\"inputTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \u098f\u09ac\u0982 \u0987-\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f\u09c7\u09b0 \u0995\u09cd\u09b7\u09c7\u09a4\u09cd\u09b0\u09c7 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e7 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ee \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"passport\"}";
                        JSONObject object = new JSONObject(jsonString);
                        object.put("inputText", txtPhotoIDNumberInCapture.getText().toString());
                        inputWidget(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        String jsonString = "{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"passport\"],\"selectionTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u098f\u09ac\u0982 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputText\":\"\",\"inputTextHint\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"([a-zA-Z]{1}[0-9]{8})|([a-zA-Z]{2}[0-9]{7})\"],\"inputTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \u098f\u09ac\u0982 \u0987-\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f\u09c7\u09b0 \u0995\u09cd\u09b7\u09c7\u09a4\u09cd\u09b0\u09c7 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e7 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ee \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"passport\"}";
                        inputWidget(jsonString);
                    }
                } else if (txtPhotoIDTypeInCaptureFragment.getText().toString().toLowerCase().contains("birth") && isEditable) {
                    try {
                        String jsonString = "{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"inputText\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"birth\"],\"selectionTextErrorText\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0-9]{17,17}\"],\"inputTextErrorText\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"birthregno\"}";
                        JSONObject object = new JSONObject(jsonString);
                        object.put("inputText", txtPhotoIDNumberInCapture.getText().toString());
                        inputWidget(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        String jsonString = "{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"inputText\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"birth\"],\"selectionTextErrorText\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0-9]{17,17}\"],\"inputTextErrorText\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"birthregno\"}";
                        inputWidget(jsonString);
                    }
                } else if (txtPhotoIDTypeInCaptureFragment.getText().toString().toLowerCase().contains("driv") && isEditable) {
                    try {
                        String jsonString = "{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"Driving License No\"],\"inputText\":\"\",\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"drivinglicense\"}";
                        JSONObject object = new JSONObject(jsonString);
                        object.put("inputText", txtPhotoIDNumberInCapture.getText().toString());
                        inputWidget(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        String jsonString = "{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"Driving License No\"],\"inputText\":\"\",\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"drivinglicense\"}";
                        inputWidget(jsonString);
                    }
                }

            }
        });

        ViewUtilities.singleButtonController(btnAreaInCapture, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View view) {
                // Converts the displayed label into the type value used in requests. The number is
                // read as typed.
                searchBy = AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString(txtPhotoIDTypeInCaptureFragment.getText().toString());
                searchId = txtPhotoIDNumberInCapture.getText().toString();
                // An NID with a 10-character number is searched as "SmartNID". For example, NID
                // with "1234567890" becomes SmartNID, while a 13-digit number keeps the mapped
                // value.
                if (searchBy.compareToIgnoreCase("NID") == 0 && txtPhotoIDNumberInCapture.getText().length() == 10) {
                    searchBy = "SmartNID";
                }

                // A number already in the cached recipient photo-ID list goes straight to the done
                // callback. Any other number triggers the remote search first.
                if (isPhotoIDAdditional(searchId)) {
                    networkCallForSearchingRecipient();
                } else {
                    mListener.onCaptureFragmentInteractionDoneButtonClick();
                }

            }
        }, getResources().getString(R.string.lbl_done));


        ddlPhotoIdTypeInCapture.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // With known IDs, only the number field is refreshed here. The type text set just
                // below then triggers the type watcher, which notifies the listener.
                if (photoIDList != null && photoIDList.size() > 0) {
                    mapAdapters();
                } else {
                    // This rewrites photoIdType to "SmartNID" before notifying. The setText below
                    // then fires the type watcher, which overwrites photoIdType with the label and
                    // notifies again, so the label is the last type reported.
                    if (photoIdType.compareToIgnoreCase("NID") == 0 && photoIdNumber.length() == 10) {
                        photoIdType = "SmartNID";
                    }
                    mListener.onCaptureFragmentInteraction(photoContentCustomer, photoContentFront, photoContentBack, photoIdNumber, photoIdType);
                }
                // The position indexes photoIDTypes directly, because the adapter was built from
                // the same list.
                txtPhotoIDTypeInCaptureFragment.setText(photoIDTypes.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        imvCustomerPhotoInCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the camera only while no customer photo content exists. Once a photo
                    // is captured or preset, tapping does nothing.
                    if (photoContentCustomer == null || photoContentCustomer.trim().length() <= 0) {

                        Intent intent = new Intent(getActivity(), CustomerCaptureActivity.class);
                        if (customerImagePath != null)
                            intent.putExtra("imagepath", customerImagePath);
                        // Request code 111 routes the result to the customer-photo branch of
                        // onActivityResult.
                        startActivityForResult(intent, 111);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Front and back both use NIDCaptureActivity. The static isNIDBack flag, set before
        // starting it, tells that activity which side is being captured.
        imvPhotoIDFrontInCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getActivity(), NIDCaptureActivity.class);
                    if (frontPicPath != null)
                        intent.putExtra("imagepath", frontPicPath);
                    StaticData.isNIDBack = false;
                    // Request code 112 routes the result to the front-image branch.
                    startActivityForResult(intent, 112);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        imvPhotoIDBackBackInCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent(getActivity(), NIDCaptureActivity.class);
                    if (backPicPath != null)
                        intent.putExtra("imagepath", backPicPath);
                    // Marks back-side capture. The result branch for 113 resets the flag to false
                    // after a successful capture.
                    StaticData.isNIDBack = true;
                    startActivityForResult(intent, 113);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        // Every change to the type text, whether from the spinner or from elsewhere, updates
        // photoIdType and pushes the full current state to the listener.
        txtPhotoIDTypeInCaptureFragment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                photoIdType = editable.toString();
                mListener.onCaptureFragmentInteraction(photoContentCustomer, photoContentFront, photoContentBack, photoIdNumber, photoIdType);
            }
        });

        // Fires for widget results, for loadMappedData fills and for clears. Each change updates
        // photoIdNumber and reports all five values again.
        txtPhotoIDNumberInCapture.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                photoIdNumber = editable.toString();
                mListener.onCaptureFragmentInteraction(photoContentCustomer, photoContentFront, photoContentBack, photoIdNumber, photoIdType);
            }
        });

    }

    /**
     * Returns true when any cached recipient photo ID matches the number, ignoring case. It
     * returns false when there is no match or when the body, person details or list is null. Each
     * step reads the response through a new DAO instance.
     */
    private boolean isCurrentPhotoIDNewlyAdded(String photoIdNumber) {
        if (new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody() != null) {
            if (new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails() != null) {
                if (new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails().getPhotoIdList() != null) {

                    ArrayList<PhotoIDInfo> photoIDList = (ArrayList<PhotoIDInfo>) new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails().getPhotoIdList();

                    for (int i = 0; i < photoIDList.size(); i++) {
                        if (photoIDList.get(i).getPhotoIdNo() != null) {
                            if (photoIDList.get(i).getPhotoIdNo().compareToIgnoreCase(photoIdNumber) == 0) {
                                return true;
                            }
                        }
                    }

                }

            }
        }
        return false;
    }

    /**
     * Returns false only when a matching entry has both front and back content non-empty. For
     * example, a match with empty back content, no match at all, or missing response data all
     * yield true.
     */
    private boolean isCurrentPhotoIDFromSearchParam(String photoIdNumber) {
        if (new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody() != null) {
            if (new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails() != null) {
                if (new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails().getPhotoIdList() != null) {

                    ArrayList<PhotoIDInfo> photoIDList = (ArrayList<PhotoIDInfo>) new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails().getPhotoIdList();

                    for (int i = 0; i < photoIDList.size(); i++) {
                        if (photoIDList.get(i).getPhotoIdNo() != null) {
                            if (photoIDList.get(i).getPhotoIdNo().compareToIgnoreCase(photoIdNumber) == 0) {
                                if (photoIDList.get(i).getPhotoIdFrontContent() != null && photoIDList.get(i).getPhotoIdBackContent() != null && photoIDList.get(i).getPhotoIdFrontContent().length() > 0 && photoIDList.get(i).getPhotoIdBackContent().length() > 0) {
                                    return false;
                                }
                            }
                        }
                    }

                }

            }
        }
        return true;
    }

    private void loadData() {
        // Preset images are decoded from strings by AppUtils.createImageFromString. Clearing the
        // background resource removes the placeholder behind the bitmap.
        if (personPhoto != null && personPhoto.trim().length() > 0) {
            photoContentCustomer = personPhoto;
            imvCustomerPhotoInCapture.setBackgroundResource(0);
            imvCustomerPhotoInCapture.setImageBitmap(AppUtils.createImageFromString(personPhoto));
        }
        if (documentFrontPhoto != null && documentFrontPhoto.trim().length() > 0) {
            // Hides the placeholder caption once a preset front image is shown. The back image
            // below does the same.
            lblFrontTextInCapture.setVisibility(View.GONE);
            imvPhotoIDFrontInCapture.setBackgroundResource(0);
            imvPhotoIDFrontInCapture.setImageBitmap(AppUtils.createImageFromString(documentFrontPhoto));
        }
        if (documentBackPhoto != null && documentBackPhoto.trim().length() > 0) {
            lblBackTextInCapture.setVisibility(View.GONE);
            imvPhotoIDBackBackInCapture.setBackgroundResource(0);
            imvPhotoIDBackBackInCapture.setImageBitmap(AppUtils.createImageFromString(documentBackPhoto));
        }
        // The number is shown whenever idNum is non-blank, but the state fields are set only when
        // idType is also non-blank.
        if (idNum != null && idNum.trim().length() > 0) {
            txtPhotoIDNumberInCapture.setText(idNum);
        }

        if (idNum != null && idNum.trim().length() > 0 && idType != null && idType.trim().length() > 0) {
            photoIdNumber = idNum;
            photoIdType = idType;
        }
    }

    private void initializeUI(View rootView) {
        btnAreaInCapture = rootView.findViewById(R.id.btnAreaInCapture);
        lblBackTextInCapture = rootView.findViewById((R.id.lblBackTextInCapture));
        lblFrontTextInCapture = rootView.findViewById((R.id.lblFrontTextInCapture));
        imvPhotoIDBackBackInCapture = rootView.findViewById((R.id.imvPhotoIDBackBackInCapture));
        imvPhotoIDFrontInCapture = rootView.findViewById((R.id.imvPhotoIDFrontInCapture));
        imvCustomerPhotoInCapture = rootView.findViewById((R.id.imvCustomerPhotoInCapture));
        txtPhotoIDNumberInCapture = rootView.findViewById(R.id.txtPhotoIDIssuanceNumberInCapture);
        txtPhotoIDTypeInCaptureFragment = rootView.findViewById(R.id.txtPhotoIDTypeInCaptureFragment);
        ddlPhotoIdTypeInCapture = rootView.findViewById(R.id.ddlPhotoIdTypeInCapture);
        lblPhotoIDTypeInCaptureFragment = rootView.findViewById(R.id.lblPhotoIDTypeInCaptureFragment);
        // Needs ddlPhotoIdTypeInCapture bound first, because it sets the spinner adapter.
        loadAdapters();
        // Both fields become non-focusable, so the keyboard never opens for them and taps reach
        // their click listeners instead.
        hideKey(txtPhotoIDNumberInCapture);
        hideKey(txtPhotoIDTypeInCaptureFragment);
        // Marks both fields as mandatory, using the soft red color for the indicator.
        AppUtils.setMendatoryFieldIndicator(new EditText[]{txtPhotoIDTypeInCaptureFragment, txtPhotoIDNumberInCapture}, new String[]{getString(R.string.lbl_photo_id_type_2), getString(R.string.lbl_photo_id_number_2)}, getResources().getColor(R.color.soft_red));
    }

    private void mapAdapters() {
        loadMappedData();

    }

    /**
     * Scans photoIDList for the first entry whose lowercase type contains the keyword of the
     * selected label. A match fills and locks the number field, and each earlier non-matching
     * entry clears the field and unlocks it. For example, with [Passport P1, NID 123] and NID
     * selected, entry 0 clears the field and unlocks it, then entry 1 sets 123, locks it and
     * stops. With no match the field ends empty and editable.
     */
    private void loadMappedData() {
        String selectedDocumentType = ddlPhotoIdTypeInCapture.getSelectedItem().toString().toLowerCase();
        try {
            if (selectedDocumentType.trim().contains("nid")) {
                for (int i = 0; i < photoIDList.size(); i++) {
                    PhotoIDInfo model = photoIDList.get(i);
                    String currentDoc = model.getPhotoIdType().toLowerCase();
                    if (currentDoc.contains("nid")) {
                        txtPhotoIDNumberInCapture.setText(photoIDList.get(i).getPhotoIdNo());
                        isEditable = false;
                        break;
                    } else {
                        txtPhotoIDNumberInCapture.setText("");
                        isEditable = true;
                    }
                }
            } else if (selectedDocumentType.trim().contains("pass")) {
                for (int i = 0; i < photoIDList.size(); i++) {
                    PhotoIDInfo model = photoIDList.get(i);
                    String currentDoc = model.getPhotoIdType().toLowerCase();
                    if (currentDoc.contains("pass")) {
                        txtPhotoIDNumberInCapture.setText(photoIDList.get(i).getPhotoIdNo());
                        isEditable = false;
                        break;
                    } else {
                        txtPhotoIDNumberInCapture.setText("");
                        isEditable = true;
                    }
                }
            } else if (selectedDocumentType.trim().contains("driv")) {
                for (int i = 0; i < photoIDList.size(); i++) {
                    PhotoIDInfo model = photoIDList.get(i);
                    String currentDoc = model.getPhotoIdType().toLowerCase();
                    if (currentDoc.contains("driv")) {
                        txtPhotoIDNumberInCapture.setText(photoIDList.get(i).getPhotoIdNo());
                        isEditable = false;
                        break;
                    } else {
                        txtPhotoIDNumberInCapture.setText("");
                        isEditable = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the three fixed labels in an order that defines the spinner positions. The log line
     * only dumps photoIDList as JSON.
     */
    private void loadAdapters() {
        photoIDTypes = new ArrayList<>();
        photoIDTypes.add("NID");
        photoIDTypes.add("Passport");
        photoIDTypes.add("Driving License");
        LoggerUtils.d(TAG, new Gson().toJson(photoIDList));
        ddlPhotoIdTypeInCapture.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, AppUtils.toArray(photoIDTypes)));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener. Otherwise attaching fails immediately
        // with a RuntimeException.
        if (context instanceof OnCaptureFragmentInteractionListener) {
            mListener = (OnCaptureFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCaptureFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener when detaching. Callbacks that arrive after detach would find it
        // null.
        mListener = null;
    }

    /**
     * Makes the field non-focusable, sets the window to keep the soft keyboard hidden, and closes
     * any keyboard already showing. It needs an attached activity.
     */
    @Override
    public void hideKey(EditText editableText) {
        editableText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editableText.getWindowToken(), 0);

    }


    /**
     * Empty hook, called after each successful image capture.
     */
    @Override
    public void checkForData() {
    }

    private OnCaptureFragmentInteractionListener mListener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled capture or widget leaves the previous images
        // and number untouched. Each image branch reads the "imagepath" extra and logs the file
        // properties. If the file exists, it shows the bitmap, stores the file bytes as hex and
        // notifies the listener.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 111)) {
            try {

                customerImagePath = data.getStringExtra("imagepath");
                File bearerPic = new File(customerImagePath);
                long[] parameters = ImageCompressor.getImageFileProperties(bearerPic);
                for (long parameter : parameters) {
                    Log.d(TAG, "::PROPERTIES::" + parameter);
                }
                if (bearerPic.exists()) {
                    imvCustomerPhotoInCapture.setBackgroundResource(0);
                    imvCustomerPhotoInCapture.setImageBitmap(BitmapFactory.decodeFile(bearerPic.getAbsolutePath()));
                    // The hex string of the raw file bytes is what the listener receives, not the
                    // decoded bitmap.
                    photoContentCustomer = AppUtils.bytesToHexString(AppUtils.convertFileToByte(customerImagePath));
                    mListener.onCaptureFragmentInteraction(photoContentCustomer, photoContentFront, photoContentBack, photoIdNumber, photoIdType);
                    checkForData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((resultCode == Activity.RESULT_OK) && (requestCode == 112)) {
            try {

                frontPicPath = data.getStringExtra("imagepath");
                File frontPath = new File(frontPicPath);
                long[] parameters = ImageCompressor.getImageFileProperties(frontPath);
                for (long parameter : parameters) {
                    Log.d(TAG, "::PROPERTIES::" + parameter);
                }
                if (frontPath.exists()) {
                    lblFrontTextInCapture.setVisibility(View.GONE);
                    imvPhotoIDFrontInCapture.setBackgroundResource(0);
                    imvPhotoIDFrontInCapture.setImageBitmap(BitmapFactory.decodeFile(frontPath.getAbsolutePath()));
                    photoContentFront = AppUtils.bytesToHexString(AppUtils.convertFileToByte(frontPicPath));
                    mListener.onCaptureFragmentInteraction(photoContentCustomer, photoContentFront, photoContentBack, photoIdNumber, photoIdType);
                    checkForData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((resultCode == Activity.RESULT_OK) && (requestCode == 113)) {
            try {

                backPicPath = data.getStringExtra("imagepath");
                File backPath = new File(backPicPath);
                long[] parameters = ImageCompressor.getImageFileProperties(backPath);
                for (long parameter : parameters) {
                    Log.d(TAG, "::PROPERTIES::" + parameter);
                }
                if (backPath.exists()) {
                    lblBackTextInCapture.setVisibility(View.GONE);
                    // Resets the shared flag so the next NIDCaptureActivity launch defaults to
                    // front-side mode.
                    StaticData.isNIDBack = false;
                    imvPhotoIDBackBackInCapture.setBackgroundResource(0);
                    imvPhotoIDBackBackInCapture.setImageBitmap(BitmapFactory.decodeFile(backPath.getAbsolutePath()));
                    photoContentBack = AppUtils.bytesToHexString(AppUtils.convertFileToByte(backPicPath));
                    mListener.onCaptureFragmentInteraction(photoContentCustomer, photoContentFront, photoContentBack, photoIdNumber, photoIdType);
                    checkForData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 2001) {

            // WidgetActivity returns a comma-separated string, and the second element becomes the
            // number. For example, "nid,1234567890" sets "1234567890", which then fires the number
            // watcher.
            String code = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            if (code != null) {
                String[] codes = code.split(",");
                if (codes[1] != null) {
                    txtPhotoIDNumberInCapture.setText(codes[1]);
                }
            }

        }
    }


    /**
     * The JSON goes out under the same extra key that WidgetActivity uses for its result. Request
     * code 2001 routes the reply.
     */
    private void inputWidget(String jsonValues) {
        Intent widget = new Intent(getContext(), WidgetActivity.class);
        widget.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(widget, 2001);
    }

    private void networkCallForSearchingRecipient() {
        // A non-cancelable dialog without auto-dismiss shows progress while the search runs. The
        // same dialog is later turned into the error view by failureDialogue.
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(getResources().getString(R.string.lbl_dialog_recipient))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dialog_check_recipient_existing))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_ok))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .show();
        dialog.startAnimProgress(10);
        // Buttons stay disabled and hidden during the request, so the user cannot dismiss the
        // dialog until a result arrives.
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        // The request body carries searchBy and searchId from the Done click. Success goes to
        // handleSuccessOfSearchRecipient, and errors are shown as "statusCode : msg".
        new AppUtils.AsyncTaskApiCall(RemittanceRequestURL.URL_IFR_SEARCH_RECIPIENT,
                IFRRequestModelCreator.getHeaderForSearchRecipientRequest(getActivity()),
                IFRRequestModelCreator.getMetaForSearchRecipientRequest(),
                IFRRequestModelCreator.getBodyForSearchRecipientRequest(searchBy, searchId),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSuccessOfSearchRecipient(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int statusCode) {
                        failureDialogue(dialog, statusCode + " : " + msg);
                    }
                }).execute();
    }

    private void handleSuccessOfSearchRecipient(final MaterialDialog dialog, String result) {
        try {
            LoggerUtils.bigD(TAG, result);
            // A response without a header object or responseCode throws JSONException and is shown
            // in the failure dialog. Any other responseCode is also shown in the failure dialog.
            String responseCode = new JSONObject(result).getJSONObject("header").getString("responseCode");
            // Code 200 means a recipient already exists for this ID. The progress dialog closes,
            // and confirming the message finishes the activity.
            if (responseCode.equalsIgnoreCase("200")) {
                dialog.dismiss();
                AppUtils.showOkButtonMaterialMessageDialogue(getActivity(), getString(R.string.lbl_dialog_recipient), getString(R.string.lbl_msg_recipient_avaialable), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AppUtils.finishActivity(getActivity());
                    }
                }, R.color.black);
            } else if (responseCode.equalsIgnoreCase("401")) {
                // A 401 code hands the dialog and activity to the login redirect with a
                // session-expired message.
                AppUtils.gotoLoginPage(dialog, getActivity(), "Session Expired");
            } else if (responseCode.equalsIgnoreCase("550-pay")) {
                PhotoIDInfo currentPhotoDoc = new PhotoIDInfo();
                currentPhotoDoc.setPhotoIdType(searchBy);
                currentPhotoDoc.setPhotoIdNo(searchId);
                currentPhotoDoc.setPhotoIdFrontContent(photoContentFront);
                currentPhotoDoc.setPhotoIdBackContent(photoContentBack);
                LoggerUtils.bigD(TAG, new Gson().toJson(StaticData.photoIDListInResult.getPhotoIDListInSearchResult()));
                if (new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody() != null
                        && new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails() != null
                        && new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails().getPhotoIdList() != null) {
                    new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails().getPhotoIdList().add(currentPhotoDoc);
                }
                LoggerUtils.bigD(TAG, new Gson().toJson(new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject()));
                // Removes and logs the last entry of the static search-result list before
                // notifying the listener that capture is done.
                int size = StaticData.photoIDListInResult.getPhotoIDListInSearchResult().size();
                LoggerUtils.bigD(TAG, new Gson().toJson(StaticData.photoIDListInResult.getPhotoIDListInSearchResult().remove(size - 1)));
                mListener.onCaptureFragmentInteractionDoneButtonClick();
                dialog.dismiss();
            } else {
                failureDialogue(dialog, responseCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }
    }

    private void failureDialogue(final MaterialDialog dialog, String msg) {
        // Turns the progress dialog into an error view: the spinner stops, only OK is shown, and
        // the message appears in red. Pressing OK just dismisses the dialog.
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);


        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(msg);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Returns false when the number matches any cached recipient photo ID, ignoring case; in every
     * other case, including missing response data, it returns true. For example, a listed
     * "AB1234567" and a typed "ab1234567" give false, so no search is made.
     */
    private boolean isPhotoIDAdditional(String photoIdNumber) {
        if (new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody() != null) {
            if (new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails() != null) {
                if (new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails().getPhotoIdList() != null) {

                    ArrayList<PhotoIDInfo> photoIDList = (ArrayList<PhotoIDInfo>) new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails().getPhotoIdList();

                    for (int i = 0; i < photoIDList.size(); i++) {
                        if (photoIDList.get(i).getPhotoIdNo() != null) {
                            if (photoIDList.get(i).getPhotoIdNo().compareToIgnoreCase(photoIdNumber) == 0) {
                                return false;
                            }
                        }
                    }

                }

            }
        }
        return true;
    }


    //Interface Listener------------------
    public interface OnCaptureFragmentInteractionListener {
        /**
         * Receives the full current state after any image, type or number change. Images arrive as
         * hex strings, and the type is either the displayed label or "SmartNID".
         */
        void onCaptureFragmentInteraction(String photoContentCustomer, String photoContentFront, String photoContentBack, String photoIdNumber, String photoIdType);

        /**
         * Called when capture can proceed, either because the ID was already known or after a
         * "550-pay" search response.
         */
        void onCaptureFragmentInteractionDoneButtonClick();
    }

}
