/*
 * Shows the person found by a photo ID search and turns that record into the minor of a minor
 * account. loadData reads the search request and response that
 * MinorSearchByBirthRegistrationNumberActivity stored through SearchByPhotoIDRequestDAO and
 * SearchByPhotoIDResponseDAO. It reshapes the response into a GetCustomerByPhotoIDResult and hands
 * it to a FragmentCustomerDetail. When the fragment reports Done, saveMinorsData copies request
 * and response fields into the Minor, places it in the MinorAccount held by MinorAccountDAO and
 * moves on to MinorAccountDetailActivity. The back header asks for confirmation before returning
 * to the search screen.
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
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.minor.models.Guardian;
import net.lorvorix.android.abs.accountcreation.minor.models.Minor;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccount;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import lombok.NonNull;

public class MinorExistingPersonDetailActivity extends BaseActivity implements FragmentCustomerDetail.OnCustomerDetailFragmentInteractionListener {
    /**
     * Created in loadData with the converted result; its Done and Cancel buttons call back into
     * this activity.
     */
    FragmentCustomerDetail fragmentCustomerDetail;


    /**
     * Request and response are read from their DAOs in loadData and read again in saveMinorsData,
     * so loadData must run before Done can be handled.
     */
    SearchByPhotoIDRequest minorSearchByPhotoIDRequest;
    SearchByPhotoIDResponse minorSearchByPhotoIDResponse;
    /**
     * The response reshaped by convertBeans into the form FragmentCustomerDetail takes.
     */
    GetCustomerByPhotoIDResult getCustomerByPhotoIDResult;


    /**
     * Taken from the stored MinorAccount and set back unchanged, so a guardian already held in
     * that account is kept.
     */
    Guardian guardian;
    /**
     * Created empty in initializeUI and filled only when Done is pressed.
     */
    Minor minor;


    /**
     * Fetched from MinorAccountDAO in saveMinorsData, updated with the minor and written back.
     */
    MinorAccount minorAccount;

    @Override

    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_partnership_existing_customer_detail);


        // initializeUI must come first: it finds the header views that registerUI attaches
        // listeners to and creates the Minor that saveMinorsData fills.
        initializeUI();

        loadData();

        registerUI();


    }

    private void registerUI() {

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view,MinorExistingPersonDetailActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built with autoDismiss(false), so each button callback dismisses
                // it itself; without those calls it would stay on screen.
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
                                // Yes starts the search screen again and finishes this one, so
                                // this screen does not stay on the back stack.
                                Intent intent = new Intent(MinorExistingPersonDetailActivity.this, MinorSearchByBirthRegistrationNumberActivity.class);
                                startActivity(intent);
                                finish();
                                dialog.dismiss();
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

    private void loadData() {

        setTitle(getResources().getString(R.string.lbl_minor_account));
        setSubTitle(getResources().getString(R.string.lbl_minor_info));

        minorSearchByPhotoIDResponse = new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject();
        minorSearchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();

        // The fragment is given the converted result, not the raw search response.
        getCustomerByPhotoIDResult = convertBeans(minorSearchByPhotoIDResponse);

        fragmentCustomerDetail = new FragmentCustomerDetail(getCustomerByPhotoIDResult);

        // replace puts the detail fragment into the container, swapping out any fragment already
        // there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragContainerCustomerDetailExistingPartner, fragmentCustomerDetail).commit();

    }

    /**
     * Copies name, date of birth, mobile number, photo ID type and number, and the three image
     * contents from the search response into a new result body. It assumes the body, its person
     * details and its image data are all non-null; a null at any of these steps throws
     * NullPointerException.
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

    private void initializeUI() {


        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);




        minor = new Minor();



    }


    /**
     * No work is needed for this fragment event here.
     */
    @Override
    public void onCustomerDetailFragmentInteraction() {

    }

    @Override
    public void onFragmentCustomerDetailDoneButtonClicked(View view) {

        // The minor is saved to the DAO before the next screen is started.
        saveMinorsData();
        startActivity(this, MinorAccountDetailActivity.class, true);

    }

    private void saveMinorsData() {


        // Photo ID type, number and issuance date come from the request the user typed; the
        // remaining fields come from the server response.
        minor.setPhotoID(minorSearchByPhotoIDRequest.getPhotoIDNumber());
        minor.setPhotoIDIssuance(minorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
        minor.setPhotoIDType(minorSearchByPhotoIDRequest.getPhotoIDType());

        // body data
        minor.setName(minorSearchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        minor.setTitle(minorSearchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        minor.setGender(minorSearchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        minor.setDob(minorSearchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        minor.setIntroducer("");



        minor.setCustomerState(minorSearchByPhotoIDResponse.getBody().getPersonState());
        // Uses the server's person OID when present; otherwise builds one from the request's photo
        // ID type and number joined by a hyphen, so type "A" with number "12345" gives "A-12345".
        minor.setPersonOid(minorSearchByPhotoIDResponse.getBody().getPersonOid() != null ? minorSearchByPhotoIDResponse.getBody().getPersonOid() : minorSearchByPhotoIDRequest.getPhotoIDType() + "-" + minorSearchByPhotoIDRequest.getPhotoIDNumber());
        minor.setCustomerPhoto(minorSearchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
        minor.setPhotoIDFront(minorSearchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
        minor.setPhotoIDBack(minorSearchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());

        // Fingerprint state and enrolled list are copied as the server returned them.
        minor.setFpDataState(minorSearchByPhotoIDResponse.getBody().getFpDataState());
        minor.setEnrolledFpList(minorSearchByPhotoIDResponse.getBody().getEnrolledFpList());


        // The account is read from MinorAccountDAO rather than created, so other parts already
        // stored in it, such as the guardian, are kept; only the minor is replaced.
        minorAccount = new MinorAccountDAO().getMinorAccountObject();
        guardian = minorAccount.getGuardian();


        minorAccount.setGuardian(guardian);
        minorAccount.setMinor(minor);


        // Writes the updated account back so MinorAccountDAO holds it when
        // MinorAccountDetailActivity starts.
        new MinorAccountDAO().addMinorAccountInformationToDAO(minorAccount);

        LoggerUtils.bigD("::DATA::", minorAccount.toString());


    }

    @Override
    public void onFragmentCustomerDetailCancelButtonClicked(View view) {
        // Cancel is handled by the shared cancelOperation of BaseActivity.
        cancelOperation(this);
    }
}
