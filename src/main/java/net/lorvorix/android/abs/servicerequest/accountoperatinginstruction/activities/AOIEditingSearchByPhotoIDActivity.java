/*
 * Lets a user look up a person by photo ID before editing account operation instructions, then
 * routes to a creation screen, an existing-person detail screen or an alert, depending on the
 * server's answer. onCreate looks up the header views, puts a FragmentSearchByPhotoID into the
 * container and wires the header buttons. The fragment reports input through onSearchByPhotoID,
 * which fills three fields. onDoneButtonClicked validates those fields, then
 * saveDataAndNetworkCall builds a request, stores it in the request DAO and starts an async API
 * call. The reply goes to handleSuccessForAOIEditingSearchByPhotoID, and errors reuse the same
 * progress dialog through failureDialogue.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.GsonBuilder;

import lombok.NonNull;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentSearchByPhotoID;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIChangeRequestCreator;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEditingSearchByPhotoIDRequest;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEditingSearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEditingSearchByPhotoIDResponse;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEditingSearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.utils.AoiEditingURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AOIEditingSearchByPhotoIDActivity extends BaseActivity implements FragmentSearchByPhotoID.OnSearchByPhotoIDFragmentListener {

    private LinearLayout fragContainerProprietorSearchByPhotoID;

    private FragmentSearchByPhotoID fragmentSearchByPhotoID;

    /**
     * These three fields are written only by onSearchByPhotoID. They start as empty strings, so
     * the validator still gets non-null values if Done is tapped before the fragment reports
     * anything.
     */
    private String photoIDType = "";
    private String photoIDNumber = "";
    private String photoIDIssuanceDate = "";

    /**
     * Rebuilt on every search that passes validation, so it always holds the latest submitted
     * values.
     */
    private AOIEditingSearchByPhotoIDRequest aoiEditingSearchByPhotoIDRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aoi_edi_search_by_photo_id);

        // Order matters: initializeUI assigns the header views that registerUI attaches listeners
        // to, so swapping the two calls would dereference unassigned views.
        initializeUI();
        loadData();
        registerUI();

    }

    private void registerUI() {

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, AOIEditingSearchByPhotoIDActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback from goingBack dismisses its own dialog and then opens a second
                // one. The positive button leaves with RESULT_CANCELED, and the negative button
                // only closes the dialog, so the user stays here.
                goingBack(AOIEditingSearchByPhotoIDActivity.this, new GoingBackCallback() {
                    @Override
                    public void onGoingBack(MaterialDialog dialog) {
                        dialog.dismiss();

                        // autoDismiss(false) means neither button closes this dialog on its own,
                        // which is why each callback below calls dismiss itself.
                        new MaterialDialog.Builder(AOIEditingSearchByPhotoIDActivity.this)
                                .title(getResources().getString(R.string.lbl_going_back))
                                .titleColor(getResources().getColor(R.color.black))
                                .cancelable(false)
                                .autoDismiss(false)
                                .content(getResources().getString(R.string.lbl_going_back_message))
                                .contentColor(getResources().getColor(R.color.gray_high))
                                .cancelable(false)
                                .positiveText(getResources().getString(R.string.lbl_dashboard))
                                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                                .negativeText(getResources().getString(R.string.lbl_dial_account_detail))
                                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                        // RESULT_CANCELED tells a caller that started this screen
                                        // for a result that no search was completed.
                                        setResult(RESULT_CANCELED);
                                        finish();
                                    }
                                })
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                });


            }
        });
    }


    private void loadData() {
        fragmentSearchByPhotoID = new FragmentSearchByPhotoID(false);
        // replace rather than add keeps exactly one search fragment in the container, even if
        // loadData runs again.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragContainerPartnershipSearchByPhotoID,
                fragmentSearchByPhotoID).commit();
    }

    private void initializeUI() {


        setTitle(getResources().getString(R.string.lbl_account_operation_instructions));
        // The casts require these ids to be LinearLayouts in the layout; any other view type
        // throws ClassCastException here.
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        fragContainerProprietorSearchByPhotoID = findViewById(R.id.fragContainerPartnershipSearchByPhotoID);

    }

    @Override
    public void onSearchByPhotoID(String photoIDType, String photoIDNumber, String photoIDIssuanceDate) {


        // The type string shown by the fragment is converted through AppUtils into the value that
        // is validated and sent, while the number and date are stored exactly as entered.
        this.photoIDType =AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString(photoIDType);
        this.photoIDNumber = photoIDNumber;
        this.photoIDIssuanceDate = photoIDIssuanceDate;
    }

    @Override
    public void onDoneButtonClicked(View view) {

        // The three values are paired by position with the three error messages, and the search
        // goes ahead only when validateFields returns true.
        if (Validators.validateFields(AOIEditingSearchByPhotoIDActivity.this,
                new String[]{photoIDType, photoIDNumber, photoIDIssuanceDate},
                new String[]{getResources().getString(R.string.photo_id_type_error_msg),
                        getResources().getString(R.string.photo_id_number_error_msg),
                        getResources().getString(R.string.photo_id_issuance_date_error_msg)},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })) {
            if (isPhotoIDNumberAlreadyAddedInList(photoIDNumber)){
                AppUtils.showOkButtonMaterialMessageDialogue(AOIEditingSearchByPhotoIDActivity.this, getString(R.string.lbl_photo_id_number), getString(R.string.lbl_photo_id_already_searched), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                },R.color.black);

                return;
            }

            saveDataAndNetworkCall();
        }



    }

    private void saveDataAndNetworkCall() {
        // A new request object is filled from the current fields and handed to the DAO before the
        // call starts, so it is recorded even if the network call later fails.
        aoiEditingSearchByPhotoIDRequest= new AOIEditingSearchByPhotoIDRequest();
        aoiEditingSearchByPhotoIDRequest.setPhotoIDIssuanceDate(photoIDIssuanceDate);
        aoiEditingSearchByPhotoIDRequest.setPhotoIDNumber(photoIDNumber);
        aoiEditingSearchByPhotoIDRequest.setPhotoIDType(photoIDType);
        new AOIEditingSearchByPhotoIDRequestDAO().addAOIEditingSearchByPhotoIDRequestInformationToDAO(aoiEditingSearchByPhotoIDRequest);
        serviceCallForSearchAOIEditingByPhotoID(aoiEditingSearchByPhotoIDRequest);
    }

    private boolean isPhotoIDNumberAlreadyAddedInList(String photoIDNumber) {
        return false;
    }

    private void serviceCallForSearchAOIEditingByPhotoID(AOIEditingSearchByPhotoIDRequest aoiEditingSearchByPhotoIDRequest) {

        // A single non-cancelable dialog serves as the progress indicator and is passed into both
        // callbacks. The success handler or failureDialogue then turns this same dialog into the
        // outcome instead of opening another one.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_search_by_photo_id_small))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();

        materialDialog.startAnimProgress(10);


        // AOIChangeRequestCreator builds the header, meta and body, with only the body drawing on
        // the request. execute() runs the call off the UI thread and reports back through either
        // onResult with the raw response text or onError.
        new AppUtils.AsyncTaskApiCall(AoiEditingURL.URL_AOI_EDIT_SEARCH_BY_PHOTO_ID,
                AOIChangeRequestCreator.getHeaderForProprietorSearchByPhotoID(getBaseContext()),
                AOIChangeRequestCreator.getMetaForProprietorSearchByPhotoID(),
                AOIChangeRequestCreator.getBodyForProprietorSearchByPhotoID(aoiEditingSearchByPhotoIDRequest),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        AOIEditingSearchByPhotoIDActivity.this.handleSuccessForAOIEditingSearchByPhotoID(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // The message and code are joined with a space, so "Timeout" with code 408
                        // is shown as "Timeout 408".
                        failureDialogue(materialDialog, msg + " " + errorCode);
                    }
                }).execute();

    }

    private void handleSuccessForAOIEditingSearchByPhotoID(MaterialDialog materialDialog, String result) {
       try {
           String personState="";
           // The header fields are read outside the inner try, so a reply without a header or
           // responseCode throws to the outer catch and ends in failureDialogue with the
           // exception's message.
           JSONObject jsonObject = new JSONObject(result);

           String imageDataFlag="";
           String fpDataFlag="";
           String personDetailsFlag="";

           String responseCode=jsonObject.getJSONObject("header").getString("responseCode");
           String responseMessage=jsonObject.getJSONObject("header").getString("responseMessage");
           // Each body key is read in order inside one try. If a key is missing, that flag and
           // every later one stay "", while earlier ones keep their values. For example, if
           // fpDataFlag is absent, personDetailsFlag stays "", which is not "no", so the reply
           // falls through to the all-"yes" check, fails it and shows the incomplete-data alert.
           try
           {
               personState=jsonObject.getJSONObject("body").getString("personState");
               imageDataFlag=jsonObject.getJSONObject("body").getString("imageDataFlag");
               fpDataFlag=jsonObject.getJSONObject("body").getString("fpDataFlag");
               personDetailsFlag=jsonObject.getJSONObject("body").getString("personDetailsFlag");
           }catch (JSONException e)
           {
               e.printStackTrace();
           }
           // Only a responseCode of "200" counts as success, and any other code shows the server's
           // responseMessage in the dialog.
           if (responseCode.equalsIgnoreCase("200"))
           {

               materialDialog.stopAnimProgress();
               materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
               materialDialog.setCancelable(false);
               materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
               materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
               // The progress dialog is closed before branching, so it does not stay over the next
               // screen or the alert.
               materialDialog.dismiss();

                // Routing: personState "new" (trimmed, any case) opens the creation screen.
                // Otherwise, personDetailsFlag "no" shows the person-details-required alert. If
                // all three flags are "yes", the reply is stored and the existing-person screen
                // opens, and any other mix shows the incomplete-data alert. For example,
                // "existing" with image "yes", fp "no" and details "yes" ends in the
                // incomplete-data alert.
                if (personState.trim().compareToIgnoreCase("new")==0)
                {
                    startActivity(AOIEditingSearchByPhotoIDActivity.this, AOIEditingCreationActivity.class, true);
                }
                else
                {
                    if (personDetailsFlag.compareToIgnoreCase("no")==0)
                    {
                       AppUtils.showMessagebtnOK(AOIEditingSearchByPhotoIDActivity.this,getResources().getString(R.string.lbl_alert),getResources().getString(R.string.lbl_atleast_person_details_is_reuqired));
                    }
                    else
                    {
                        if (imageDataFlag.compareToIgnoreCase("yes")==0 && fpDataFlag.compareToIgnoreCase("yes")==0 && personDetailsFlag.compareToIgnoreCase("yes")==0)
                        {
                            // The whole reply, not just the body, is mapped onto
                            // AOIEditingSearchByPhotoIDResponse.
                            AOIEditingSearchByPhotoIDResponse aoiEditingSearchByPhotoIDResponse=new GsonBuilder().disableHtmlEscaping().create().fromJson(result, AOIEditingSearchByPhotoIDResponse.class);
                            // Stored in the response DAO before the next screen is started.
                            new AOIEditingSearchByPhotoIDResponseDAO().addAOIEditingSearchByPhotoIDResponseInformationToDAO(aoiEditingSearchByPhotoIDResponse);
                            startActivity(this, AOIEditingExistingPersonDetailActivity.class, true);
                        }
                        else
                        {
                            AppUtils.showMessagebtnOK(AOIEditingSearchByPhotoIDActivity.this,getResources().getString(R.string.lbl_alert),"This signatory's data is incomplete!");
                        }

                    }
                }

           }
           else
           {
               failureDialogue(materialDialog, responseMessage);
           }

       }catch (Exception e)
       {
           // Any failure lands here, including a reply that is not JSON, and the exception's
           // message becomes the dialog's content.
           e.printStackTrace();
           failureDialogue(materialDialog, e.getMessage());
       }

    }


    @Override
    public void onCancelButtonClicked(View v) {
        // Cancel finishes without setting a result, unlike the back dialog's positive path, which
        // sets RESULT_CANCELED explicitly.
        finish();
    }

    /**
     * Turns the progress dialog into an error notice. It stops the animation, shows the message in
     * light red and reveals an OK button whose click dismisses the dialog. The dialog was built
     * non-cancelable with autoDismiss off, so this button is what closes it.
     */
    private void failureDialogue(final MaterialDialog materialDialog, String message) {
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        materialDialog.setContent(message);

        materialDialog.getContentView().setTextColor(getResources().getColor
                (R.color.light_red));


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
