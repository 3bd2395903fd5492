/*
 * Runs a photo capture screen around a single CaptureFragment and hands the captured values back
 * to the caller. initializeUI picks which CaptureFragment constructor to use: it prefers a
 * non-empty photo ID list from IFRSearchRecipientResponseDAO and otherwise falls back to the
 * intent extras. The fragment reports its five values through onCaptureFragmentInteraction, which
 * keeps them in fields. onCaptureFragmentInteractionDoneButtonClick validates them and, only when
 * all pass, returns them as RESULT_OK extras before finishing.
 */
package net.lorvorix.android.abs.remittancev2.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.remittancev2.home.fragments.CaptureFragment;
import net.lorvorix.android.abs.remittancev2.request.models.IFRSearchRecipientResponseDAO;
import net.lorvorix.android.abs.remittancev2.request.models.PhotoIDInfo;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

public class CaptureInformationActivity extends BaseActivity implements CaptureFragment.OnCaptureFragmentInteractionListener {

    private static final String TAG = "";
    CaptureFragment captureFragment;

    /**
     * These start empty and are replaced together by every fragment callback; the done handler
     * validates and returns whatever the latest callback supplied.
     */
    String photoContentCustomer="";
    String photoContentFront="";
    String photoContentBack="";
    String photoIdNumber="";
    String photoIdType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_information);

        // initializeUI must run before registerUIActions, because it looks up the two header views
        // that the listeners are attached to.
        initializeUI();
        loadData();
        registerUIActions();
    }

    private void registerUIActions() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, CaptureInformationActivity.this);
            }
        });
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here sets no result, so the caller receives Android's default
                // RESULT_CANCELED with no extras.
                finish();
            }
        });
    }

    private void loadData() {

    }

    private void initializeUI() {

        setTitle("Photo Capture");

        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);

        // isDataExists and dataFlag stay null when the activity was started without extras, which
        // sends the fallback path to the empty fragment.
        String face="",front="",back="",isDataExists=null,dataFlag=null,num="",type="";
        Bundle inIntent = getIntent().getExtras();
        if (inIntent != null) {
            isDataExists = inIntent.getString("isDataExists");
        }
        if (inIntent != null) {
            dataFlag = inIntent.getString("dataFlag");
        }

        // The list is cast to ArrayList when it is handed to the fragment, so the DAO must return
        // that concrete type.
        List<PhotoIDInfo> photoIDList = new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject().getBody().getPersonDetails().getPhotoIdList();

        // Logs the photo ID list held in StaticData as JSON; the branching below uses the DAO list
        // instead.
        LoggerUtils.bigD(TAG,new Gson().toJson(StaticData.photoIDListInResult.getPhotoIDListInSearchResult())+"In Capture Information");

        if(photoIDList!=null && photoIDList.size()>0){

            // A face extra is passed on only when it is non-blank after trimming; null, empty or
            // whitespace-only values use the list-only constructor.
            if(inIntent != null && inIntent.getString("face")!=null && inIntent.getString("face").trim().length()>0){
                captureFragment= new CaptureFragment((ArrayList<PhotoIDInfo>) photoIDList,inIntent.getString("face"));
            }else {
                captureFragment= new CaptureFragment((ArrayList<PhotoIDInfo>) photoIDList);
            }

        }else{
            // These copies need isDataExists to be present, so with dataFlag "image" but no
            // isDataExists extra, the later branch still builds the fragment from the empty-string
            // defaults.
            if (isDataExists != null&&dataFlag!=null&&dataFlag.equalsIgnoreCase("image")) {
                front = inIntent.getString("front");
                back = inIntent.getString("back");
                face = inIntent.getString("face");
            }

            if (isDataExists != null&&dataFlag!=null&&dataFlag.equalsIgnoreCase("number")) {
                front = inIntent.getString("front");
                back = inIntent.getString("back");
                face = inIntent.getString("face");
                num = inIntent.getString("num");
                type = inIntent.getString("type");
            }

            // An isDataExists of "no", in any letter case, takes priority over dataFlag: with
            // isDataExists "no" and dataFlag "number", the copied extras are ignored and an empty
            // fragment is shown.
            if (isDataExists != null && isDataExists.equalsIgnoreCase("no")) {
                captureFragment = new CaptureFragment();
            }else if(dataFlag!=null&&dataFlag.equalsIgnoreCase("image")) {
                captureFragment = new CaptureFragment(face, front, back);
            }else if(dataFlag!=null&&dataFlag.equalsIgnoreCase("number")) {
                captureFragment = new CaptureFragment(face, front, back, num, type);
            }else {
                captureFragment = new CaptureFragment();
            }
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.fragCapture, captureFragment).commit();

    }

    @Override
    public void onCaptureFragmentInteraction( final String photoContentCustomer,  final String photoContentFront,  final String photoContentBack,  final String photoIdNumber,  final String photoIdType) {
        this.photoContentCustomer = photoContentCustomer;
        this.photoContentBack = photoContentBack;
        this.photoContentFront = photoContentFront;
        this.photoIdNumber = photoIdNumber;
        this.photoIdType = photoIdType;
    }

    @Override
    public void onCaptureFragmentInteractionDoneButtonClick() {

        // Values and error messages are matched by position, so both arrays must keep the order
        // customer, back, front, number, type; the dialog callback does nothing when its button is
        // pressed.
        if(Validators.validateFields(this, new String[]{photoContentCustomer, photoContentBack, photoContentFront,photoIdNumber,photoIdType}, new String[]{getResources().getString(R.string.photo_content_customer_error_msg), getResources().getString(R.string.photo_content_back_error_msg), getResources().getString(R.string.photo_content_front_error_msg), getResources().getString(R.string.photo_id_number_error_msg), getResources().getString(R.string.photo_id_type_error_msg)}, new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
            }
        })){

            Intent resultIntent = new Intent();
            resultIntent.putExtra("photoContentCustomer", photoContentCustomer);
            resultIntent.putExtra("photoContentBack", photoContentBack);
            resultIntent.putExtra("photoContentFront", photoContentFront);
            resultIntent.putExtra("photoIdNumber", photoIdNumber);
            resultIntent.putExtra("photoIdType", photoIdType);

            setResult(RESULT_OK, resultIntent);
        }else{
            // When validation fails, the activity stays open with no result set, so the user can
            // capture again.
            Toast.makeText(this, getString(R.string.lbl_capture_photo_info), Toast.LENGTH_SHORT).show();
            return;
        }
        finish();
    }
}
