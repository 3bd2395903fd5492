/*
 * Takes a photo ID type, number and issue date from a hosted FragmentSearchByPhotoID, searches for
 * the person on the server, and picks the next screen from the reply. The fragment reports the
 * values through onSearchByPhotoID, which keeps them in three fields. The fragment's Done button
 * then triggers validation, storage of the request in a DAO, and an asynchronous API call. One
 * progress dialog is created per search and passed through the callbacks, so success and failure
 * both end on that same dialog. The cancel action and the back dialog's dashboard button both
 * finish the screen; only the dashboard path sets RESULT_CANCELED explicitly.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentSearchByPhotoID;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationChangeRequestCreator;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEditingSearchByPhotoIDRequest;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEditingSearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEditingSearchByPhotoIDResponse;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEditingSearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.servicerequest.aoicreation.utils.AOICreationEditingURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AOICreationEditingSearchByPhotoIDActivity extends BaseActivity implements FragmentSearchByPhotoID.OnSearchByPhotoIDFragmentListener{

    private LinearLayout fragContainerProprietorSearchByPhotoID;
    private FragmentSearchByPhotoID fragmentSearchByPhotoID;
    /**
     * These start as empty strings, so pressing Done before the fragment reports any values sends
     * three empty fields to the validator.
     */
    private String photoIDType = "", photoIDNumber = "", photoIDIssuanceDate = "";
    /**
     * A new request object is built on each search in saveDataAndNetworkCall.
     */
    private AOICreationEditingSearchByPhotoIDRequest aoiEditingSearchByPhotoIDRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aoi_creation_edi_search_by_photo_id);
        initializeUI();
        loadData();
        registerUI();

    }

    private void registerUI() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, AOICreationEditingSearchByPhotoIDActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // goingBack belongs to BaseActivity. Its callback here dismisses the first dialog
                // and replaces it with a second, non-cancelable one that offers the dashboard or
                // the account detail.
                goingBack(AOICreationEditingSearchByPhotoIDActivity.this, new GoingBackCallback() {
                    @Override
                    public void onGoingBack(MaterialDialog md) {
                        md.dismiss();
                        new MaterialDialog.Builder(AOICreationEditingSearchByPhotoIDActivity.this)
                                .title(AOICreationEditingSearchByPhotoIDActivity.this.getResources().getString(R.string.lbl_going_back))
                                .titleColor(AOICreationEditingSearchByPhotoIDActivity.this.getResources().getColor(R.color.black))
                                .cancelable(false)
                                .autoDismiss(false)
                                .content(AOICreationEditingSearchByPhotoIDActivity.this.getResources().getString(R.string.lbl_going_back_message))
                                .contentColor(AOICreationEditingSearchByPhotoIDActivity.this.getResources().getColor(R.color.gray_high))
                                .cancelable(false)
                                .positiveText(AOICreationEditingSearchByPhotoIDActivity.this.getResources().getString(R.string.lbl_dashboard))
                                .positiveColor(AOICreationEditingSearchByPhotoIDActivity.this.getResources().getColor(R.color.colorPrimaryLight))
                                .negativeText(AOICreationEditingSearchByPhotoIDActivity.this.getResources().getString(R.string.lbl_dial_account_detail))
                                .negativeColor(AOICreationEditingSearchByPhotoIDActivity.this.getResources().getColor(R.color.colorPrimaryLight))
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                        if (materialDialog == null)
                                            throw new NullPointerException("dialog is marked non-null but is null");
                                        if (dialogAction == null) {
                                            throw new NullPointerException("which is marked non-null but is null");
                                        } else {
                                            materialDialog.dismiss();
                                            // RESULT_CANCELED tells the caller the
                                            // flow was abandoned for the dashboard.
                                            AOICreationEditingSearchByPhotoIDActivity.this.setResult(RESULT_CANCELED);
                                            AOICreationEditingSearchByPhotoIDActivity.this.finish();
                                        }
                                    }
                                })
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                        if (materialDialog == null)
                                            throw new NullPointerException("dialog is marked non-null but is null");
                                        if (dialogAction == null) {
                                            throw new NullPointerException("which is marked non-null but is null");
                                        } else {
                                            // The account-detail button only closes the dialog, so
                                            // the user stays on this search screen.
                                            materialDialog.dismiss();
                                        }
                                    }
                                })
                                .show();
                    }
                });
            }
        });
    }

    private void loadData() {
        // replace removes whatever fragment already sits in the container, so this call leaves a
        // single fragment there each time it runs.
        fragmentSearchByPhotoID = new FragmentSearchByPhotoID(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragContainerPartnershipSearchByPhotoID, fragmentSearchByPhotoID).commit();
    }

    private void initializeUI() {
        setTitle(getResources().getString(R.string.lbl_account_operation_instructions));
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        fragContainerProprietorSearchByPhotoID = findViewById(R.id.fragContainerPartnershipSearchByPhotoID);
    }

    @Override
    public void onCancelButtonClicked(View view) {
        // Cancel finishes without calling setResult, unlike the back dialog's dashboard button,
        // which sets RESULT_CANCELED explicitly.
        finish();
    }

    @Override
    public void onSearchByPhotoID(String photoIDType, String photoIDNumber, String photoIDIssueDate) {
        // Only the type is converted, through AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString,
        // before it is kept. The number and date are stored exactly as the fragment gave them.
        // Nothing is sent here; the search waits for onDoneButtonClicked.
        this.photoIDType = AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString(photoIDType);
        this.photoIDNumber = photoIDNumber;
        this.photoIDIssuanceDate = photoIDIssueDate;
    }

    @Override
    public void onDoneButtonClicked(View view) {
        // The messages are listed in the same order as the three values passed below: type,
        // number, then date.
        String errorMessage[] = {getResources().getString(R.string.photo_id_type_error_msg),
                getResources().getString(R.string.photo_id_number_error_msg),
                getResources().getString(R.string.photo_id_issuance_date_error_msg)};

        // Validation only gates the search. When it returns false, nothing below runs, and the
        // empty callback adds no action of its own.
        if (Validators.validateFields(AOICreationEditingSearchByPhotoIDActivity.this,
                new String[]{photoIDType, photoIDNumber, photoIDIssuanceDate},
                errorMessage, new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {

                    }
                })) {

            // When this check reports a duplicate, an OK dialog is shown and the method returns
            // before any request is built or stored.
            if (isPhotoIDNumberAlreadyAddedInList(photoIDNumber)) {
                AppUtils.showOkButtonMaterialMessageDialogue(
                        this,
                        getString(R.string.lbl_photo_id_number),
                        getString(R.string.lbl_photo_id_already_searched),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                materialDialog.dismiss();
                            }
                        }, R.color.black);
                return;
            }
            saveDataAndNetworkCall();
        }
    }

    private void saveDataAndNetworkCall() {
        // The request goes into the DAO before the call starts, so it is stored whether the search
        // later succeeds or fails.
        aoiEditingSearchByPhotoIDRequest = new AOICreationEditingSearchByPhotoIDRequest();

        aoiEditingSearchByPhotoIDRequest.setPhotoIDIssuanceDate(photoIDIssuanceDate);
        aoiEditingSearchByPhotoIDRequest.setPhotoIDNumber(photoIDNumber);
        aoiEditingSearchByPhotoIDRequest.setPhotoIDType(photoIDType);

        (new AOICreationEditingSearchByPhotoIDRequestDAO()).addAOIEditingSearchByPhotoIDRequestInformationToDAO(aoiEditingSearchByPhotoIDRequest);

        serviceCallForSearchAOIEditingByPhotoID(aoiEditingSearchByPhotoIDRequest);
    }

    private void serviceCallForSearchAOIEditingByPhotoID(AOICreationEditingSearchByPhotoIDRequest aoiEditingSearchByPhotoIDRequest) {

        // The dialog is non-cancelable and does not auto-dismiss. It stays up until the success
        // handler dismisses it, or until the user taps the OK button that failureDialogue reveals.
        MaterialDialog materialDialog = new MaterialDialog.Builder(AOICreationEditingSearchByPhotoIDActivity.this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false).autoDismiss(false)
                .title(getResources().getString(R.string.lbl_search_by_photo_id_small))
                .content(getResources().getString(R.string.lbl_dial_searching_customer)).show();
        materialDialog.startAnimProgress(10);

        (new AppUtils.AsyncTaskApiCall(
                AOICreationEditingURL.URL_AOI_EDIT_SEARCH_BY_PHOTO_ID,
                AOICreationChangeRequestCreator.getHeaderForProprietorSearchByPhotoID(getBaseContext()),
                AOICreationChangeRequestCreator.getMetaForProprietorSearchByPhotoID(),
                AOICreationChangeRequestCreator.getBodyForProprietorSearchByPhotoID(aoiEditingSearchByPhotoIDRequest),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String tempResult) {
                        handleSuccessForAOIEditingSearchByPhotoID(materialDialog, tempResult);
                    }

                    @Override
                    public void onError(String tempMsg, int errorCode) {
                        // The error text joins the message and the code with a space. For example,
                        // message "Timeout" and code 500 become "Timeout 500".
                        failureDialogue(materialDialog, tempMsg + " " + errorCode);
                    }
                })).execute();
    }



    private boolean isPhotoIDNumberAlreadyAddedInList(String photoID) {
        return false;
    }

    private void handleSuccessForAOIEditingSearchByPhotoID(MaterialDialog materialDialog, String tempResult) {
        try {
            // The empty-string defaults decide the routing below when the reply's body is missing
            // or incomplete.
            String responseCode = "", responseMessage = "", personState = "";
            JSONObject jsonObject = new JSONObject(tempResult);
            String imageDataFlag = "", fpDataFlag = "", personDetailsFlag = "";

            // A reply that lacks a header, responseCode or responseMessage throws here. The outer
            // catch then shows the exception message on the dialog.
            responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // The body fields are read in order inside their own try, so the first missing field
            // stops the rest. For example, if imageDataFlag is absent, fpDataFlag and
            // personDetailsFlag also stay empty, while personState keeps the value it already
            // read.
            try {
                personState = jsonObject.getJSONObject("body").getString("personState");
                imageDataFlag = jsonObject.getJSONObject("body").getString("imageDataFlag");
                fpDataFlag = jsonObject.getJSONObject("body").getString("fpDataFlag");
                personDetailsFlag = jsonObject.getJSONObject("body").getString("personDetailsFlag");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Success is a string comparison on the header code. Any other code shows
            // responseMessage on the progress dialog instead.
            if (responseCode.equalsIgnoreCase("200")) {

                // The content text, the cancel flag and the OK button are set, and then the dialog
                // is dismissed a few lines later, before the routing runs.
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                materialDialog.dismiss();
                // A person whose state is "new", after trimming and ignoring case, goes to the
                // creation screen without any flag being checked.
                if (personState.trim().compareToIgnoreCase("new") == 0) {
                    startActivity(AOICreationEditingSearchByPhotoIDActivity.this, AOICreationEditingCreationActivity.class, true);
                } else {


                    // For every other state the person-details flag is checked first, and "no"
                    // shows the required-details alert. With an empty body, personState and all
                    // three flags are empty, so neither "new" nor "no" matches and the flow
                    // reaches the incomplete-data message below.
                    if (personDetailsFlag.compareToIgnoreCase("no") == 0){

                        AppUtils.showMessagebtnOK(AOICreationEditingSearchByPhotoIDActivity.this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_atleast_person_details_is_reuqired));
                    } else {

                        // The whole reply is mapped with Gson and stored only when all three flags
                        // equal "yes", ignoring case; after that the existing-person screen opens.
                        // Any other mix, such as image "yes", fp "no", details "yes", shows the
                        // incomplete-data message.
                        if (imageDataFlag.compareToIgnoreCase("yes") == 0 && fpDataFlag.compareToIgnoreCase("yes") == 0 && personDetailsFlag.compareToIgnoreCase("yes") == 0) {
                            AOICreationEditingSearchByPhotoIDResponse aoiEditingSearchByPhotoIDResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(tempResult, AOICreationEditingSearchByPhotoIDResponse.class);
                            new AOICreationEditingSearchByPhotoIDResponseDAO().addAOICreationEditingSearchByPhotoIDResponseInformationToDAO(aoiEditingSearchByPhotoIDResponse);
                            startActivity(AOICreationEditingSearchByPhotoIDActivity.this, AOICreationEditingExistingPersonDetailActivity.class, true);
                        } else {
                            AppUtils.showMessagebtnOK(AOICreationEditingSearchByPhotoIDActivity.this, getResources().getString(R.string.lbl_alert), "This signatory's data is incomplete!");
                        }
                    }
                }
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            // Any other failure, such as a reply that is not JSON, reaches this catch and shows
            // the exception message on the same dialog.
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Turns the progress dialog into an error box in place. Progress stops, the message text turns
     * red, and a visible OK button is wired to dismiss the dialog. Because the dialog is
     * non-cancelable, it stays open until that tap.
     */
    private void failureDialogue(MaterialDialog materialDialog, String message) {

        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        materialDialog.setContent(message);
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
