/*
 * Shows the details of a person found by a photo-ID search and moves the personal account-opening
 * flow forward. initializeUI loads the stored search request and response through their DAOs and
 * creates fresh customer models. loadData then picks a fragment from the response's isBankCustomer
 * flag. The fragment's callbacks drive the rest: the done buttons copy the search data into a
 * PersonalCustomerModel that is stored through its DAO. On the existing-person path the screen
 * also needs a non-blank QR reported by the fragment and submits a KYC save request, and it opens
 * the account detail screen only when the response header code is 200. onCreate must run
 * initializeUI before loadData and registerUI, because both read fields that initializeUI fills.
 */
package net.lorvorix.android.abs.accountcreation.personal.activities;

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
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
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
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCustomerExistingPersonDetailActivity extends BaseActivity
        implements FragmentCustomerDetail.OnCustomerDetailFragmentInteractionListener,
        FragmentExistingCustomerDetail.OnCustomerDetailFragmentInteractionListener {

    /**
     * Filled only by saveCustomerDataToModel; it is also the model that networkCall serialises
     * into the save request body.
     */
    PersonalCustomerModel personalCustomerModel;
    /**
     * KYC part of personalCustomerModel, built from the photo-ID request plus the person details
     * in the search response.
     */
    PersonalCustomerKYC personalCustomerKYC;
    /**
     * Photo part of personalCustomerModel; it holds the image contents from the search response
     * together with the photo ID number and type.
     */
    PersonalCustomerPhotoCapture customerPhoto;
    /**
     * Read from its DAO in initializeUI; it supplies the photo ID number, type and issuance date,
     * and the ID shown in the redirect message.
     */
    SearchByPhotoIDRequest searchByPhotoIDRequest;
    /**
     * Read from its DAO in initializeUI; its body decides which fragment is shown and supplies
     * most KYC fields.
     */
    SearchByPhotoIDResponse searchByPhotoIDResponse;

    /**
     * Starts empty and changes only when FragmentExistingCustomerDetail reports a scan, so an
     * unscanned card fails validateQR.
     */
    String qr = "";

    /**
     * Created only when the search response marks the person as a bank customer.
     */
    FragmentCustomerDetail fragmentCustomerDetail;
    /**
     * Created in every other case, including a null response or body.
     */
    FragmentExistingCustomerDetail fragmentExistingCustomerDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_existing_customer_detail);
        // Must come first: loadData and registerUI read the response and the header views that
        // this call assigns.
        initializeUI();
        loadData();
        // Wired last because the header views are looked up in initializeUI; earlier they would
        // not be assigned.
        registerUI();
    }

    /**
     * Attaches click handlers to the two header buttons found in initializeUI.
     */
    private void registerUI() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, PersonalCustomerExistingPersonDetailActivity.this);
            }
        });
        // Going back asks for confirmation first, since leaving discards this screen's progress.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With autoDismiss off, each button callback has to dismiss the dialog itself.
                new MaterialDialog.Builder(PersonalCustomerExistingPersonDetailActivity.this)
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

                                // Back returns to the photo-ID search screen, and finish() keeps
                                // this screen off the back stack.
                                Intent intent = new Intent(PersonalCustomerExistingPersonDetailActivity.this, SearchByPhotoIDActivity.class);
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
     * Sets the header texts and places one of the two detail fragments into the same container.
     */
    private void loadData() {

        setTitle(getResources().getString(R.string.lbl_tab_new_customer));
        setSubTitle(getResources().getString(R.string.lbl_person_info));

        // The flag is compared ignoring case, so "YES" or "yes" both match. A null response, body
        // or flag falls to the else branch.
        if (searchByPhotoIDResponse != null && searchByPhotoIDResponse.getBody() != null && searchByPhotoIDResponse.getBody().getIsBankCustomer() != null && searchByPhotoIDResponse.getBody().getIsBankCustomer().compareToIgnoreCase("yes") == 0) {
            // The bank-customer fragment takes a GetCustomerByPhotoIDResult, so the search
            // response is converted first.
            fragmentCustomerDetail = new FragmentCustomerDetail(convertBeans(searchByPhotoIDResponse));
            getSupportFragmentManager().beginTransaction().replace(R.id.fragContainerCustomerDetailExistingPersonal, fragmentCustomerDetail).commit();
        } else {
            // The existing-person fragment receives the raw response, which may be null when the
            // first test failed on it.
            fragmentExistingCustomerDetail = new FragmentExistingCustomerDetail(searchByPhotoIDResponse);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragContainerCustomerDetailExistingPersonal, fragmentExistingCustomerDetail).commit();
        }


    }

    /**
     * Copies name, date of birth, mobile number, photo ID type and number, and the three image
     * contents into a new result body. It does not check personDetails or imageData for null; the
     * caller checks only the body.
     */
    private GetCustomerByPhotoIDResult convertBeans(SearchByPhotoIDResponse proprietorSearchByPhotoIDResponse) {
        GetCustomerByPhotoIDResult getCustomerByPhotoIDResult = new GetCustomerByPhotoIDResult();
        GetCustomerByPhotoIDResultBody getCustomerByPhotoIDResultBody = new GetCustomerByPhotoIDResultBody();

        getCustomerByPhotoIDResultBody.setCustomerName(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        getCustomerByPhotoIDResultBody.setDateOfBirth(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        getCustomerByPhotoIDResultBody.setMobileNo(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());
        getCustomerByPhotoIDResultBody.setPhotoIdType(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getPhotoIdType());
        // The response's photoIdNo maps to the result's photoId field.
        getCustomerByPhotoIDResultBody.setPhotoId(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getPhotoIdNo());
        getCustomerByPhotoIDResultBody.setPhotoContent(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
        getCustomerByPhotoIDResultBody.setPhotoIdContentFront(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
        getCustomerByPhotoIDResultBody.setPhotoIdContentBack(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());

        getCustomerByPhotoIDResult.setBody(getCustomerByPhotoIDResultBody);

        return getCustomerByPhotoIDResult;
    }

    /**
     * Loads the stored search data, creates empty customer models for this screen, looks up the
     * header views and shows the redirect dialog for existing bank customers.
     */
    private void initializeUI() {

        searchByPhotoIDResponse = new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject();
        searchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();
        // Fresh models on each creation, so nothing carries over from an earlier pass through this
        // screen.
        customerPhoto = new PersonalCustomerPhotoCapture();
        personalCustomerKYC = new PersonalCustomerKYC();
        personalCustomerModel = new PersonalCustomerModel();

        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);



        // Same bank-customer test as loadData, so a bank customer gets both FragmentCustomerDetail
        // and this blocking dialog.
        if (searchByPhotoIDResponse != null && searchByPhotoIDResponse.getBody() != null &&
                searchByPhotoIDResponse.getBody().getIsBankCustomer() != null && searchByPhotoIDResponse
                .getBody().getIsBankCustomer().compareToIgnoreCase("Yes") == 0) {
            //alert dialog to change account type

                AppUtils.showOkButtonMaterialMessageDialog(PersonalCustomerExistingPersonDetailActivity.this, getResources().getString(R.string.lbl_alert),
                        getResources().getString(R.string.lbl_please_go_to_additional_account_menu_1)+" "+
                                searchByPhotoIDRequest.getPhotoIDNumber()+" "
                                +getResources().getString(R.string.lbl_please_go_to_additional_account_menu_2),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Clears the stored models except the agent result before going to
                                // the dashboard, so the next flow starts without this customer's
                                // data.
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                startActivity(PersonalCustomerExistingPersonDetailActivity.this, DashBoardActivity.class, true);
                                dialog.dismiss();
                            }
                        }, R.color.light_red);



        }


    }

    @Override
    public void onCustomerDetailFragmentInteraction() {

    }

    /**
     * Done on the bank-customer fragment saves the model and goes straight to the account detail
     * screen without any save request.
     */
    @Override
    public void onFragmentCustomerDetailDoneButtonClicked(View view) {
        saveCustomerDataToModel();
        startActivity(PersonalCustomerExistingPersonDetailActivity.this, PersonalAccountDetailActivity.class, true);
    }

    /**
     * Builds the customer model from the photo-ID request and the search response body and stores
     * it through PersonalCustomerModelDAO. It needs a non-null body with person details and image
     * data, because each getter chain is dereferenced directly.
     */
    private void saveCustomerDataToModel() {
        // Photo ID number, issuance date and type come from the request, not from the response.
        personalCustomerKYC.setPhotoID(searchByPhotoIDRequest.getPhotoIDNumber());
        personalCustomerKYC.setPhotoIDIssuance(searchByPhotoIDRequest.getPhotoIDIssuanceDate());
        personalCustomerKYC.setPhotoIDType(searchByPhotoIDRequest.getPhotoIDType());
        personalCustomerKYC.setMobileNumber(searchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());
        personalCustomerKYC.setName(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        // Called with the full name and 11, and its return value is not stored.
        AppUtils.getNameByFilter(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName(), 11); // the account screen's subtitle
        personalCustomerKYC.setTitle(searchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        personalCustomerKYC.setGender(searchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        personalCustomerKYC.setDob(searchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        personalCustomerKYC.setEnrolledFpList(searchByPhotoIDResponse.getBody().getEnrolledFpList());
        // The introducer is always the fixed value "Agent" for this flow.
        personalCustomerKYC.setIntroducer("Agent");
        personalCustomerKYC.setCustomerState(searchByPhotoIDResponse.getBody().getPersonState());
        // Holds whatever the fragment last reported, which is the empty string on the
        // bank-customer path.
        personalCustomerKYC.setCustomerQrCode(qr);
        personalCustomerKYC.setPersonOid(searchByPhotoIDResponse.getBody().getPersonOid());
        personalCustomerKYC.setFpDataState(searchByPhotoIDResponse.getBody().getFpDataState());

        // The image contents from the response are stored in the photo model's path fields.
        customerPhoto.setPhotoPath(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
        customerPhoto.setPhotoIdPathFont(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
        customerPhoto.setPhotoIdPathBack(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());
        customerPhoto.setPhotoId(searchByPhotoIDRequest.getPhotoIDNumber());
        customerPhoto.setPhotoIdType(searchByPhotoIDRequest.getPhotoIDType());

        personalCustomerModel.setCustomerKYC(personalCustomerKYC);
        personalCustomerModel.setCustomerPhoto(customerPhoto);
        // No fingerprint data is attached here; enrolled fingerprint info travels in the KYC via
        // setEnrolledFpList.
        personalCustomerModel.setCustomerFingerPrint(null);

        // Storing the model lets later screens in the flow read it through the same DAO.
        new PersonalCustomerModelDAO().addPersonalCustomerModelDAO(personalCustomerModel);
    }

    @Override
    public void onFragmentCustomerDetailCancelButtonClicked(View view) {
        cancelOperation(this);
    }

    /**
     * Called by the fragment when a QR is scanned; only the latest value is kept.
     */
    @Override
    public void onExistingCustomerDetailFragmentInteraction(String qr) {
        this.qr = qr;
    }

    /**
     * Saves first, so the stored model carries the current QR value even when validation then
     * fails.
     */
    @Override
    public void onExistingCustomerDetailDoneButtonClicked(View view) {

        saveCustomerDataToModel();

        // A blank QR ends the flow through the error dialog below, which sends the user back to
        // the dashboard.
        if (validateQR(qr)) {

            // A bank-customer response shows the redirect dialog instead of submitting, using the
            // same test as initializeUI.
            if (searchByPhotoIDResponse != null && searchByPhotoIDResponse.getBody() != null &&
                    searchByPhotoIDResponse.getBody().getIsBankCustomer() != null && searchByPhotoIDResponse
                    .getBody().getIsBankCustomer().compareToIgnoreCase("Yes") == 0) {
                //alert dialog to change account type
                    AppUtils.showOkButtonMaterialMessageDialog(PersonalCustomerExistingPersonDetailActivity.this, getResources().getString(R.string.lbl_alert),
                            getResources().getString(R.string.lbl_please_go_to_additional_account_menu_1)+" "+
                                    searchByPhotoIDRequest.getPhotoIDNumber()+" "
                            +getResources().getString(R.string.lbl_please_go_to_additional_account_menu_2),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    new ModelContainerDAO().removeAllExceptAgentResult();
                                    startActivity(PersonalCustomerExistingPersonDetailActivity.this, DashBoardActivity.class, true);
                                    dialog.dismiss();
                                }
                            }, R.color.light_red);

            } else {
                // Only non-bank customers with a non-blank QR reach the submit confirmation.
                dialogForSaveCustomerDetailNetworkCall();
            }
        } else {

            // An invalid QR clears the stored models except the agent result and returns to the
            // dashboard instead of allowing a rescan here.
            AppUtils.showOkButtonMaterialMessageDialog(PersonalCustomerExistingPersonDetailActivity.this, getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_scan_proper_qr_card),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(PersonalCustomerExistingPersonDetailActivity.this, DashBoardActivity.class, true);
                            dialog.dismiss();
                        }
                    }, R.color.light_red);
        }
    }

    /**
     * Whitespace counts as empty: "  " trims to "", length 0, so false.
     */
    private boolean validateQR(String qr) {
        return qr.trim().length() > 0;
    }

    /**
     * autoDismiss is off so the dialog stays open after Submit; networkCall then reuses it as the
     * progress, success and error display.
     */
    private void dialogForSaveCustomerDetailNetworkCall() {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_account_opening))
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
     * Turns the confirmation dialog into a progress view, posts the KYC save request, and sends
     * the outcome back into the same dialog.
     */
    private void networkCall(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        // Both buttons are disabled while the request runs, so Submit cannot send a second request
        // and Cancel cannot close the dialog mid-call.
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        // The body combines personalCustomerModel, the stored role-ID enquiry response, the role
        // ID from the stored enquiry request, and the customer type "INDIVIDUAL".
        new AppUtils.AsyncTaskApiCall(
                CustomerCreationURLS.URL_SAVE_CUSTOMER_DETAIL_V2,
                CustomerCreationRequestModelCreator
                        .getSaveKycRequestHeaderV2(PersonalCustomerExistingPersonDetailActivity.this), CustomerCreationRequestModelCreator.getSaveKycRequestMeta(),
                CustomerCreationRequestModelCreator
                        .getSaveKycRequestBodyV2(personalCustomerModel,
                                new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                                new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),"INDIVIDUAL"), new IAsyncTaskCallback() {

            @Override
            public void onResult(String result) {
                handleSuccessfullSaveCustomerDetail(dialog, result);
            }

            @Override
            public void onError(String msg, int errorCode) {
                // Transport errors show the message followed by the code; message "X" with code
                // 500 becomes "X 500".
                failureDialog(dialog, msg+" "+errorCode);
            }
        }).execute();
    }

    /**
     * Parses header.responseCode and header.responseMessage from the reply. The code is compared
     * as text: "200" is success, "401" goes to login, and anything else shows the server message.
     * A missing key or malformed JSON throws JSONException, which also ends in failureDialog.
     */
    private void handleSuccessfullSaveCustomerDetail(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                // On success Cancel is hidden and Submit is relabelled OK and re-enabled, leaving
                // a single way forward.
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(getResources().getString(R.string.lbl_customer_kyc_successfully_saved));
                dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // Replacing the click listener makes OK open the account detail screen instead of
                // running the submit callback again.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(PersonalCustomerExistingPersonDetailActivity.this, PersonalAccountDetailActivity.class, true);
                        dialog.dismiss();
                    }
                });
            } else if (responseCode.equalsIgnoreCase("401")) {
                // A 401 hands the dialog and server message to gotoLoginPage.
                gotoLoginPage(dialog, PersonalCustomerExistingPersonDetailActivity.this, responseMessage);
            } else {
                failureDialog(dialog, responseMessage);
            }
        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Turns the progress dialog into an error display in red. The positive button is made visible
     * and enabled as OK and now only dismisses, so the user must press Done again to retry. Cancel
     * is hidden.
     */
    private void failureDialog(MaterialDialog dialog, String responseMessage) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        // The content text turns red, and that colour stays on this dialog until it is dismissed.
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
        cancelOperation(this);
    }


}
