/*
 * Shows an existing customer found by photo ID search and records that person as a signatory of a
 * public limited account. onCreate finds the header views, then loads the stored search request
 * and response through their DAOs. It converts the response into the result shape that
 * FragmentCustomerDetail takes and places that fragment. The fragment listener methods handle Done
 * and Cancel. Done saves the signatory into the stored PublicLimited object, then chained dialogs
 * lead either to another photo ID search or to account details, while Back asks for confirmation
 * and returns to the search screen.
 */
package net.lorvorix.android.abs.accountcreation.corporate.public_limited.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import lombok.NonNull;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResult;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResultBody;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.BusinessDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.Signatory;
import net.lorvorix.android.abs.accountcreation.corporate.public_limited.models.PublicLimited;
import net.lorvorix.android.abs.accountcreation.corporate.public_limited.models.PublicLimitedDAO;
import net.lorvorix.android.abs.accountcreation.home.fragments.FragmentCustomerDetail;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

/**
 * Implements the customer detail fragment's listener so that the fragment's Done and Cancel
 * buttons drive saving and navigation in this activity.
 */
public class PublicLimitedExistingSignatoryDetailActivity extends BaseActivity implements FragmentCustomerDetail.OnCustomerDetailFragmentInteractionListener {

    FragmentCustomerDetail fragmentCustomerDetail;
    SearchByPhotoIDResponse searchByPhotoIDResponse;
    SearchByPhotoIDRequest searchByPhotoIDRequest;
    GetCustomerByPhotoIDResult getCustomerByPhotoIDResult;
    /**
     * Created once in initializeUI, so each Done press refills this same instance rather than
     * building a new one.
     */
    Signatory signatory;
    PublicLimited publicLimited;
    /**
     * Starts false and is set only in saveSignatoryData; it is not put into savedInstanceState, so
     * a recreated activity starts at false again.
     */
    boolean signatoryAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initializeUI must run before registerUI, because registerUI sets listeners on the header
        // views that initializeUI finds. loadData must also have run before Done, since
        // saveSignatoryData reads the request and response it loads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_limited_existing_signatory_detail);
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the click to the inherited userProfile helper, passing this activity as
                // the context.
                userProfile(v, PublicLimitedExistingSignatoryDetailActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is neither cancelable nor auto-dismissing, so each button callback
                // has to dismiss it explicitly, or it stays on screen.
                new MaterialDialog.Builder(PublicLimitedExistingSignatoryDetailActivity.this)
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
                                // Opens the search screen and finishes this one, so pressing back
                                // from the search does not return to this signatory.
                                Intent intent = new Intent(PublicLimitedExistingSignatoryDetailActivity.this, PublicLimitedSearchByPhotoIDActivity.class);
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
                        })

                        .show();
            }
        });

    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_public_limited_account));
        setSubTitle(getResources().getString(R.string.lbl_signatory_info));
        // Both the response and the request are kept in fields, because saveSignatoryData later
        // reads personal data from the response and photo ID data from the request.
        searchByPhotoIDResponse = new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject();
        searchByPhotoIDRequest=new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();
        // The fragment takes a GetCustomerByPhotoIDResult, so the search response is converted
        // before the fragment is built.
        getCustomerByPhotoIDResult=convertBeans(searchByPhotoIDResponse);
        fragmentCustomerDetail=new FragmentCustomerDetail(getCustomerByPhotoIDResult);
        // Uses replace rather than add, so the container holds only this fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragContainerCustomerDetailExistingPublicLimited,fragmentCustomerDetail).commit();
    }

    /**
     * Copies eight fields into a new result body: five from the response's person details and
     * three from its image data. The response's photo ID number becomes the body's photoId. A null
     * body, personDetails or imageData in the response makes this throw.
     */
    private GetCustomerByPhotoIDResult convertBeans(SearchByPhotoIDResponse searchByPhotoIDResponse) {
        GetCustomerByPhotoIDResult getCustomerByPhotoIDResult =new GetCustomerByPhotoIDResult();
        GetCustomerByPhotoIDResultBody getCustomerByPhotoIDResultBody=new GetCustomerByPhotoIDResultBody();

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
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        // The signatory is filled only when Done is pressed; until then it stays empty.
        signatory = new Signatory();

    }

    @Override
    public void onCustomerDetailFragmentInteraction() {

    }

    @Override
    public void onFragmentCustomerDetailDoneButtonClicked(View view) {

        // Saves before the dialog appears, so the signatory is already stored whichever button the
        // user then picks.
        saveSignatoryData();
        // The first callback pairs with the add-signatory label and the second with the
        // account-detail label, and each opens a yes/no confirmation before navigating.
        AppUtils.showButtonMaterialMessageDialog(PublicLimitedExistingSignatoryDetailActivity.this,
                getResources().getString(R.string.lbl_public_limited_account),
                getResources().getString(R.string.lbl_joint_account_add_customer_2),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AppUtils.showButtonMaterialMessageDialog(PublicLimitedExistingSignatoryDetailActivity.this,
                                getResources().getString(R.string.lbl_public_limited_account),
                                getResources().getString(R.string.lbl_are_you_sure_you_want_to_add_another_customer),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog nDialog, DialogAction which) {
                                        // Dismisses the outer choice dialog, captured from the
                                        // enclosing callback, as well as this confirmation, so
                                        // neither stays open after navigation.
                                        dialog.dismiss();
                                        startActivity(PublicLimitedExistingSignatoryDetailActivity.this, PublicLimitedSearchByPhotoIDActivity.class, true);
                                        nDialog.dismiss();
                                    }
                                },
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog nDialog, DialogAction which) {
                                        // Answering no closes only the confirmation and leaves the
                                        // outer choice dialog showing.
                                        nDialog.dismiss();
                                    }
                                },
                                getResources().getString(R.string.lbl_yes),
                                getResources().getString(R.string.lbl_no),
                                R.color.black);

                    }
                },
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        AppUtils.showButtonMaterialMessageDialog(PublicLimitedExistingSignatoryDetailActivity.this,
                                getResources().getString(R.string.lbl_public_limited_account),
                                getResources().getString(R.string.lbl_are_you_sure_you_want_to_go_to_account_detail),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog nDialog, DialogAction which) {
                                        dialog.dismiss();
                                        // Uses the same inherited startActivity overload as the
                                        // add-signatory path, but targets the account detail
                                        // screen.
                                        startActivity(PublicLimitedExistingSignatoryDetailActivity.this, PublicLimitedAccountDetailActivity.class, true);
                                        nDialog.dismiss();
                                    }
                                },
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog nDialog, DialogAction which) {
                                        nDialog.dismiss();
                                    }
                                },
                                getResources().getString(R.string.lbl_yes),
                                getResources().getString(R.string.lbl_no),
                                R.color.black);

                    }
                },
                getResources().getString(R.string.lbl_title_add_signatory),
                getResources().getString(R.string.lbl_title_account_detail),
                R.color.black);

    }

    private void saveSignatoryData() {
        // The photo ID number, issuance date and type come from the request the user searched
        // with. The name, title, gender and the other personal fields come from the response.
        signatory.setPhotoID(searchByPhotoIDRequest.getPhotoIDNumber());
        signatory.setPhotoIDIssuance(searchByPhotoIDRequest.getPhotoIDIssuanceDate());
        signatory.setPhotoIDType(searchByPhotoIDRequest.getPhotoIDType());
        signatory.setName(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        signatory.setTitle(searchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        signatory.setGender(searchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        signatory.setDob(searchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        // No introducer is taken from the search, so an empty string is stored.
        signatory.setIntroducer("");
        signatory.setMobileNumber(searchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());
        // The QR code is taken from the stored business KYC information, not from the person's
        // search result.
        signatory.setCustomerQrCode((new BusinessDAO().getBusinessObject().getBusinessKYCInformation().getCustomerQrCode()));
        signatory.setCustomerPhoto(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
        signatory.setPhotoIDFront(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
        signatory.setPhotoIDBack(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());
        // Marks this signatory as coming from a search for an existing customer.
        signatory.setCustomerState("Existing");
        signatory.setFpDataState(searchByPhotoIDResponse.getBody().getFpDataState());
        // When the response has no personOid, one is built from the request as type, hyphen,
        // number; for example, type "A" with number "123" gives "A-123".
        signatory.setPersonOid(searchByPhotoIDResponse.getBody().getPersonOid()!=null?searchByPhotoIDResponse.getBody().getPersonOid():
                searchByPhotoIDRequest.getPhotoIDType()+"-"+searchByPhotoIDRequest.getPhotoIDNumber());
        signatory.setEnrolledFpList(searchByPhotoIDResponse.getBody().getEnrolledFpList());

        ArrayList<Signatory> proprietors;
        // If no PublicLimited object is stored yet, a new one is started; otherwise the stored
        // object is loaded again through a second DAO instance.
        if (new PublicLimitedDAO().getPublicLimitedObject() == null) {
            publicLimited = new PublicLimited();
        } else {
            publicLimited = new PublicLimitedDAO().getPublicLimitedObject();
        }

        // A stored object without signatories gets a fresh list, so the add below never runs on
        // null.
        if (publicLimited.getSignatories() != null) {
            proprietors = publicLimited.getSignatories();
        } else {
            proprietors = new ArrayList<>();
        }
        // The first press of Done appends the signatory; later presses on this screen do not add
        // it again.
        if (!signatoryAdded) {
            proprietors.add(signatory);
            signatoryAdded = true;
        }
        // Setting the list back is needed when a fresh list was created above, because only then
        // is the list not already held by publicLimited.
        publicLimited.setSignatories(proprietors);

        // The business is refreshed from BusinessDAO on every save, so the stored account carries
        // the current business data.
        publicLimited.setBusiness(new BusinessDAO().getBusinessObject());
        // Writes the whole object back, including all earlier signatories, and then logs it under
        // the "::DATA::" tag.
        new PublicLimitedDAO().addPublicLimitedInfoToJSON(publicLimited);
        LoggerUtils.bigD("::DATA::",publicLimited.toString());
    }

    @Override
    public void onFragmentCustomerDetailCancelButtonClicked(View view) {
        // Delegates to the inherited cancelOperation with this activity; no signatory data is
        // saved on this path.
        cancelOperation(this);
    }
}
