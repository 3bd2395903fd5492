/*
 * Collects a minor's birth registration photo ID details, searches for the person on the server
 * and routes to the next screen by what the server reports. The embedded
 * FragmentSearchByBirthRegistrationNumber pushes the entered values through onSearchByBirthReg
 * into three fields. Its Done button validates them, stores a SearchByPhotoIDRequest in its DAO
 * and starts an AppUtils.AsyncTaskApiCall while a progress dialog shows.
 * handleSuccessForProprietorSearchByPhotoID reads the JSON header and body flags, stores the
 * parsed SearchByPhotoIDResponse in its DAO and opens the creation, existing-person or
 * partial-person screen. Errors, codes other than 200 or 401, and parse failures reuse the same
 * dialog to show a red message.
 */
package net.lorvorix.android.abs.accountcreation.minor.activities;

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
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountRequestCreator;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MinorSearchByBirthRegistrationNumberActivity extends BaseActivity implements FragmentSearchByBirthRegistrationNumber.OnSearchByBirthRegFragmentListener {
    LinearLayout fContainer;
    /**
     * These fields start as empty strings, so pressing Done before the fragment has reported any
     * value passes empty strings to the validator.
     */
    String photoIDType = "", photoIDNumber = "", issuanceDate = "";

    SearchByPhotoIDRequest searchByPhotoIDRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minor_search_by_birth_registration_num);


        // initializeUI runs before registerUI because the header views it finds are the ones that
        // get click listeners.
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
                // Back uses BaseActivity's goingBack, unlike the detail screen, which builds its
                // own confirmation dialog.
                goingBack(MinorSearchByBirthRegistrationNumberActivity.this);
            }
        });
    }


    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_minor_account));
        setSubTitle(getString(R.string.lbl_minor));
    }


    private void initializeUI() {


        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);

        fContainer = (LinearLayout) findViewById(R.id.fContainerMinorSearch);


        FragmentSearchByBirthRegistrationNumber fragmentSearchByBirthRegistrationNumber = new FragmentSearchByBirthRegistrationNumber();
        // The search form fragment is placed in the container; it reports back through the
        // OnSearchByBirthRegFragmentListener methods below.
        getSupportFragmentManager().beginTransaction().replace(R.id.fContainerMinorSearch, fragmentSearchByBirthRegistrationNumber).commit();

    }

    /**
     * Called by the fragment with the current inputs; the type label is converted by AppUtils
     * before being kept, while number and date are kept as given. Each call overwrites all three
     * fields.
     */
    @Override
    public void onSearchByBirthReg(String photoIDType, String photoIDNumber, String issuanceDate) {

        this.photoIDType = AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString(photoIDType);


        this.photoIDNumber = photoIDNumber;
        this.issuanceDate = issuanceDate;
    }

    @Override
    public void onDoneButtonClickedSearchByBirthReg(View v) {
        // The search runs only when validateFields returns true; the callback passed for its
        // dialog button does nothing here.
        if (Validators.validateFields(this,
                new String[]{photoIDType, photoIDNumber, issuanceDate},
                new String[]{
                        getResources().getString(R.string.photo_id_type_error_msg),
                        getResources().getString(R.string.photo_id_number_error_msg),
                        getResources().getString(R.string.photo_id_issuance_date_error_msg)
                },
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                })) {


            saveDataAndNetworkCall(photoIDType, photoIDNumber, issuanceDate);
        }
    }

    @Override
    public void onCancelButtonClickedSearchByBirthReg(View v) {

        // Cancel uses BaseActivity's shared cancelOperation.
        cancelOperation(this);

    }

    /**
     * The request is stored in SearchByPhotoIDRequestDAO before the call because
     * MinorExistingPersonDetailActivity reads the same request back from that DAO for the photo ID
     * number, type and issuance date.
     */
    private void saveDataAndNetworkCall(String photoIDType, String photoIDNumber, String issuanceDate) {
        searchByPhotoIDRequest = new SearchByPhotoIDRequest();
        searchByPhotoIDRequest.setPhotoIDType(photoIDType);
        searchByPhotoIDRequest.setPhotoIDNumber(photoIDNumber);
        searchByPhotoIDRequest.setPhotoIDIssuanceDate(issuanceDate);

        SearchByPhotoIDRequestDAO searchByPhotoIDRequestDAO = new SearchByPhotoIDRequestDAO();

        searchByPhotoIDRequestDAO.addSearchByPhotoIDRequestInformationToDAO(searchByPhotoIDRequest);

        serviceCallForSearchProprietorByPhotoID(searchByPhotoIDRequest);
    }


    private void serviceCallForSearchProprietorByPhotoID(final SearchByPhotoIDRequest proprietorSearchByPhotoIDRequest) {

        // The dialog is not cancelable and does not auto-dismiss, so it stays up while the call
        // runs and later serves as the result or error dialog.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_search_by_photo_id_small))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();
        materialDialog.startAnimProgress(10);

        AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(
                MinorAccountCreationURL.URL_MINOR_SEARCH_BY_BIRTH_REG,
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
                        // The error text and code are joined by a space and shown in the same
                        // dialog.
                        failureDialogue(materialDialog, msg + " " + errorCode);
                    }
                });

        // The result or error arrives later through the callback above, which receives the same
        // dialog.
        asyncTaskApiCall.execute();
    }

    private void handleSuccessForProprietorSearchByPhotoID(final MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode, responseMessage, personState = "", imageDataFlag = "", fpDataFlag = "", personDetailsFlag = "";


            // A missing header or response code throws JSONException, which the outer catch turns
            // into a failure dialog with the exception message.
            responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // Body fields are read in order inside their own try, so the first missing one stops
            // the rest: if imageDataFlag is absent, fpDataFlag and personDetailsFlag also stay
            // empty strings, while responseCode is still acted on.
            try {
                personState = jsonObject.getJSONObject("body").getString("personState");
                imageDataFlag = jsonObject.getJSONObject("body").getString("imageDataFlag");
                fpDataFlag = jsonObject.getJSONObject("body").getString("fpDataFlag");
                personDetailsFlag = jsonObject.getJSONObject("body").getString("personDetailsFlag");


            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only 200 leads on to another screen; 401 goes to the login page and any other code
            // shows the server's message as a failure.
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

                    // a new person, or one whose details are flagged "no", goes to creation
                    if (personState.trim().compareToIgnoreCase("new") == 0 || (personDetailsFlag.trim().length() > 0 && personDetailsFlag.compareToIgnoreCase("no") == 0)) {



                        // Every branch stores the full response, parsed by Gson with HTML escaping
                        // off, in SearchByPhotoIDResponseDAO before starting the next screen;
                        // MinorExistingPersonDetailActivity reads it from there.
                        new SearchByPhotoIDResponseDAO().addSearchByPhotoIDResponseInformationToDAO(new GsonBuilder().disableHtmlEscaping().create().fromJson(result, SearchByPhotoIDResponse.class));
                        startActivity(this, MinorCreationActivity.class, true);
                        dialog.dismiss();

                    } else if (imageDataFlag.compareToIgnoreCase("yes") == 0 && fpDataFlag.compareToIgnoreCase("yes") == 0 && personDetailsFlag.compareToIgnoreCase("yes") == 0) {

                        // Reached only when personState is not "new" and all three flags are
                        // "yes", compared ignoring case.
                        dialog.dismiss();
                        new SearchByPhotoIDResponseDAO().addSearchByPhotoIDResponseInformationToDAO(new GsonBuilder().disableHtmlEscaping().create().fromJson(result, SearchByPhotoIDResponse.class));
                        startActivity(this, MinorExistingPersonDetailActivity.class, true);


                    } else {
                        // Any other mix lands here, for example imageDataFlag "yes" with
                        // fpDataFlag "no", or all flags left empty because a body field was
                        // missing while personState was not "new".
                        new SearchByPhotoIDResponseDAO().addSearchByPhotoIDResponseInformationToDAO(new GsonBuilder().disableHtmlEscaping().create().fromJson(result, SearchByPhotoIDResponse.class));
                        startActivity(this, MinorPartialPersonActivity.class, true);
                        dialog.dismiss();

                    }
                }
            }
            else if (responseCode.equalsIgnoreCase("401")) {

                // A 401 is passed, with the dialog and the server message, to BaseActivity's
                // gotoLoginPage.
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                failureDialogue(dialog, responseMessage);

            }
        } catch (Exception e) {
            // Any exception while handling the response, including JSON parse errors, ends in the
            // failure dialog with the exception message.
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }
    }

    /**
     * Turns the progress dialog into an error notice: it stops the animation, shows the message in
     * red and reveals an OK button. Because the dialog was built with autoDismiss off, OK gets its
     * own listener that dismisses it.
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
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });

    }


}
