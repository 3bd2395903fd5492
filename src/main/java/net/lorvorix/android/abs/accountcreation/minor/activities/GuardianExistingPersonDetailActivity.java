/*
 * Collects the guardian's details for a minor account from the saved photo-ID search and moves on
 * to the minor's birth-registration search. On creation it reads the saved search request and
 * response, then shows one of two detail fragments depending on whether the person is flagged as a
 * bank customer. The fragments report back through the listener callbacks. Those callbacks copy
 * the search data and any scanned QR code into the shared `guardian` field and store it in a
 * `MinorAccount` through `MinorAccountDAO`. On the non-bank-customer path, that storing happens
 * only after a confirmed save-guardian network call succeeds. The back header button returns to
 * the photo-ID search screen after a yes/no dialog.
 */
package net.lorvorix.android.abs.accountcreation.minor.activities;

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
import net.lorvorix.android.abs.accountcreation.minor.models.Guardian;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccount;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountDAO;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountRequestCreator;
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
 * Implements both fragment listener interfaces because either fragment may be placed in the same
 * container by `loadData`.
 */
public class GuardianExistingPersonDetailActivity extends BaseActivity implements
        FragmentCustomerDetail.OnCustomerDetailFragmentInteractionListener,
        FragmentExistingCustomerDetail.OnCustomerDetailFragmentInteractionListener {

    FragmentCustomerDetail fragmentCustomerDetail;
    FragmentExistingCustomerDetail fragmentExistingCustomerDetail;

    SearchByPhotoIDResponse searchByPhotoIDResponse;
    SearchByPhotoIDRequest searchByPhotoIDRequest;
    GetCustomerByPhotoIDResult getCustomerByPhotoIDResult;
    MinorAccount minorAccount;
    /**
     * Starts empty, so `validateQR` rejects Done until the existing-customer fragment reports a
     * code through `onExistingCustomerDetailFragmentInteraction`. `saveExistingData` copies it
     * into the guardian.
     */
    String qr = "";

    /**
     * Created in `initializeUI`, filled by `saveExistingData`, sent as the request body in
     * `networkCall`, and stored by `saveGuardianDataToModel`.
     */
    Guardian guardian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guardian_existing_customer_detail);
        // `initializeUI` runs first because `registerUI` sets listeners on the header views it
        // finds, and the save methods need the `guardian` it creates.
        initializeUI();
        loadData();
        registerUI();
    }

    /**
     * Wires the header logout and back buttons found in `initializeUI`.
     */
    private void registerUI() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, GuardianExistingPersonDetailActivity.this);
            }
        });
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses `autoDismiss(false)`, so each button callback must dismiss the dialog
                // itself.
                new MaterialDialog.Builder(GuardianExistingPersonDetailActivity.this)
                        .title(getResources().getString(R.string.lbl_going_back))
                        .titleColor(getResources().getColor(R.color.black))
                        .cancelable(false)
                        .autoDismiss(false)
                        .content(getResources().getString(R.string.lbl_going_back_message))
                        .contentColor(getResources().getColor(R.color.gray_high))
                        .cancelable(false)
                        .positiveText(getResources().getString(R.string.lbl_yes))
                        .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                        .negativeText(getResources().getString(R.string.lbl_no))
                        .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Answering yes goes back to the photo-ID search screen.
                                // `finish()` removes this screen so it is not returned to from
                                // there.
                                Intent intent = new Intent(GuardianExistingPersonDetailActivity.this, GuardianSearchByPhotoIDActivity.class);
                                startActivity(intent);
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

    /**
     * Reads the photo-ID search request and response stored by earlier screens and picks which
     * detail fragment to show.
     */
    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_minor_account));
        setSubTitle(getResources().getString(R.string.lbl_guardian_info));
        searchByPhotoIDResponse = new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject();
        searchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();
        getCustomerByPhotoIDResult = convertBeans(searchByPhotoIDResponse);

        // The bank-customer flag is compared ignoring case, so "Yes" and "YES" both match. A null
        // or any other flag value falls to the else branch.
        if(searchByPhotoIDResponse != null & searchByPhotoIDResponse.getBody() != null
                && searchByPhotoIDResponse.getBody().getIsBankCustomer() != null
                && searchByPhotoIDResponse.getBody().getIsBankCustomer().compareToIgnoreCase("yes") == 0)
        {
            // The bank-customer fragment receives the response reshaped by `convertBeans`.
            fragmentCustomerDetail = new FragmentCustomerDetail(convertBeans(searchByPhotoIDResponse));
            getSupportFragmentManager().beginTransaction().replace(R.id.fragContainerCustomerDetailExistingGuardian, fragmentCustomerDetail).commit();

        } else {
            // The other fragment receives the raw search response. Its QR and button callbacks
            // drive the network-save path below.
            fragmentExistingCustomerDetail = new FragmentExistingCustomerDetail(searchByPhotoIDResponse);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragContainerCustomerDetailExistingGuardian, fragmentExistingCustomerDetail).commit();
        }
    }

    /**
     * Builds a `GetCustomerByPhotoIDResult` from the search response by copying name, birth date,
     * mobile number and photo-ID type and number from the person details, plus the photo and both
     * ID-side images from the image data. It reads the body, person details and image data without
     * checks, so all three must be present.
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

    /**
     * Finds the two header buttons and starts an empty guardian that the later save steps fill in.
     */
    private void initializeUI() {
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        guardian = new Guardian();
    }

    @Override
    public void onCustomerDetailFragmentInteraction() {

    }

    /**
     * Bank-customer path: there is no QR check and no network call. The guardian is filled from
     * the search data, stored, and the birth-registration search opens at once.
     */
    @Override
    public void onFragmentCustomerDetailDoneButtonClicked(View view) {
        // Must run before `saveGuardianDataToModel`, or the stored guardian would still be empty.
        saveExistingData();
        saveGuardianDataToModel();
        startActivity(this,MinorSearchByBirthRegistrationNumberActivity.class, true);
    }

    /**
     * Reuses the minor account already held by `MinorAccountDAO`, or makes a new one if none is
     * held, then attaches the guardian and stores it back. If an exception is thrown, an alert
     * shows the message. Its OK button clears stored models except the agent result and opens the
     * dashboard.
     */
    private void saveGuardianDataToModel() {
        try {

            // Looks the account up here and then again when one exists, so both lookups go through
            // fresh DAO instances.
            if (new MinorAccountDAO().getMinorAccountObject() == null) {
                minorAccount = new MinorAccount();
            } else {
                minorAccount = new MinorAccountDAO().getMinorAccountObject();
            }
            minorAccount.setGuardian(guardian);
            new MinorAccountDAO().addMinorAccountInformationToDAO(minorAccount);

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert),
                    "Error Occurred " + e.getMessage(),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(GuardianExistingPersonDetailActivity.this, DashBoardActivity.class, true);

                        }
                    }, R.color.light_red);
        }
    }

    /**
     * Copies the photo-ID number, issuance date and type from the search request. Person details,
     * state, images and fingerprint data come from the search response, along with the current
     * `qr` value. The introducer is set to an empty string.
     */
    private void saveExistingData() {
        guardian.setPhotoID(searchByPhotoIDRequest.getPhotoIDNumber());
        guardian.setPhotoIDIssuance(searchByPhotoIDRequest.getPhotoIDIssuanceDate());
        guardian.setPhotoIDType(searchByPhotoIDRequest.getPhotoIDType());
        guardian.setName(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        guardian.setTitle(searchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        guardian.setGender(searchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        guardian.setDob(searchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        guardian.setIntroducer("");
        guardian.setMobileNumber(searchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());
        guardian.setCustomerState(searchByPhotoIDResponse.getBody().getPersonState());
        // Uses the response's person OID when present. Otherwise it builds one from the request as
        // type, hyphen, number: type "NID" with number "123" gives "NID-123".
        guardian.setPersonOid(searchByPhotoIDResponse.getBody().getPersonOid() != null ? searchByPhotoIDResponse.getBody().getPersonOid() :
                searchByPhotoIDRequest.getPhotoIDType() + "-" + searchByPhotoIDRequest.getPhotoIDNumber());
        guardian.setCustomerQrCode(qr);
        guardian.setCustomerPhoto(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
        guardian.setPhotoIDFront(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
        guardian.setPhotoIDBack(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());
        guardian.setFpDataState(searchByPhotoIDResponse.getBody().getFpDataState());
        guardian.setEnrolledFpList(searchByPhotoIDResponse.getBody().getEnrolledFpList());

        // Stores a new `MinorAccount` holding only this guardian, so `saveGuardianDataToModel`
        // afterwards finds an account in the DAO.
        minorAccount = new MinorAccount();
        minorAccount.setGuardian(guardian);
        new MinorAccountDAO().addMinorAccountInformationToDAO(minorAccount);
    }

    @Override
    public void onFragmentCustomerDetailCancelButtonClicked(View view) {
        cancelOperation(this);
    }

    @Override
    public void onExistingCustomerDetailFragmentInteraction(String qr) {
        this.qr = qr;
    }

    /**
     * True only if the code has at least one non-whitespace character. "" and "   " both fail.
     */
    private boolean validateQR(String qr) {
        return qr.trim().length() > 0;
    }

    /**
     * Existing-customer path: with a valid QR, the guardian is filled before the confirm dialog,
     * so `networkCall` sends the complete data. Without one, only an alert asking for a proper QR
     * card is shown.
     */
    @Override
    public void onExistingCustomerDetailDoneButtonClicked(View view) {
        if (validateQR(qr)) {
            saveExistingData();
            dialogForSaveCustomerDetailNetworkCall();
        }  else
            AppUtils.showOkButtonMaterialMessageDialog(GuardianExistingPersonDetailActivity.this, getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_scan_proper_qr_card),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();

                        }
                    }, R.color.light_red);



    }


    @Override
    public void onExistingCustomerDetailCancelButtonClicked(View view) {
        cancelOperation(this);
    }

    /**
     * Shows a confirm dialog that cannot be cancelled by tapping outside. Submit starts the
     * network save inside this same dialog, which stays open because `autoDismiss` is off. Cancel
     * only dismisses.
     */
    private void dialogForSaveCustomerDetailNetworkCall() {
        new MaterialDialog.Builder(GuardianExistingPersonDetailActivity.this)
                .title(getResources().getString(R.string.lbl_minor_account))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_are_you_sure_you_want_to_continue))
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_submit))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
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
     * Posts the guardian to the save-guardian-as-customer URL with header, meta and body from
     * `MinorAccountRequestCreator`. The body also carries the stored role-ID enquiry response, the
     * role ID from the stored enquiry request, and the fixed type "INDIVIDUAL". The result is
     * handled in the same dialog.
     */
    private void networkCall(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        // Both buttons are disabled while the request runs, so Submit cannot start a second
        // request. The success and failure handlers re-enable the positive button.
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        new AppUtils.AsyncTaskApiCall(MinorAccountCreationURL.URL_SAVE_GUARDIAN_AS_CUSTOMER,
                MinorAccountRequestCreator.getHeaderForSaveGuardianAsCustomer(this),
                MinorAccountRequestCreator.getMetaForSaveGuardianAsCustomer(),
                MinorAccountRequestCreator.getBodyForSaveGuardianAsCustomer(
                        guardian,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                        "INDIVIDUAL"),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSuccessfullSaveCustomerDetail(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int responseCode) {
                        // The error text is the message, a space, and the code: "Not found" with
                        // 404 shows "Not found 404".
                        failureDialog(dialog, msg + " " + responseCode);
                    }
                }).execute();
    }

    /**
     * Reads `header.responseCode` and `header.responseMessage` from the JSON reply. "200" turns
     * the dialog into a success notice. "401" goes to the login page with the message. Any other
     * code shows the server message as a failure. If the header or either field is missing,
     * `JSONException` is caught and its message is shown instead.
     */
    private void handleSuccessfullSaveCustomerDetail(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                // The negative button is hidden, so OK is the only way forward from the success
                // notice.
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(getResources().getString(R.string.lbl_customer_kyc_successfully_saved));
                dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // Replaces the positive button's click handler. From now on OK dismisses the
                // dialog, stores the guardian in the minor account, and opens the
                // birth-registration search. The guardian is stored only after the server accepted
                // it.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        saveGuardianDataToModel();
                        startActivity(GuardianExistingPersonDetailActivity.this, MinorSearchByBirthRegistrationNumberActivity.class, true);

                    }
                });
            } else if (responseCode.equalsIgnoreCase("401")) {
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
     * Turns the progress dialog into an error notice: the progress stops, one enabled OK button
     * remains, and the message appears in red. OK only dismisses, leaving this screen open so the
     * user can press Done and submit again.
     */
    private void failureDialog(MaterialDialog dialog, String responseMessage) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        // Set visible explicitly so the button shows no matter which earlier state the dialog was
        // in.
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
