/*
 * Shows the person found by a proprietor photo-ID search and, when the user confirms, saves that
 * person as the proprietor of the business being set up. It reads the stored search request and
 * response from their DAOs, converts the response into the model the shared customer-detail
 * fragment displays, and hosts that fragment. The done button builds a Proprietor from the
 * request's photo-ID fields and the response's person, image and fingerprint data. It stores that
 * Proprietor, then stores a Proprietorship pairing it with the stored business, and opens
 * CorporateAccountDetailActivity. Both stored objects must exist before this screen opens.
 */
package net.lorvorix.android.abs.accountcreation.corporate.proprietorship.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResult;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResultBody;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.BusinessDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.Proprietor;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.Proprietorship;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.ProprietorshipDAO;
import net.lorvorix.android.abs.accountcreation.home.fragments.FragmentCustomerDetail;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

public class ProprietorExistingPersonDetailActivity extends BaseActivity implements FragmentCustomerDetail.OnCustomerDetailFragmentInteractionListener {

    FragmentCustomerDetail fragmentCustomerDetail;
    /**
     * View model passed to the fragment, built from the stored response.
     */
    GetCustomerByPhotoIDResult getCustomerByPhotoIDResult;
    ProprietorSearchByPhotoIDResponse proprietorSearchByPhotoIDResponse;
    ProprietorSearchByPhotoIDRequest proprietorSearchByPhotoIDRequest;
    /**
     * Created empty in initializeUI and filled only when the done button is pressed.
     */
    Proprietor proprietor;
    Proprietorship proprietorship;

    /**
     * initializeUI runs first because registerUI sets listeners on the header views it assigns,
     * and loadData depends on nothing from registerUI.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proprietor_existing_customer_detail);
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, ProprietorExistingPersonDetailActivity.this);
            }
        });

        // Back asks for confirmation first. Because autoDismiss is off, each button's callback
        // dismisses the dialog itself.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(ProprietorExistingPersonDetailActivity.this)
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
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Confirming reopens the photo-ID search screen and finishes this
                                // one, so back from there does not return here.
                                Intent intent = new Intent(ProprietorExistingPersonDetailActivity.this, ProprietorSearchByPhotoIDActivity.class);
                                startActivity(intent);
                                finish();
                                dialog.dismiss();
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_proprietorship_account));
        setSubTitle(getResources().getString(R.string.lbl_proprietor_info));

        // Both objects come from earlier storage rather than from the intent, so the search screen
        // must have saved them before this one starts.
        proprietorSearchByPhotoIDResponse = new ProprietorSearchByPhotoIDResponseDAO().getProprietorSearchByPhotoIDRequestObject();
        proprietorSearchByPhotoIDRequest = new ProprietorSearchByPhotoIDRequestDAO().getProprietorSearchByPhotoIDRequestObject();

        getCustomerByPhotoIDResult = convertBeans(proprietorSearchByPhotoIDResponse);
        fragmentCustomerDetail= new FragmentCustomerDetail(getCustomerByPhotoIDResult);

        getSupportFragmentManager().beginTransaction().replace(R.id.fragContainerCustomerDetailExistingProprietor, fragmentCustomerDetail).commit();
    }

    /**
     * Copies name, birth date, mobile number, photo-ID type and number and the three image
     * contents from the response's personDetails and imageData. A null body, personDetails or
     * imageData throws NullPointerException here, inside loadData.
     */
    private GetCustomerByPhotoIDResult convertBeans(ProprietorSearchByPhotoIDResponse proprietorSearchByPhotoIDResponse) {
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
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        proprietor = new Proprietor();
    }

    @Override
    public void onCustomerDetailFragmentInteraction() {

    }

    @Override
    public void onFragmentCustomerDetailDoneButtonClicked(View view) {
        // The proprietor and proprietorship are stored before the next screen is started.
        saveProprietorData();
        startActivity(this, CorporateAccountDetailActivity.class, true);
    }

    private void saveProprietorData(){
        // Photo-ID type, number and issuance date come from the request the user searched with,
        // and the personal details come from the response.
        proprietor.setPhotoID(proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
        proprietor.setPhotoIDIssuance(proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
        proprietor.setPhotoIDType(proprietorSearchByPhotoIDRequest.getPhotoIDType());
        proprietor.setName(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        proprietor.setTitle(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        proprietor.setGender(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        proprietor.setDob(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        proprietor.setIntroducer("");
        proprietor.setCustomerState(proprietorSearchByPhotoIDResponse.getBody().getPersonState());
        // Falls back to type and number joined by a dash when the response has no person OID, for
        // example type "NID" and number "12345" give "NID-12345".
        proprietor.setPersonOid(proprietorSearchByPhotoIDResponse.getBody().getPersonOid() != null ? proprietorSearchByPhotoIDResponse.getBody().getPersonOid() : proprietorSearchByPhotoIDRequest.getPhotoIDType() + "-" + proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
        // The QR code is taken from the KYC information of the business already stored through
        // BusinessDAO, so that business must exist with its KYC data set.
        proprietor.setCustomerQrCode(new BusinessDAO().getBusinessObject().getBusinessKYCInformation().getCustomerQrCode());

        proprietor.setCustomerPhoto(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
        proprietor.setPhotoIDFront(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
        proprietor.setPhotoIDBack(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());

        proprietor.setFpDataState(proprietorSearchByPhotoIDResponse.getBody().getFpDataState());
        proprietor.setEnrolledFpList(proprietorSearchByPhotoIDResponse.getBody().getEnrolledFpList());

        // The proprietor is stored on its own first, then again inside a Proprietorship together
        // with a fresh read of the stored business.
        new ProprietorDAO().addProprietorInfoToJSON(proprietor);

        proprietorship= new Proprietorship();
        proprietorship.setProprietor(proprietor);
        proprietorship.setBusiness(new BusinessDAO().getBusinessObject());
        new ProprietorshipDAO().addProprietorshipInfoToJSON(proprietorship);
    }

    @Override
    public void onFragmentCustomerDetailCancelButtonClicked(View view) {
        // Cancelling goes through the inherited cancelOperation, and no proprietor data is saved.
        cancelOperation(this);
    }
}
