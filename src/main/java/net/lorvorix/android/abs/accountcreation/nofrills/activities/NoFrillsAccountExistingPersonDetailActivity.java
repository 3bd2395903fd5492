/*
 * Shows a person found by a photo-ID search and moves them toward opening a no-frills account. On
 * creation it reads the cached search request and response from their DAOs, then picks one of two
 * detail fragments by the response's bank-customer flag; those fragments call back into this
 * activity through their listener interfaces. On Done, KYC and photo data from the request and
 * response are copied into a PersonalCustomerModel and stored. On the existing-customer path a
 * non-blank scanned QR code is required, and a non-bank customer is confirmed and saved through
 * one dialog that then shows progress, success or failure.
 */
package net.lorvorix.android.abs.accountcreation.nofrills.activities;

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
import net.lorvorix.android.abs.accountcreation.personal.activities.SearchByPhotoIDActivity;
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

public class NoFrillsAccountExistingPersonDetailActivity extends BaseActivity implements FragmentCustomerDetail.OnCustomerDetailFragmentInteractionListener, FragmentExistingCustomerDetail.OnCustomerDetailFragmentInteractionListener {

    /**
     * loadData creates only one of these two fragment fields, chosen by the bank-customer flag,
     * and the other stays null.
     */
    FragmentCustomerDetail fragmentCustomerDetail;
    FragmentExistingCustomerDetail fragmentExistingCustomerDetail;
    SearchByPhotoIDResponse searchByPhotoIDResponse;
    SearchByPhotoIDRequest searchByPhotoIDRequest;
    PersonalCustomerPhotoCapture customerPhoto;
    PersonalCustomerKYC personalCustomerKYC;
    PersonalCustomerModel personalCustomerModel;
    /**
     * Holds the scanned QR text from the existing-customer fragment; it starts empty so validateQR
     * can trim it safely before any scan, and the check then fails.
     */
    String qr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_frills_account_existing_customer_detail);
        // initializeUI must run first: loadData reads the search response that it loads, and
        // registerUI attaches listeners to the header views that it looks up.
        initializeUI();
        loadData();
        registerUI();

    }

    private void registerUI() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, NoFrillsAccountExistingPersonDetailActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog uses autoDismiss(false), so each button callback dismisses it
                // explicitly; Yes opens the photo-ID search screen and finishes this one, so this
                // screen is not kept on the back stack.
                new MaterialDialog.Builder(NoFrillsAccountExistingPersonDetailActivity.this)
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
                                Intent intent = new Intent(NoFrillsAccountExistingPersonDetailActivity.this, SearchByPhotoIDActivity.class);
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

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_tab_new_customer));
        setSubTitle(getResources().getString(R.string.lbl_person_info));
        // The flag is matched without regard to case: "yes" or "YES" compares to 0 and shows the
        // bank-customer fragment with converted data. A null response, body or flag, or any other
        // value such as "no", falls to the existing-customer fragment, which gets the raw
        // response, possibly null.
        if(searchByPhotoIDResponse!=null && searchByPhotoIDResponse.getBody()!=null && searchByPhotoIDResponse.getBody().getIsBankCustomer() != null && searchByPhotoIDResponse.getBody().getIsBankCustomer().compareToIgnoreCase("yes") == 0) {

            fragmentCustomerDetail = new FragmentCustomerDetail(convertBeans(searchByPhotoIDResponse));
            // replace swaps out whatever fragment is already in the container, so fragments do not
            // stack in it.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragContainerNoFrillsCustomerDetailExistingPersonal, fragmentCustomerDetail).commit();
        } else {

            fragmentExistingCustomerDetail = new FragmentExistingCustomerDetail(searchByPhotoIDResponse);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragContainerNoFrillsCustomerDetailExistingPersonal, fragmentExistingCustomerDetail).commit();
        }


    }

    /**
     * Copies the name, birth date, mobile number, photo-ID type and number, and the three image
     * contents into the result shape that FragmentCustomerDetail takes. Person details and image
     * data are read without checks, so they must be non-null; loadData calls this only after the
     * body and flag are confirmed present.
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
        // Both objects come from their DAOs, not from the launching intent; the response may be
        // null, and loadData allows for that.
        searchByPhotoIDResponse = new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject();
        searchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();

        // These fresh model parts are filled by saveCustomerDataToModel and later sent by
        // networkCall.
        customerPhoto = new PersonalCustomerPhotoCapture();
        personalCustomerKYC = new PersonalCustomerKYC();
        personalCustomerModel = new PersonalCustomerModel();

        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);

    }

    @Override
    public void onCustomerDetailFragmentInteraction() {

    }

    @Override
    public void onFragmentCustomerDetailDoneButtonClicked(View view) {
        // The bank-customer path stores the model and goes straight to the account detail screen,
        // with no QR check and no KYC save request.
        saveCustomerDataToModel();
        startActivity(this, NoFrillsAccountDetailActivity.class, true);
    }

    /**
     * Builds the customer model from two sources: the photo-ID number, type and issuance date come
     * from the request the search used, and everything else comes from the response body. Body,
     * person details and image data are read without checks, so both Done handlers need a complete
     * response. The introducer is fixed as Agent, the QR is the last scanned value (possibly
     * empty), and no fingerprint is attached.
     */
    private void saveCustomerDataToModel() {
        personalCustomerKYC.setPhotoID(searchByPhotoIDRequest.getPhotoIDNumber());
        personalCustomerKYC.setPhotoIDIssuance(searchByPhotoIDRequest.getPhotoIDIssuanceDate());
        personalCustomerKYC.setPhotoIDType(searchByPhotoIDRequest.getPhotoIDType());
        personalCustomerKYC.setMobileNumber(searchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());
        personalCustomerKYC.setName(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        AppUtils.getNameByFilter(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName(), 11); // the account screen's subtitle
        personalCustomerKYC.setTitle(searchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        personalCustomerKYC.setGender(searchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        personalCustomerKYC.setDob(searchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        personalCustomerKYC.setEnrolledFpList(searchByPhotoIDResponse.getBody().getEnrolledFpList());
        personalCustomerKYC.setIntroducer("Agent");
        personalCustomerKYC.setCustomerState(searchByPhotoIDResponse.getBody().getPersonState());
        personalCustomerKYC.setCustomerQrCode(qr);
        personalCustomerKYC.setPersonOid(searchByPhotoIDResponse.getBody().getPersonOid());
        personalCustomerKYC.setFpDataState(searchByPhotoIDResponse.getBody().getFpDataState());

        customerPhoto.setPhotoPath(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
        customerPhoto.setPhotoIdPathFont(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
        customerPhoto.setPhotoIdPathBack(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());
        customerPhoto.setPhotoId(searchByPhotoIDRequest.getPhotoIDNumber());
        customerPhoto.setPhotoIdType(searchByPhotoIDRequest.getPhotoIDType());

        personalCustomerModel.setCustomerKYC(personalCustomerKYC);
        personalCustomerModel.setCustomerPhoto(customerPhoto);
        personalCustomerModel.setCustomerFingerPrint(null);

        // networkCall sends this same personalCustomerModel field, so this method must run before
        // the save request is built.
        new PersonalCustomerModelDAO().addPersonalCustomerModelDAO(personalCustomerModel);
    }

    @Override
    public void onFragmentCustomerDetailCancelButtonClicked(View view) {
        cancelOperation(this);
    }

    @Override
    public void onExistingCustomerDetailFragmentInteraction(String qr) {
        // Each scan callback replaces the previous value.
        this.qr = qr;
    }

    @Override
    public void onExistingCustomerDetailDoneButtonClicked(View view) {
        // The model is stored before the QR is checked; both branches that return to the dashboard
        // first clear the stored models other than the agent result.
        saveCustomerDataToModel();
        if (validateQR(qr)) {
            // This is the same bank-customer test that loadData uses. A bank customer is not saved
            // here; the message includes the photo-ID number and sends the user back to the
            // dashboard.
            if (searchByPhotoIDResponse != null && searchByPhotoIDResponse.getBody() != null && searchByPhotoIDResponse.getBody().getIsBankCustomer() != null && searchByPhotoIDResponse.getBody().getIsBankCustomer().compareToIgnoreCase("Yes") == 0) {
                AppUtils.showOkButtonMaterialMessageDialog(NoFrillsAccountExistingPersonDetailActivity.this, getResources().getString(R.string.lbl_alert), (getResources().getString(R.string.lbl_please_go_to_additional_account_menu_1)) + " " + searchByPhotoIDRequest.getPhotoIDNumber() + " " + (getResources().getString(R.string.lbl_please_go_to_additional_account_menu_2)), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(NoFrillsAccountExistingPersonDetailActivity.this, DashBoardActivity.class, true);
                        dialog.dismiss();
                    }
                }, R.color.light_red);

            } else {
                // Only a non-bank customer with a non-blank QR reaches the confirm-and-save
                // dialog.
                dialogForSaveCustomerDetailNetworkCall();
            }
        } else {
            AppUtils.showOkButtonMaterialMessageDialog(NoFrillsAccountExistingPersonDetailActivity.this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_scan_proper_qr_card), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(NoFrillsAccountExistingPersonDetailActivity.this, DashBoardActivity.class, true);
                    dialog.dismiss();
                }
            }, R.color.light_red);
        }

    }

    /**
     * A scan counts as present when it has any non-whitespace character, so "  " trims to length 0
     * and fails while "A1" passes.
     */
    private boolean validateQR(String qr) {
        return qr.trim().length() > 0;
    }

    private void dialogForSaveCustomerDetailNetworkCall() {
        // autoDismiss(false) keeps this dialog open after Submit, so networkCall and its handlers
        // can turn it into a progress, success or failure display.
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

    private void networkCall(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        // Both buttons stay disabled while the request runs, so Submit cannot send a second save
        // and Cancel cannot close the dialog partway.
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        // The body combines the stored customer model with the role info and role ID cached by the
        // two Ampere DAOs, tagged as INDIVIDUAL.
        AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SAVE_CUSTOMER_DETAIL_V2,
                CustomerCreationRequestModelCreator.getSaveKycRequestHeaderV2(this),
                CustomerCreationRequestModelCreator.getSaveKycRequestMeta(),
                CustomerCreationRequestModelCreator.getSaveKycRequestBodyV2(personalCustomerModel, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(), new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(), "INDIVIDUAL"),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSuccessfullSaveCustomerDetail(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // The error code is appended to the message, so msg "timeout" with code
                        // 500 shows "timeout 500".
                        failureDialog(dialog, msg + " " + errorCode);
                    }
                }
        );
        asyncTaskApiCall.execute();

    }

    /**
     * Reads responseCode and responseMessage from the JSON header. "200" turns the open dialog
     * into a success notice whose OK opens the account detail screen, "401" goes to the login page
     * with the message, and any other code shows the message as a failure. A reply that is not
     * JSON, or that lacks the header or either field, throws JSONException and is shown as a
     * failure with the parser's message.
     */
    private void handleSuccessfullSaveCustomerDetail(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.compareToIgnoreCase("200") == 0) {

                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                // Only OK stays visible, and its click listener is replaced so that it navigates
                // to the account detail screen.
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(getResources().getString(R.string.lbl_customer_kyc_successfully_saved));
                dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(NoFrillsAccountExistingPersonDetailActivity.this, NoFrillsAccountDetailActivity.class, true);
                        dialog.dismiss();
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
     * Resets the dialog from any state to a single red error message with an OK that only
     * dismisses it, leaving the user on this screen.
     */
    private void failureDialog(MaterialDialog dialog, String responseMessage) {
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
        cancelOperation(this);
    }
}
