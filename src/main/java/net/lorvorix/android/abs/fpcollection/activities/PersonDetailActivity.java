/*
 * Shows the details of one person, read from the response stored by AgentStaffDetailResponseDAO,
 * under a tab title taken from the launching intent. onCreate finds the views first, then wires
 * the header and button layout callbacks, and then fills the fields, so the views exist before any
 * use. The positive button opens AgentStaffFPCollectionActivity with the same title under
 * ACTIVITY_TITLE and finishes this screen. The negative button cancels through the base activity.
 */
package net.lorvorix.android.abs.fpcollection.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.fpcollection.model.response.dao.AgentStaffDetailResponseDAO;
import net.lorvorix.android.abs.fpcollection.model.response.staffdetail.AgentStaffDetailResponse;
import net.lorvorix.android.abs.fpcollection.model.response.staffdetail.AmperePerson;

public class PersonDetailActivity extends BaseActivity implements View.OnClickListener, ViewUtilities.ButtonActions
{
    /**
     * Extra key used both to read the incoming title and to pass it on to the capture screen.
     */
    public static final String ACTIVITY_TITLE = "activity_title";
    private AppCompatTextView tvName, tvFatherName, tvMotherName, tvDob, tvPhotoIdType, tvPhotoIdNumber, tvMobileNumber, tvGender;
    private AppCompatTextView tvTabTitle;
    private View buttonLayout;
    /**
     * Stays empty only when the intent has no extras; if extras exist without this key,
     * Bundle.getString returns null, and null is then shown and forwarded.
     */
    private String activityTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_detail);
        initViews();
        registerControl();
        loadData();
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_details));
        Intent incoming = getIntent();
        // The intent and its extras are each checked for null, so a launch without extras keeps
        // the empty default and leaves the tab title unchanged.
        if (incoming != null) {
            Bundle arg = incoming.getExtras();
            if (arg != null) {
                activityTitle = arg.getString(ACTIVITY_TITLE);
                tvTabTitle.setText(activityTitle);
            }
        }

        // Person data comes from the DAO's stored response, not from the intent; a null anywhere
        // along getBody, getData or getAmperePerson throws NullPointerException.
        AgentStaffDetailResponse detailResponse = new AgentStaffDetailResponseDAO().getAgentStaffDetailResponse();
        AmperePerson amperePerson = detailResponse.getBody().getData().getAmperePerson();
        // Each text view gets the raw string from the person record with no formatting, and
        // TextView shows a null value as empty text.
        tvName.setText(amperePerson.getFullName());
        AppUtils.getNameByFilter(amperePerson.getFullName(), 11); // the capture screen's subtitle
        tvFatherName.setText(amperePerson.getFatherName());
        tvMotherName.setText(amperePerson.getMotherName());
        tvDob.setText(amperePerson.getDateOfBirth());
        tvPhotoIdType.setText(amperePerson.getPhotoIdType());
        tvPhotoIdNumber.setText(amperePerson.getPhotoIdNo());
        tvMobileNumber.setText(amperePerson.getMobileNo());
        tvGender.setText(amperePerson.getGender());
    }

    private void registerControl() {
        imvBackInNewHeader.setOnClickListener(this);
        imvLogoutInNewHeader.setOnClickListener(this);
        // Registers this activity's onPositiveClick and onNegativeClick callbacks with the detail
        // screen's button layout.
        ViewUtilities.buttonController(buttonLayout, this);
    }

    private void initViews() {
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        tvName = (AppCompatTextView) findViewById(R.id.tv_name_fp_collection_person_detail);
        tvFatherName = (AppCompatTextView) findViewById(R.id.tv_father_name_fp_collection_person_detail);
        tvMotherName = (AppCompatTextView) findViewById(R.id.tv_mother_name_fp_collection_person_detail);
        tvDob = (AppCompatTextView) findViewById(R.id.tv_dob_fp_collection_person_detail);
        tvPhotoIdType = (AppCompatTextView) findViewById(R.id.tv_photo_id_type_fp_collection_person_detail);
        tvPhotoIdNumber = (AppCompatTextView) findViewById(R.id.tv_photo_id_number_fp_collection_person_detail);
        tvMobileNumber = (AppCompatTextView) findViewById(R.id.tv_mobile_number_fp_collection_person_detail);
        tvGender = (AppCompatTextView) findViewById(R.id.tv_gender_fp_collection_person_detail);
        tvTabTitle = (AppCompatTextView) findViewById(R.id.tv_tab_title_person_detail);
        buttonLayout = findViewById(R.id.layout_button_person_detail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imvBackInNewHeader:
                goingBack(this);
                break;
            case R.id.imvLogoutInNewHeader:
                userProfile(v, this);
                break;
        }
    }

    @Override
    public void onPositiveClick(View v) {
        Intent fpCollectionIntent = new Intent(this, AgentStaffFPCollectionActivity.class);
        // Forwards whatever title this screen received, which may be empty or null as noted at the
        // activityTitle field.
        fpCollectionIntent.putExtra(ACTIVITY_TITLE, activityTitle);
        startActivity(fpCollectionIntent);
        // finish removes this screen, so going back from the capture screen skips the detail view.
        finish();
    }

    @Override
    public void onNegativeClick(View v) {
        cancelOperation(this);
    }
}
