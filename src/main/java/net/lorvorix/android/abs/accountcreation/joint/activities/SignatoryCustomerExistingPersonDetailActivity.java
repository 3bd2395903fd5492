/*
 * Shows the details of a joint-account signatory found by a photo ID search and adds that person
 * to the stored joint account. onCreate reads the saved search request and response, then shows
 * one of two fragments depending on whether the response marks the person as a bank customer. The
 * fragments call back into this activity. The bank-customer Done path copies the search data into
 * a customer model and appends it to the joint account at once. The other Done path first needs a
 * scanned QR code, asks for confirmation, posts a save-KYC request, and appends the customer only
 * after the server returns 200 and the user taps OK. Both paths then choose the next screen by how
 * many customers the joint account holds.
 */
package net.lorvorix.android.abs.accountcreation.joint.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResult;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResultBody;
import net.lorvorix.android.abs.accountcreation.home.fragments.FragmentCustomerDetail;
import net.lorvorix.android.abs.accountcreation.home.fragments.FragmentExistingCustomerDetail;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.joint.models.JointAccount;
import net.lorvorix.android.abs.accountcreation.joint.models.JointAccountDAO;
import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelCreator;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModelDAO;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCapture;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatoryCustomerExistingPersonDetailActivity extends BaseActivity
        implements FragmentCustomerDetail.OnCustomerDetailFragmentInteractionListener,
        FragmentExistingCustomerDetail.OnCustomerDetailFragmentInteractionListener {
    private final String TAG = SignatoryCustomerExistingPersonDetailActivity.class.getSimpleName();
    /**
     * Read from its DAO in initializeUI. It supplies the person's identity, state and image data
     * for the fragments and for saveExistingData.
     */
    SearchByPhotoIDResponse searchByPhotoIDResponse;
    /**
     * Read from its DAO in initializeUI. It supplies the photo ID number, type and issuance date,
     * which are not taken from the response.
     */
    SearchByPhotoIDRequest searchByPhotoIDRequest;
    /**
     * These three model objects are created empty in initializeUI. saveExistingData fills them,
     * and saveCustomerDataToModel stores personalCustomerModel in the joint account.
     */
    PersonalCustomerPhotoCapture customerPhoto;
    PersonalCustomerKYC personalCustomerKYC;
    PersonalCustomerModel personalCustomerModel;
    JointAccount jointAccount;
    /**
     * Starts as an empty string, so validateQR returns false until the existing-customer fragment
     * reports a code through onExistingCustomerDetailFragmentInteraction.
     */
    String qr = "";
    /**
     * Only one of these two fragments is created, depending on the branch taken in loadData.
     */
    FragmentCustomerDetail fragmentCustomerDetail;
    FragmentExistingCustomerDetail fragmentExistingCustomerDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joint_existing_customer_detail);
        // initializeUI must run first. loadData reads searchByPhotoIDResponse, and registerUI
        // attaches listeners to the header views, and both are assigned there.
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        // The logout button in the header hands off to the inherited userProfile helper.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, SignatoryCustomerExistingPersonDetailActivity.this);
            }
        });

        // The back button asks for confirmation. Yes reopens CustomerSearchActivity and finishes
        // this screen, and No only closes the dialog. Because autoDismiss is false, each callback
        // dismisses the dialog itself.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(SignatoryCustomerExistingPersonDetailActivity.this)
                        .title(getResources().getString(R.string.lbl_going_back)).titleColor(getResources().getColor(R.color.black))
                        .cancelable(false).autoDismiss(false)
                        .content(getResources().getString(R.string.lbl_going_back_message))
                        .contentColor(getResources().getColor(R.color.gray_high))
                        .cancelable(false)
                        .positiveText(getResources().getString(R.string.lbl_yes))
                        .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                        .negativeText(getResources().getString(R.string.lbl_no))
                        .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(
                                    MaterialDialog dialog, DialogAction which) {

                                Intent intent = new Intent(SignatoryCustomerExistingPersonDetailActivity.this, CustomerSearchActivity.class);
                                startActivity(intent);
                                finish();
                                dialog.dismiss();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(
                                    MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
    }


    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_joint_customer));
        setSubTitle(getResources().getString(R.string.lbl_person_info));

        // The person counts as a bank customer only when the response, its body and the
        // isBankCustomer value are all present and that value equals "yes" in any case, so "YES"
        // gives compareToIgnoreCase 0. A null response, a missing body or any other value falls
        // through to the existing-customer fragment, which is given the raw response.
        if (
                (searchByPhotoIDResponse != null)
                        && (searchByPhotoIDResponse.getBody() != null)
                        && (null != searchByPhotoIDResponse.getBody().getIsBankCustomer())
                        && (0 == searchByPhotoIDResponse.getBody().getIsBankCustomer().compareToIgnoreCase("yes"))
        ) {
            // The bank-customer fragment expects the GetCustomerByPhotoIDResult shape, so the
            // response is first reshaped by convertBeans.
            fragmentCustomerDetail = new FragmentCustomerDetail(convertBeans(searchByPhotoIDResponse));
            // replace keeps a single fragment in the container, so the screen never shows both
            // detail fragments at once.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragContainerCustomerDetailExistingJoint, fragmentCustomerDetail).commit();
        } else {
            fragmentExistingCustomerDetail = new FragmentExistingCustomerDetail(searchByPhotoIDResponse);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragContainerCustomerDetailExistingJoint, fragmentExistingCustomerDetail).commit();
        }


    }

    /**
     * Copies the name, date of birth, mobile number, photo ID type and number, and the photo and
     * ID-card front and back contents into a new GetCustomerByPhotoIDResult body. It expects
     * personDetails and imageData to be present; loadData checks only that the body exists before
     * calling it.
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
        // Both objects come from their DAOs rather than from the Intent, so this screen depends on
        // those stores already holding the search step's data.
        searchByPhotoIDResponse = new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject();
        searchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();
        // A new customer model is built each time the activity is created, so each visit adds a
        // separate customer to the joint account.
        customerPhoto = new PersonalCustomerPhotoCapture();
        personalCustomerKYC = new PersonalCustomerKYC();
        personalCustomerModel = new PersonalCustomerModel();
        // Assigns the header view fields that are declared in the base class, casting each to
        // LinearLayout to match the layout.
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
    }

    /**
     * The bank-customer fragment's generic interaction callback needs no handling here.
     */
    @Override
    public void onCustomerDetailFragmentInteraction() {
    }

    @Override
    public void onFragmentCustomerDetailDoneButtonClicked(View view) {
        // The bank-customer path needs no QR and makes no network call. The model is filled and
        // appended to the joint account straight away, and that order matters because
        // saveCustomerDataToModel stores personalCustomerModel as it stands.
        saveExistingData();
        saveCustomerDataToModel();
        //noinspection ConstantConditions
        if (
                (new JointAccountDAO().getJointAccountObject() != null) &&
                        (new JointAccountDAO().getJointAccountObject().getCustomerList().size() <= 1)
        ) {
            // The joint account is read again after the append, so a size of 1 means this was the
            // first signatory and the user goes back to search for the next one. If the stored
            // joint account is null, the condition fails and the choice dialog below is shown
            // instead.
            startActivity(SignatoryCustomerExistingPersonDetailActivity.this, CustomerSearchActivity.class, true);
        } else {
            // From the second customer on (size 2 or more), this dialog offers two choices. Add
            // customer reopens the search screen, and Account detail moves on to
            // JointAccountDetailActivity.
            AppUtils.showButtonMaterialMessageDialog(
                    SignatoryCustomerExistingPersonDetailActivity.this,
                    getResources().getString(R.string.lbl_joint_account),
                    getResources().getString(R.string.lbl_joint_account_add_customer_2),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(
                                MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            startActivity(SignatoryCustomerExistingPersonDetailActivity.this, CustomerSearchActivity.class, true);
                        }
                    }, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(

                                MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            startActivity(SignatoryCustomerExistingPersonDetailActivity.this, JointAccountDetailActivity.class, true);
                        }
                    },
                    getResources().getString(R.string.lbl_title_add_customer),
                    getResources().getString(R.string.lbl_title_account_detail),
                    R.color.black
            );
        }

    }

    /**
     * Loads the stored joint account, or creates one when none exists. It then appends
     * personalCustomerModel to the customer list, creating the list if it is null, and writes the
     * whole account back. Every call appends, so calling it twice for the same person adds the
     * customer twice.
     */
    private void saveCustomerDataToModel() {

        try {
            if (new JointAccountDAO().getJointAccountObject() == null)
                jointAccount = new JointAccount();
            else
                jointAccount = new JointAccountDAO().getJointAccountObject();

            // The single customer model is also stored under its own DAO, separately from the
            // joint account's list.
            new PersonalCustomerModelDAO().addPersonalCustomerModelDAO(personalCustomerModel);

            ArrayList<PersonalCustomerModel> personalCustomerModels;

            if (null != jointAccount.getCustomerList()) {
                personalCustomerModels = jointAccount.getCustomerList();
            } else {
                personalCustomerModels = new ArrayList<>();
            }

            personalCustomerModels.add(personalCustomerModel);
            jointAccount.setCustomerList(personalCustomerModels);
            // Writing the updated account back is what makes the later getJointAccountObject reads
            // in the Done handlers see the new customer.
            new JointAccountDAO().addJointAccountToJSON(jointAccount);

            LoggerUtils.bigD(TAG, "::DATA::" + jointAccount.toString());
            LoggerUtils.d(TAG, "::DATA::" + jointAccount.getCustomerList().size());

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while saving shows the exception message. Tapping OK clears every stored
            // model except the agent result and returns to the dashboard, which abandons the
            // joint-account flow.
            AppUtils.showOkButtonMaterialMessageDialog(
                    SignatoryCustomerExistingPersonDetailActivity.this,
                    getResources().getString(R.string.lbl_alert),
                    "Error Occurred " + e.getMessage(),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(
                                MaterialDialog dialog, DialogAction which) {
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(SignatoryCustomerExistingPersonDetailActivity.this, DashBoardActivity.class, true);
                        }
                    }, R.color.light_red
            );
        }

    }

    @Override
    public void onFragmentCustomerDetailCancelButtonClicked(View view) {
        // Cancel from either fragment goes to the same inherited cancelOperation helper.
        cancelOperation(this);
    }

    @Override
    public void onExistingCustomerDetailFragmentInteraction(String qr) {
        // Keeps the latest code the fragment reports. saveExistingData later copies it into the
        // KYC record.
        this.qr = qr;
    }

    @Override
    public void onExistingCustomerDetailDoneButtonClicked(View view) {
        // The QR is checked first. saveExistingData must then finish before the confirmation
        // dialog, because networkCall builds the request body from personalCustomerModel.
        if (validateQR(qr)) {
            saveExistingData();
            dialogForSaveCustomerDetailNetworkCall();
        } else {
            // With no usable QR, nothing is saved and the user stays on the fragment to scan
            // again.
            AppUtils.showOkButtonMaterialMessageDialog(SignatoryCustomerExistingPersonDetailActivity.this
                    , getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_scan_proper_qr_card)
                    , new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(
                                MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }, R.color.light_red);
        }
    }

    /**
     * Builds the KYC record from two sources. Photo ID number, issuance date and type come from
     * the search request, while name, title, gender, date of birth, enrolled fingerprint list,
     * state, person OID, fingerprint data state and mobile number come from the response body. The
     * introducer is always "Agent". The photo fields receive the image contents from the response,
     * not file paths.
     */
    private void saveExistingData() {
        personalCustomerKYC.setPhotoID(searchByPhotoIDRequest.getPhotoIDNumber());
        personalCustomerKYC.setPhotoIDIssuance(searchByPhotoIDRequest.getPhotoIDIssuanceDate());
        personalCustomerKYC.setPhotoIDType(searchByPhotoIDRequest.getPhotoIDType());
        personalCustomerKYC.setName(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        personalCustomerKYC.setTitle(searchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        personalCustomerKYC.setGender(searchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        personalCustomerKYC.setDob(searchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        personalCustomerKYC.setEnrolledFpList(searchByPhotoIDResponse.getBody().getEnrolledFpList());
        personalCustomerKYC.setIntroducer("Agent");
        personalCustomerKYC.setCustomerState(searchByPhotoIDResponse.getBody().getPersonState());
        personalCustomerKYC.setCustomerQrCode(qr);
        personalCustomerKYC.setPersonOid(searchByPhotoIDResponse.getBody().getPersonOid());
        personalCustomerKYC.setFpDataState(searchByPhotoIDResponse.getBody().getFpDataState());
        personalCustomerKYC.setMobileNumber(searchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());

        customerPhoto.setPhotoPath(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
        customerPhoto.setPhotoIdPathFont(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
        customerPhoto.setPhotoIdPathBack(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());
        customerPhoto.setPhotoId(searchByPhotoIDRequest.getPhotoIDNumber());
        customerPhoto.setPhotoIdType(searchByPhotoIDRequest.getPhotoIDType());

        personalCustomerModel.setCustomerKYC(personalCustomerKYC);
        personalCustomerModel.setCustomerPhoto(customerPhoto);
        // The fingerprint is set to null because this flow captures no fingerprint for an existing
        // person.
        personalCustomerModel.setCustomerFingerPrint(null);
    }

    private boolean validateQR(String qr) {
        // Trimming means a code of only spaces, such as "   ", has length 0 and is rejected just
        // like an empty one.
        return qr.trim().length() > 0;
    }

    /**
     * Because autoDismiss is false, tapping Submit leaves this dialog open. networkCall then
     * reuses the same dialog as the progress, success or failure display.
     */
    private void dialogForSaveCustomerDetailNetworkCall() {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_account_opening)).titleColor(getResources().getColor(R.color.black))
                .cancelable(false).autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_are_you_sure_you_want_to_continue))
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_submit))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(
                            final MaterialDialog dialog, DialogAction which) {
                        networkCall(dialog);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(
                            MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void networkCall(final MaterialDialog dialog) {
        // Starts the dialog's progress animation. Both buttons are disabled so no second submit or
        // cancel can be tapped while the request is in flight.
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        // Posts the save-KYC request to the V2 URL. The body is built from personalCustomerModel,
        // the stored role-info response, the role ID from the stored role-info request, and the
        // customer type "INDIVIDUAL".
        new AppUtils.AsyncTaskApiCall(
                CustomerCreationURLS.URL_SAVE_CUSTOMER_DETAIL_V2
                , CustomerCreationRequestModelCreator.getSaveKycRequestHeaderV2(this)
                , CustomerCreationRequestModelCreator.getSaveKycRequestMeta()
                , CustomerCreationRequestModelCreator.getSaveKycRequestBodyV2(
                personalCustomerModel, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(), "INDIVIDUAL")
                , new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleSuccessfullSaveCustomerDetail(dialog, result);
            }

            @Override
            public void onError(String msg, int errorCode) {
                // Transport errors go to failureDialog with the code appended, so a message
                // "Timeout" with code 500 is shown as "Timeout 500".
                failureDialog(dialog, msg + " " + errorCode);
            }
        }).execute();
    }

    /**
     * Reads responseCode and responseMessage from the JSON "header" object and branches on the
     * code. A code of "200" means success, "401" sends the user to login, and any other code shows
     * a failure. A body that is not JSON, or that lacks the header or either key, throws
     * JSONException and is also shown as a failure.
     */
    private void handleSuccessfullSaveCustomerDetail(final MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if ((0 == responseCode.compareToIgnoreCase("200"))) {

                // Turns the same dialog into a result dialog. It stops the progress, shows the
                // server message, re-enables the positive button as OK and hides the negative one.
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // Replacing the OK listener means the customer is added to the joint account only
                // after the server accepts the KYC and the user confirms. A failed save leaves the
                // joint account unchanged.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        saveCustomerDataToModel();

                        //noinspection ConstantConditions
                        if (
                                (new JointAccountDAO().getJointAccountObject() != null) &&
                                        (new JointAccountDAO().getJointAccountObject().getCustomerList().size() <= 1)
                        ) {
                            startActivity(SignatoryCustomerExistingPersonDetailActivity.this, CustomerSearchActivity.class, true);
                        } else {
                            AppUtils.showButtonMaterialMessageDialog(
                                    SignatoryCustomerExistingPersonDetailActivity.this,
                                    getResources().getString(R.string.lbl_joint_account),
                                    getResources().getString(R.string.lbl_joint_account_add_customer_2),
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(
                                                MaterialDialog dialog, DialogAction which) {
                                            dialog.dismiss();
                                            startActivity(SignatoryCustomerExistingPersonDetailActivity.this, CustomerSearchActivity.class, true);
                                        }
                                    }, new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(

                                                MaterialDialog dialog, DialogAction which) {
                                            dialog.dismiss();
                                            startActivity(SignatoryCustomerExistingPersonDetailActivity.this, JointAccountDetailActivity.class, true);
                                        }
                                    },
                                    getResources().getString(R.string.lbl_title_add_customer),
                                    getResources().getString(R.string.lbl_title_account_detail),
                                    R.color.black
                            );
                        }
                    }
                });

            } else if (responseCode.equalsIgnoreCase("401")) {
                // A 401 hands the dialog and the server message to the inherited gotoLoginPage
                // helper instead of showing an error.
                gotoLoginPage(dialog, SignatoryCustomerExistingPersonDetailActivity.this, responseMessage);
            } else {
                failureDialog(dialog, responseMessage);
            }

        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Turns the open dialog into an error state with red message text and a single OK button. OK
     * only dismisses the dialog, so nothing is saved and the activity stays on this screen.
     */
    private void failureDialog(final MaterialDialog dialog, String responseMessage) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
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

    @Override
    public void onExistingCustomerDetailCancelButtonClicked(View view) {
        // Same cancel handling as the bank-customer fragment.
        cancelOperation(this);
    }

}
