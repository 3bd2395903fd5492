/*
 * Shows the details of an already-found person inside a customer-detail fragment and hands the
 * chosen signatory back through the shared StaticData.newSignatory field. onCreate first looks up
 * the header views, then loads the stored photo-ID search response, converts it into the bean the
 * fragment takes and attaches the fragment, and only then wires the header listeners. The fragment
 * calls back into this activity: done builds a JSON signatory from the same response and finishes,
 * while cancel or a confirmed back press clears newSignatory and finishes.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.activities;

import android.os.Bundle;
import android.view.View;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResult;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResultBody;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.Proprietor;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.Partnership;
import net.lorvorix.android.abs.accountcreation.home.fragments.FragmentCustomerDetail;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEditingSearchByPhotoIDResponse;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEditingSearchByPhotoIDResponseDAO;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.NonNull;

public class AOIEditingExistingPersonDetailActivity extends BaseActivity implements FragmentCustomerDetail.OnCustomerDetailFragmentInteractionListener {

    private Proprietor proprietor;
    private FragmentCustomerDetail fragmentCustomerDetail;
    /**
     * Set in loadData; both the fragment's bean and the JSON built on done come from it, so it
     * must be set before the fragment can call back.
     */
    private AOIEditingSearchByPhotoIDResponse proprietorSearchByPhotoIDResponse;
    private Partnership partnership;
    private GetCustomerByPhotoIDResult getCustomerByPhotoIDResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aoi_add_signatory_customer_detail);

        // registerUI sets listeners on the header views that initializeUI looks up, so it has to
        // run after initializeUI; loadData sets the title and attaches the fragment in between.
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        // The header icon hands off to the inherited user-profile handling, with this activity as
        // the context.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, AOIEditingExistingPersonDetailActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is neither cancelable nor auto-dismissed, so it closes only through
                // its own buttons, and each button dismisses it explicitly.
                new MaterialDialog.Builder(AOIEditingExistingPersonDetailActivity.this)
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
                                dialog.dismiss();
                                // A confirmed back press discards any earlier signatory so nothing
                                // stale is left in the shared field, the same outcome as the
                                // fragment's cancel button.
                                StaticData.newSignatory = null;
                                AOIEditingExistingPersonDetailActivity.this.finish();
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
        setTitle(getResources().getString(R.string.lbl_account_operation_instructions));

        // The response is read from its DAO, not from the Intent; convertBeans dereferences it, so
        // it must be non-null with body, person details and image data present.
        proprietorSearchByPhotoIDResponse = new AOIEditingSearchByPhotoIDResponseDAO().getAOIEditingSearchByPhotoIDRequestObject();
        getCustomerByPhotoIDResult = convertBeans(proprietorSearchByPhotoIDResponse);
        fragmentCustomerDetail = new FragmentCustomerDetail(getCustomerByPhotoIDResult);
        // replace removes any fragment already in the container before adding this one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragContainerCustomerDetailExistingPartner, fragmentCustomerDetail).commit();

    }

    /**
     * Copies eight fields into a fresh result body: name, birth date, mobile number, photo-ID type
     * and number from the person details, and the photo plus the front and back photo-ID images
     * from the image data. Nothing else is set on the result. The parameter shadows the field of
     * the same name, so only the argument is read.
     */
    private GetCustomerByPhotoIDResult convertBeans(AOIEditingSearchByPhotoIDResponse proprietorSearchByPhotoIDResponse) {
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
    public void onFragmentCustomerDetailDoneButtonClicked(View v) {
        // Builds the signatory as flat key-value JSON; every value except the fingerprint metadata
        // comes from the stored response, and the two flags are fixed strings.
        JSONObject jsonSig = new JSONObject();
        try {
            jsonSig.put("name",
                    proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
            // idNo carries the person OID from the response body, not the photo-ID number the
            // fragment displays.
            jsonSig.put("idNo", proprietorSearchByPhotoIDResponse.getBody().getPersonOid());
            jsonSig.put("idType", "PersonId");
            jsonSig.put("photo_string", proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
            jsonSig.put("isExistingCustomer", "Y");
            jsonSig.put("isSignatureMandatory", "N");
            // getString throws JSONException when the metadata lacks the key, and that lands in
            // the catch below before newSignatory is written.
            jsonSig.put("clientSideSDK", MetaDataProvider.getFingerprintMetadataJson().getString("clientSideSDK"));
            jsonSig.put("serverSideSDK", MetaDataProvider.getFingerprintMetadataJson().getString("serverSideSDK"));
            jsonSig.put("finger_list", AppUtils.getCommaSeparatedFromList(proprietorSearchByPhotoIDResponse.getBody().getEnrolledFpList()));

            LoggerUtils.bigD("::DATA::", jsonSig.toString());
            // The object is published only after every put has succeeded, so a failure never
            // leaves a half-filled object in the shared field.
            StaticData.newSignatory = jsonSig;
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentCustomerDetailCancelButtonClicked(View v) {
        // Cancel clears the shared signatory before finishing, matching the confirmed back press.
        StaticData.newSignatory = null;
        finish();
    }
}
