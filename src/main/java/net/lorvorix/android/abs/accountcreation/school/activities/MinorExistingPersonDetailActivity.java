/*
 * Shows the details of a minor already found by the photo ID search and, once the officer
 * confirms, stores that minor in the minor account being built. On creation it reads the search
 * response and request that the search screen saved through their DAOs. It maps the response into
 * the result type that the shared customer detail fragment displays, and places that fragment in
 * the container. The fragment reports back through the listener interface: done copies request and
 * response fields into the Minor, attaches it to the MinorAccount read from its DAO and saves the
 * account before opening the account detail screen. The back button asks for confirmation and
 * returns to the birth registration search screen.
 */
package net.lorvorix.android.abs.accountcreation.school.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import lombok.NonNull;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResult;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResultBody;
import net.lorvorix.android.abs.accountcreation.home.fragments.FragmentCustomerDetail;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.school.models.Guardian;
import net.lorvorix.android.abs.accountcreation.school.models.Minor;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccount;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

public class MinorExistingPersonDetailActivity extends BaseActivity implements FragmentCustomerDetail.OnCustomerDetailFragmentInteractionListener {

    /**
     * Built in loadData around getCustomerByPhotoIDResult, so it shows the converted data and not
     * the raw response.
     */
    FragmentCustomerDetail fragmentCustomerDetail;
    GetCustomerByPhotoIDResult getCustomerByPhotoIDResult;

    /**
     * Created empty in initializeUI and filled only by saveMinorsData when the fragment's done
     * button is pressed.
     */
    Minor minor;
    MinorAccount minorAccount;

    Guardian guardian;

    /**
     * Both are read once in loadData and are the single source for the displayed details and for
     * the saved minor, so the two cannot differ.
     */
    SearchByPhotoIDResponse minorSearchByPhotoIDResponse;
    SearchByPhotoIDRequest minorSearchByPhotoIDRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partnership_existing_customer_detail);
        // initializeUI must run first: it binds the header views that registerUI attaches
        // listeners to, and it creates the Minor that saveMinorsData fills later.
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, MinorExistingPersonDetailActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoDismiss(false) stops the buttons from closing the dialog, so each callback
                // dismisses it itself; yes reopens the search screen, no only closes the dialog.
                new MaterialDialog.Builder(MinorExistingPersonDetailActivity.this)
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
                                Intent intent = new Intent(MinorExistingPersonDetailActivity.this, MinorSearchByBirthRegistrationNumberActivity.class);
                                startActivity(intent);
                                // Finishing keeps this screen off the back stack, so going back
                                // from the search screen does not return to stale details.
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
        setTitle(getResources().getString(R.string.lbl_minor_account));
        setSubTitle(getResources().getString(R.string.lbl_minor_info));

        // These are the objects the search activity stored through its DAOs just before starting
        // this screen; a fresh DAO instance is enough to read them.
        minorSearchByPhotoIDResponse = new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject();
        minorSearchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();

        getCustomerByPhotoIDResult = convertBeans(minorSearchByPhotoIDResponse);

        fragmentCustomerDetail = new FragmentCustomerDetail(getCustomerByPhotoIDResult);
        // replace keeps a single detail fragment in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragContainerCustomerDetailExistingPartner, fragmentCustomerDetail)
                .commit();
    }

    /**
     * Copies name, date of birth, mobile number, photo ID type and number, and the three images
     * into a new body; every other response field is dropped. The response must have a body with
     * person details and image data, or a NullPointerException is thrown.
     */
    private GetCustomerByPhotoIDResult convertBeans(SearchByPhotoIDResponse searchByPhotoIDResponse) {
        GetCustomerByPhotoIDResult getCustomerByPhotoIDResult = new GetCustomerByPhotoIDResult();
        GetCustomerByPhotoIDResultBody getCustomerByPhotoIDResultBody = new GetCustomerByPhotoIDResultBody();


        getCustomerByPhotoIDResultBody.setCustomerName(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        getCustomerByPhotoIDResultBody.setDateOfBirth(searchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        getCustomerByPhotoIDResultBody.setMobileNo(searchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());
        getCustomerByPhotoIDResultBody.setPhotoIdType(searchByPhotoIDResponse.getBody().getPersonDetails().getPhotoIdType());
        getCustomerByPhotoIDResultBody.setPhotoId(searchByPhotoIDResponse.getBody().getPersonDetails().getPhotoIdNo());
        getCustomerByPhotoIDResultBody.setPhotoContent(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
        getCustomerByPhotoIDResultBody.setPhotoIdContentFront(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
        getCustomerByPhotoIDResultBody.setPhotoIdContentBack(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());

        getCustomerByPhotoIDResult.setBody(getCustomerByPhotoIDResultBody);
        return getCustomerByPhotoIDResult;
    }

    /**
     * The header views are fields inherited from BaseActivity, so the listeners set in registerUI
     * depend on these lookups.
     */
    private void initializeUI() {
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);

        minor = new Minor();
    }

    @Override
    public void onCustomerDetailFragmentInteraction() {

    }

    @Override
    public void onFragmentCustomerDetailDoneButtonClicked(View v) {
        // The minor is saved into the account DAO before the account detail screen is started.
        saveMinorsData();
        startActivity(this, MinorAccountDetailActivity.class, true);
    }

    /**
     * Photo ID number, issuance date and type come from the request the officer entered; name,
     * title, gender, birth date, state, images and fingerprint data come from the service
     * response.
     */
    private void saveMinorsData() {
        minor.setPhotoID(minorSearchByPhotoIDRequest.getPhotoIDNumber());
        minor.setPhotoIDIssuance(minorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
        minor.setPhotoIDType(minorSearchByPhotoIDRequest.getPhotoIDType());

        minor.setName(minorSearchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        minor.setTitle(minorSearchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        minor.setGender(minorSearchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        minor.setDob(minorSearchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        // No introducer is taken from the search, so it is set blank.
        minor.setIntroducer("");

        minor.setCustomerState(minorSearchByPhotoIDResponse.getBody().getPersonState());
        // Uses the server's person OID when present; otherwise builds one from the request, e.g.
        // type "T" and number "123" give "T-123".
        minor.setPersonOid(minorSearchByPhotoIDResponse.getBody().getPersonOid() != null ? minorSearchByPhotoIDResponse.getBody().getPersonOid() :
                minorSearchByPhotoIDRequest.getPhotoIDType() + "-" + minorSearchByPhotoIDRequest.getPhotoIDNumber());

        minor.setCustomerPhoto(minorSearchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
        minor.setPhotoIDFront(minorSearchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
        minor.setPhotoIDBack(minorSearchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());
        minor.setFpDataState(minorSearchByPhotoIDResponse.getBody().getFpDataState());
        minor.setEnrolledFpList(minorSearchByPhotoIDResponse.getBody().getEnrolledFpList());

        // The account is read from the DAO so data already in it, such as the guardian, is kept;
        // only the minor is replaced before it is written back.
        minorAccount = new MinorAccountDAO().getMinorAccountObject();

        guardian = minorAccount.getGuardian();
        minorAccount.setGuardian(guardian);

        minorAccount.setMinor(minor);

        new MinorAccountDAO().addMinorAccountInformationToDAO(minorAccount);
        // Logs the whole account as a debug message after saving.
        LoggerUtils.bigD("::DATA::", minorAccount.toString());
    }

    @Override
    public void onFragmentCustomerDetailCancelButtonClicked(View v) {
        cancelOperation(this);
    }
}
