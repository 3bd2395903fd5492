/*
 * Shows the details of a guardian found by photo-ID search and turns them into the guardian of a
 * minor account. On creation it reads the stored search request and response and picks one of two
 * detail fragments. The choice depends on whether the response body's IsBankCustomer equals "yes",
 * ignoring case. On the bank-customer path, Done copies the data into the guardian and goes
 * straight to MinorSearchByBirthRegistrationNumberActivity. On the other path, the fragment first
 * reports a QR string, and Done needs it to be non-blank; after a confirmation, the guardian is
 * posted to the save-guardian-as-customer endpoint, and only a "200" header response continues to
 * the next screen. The guardian, minorAccount and qr fields carry state between the fragment
 * callbacks and the dialog callbacks.
 */
package net.lorvorix.android.abs.accountcreation.school.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResult;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResultBody;
import net.lorvorix.android.abs.accountcreation.home.fragments.FragmentCustomerDetail;
import net.lorvorix.android.abs.accountcreation.home.fragments.FragmentExistingCustomerDetail;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.school.models.Guardian;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccount;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountDAO;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountRequestCreator;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both fragment listener interfaces, so whichever fragment loadData places can report
 * its button presses and QR value to this activity.
 */
public class GuardianExistingPersonDetailActivity extends BaseActivity implements FragmentCustomerDetail.OnCustomerDetailFragmentInteractionListener, FragmentExistingCustomerDetail.OnCustomerDetailFragmentInteractionListener {

    /**
     * Set once in loadData from its DAO; saveExistingData reads its body, person details and image
     * data when Done is pressed.
     */
    SearchByPhotoIDResponse searchByPhotoIDResponse;
    /**
     * Set in loadData from its DAO; supplies the photo ID number, type and issuance date, and the
     * fallback person oid.
     */
    SearchByPhotoIDRequest searchByPhotoIDRequest;
    /**
     * Created empty in initializeUI and filled in place by saveExistingData; the same instance
     * goes into the save request body and into the stored MinorAccount.
     */
    Guardian guardian;
    /**
     * Reassigned by both saveExistingData and saveGuardianDataToModel before being written to
     * MinorAccountDAO.
     */
    MinorAccount minorAccount;
    /**
     * Assigned in loadData from convertBeans on the search response.
     */
    GetCustomerByPhotoIDResult getCustomerByPhotoIDResult;
    FragmentCustomerDetail fragmentCustomerDetail;
    FragmentExistingCustomerDetail fragmentExistingCustomerDetail;
    /**
     * Starts empty, so validateQR can trim it before any fragment callback arrives; each
     * onExistingCustomerDetailFragmentInteraction call replaces it.
     */
    String qr ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guardian_existing_customer_detail);
        // initializeUI runs before registerUI because registerUI attaches listeners to the header
        // views it finds, and the Done handlers fill the guardian it creates.
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        // Passes the clicked view and this activity to the inherited userProfile.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, GuardianExistingPersonDetailActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoDismiss(false) keeps the dialog open after a button press, so each callback
                // below must dismiss it itself.
                new MaterialDialog.Builder(GuardianExistingPersonDetailActivity.this)
                        .title(GuardianExistingPersonDetailActivity.this.getResources().getString(R.string.lbl_going_back))
                        .titleColor(GuardianExistingPersonDetailActivity.this.getResources().getColor(R.color.black))
                        .cancelable(false)
                        .autoDismiss(false)
                        .content(GuardianExistingPersonDetailActivity.this.getResources().getString(R.string.lbl_going_back_message))
                        .contentColor(GuardianExistingPersonDetailActivity.this.getResources().getColor(R.color.gray_high))
                        .cancelable(false)
                        .positiveText(GuardianExistingPersonDetailActivity.this.getResources().getString(R.string.lbl_yes))
                        .positiveColor(GuardianExistingPersonDetailActivity.this.getResources().getColor(R.color.colorPrimaryLight))
                        .negativeText(GuardianExistingPersonDetailActivity.this.getResources().getString(R.string.lbl_no))
                        .negativeColor(GuardianExistingPersonDetailActivity.this.getResources().getColor(R.color.colorPrimaryLight))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                Intent intent = new Intent(GuardianExistingPersonDetailActivity.this, SchoolGuardianSearchByPhotoIDActivity.class);
                                startActivity(intent);
                                // Finishing removes this screen, so back from the search screen
                                // does not return here.
                                finish();
                                dialog.dismiss();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_school_account));
        setSubTitle(getResources().getString(R.string.lbl_guardian_info));
        // Both objects come from DAOs rather than from intent extras, so they must already be
        // stored when this activity starts.
        searchByPhotoIDResponse = new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject();
        searchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();
        getCustomerByPhotoIDResult = convertBeans(searchByPhotoIDResponse);
        // Picks the fragment by the bank-customer flag, for example "YES" gives
        // compareToIgnoreCase 0 and shows FragmentCustomerDetail, while "no" or a null flag shows
        // FragmentExistingCustomerDetail.
        if ((searchByPhotoIDResponse != null)&(searchByPhotoIDResponse.getBody() != null) && (searchByPhotoIDResponse.getBody().getIsBankCustomer() != null )&& (searchByPhotoIDResponse.getBody().getIsBankCustomer().compareToIgnoreCase("yes") == 0)) {
            // This fragment gets the converted result bean, while the other branch passes the raw
            // search response.
            fragmentCustomerDetail = new FragmentCustomerDetail(convertBeans(searchByPhotoIDResponse));
            // replace keeps a single detail fragment in the container even if loadData runs again.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragContainerCustomerDetailExistingGuardian, fragmentCustomerDetail)
                    .commit();
        } else {
            fragmentExistingCustomerDetail = new FragmentExistingCustomerDetail(searchByPhotoIDResponse);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragContainerCustomerDetailExistingGuardian, fragmentExistingCustomerDetail)
                    .commit();
        }
    }

    /**
     * Copies name, date of birth, mobile number, photo ID type and number, and the three image
     * contents into a new result body. It reads getBody().getPersonDetails() and getImageData()
     * without checks, so both must be present.
     */
    private GetCustomerByPhotoIDResult convertBeans(SearchByPhotoIDResponse proprietorSearchByPhotoIDResponse) {
        GetCustomerByPhotoIDResult getCustomerByPhotoIDResult = new GetCustomerByPhotoIDResult();
        GetCustomerByPhotoIDResultBody getCustomerByPhotoIDResultBody = new GetCustomerByPhotoIDResultBody();
        getCustomerByPhotoIDResultBody.setCustomerName(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        getCustomerByPhotoIDResultBody.setDateOfBirth(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        getCustomerByPhotoIDResultBody.setMobileNo(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());
        getCustomerByPhotoIDResultBody.setPhotoIdType(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getPhotoIdType());
        getCustomerByPhotoIDResultBody.setPhotoId(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getPhotoIdNo());

        getCustomerByPhotoIDResultBody.setPhotoContent(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
        getCustomerByPhotoIDResultBody.setPhotoIdContentFront(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
        getCustomerByPhotoIDResultBody.setPhotoIdContentBack(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());

        getCustomerByPhotoIDResult.setBody(getCustomerByPhotoIDResultBody);


        return getCustomerByPhotoIDResult;
    }

    private void initializeUI() {
        imvBackInNewHeader= (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        // The empty guardian must exist before either Done handler calls saveExistingData.
        guardian = new Guardian();
    }

    @Override
    public void onCustomerDetailFragmentInteraction() {

    }

    /**
     * Bank-customer path: no QR check and no network call; the guardian is built, stored, and the
     * next screen opens.
     */
    @Override
    public void onFragmentCustomerDetailDoneButtonClicked(View view) {
        saveExistingData();
        // Runs after saveExistingData, which has just stored a fresh MinorAccount, so this call
        // reads that same object back and sets the guardian again.
        saveGuardianDataToModel();
        startActivity(this, MinorSearchByBirthRegistrationNumberActivity.class, true);
    }

    /**
     * Attaches the current guardian to the stored MinorAccount and writes it back. On any
     * exception it shows an alert whose OK clears the model container, except the agent result,
     * and opens the dashboard.
     */
    private void saveGuardianDataToModel() {
        try{
            // When the DAO holds nothing, a new MinorAccount is created; otherwise the stored one
            // is reused, keeping its other fields.
            if(new MinorAccountDAO().getMinorAccountObject()==null){
                minorAccount = new MinorAccount();
            }else{
                minorAccount = new MinorAccountDAO().getMinorAccountObject();
            }
            minorAccount.setGuardian(guardian);
            new MinorAccountDAO().addMinorAccountInformationToDAO(minorAccount);

        }catch (Exception e){
            e.printStackTrace();
            AppUtils.showOkButtonMaterialMessageDialog(GuardianExistingPersonDetailActivity.this, getResources().getString(R.string.lbl_alert), "Error Occurred " + e.getMessage(), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(GuardianExistingPersonDetailActivity.this, DashBoardActivity.class, true);
                }
            }, R.color.light_red);
        }
    }

    /**
     * Fills the guardian from two sources: the photo ID number, issuance date and type come from
     * the request, and everything else comes from the response body. It then stores a new
     * MinorAccount holding only this guardian.
     */
    private void saveExistingData() {

        guardian.setPhotoID(searchByPhotoIDRequest.getPhotoIDNumber());
        guardian.setPhotoIDIssuance(searchByPhotoIDRequest.getPhotoIDIssuanceDate());
        guardian.setPhotoIDType(searchByPhotoIDRequest.getPhotoIDType());
        guardian.setName(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        guardian.setTitle(searchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        guardian.setGender(searchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        guardian.setDob(searchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        // The introducer is always set to an empty string here.
        guardian.setIntroducer("");
        guardian.setMobileNumber(searchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());
        guardian.setCustomerState(searchByPhotoIDResponse.getBody().getPersonState());
        // Uses the response's person oid when non-null; otherwise it joins the request's type and
        // number with a dash, for example type "TYPE" and number "123" give "TYPE-123".
        guardian.setPersonOid(searchByPhotoIDResponse.getBody().getPersonOid() != null?searchByPhotoIDResponse.getBody().getPersonOid():   searchByPhotoIDRequest.getPhotoIDType()+"-"+searchByPhotoIDRequest.getPhotoIDNumber());
        // Holds whatever QR the fragment last reported, or the initial empty string if none
        // arrived.
        guardian.setCustomerQrCode(qr);
        guardian.setCustomerPhoto(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
        guardian.setPhotoIDFront(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
        guardian.setPhotoIDBack(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());
        guardian.setFpDataState(searchByPhotoIDResponse.getBody().getFpDataState());
        guardian.setEnrolledFpList(searchByPhotoIDResponse.getBody().getEnrolledFpList());
        // A new MinorAccount replaces any stored one, so earlier minor-account fields do not
        // survive this call.
        minorAccount = new MinorAccount();
        minorAccount.setGuardian(guardian);
        new MinorAccountDAO().addMinorAccountInformationToDAO(minorAccount);

    }

    @Override
    public void onFragmentCustomerDetailCancelButtonClicked(View view) {
        // Both fragments' cancel buttons end in the inherited cancelOperation.
        cancelOperation(this);
    }

    @Override
    public void onExistingCustomerDetailFragmentInteraction(String qr) {
        // Only stored here; it is checked when Done is pressed.
        this.qr = qr;

    }
    /**
     * Returns true only if qr has a non-whitespace character, for example "  " gives false and "
     * A1 " gives true; qr must not be null.
     */
    private boolean validateQR(String qr){
        if ( qr.trim().length()>0){
            return true;
        }else {
            return false;
        }
    }
    /**
     * Non-bank path: a valid QR leads to building the guardian and then asking for confirmation
     * before sending it; a blank QR only shows an alert.
     */
    @Override
    public void onExistingCustomerDetailDoneButtonClicked(View view) {
        if ( validateQR(qr)){
            // The guardian is filled before the dialog opens because networkCall builds the
            // request body from it.
            saveExistingData();
            dialogForSaveCustomerDetailNetworkCall();
        }else{
            AppUtils.showOkButtonMaterialMessageDialog(GuardianExistingPersonDetailActivity.this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_scan_proper_qr_card), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            }, R.color.light_red);
        }
    }

    @Override
    public void onExistingCustomerDetailCancelButtonClicked(View view) {
        cancelOperation(this);
    }


    /**
     * autoDismiss(false) keeps the dialog open after Submit, so the same dialog is reused to show
     * progress, success or failure.
     */
    private void dialogForSaveCustomerDetailNetworkCall() {
        new MaterialDialog.Builder(this)
                .title(this.getResources().getString(R.string.lbl_minor_account))
                .titleColor(this.getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(this.getResources().getString(R.string.lbl_dial_are_you_sure_you_want_to_continue))
                .contentColor(this.getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .positiveText(this.getResources().getString(R.string.lbl_submit))
                .positiveColor(this.getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(this.getResources().getString(R.string.lbl_cancel))
                .negativeColor(this.getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The dialog is passed along so the network result can update it in place.
                        networkCall(dialog);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Starts a progress animation and disables both buttons so the request cannot be submitted
     * twice while it runs. The body combines the guardian, the stored role-info response, the role
     * id from the stored role-info request, and the fixed type "INDIVIDUAL".
     */
    private void networkCall(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(
                MinorAccountCreationURL.URL_SAVE_GUARDIAN_AS_CUSTOMER,
                MinorAccountRequestCreator.getHeaderForSaveGuardianAsCustomer(this),
                MinorAccountRequestCreator.getMetaForSaveGuardianAsCustomer(),
                MinorAccountRequestCreator.getBodyForSaveGuardianAsCustomer(guardian,new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),"INDIVIDUAL"), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                // Any delivered result, including a non-200 header, is parsed and handled in
                // handleSuccessfullSaveCustomerDetail.
                handleSuccessfullSaveCustomerDetail(dialog, result);
            }

            @Override
            public void onError(String msg, int errorCode) {

                // Joins the message and code with a space, for example "timeout" and 0 show
                // "timeout 0".
                failureDialog(dialog, msg + " " + errorCode);
            }
        }).execute();
    }

    /**
     * Reads header.responseCode and header.responseMessage from the JSON result; a missing key
     * throws JSONException, which shows the exception message through failureDialog. "200" turns
     * the dialog into a success notice, "401" goes to login, and any other code shows the server
     * message as a failure.
     */
    private void handleSuccessfullSaveCustomerDetail(MaterialDialog dialog, String result) {
        try {

            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.compareToIgnoreCase("200") == 0) {
                //set views
                dialog.stopAnimProgress();
                // Re-enables OK, which networkCall had disabled, so the user can continue.
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                // Hides Cancel, leaving OK as the only way forward.
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);

                dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));
                dialog.getActionButton(DialogAction.POSITIVE)
                        .setText(this.getResources().getString(R.string.lbl_ok));

                // Setting a new listener replaces the button's earlier one, so pressing OK no
                // longer reaches the onPositive callback that started networkCall.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // The guardian is written to the MinorAccount only after the server
                        // accepted it.
                        saveGuardianDataToModel();
                        startActivity(GuardianExistingPersonDetailActivity.this, MinorSearchByBirthRegistrationNumberActivity.class, true);

                    }
                });
            } else if (responseCode.equalsIgnoreCase("401")) {
                // A "401" header code hands the dialog and server message to the inherited
                // gotoLoginPage.
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                failureDialog(dialog, responseMessage);
            }


        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Turns the same dialog into an error notice: it stops progress, shows and enables OK, hides
     * Cancel and shows the message in red. OK only dismisses, so retrying means pressing Done
     * again, which rebuilds the guardian.
     */
    private void failureDialog(MaterialDialog dialog, String responseMessage) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(this.getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(this.getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(responseMessage);
        // Replaces the positive button's listener so OK closes the dialog instead of resending the
        // request.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
