/*
 * Lets the user choose a school from a server-supplied list and passes the choice on to
 * VoucherSearchActivity. Tapping the school field or its container calls selectSchoolName, which
 * either fetches the list through getSchoolList, answered in onResult, or opens a SelectionDialog
 * over the cached listOfSchool. The dialog reports the pick to onValueSelected, which stores
 * selectedSchool and fills the field. The positive button then checks that a school was picked
 * before starting the next screen.
 */
package net.lorvorix.android.collector.educationfee.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.RequestHeader;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.MaterialLoadingAlert;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.contextsearch.SelectionDialog;
import net.lorvorix.android.abs.commons.utils.contextsearch.SelectionListener;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.collector.educationfee.models.request.school.SchoolRequestBody;
import net.lorvorix.android.collector.educationfee.models.response.school.School;
import net.lorvorix.android.collector.educationfee.models.response.school.SchoolResponse;
import net.lorvorix.android.collector.educationfee.utils.EducationFeeUrl;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, button-bar handler, School selection listener and async
 * callback, so every event on this screen is handled by a method of this class.
 */
public class SearchSchoolActivity extends BaseActivity implements View.OnClickListener,
        ViewUtilities.ButtonActions, SelectionListener<School>, IAsyncTaskCallback {

    private View buttonLayout;
    Button wowButton;
    private AppCompatEditText schoolNameET;
    private LinearLayoutCompat schoolNameContainerLL;
    private List<School> listOfSchool;
    private MaterialLoadingAlert loadingAlert;
    private SelectionDialog<School> selectionDialog;
    /**
     * Intent extra key under which the chosen School is passed to VoucherSearchActivity; it is
     * public so other classes can use the same key.
     */
    public static final String KEY_SELECTED_SCHOOL = "selected_school";
    /**
     * Set only by onValueSelected. It stays null until the user picks from the dialog, and
     * onPositiveClick treats null as an empty name.
     */
    private School selectedSchool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_school);
        initViews();
        loadData();
        registerEvents();
    }

    private void initViews() {

        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        schoolNameET = findViewById(R.id.et_school_name);
        schoolNameContainerLL = findViewById(R.id.ll_container_school_name);
        buttonLayout = findViewById(R.id.layout_button_school_selection);
        loadingAlert = new MaterialLoadingAlert(this);

        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{schoolNameET},
                new String[]{getString(R.string.lbl_select_school)},
                getResources().getColor(R.color.soft_red));
    }

    private void loadData() {

        // Starts empty, so the first tap on the school field triggers a fetch.
        listOfSchool = new ArrayList<>();
        setTitle(getResources().getString(R.string.lbl_title_school_fee));

    }

    private void registerEvents() {

        imvBackInNewHeader.setOnClickListener(this);
        imvLogoutInNewHeader.setOnClickListener(this);

        schoolNameET.setOnClickListener(this);
        schoolNameContainerLL.setOnClickListener(this);

        // This activity supplies onPositiveClick and onNegativeClick for the button bar.
        ViewUtilities.buttonController(buttonLayout, this);

        AppUtils.hideKeyboard(this, schoolNameET);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.et_school_name:
            // Both the text field and its container open the selector, so a tap anywhere on that
            // row behaves the same.
            case R.id.ll_container_school_name:
                selectSchoolName();
                break;
            case R.id.imvBackInNewHeader:
                goingBack(SearchSchoolActivity.this);
                break;
            case R.id.imvLogoutInNewHeader:
                userProfile(view, SearchSchoolActivity.this);
                break;
            default:
                break;
        }
    }

    private void selectSchoolName() {

        // The school list is fetched from the server only once
        if (listOfSchool.isEmpty()) {
            // An empty list returned by the server leaves listOfSchool empty, so the next tap
            // fetches again.
            getSchoolList();
        } else {
            showSelectionDialog();
        }
    }

    private void showSelectionDialog() {
        // A new dialog is built on each open, over whatever listOfSchool holds at that moment.
        selectionDialog = new SelectionDialog<>(this, listOfSchool, this);
        selectionDialog.show();
    }

    private void getSchoolList() {

        loadingAlert.show(getString(R.string.please_wait), getString(R.string.lbl_getting_school_info));
        // Uses the plain RequestHeader with no previous trace id, unlike the payment request; the
        // body is an empty SchoolRequestBody.
        RequestHeader requestHeader = new RequestHeader(
                AppUtils.GetUniqueRequestId(this), "education-fee/school-fee/v1/get-school-list",
                "get-school-list");
        SchoolRequestBody schoolRequestBody = new SchoolRequestBody();

        AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(
                EducationFeeUrl.URL_SCHOOL_LIST, requestHeader.toJsonString(),
                new JsonObject().toString(), schoolRequestBody.toJsonString(), this);
        asyncTaskApiCall.execute();
    }

    @Override
    public void onPositiveClick(View view) {

        // With no selection the name is "", which fails the pattern ^(?=\s*\S).* because its
        // lookahead needs at least one non-space character. For example, "" and "   " fail while
        // "Model School" passes; on failure the school name warning message is used and
        // validatable is false.
        String schoolName = selectedSchool == null ? "" : selectedSchool.getNameEn();
        boolean validatable = Validators.validateFields(this, new String[]{schoolName},
                new String[]{getResources().getString(R.string.school_name_warning_msg)},
                new String[]{"^(?=\\s*\\S).*"}, new Validators.FieldValidatorCallback() {
                    // Nothing extra happens after the warning dialog, so the user simply stays on
                    // this screen.
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                });

        if (validatable) {

            Intent i = new Intent(SearchSchoolActivity.this, VoucherSearchActivity.class);
            // Only a validated, non-null selectedSchool reaches this point.
            i.putExtra(KEY_SELECTED_SCHOOL, selectedSchool);
            startActivity(i);
        }
    }

    @Override
    public void onNegativeClick(View view) {
        cancelOperation(this);
    }

    @Override
    public void onValueSelected(School selectedValue) {

        selectedSchool = selectedValue;
        // The field shows the English name, which is also the value onPositiveClick validates.
        schoolNameET.setText(selectedValue.getNameEn());
    }

    @Override
    public void onResult(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            if (responseCode.equalsIgnoreCase("200")) {

                SchoolResponse response = new GsonBuilder().create().fromJson(result, SchoolResponse.class);
                // On success the loader is dismissed and the returned list replaces the cache and
                // is shown at once, so the first tap ends with the dialog open.
                loadingAlert.dismiss();
                listOfSchool = response.getBody().getData();
                showSelectionDialog();
            } else {

                String msg = jsonObject.getJSONObject("header").getString("responseMessage");
                // Failure alerts here use the one-argument form with no OK listener, unlike
                // PaymentActivity, which routes OK back to school search.
                loadingAlert.takeFormOfFailureAlert(msg);
            }
        } catch (JSONException e) {

            e.printStackTrace();
            loadingAlert.takeFormOfFailureAlert(e.getMessage());
        }
    }

    @Override
    public void onError(String msg, int errorCode) {

        loadingAlert.takeFormOfFailureAlert(msg);
    }
}
