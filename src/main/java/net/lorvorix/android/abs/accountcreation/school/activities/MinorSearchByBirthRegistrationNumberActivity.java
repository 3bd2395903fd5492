/*
 * Collects a minor's photo ID type, number and issuance date from a search fragment, queries the
 * minor search service with them, and routes to one of three screens by the reply. The fragment
 * pushes its values through onSearchByBirthReg into fields; its done callback validates them,
 * saves a request through the DAO and starts an asynchronous API call behind a progress dialog. On
 * a 200 reply the raw JSON is parsed into SearchByPhotoIDResponse and stored through its DAO
 * before the next activity starts: a new person or one without person details goes to creation,
 * one with all three data flags set to yes goes to the existing person screen, and any other goes
 * to the partial person screen. A 401 reply goes to login, and other codes or exceptions turn the
 * progress dialog into an error message.
 */
package net.lorvorix.android.abs.accountcreation.school.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.minor.fragments.FragmentSearchByBirthRegistrationNumber;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountRequestCreator;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MinorSearchByBirthRegistrationNumberActivity extends BaseActivity implements FragmentSearchByBirthRegistrationNumber.OnSearchByBirthRegFragmentListener {

    /**
     * Start empty rather than null, so validation before the fragment reports anything sees blank
     * values instead of failing.
     */
    String photoIDType = "", photoIDNumber = "", issuanceDate = "";

    LinearLayout fContainer;

    SearchByPhotoIDRequest searchByPhotoIDRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minor_search_by_birth_registration_num);
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, MinorSearchByBirthRegistrationNumberActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(MinorSearchByBirthRegistrationNumberActivity.this);
            }
        });
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_school_account));
        setSubTitle(getString(R.string.lbl_minor));
    }

    private void initializeUI() {
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        fContainer = (LinearLayout) findViewById(R.id.fContainerMinorSearch);

        // The search fragment fills the container and calls back into this activity through the
        // listener interface.
        FragmentSearchByBirthRegistrationNumber fragmentSearchByBirthRegistrationNumber = new FragmentSearchByBirthRegistrationNumber();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fContainerMinorSearch, fragmentSearchByBirthRegistrationNumber)
                .commit();
    }

    @Override
    public void onSearchByBirthReg(String photoIDType, String photoIDNumber, String issuanceDate) {
        // The type arrives as its display string and is stored as the value the service request
        // uses.
        this.photoIDType = AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString(photoIDType);
        this.photoIDNumber = photoIDNumber;
        this.issuanceDate = issuanceDate;
    }

    @Override
    public void onDoneButtonClickedSearchByBirthReg(View v) {
        // The value and message arrays are in the same order (type, number, issuance date), so
        // each message sits at the index of its field; the search runs only when validateFields
        // returns true.
        if (Validators.validateFields(this,
                new String[]{
                        photoIDType,
                        photoIDNumber,
                        issuanceDate
                },
                new String[]{
                        getResources().getString(R.string.photo_id_type_error_msg),
                        getResources().getString(R.string.photo_id_number_error_msg),
                        getResources().getString(R.string.photo_id_issuance_date_error_msg)
                }, new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                })) {
            saveDataAndNetworkCall(photoIDType, photoIDNumber, issuanceDate);
        }
    }

    @Override
    public void onCancelButtonClickedSearchByBirthReg(View v) {
        cancelOperation(this);
    }

    /**
     * The request is saved before the call because MinorExistingPersonDetailActivity later reads
     * the entered number, type and issuance date from this DAO.
     */
    private void saveDataAndNetworkCall(String photoIDType, String photoIDNumber, String issuanceDate) {
        searchByPhotoIDRequest = new SearchByPhotoIDRequest();
        searchByPhotoIDRequest.setPhotoIDType(photoIDType);
        searchByPhotoIDRequest.setPhotoIDNumber(photoIDNumber);
        searchByPhotoIDRequest.setPhotoIDIssuanceDate(issuanceDate);
        new SearchByPhotoIDRequestDAO().addSearchByPhotoIDRequestInformationToDAO(searchByPhotoIDRequest);

        serviceCallForSearchProprietorByPhotoID(searchByPhotoIDRequest);
    }

    private void serviceCallForSearchProprietorByPhotoID(SearchByPhotoIDRequest proprietorSearchByPhotoIDRequest) {

        //show materialDialog
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_search_by_photo_id_small))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();

        materialDialog.startAnimProgress(10);

        // Header, meta and body come from MinorAccountRequestCreator; execute runs the call
        // asynchronously and both callbacks receive the dialog.
        new AppUtils.AsyncTaskApiCall(MinorAccountCreationURL.URL_MINOR_SEARCH_BY_BIRTH_REG,
                MinorAccountRequestCreator.getHeaderForMinorSearchByPhotoID(getBaseContext()),
                MinorAccountRequestCreator.getMetaForMinorSearchByPhotoID(),
                MinorAccountRequestCreator.getBodyForMinorSearchByPhotoID(proprietorSearchByPhotoIDRequest),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSuccessForProprietorSearchByPhotoID(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Shows the message and code joined by a space, e.g. "Failed" and 500 give
                        // "Failed 500".
                        failureDialogue(materialDialog, msg + " " + errorCode);
                    }
                }).execute();
    }

    private void handleSuccessForProprietorSearchByPhotoID(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String personState = "";
            String imageDataFlag = "";
            String fpDataFlag = "";
            String personDetailsFlag = "";

            // The header code and message are required; if either is missing the JSONException
            // reaches the outer catch and is shown as a failure.
            final String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            final String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // The body values are optional: getString throws at the first missing key, so that key
            // and every later one stay empty, e.g. a missing imageDataFlag leaves fpDataFlag and
            // personDetailsFlag empty too.
            try {
                personState = jsonObject.getJSONObject("body").getString("personState");
                imageDataFlag = jsonObject.getJSONObject("body").getString("imageDataFlag");
                fpDataFlag = jsonObject.getJSONObject("body").getString("fpDataFlag");
                personDetailsFlag = jsonObject.getJSONObject("body").getString("personDetailsFlag");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Codes are compared as strings, so "200" and "401" must match exactly.
            if (responseCode.equalsIgnoreCase("200")) {

                dialog.stopAnimProgress();
                dialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                dialog.setCancelable(false);
                dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                dialog.dismiss();

                if (responseCode.equalsIgnoreCase("200")) {
                    dialog.getContentView().setText(responseMessage);
                    dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                    dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                    // Creation path: personState is "new" after trimming, ignoring case, or
                    // personDetailsFlag is non-empty and equals "no", e.g. state "existing" with
                    // flag "No" still opens creation.
                    if (personState.trim().compareToIgnoreCase("new") == 0 || (personDetailsFlag.trim().length() > 0 && personDetailsFlag.compareToIgnoreCase("no") == 0)) {
                        // The response is stored before the next screen starts so that screen can
                        // read it from the DAO; Gson is built with HTML escaping disabled.
                        new SearchByPhotoIDResponseDAO().addSearchByPhotoIDResponseInformationToDAO(new GsonBuilder().
                                disableHtmlEscaping().create().fromJson(result, SearchByPhotoIDResponse.class));
                        startActivity(this, MinorCreationActivity.class, true);
                        dialog.dismiss();
                    } else {
                        // All three flags must equal "yes", ignoring case, e.g. yes/yes/yes opens
                        // the existing person screen while yes/no/yes, or empty flags from a
                        // missing body key, open the partial person screen.
                        if (imageDataFlag.compareToIgnoreCase("yes") == 0 && fpDataFlag.compareToIgnoreCase("yes") == 0 && personDetailsFlag.compareToIgnoreCase("yes") == 0) {
                            dialog.dismiss();
                            new SearchByPhotoIDResponseDAO().addSearchByPhotoIDResponseInformationToDAO(new GsonBuilder().
                                    disableHtmlEscaping().create().fromJson(result, SearchByPhotoIDResponse.class));
                            startActivity(this, MinorExistingPersonDetailActivity.class, true);
                        } else {
                            new SearchByPhotoIDResponseDAO().addSearchByPhotoIDResponseInformationToDAO(new GsonBuilder().
                                    disableHtmlEscaping().create().fromJson(result, SearchByPhotoIDResponse.class));
                            startActivity(this, MinorPartialPersonActivity.class, true);
                            dialog.dismiss();
                        }
                    }
                }
            }
            else if (responseCode.equalsIgnoreCase("401")){
                // An unauthorized reply sends the user to login with the server's message.
                gotoLoginPage(dialog,this,responseMessage);
            }else {
                failureDialogue(dialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }
    }

    private boolean validate() {
        // True only when all three fields are non-empty after trimming.
        return photoIDType.trim().length() > 0 && photoIDNumber.trim().length() > 0 && issuanceDate.trim().length() > 0;
    }

    /**
     * Turns the progress dialog into an error view: stops the animation, shows the message in red,
     * and shows an OK button. Because the dialog was built with autoDismiss(false), that button
     * needs its own listener to close it.
     */
    private void failureDialogue(final MaterialDialog materialDialog, String msg) {
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        materialDialog.setContent(msg);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
    }
}
