/*
 * Shows an existing person's details and returns them to the calling screen as a new signatory. On
 * create, it reads a stored photo-ID search response and copies its person and image fields into a
 * GetCustomerByPhotoIDResult. That result is shown in FragmentCustomerDetail. When the fragment's
 * done button is pressed, a JSON object is built from the same response and placed in
 * StaticData.newSignatory before the activity finishes. Cancel, or confirming the back dialog,
 * sets that static field to null instead, so the caller can tell whether a signatory was added.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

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
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEditingSearchByPhotoIDResponse;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEditingSearchByPhotoIDResponseDAO;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.NonNull;

public class AOICreationEditingExistingPersonDetailActivity extends BaseActivity implements FragmentCustomerDetail
		.OnCustomerDetailFragmentInteractionListener {

	private Partnership partnership;

	private Proprietor proprietor;
	private GetCustomerByPhotoIDResult getCustomerByPhotoIDResult;
	/**
	 * Filled in loadData and read again by the done-button handler, so it must be set before the
	 * fragment can be used.
	 */
	private AOICreationEditingSearchByPhotoIDResponse proprietorSearchByPhotoIDResponse;

	private FragmentCustomerDetail fragmentCustomerDetail;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.
		activity_aoi_creation_add_signatory_customer_detail);
		// The order matters: registerUI attaches listeners to the header views that initializeUI
		// looks up.
		initializeUI();
		loadData();
		registerUI();

	}

	private void registerUI() {

		imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userProfile(v, AOICreationEditingExistingPersonDetailActivity.this);
			}
		});
		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// autoDismiss is false, so each button callback has to dismiss the dialog itself.
				new MaterialDialog.Builder(AOICreationEditingExistingPersonDetailActivity.this)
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
								StaticData.newSignatory = null;
								finish();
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
		// convertBeans dereferences the body, person details and image data. A null at any of
		// these levels throws NullPointerException here, during onCreate.
		proprietorSearchByPhotoIDResponse = new AOICreationEditingSearchByPhotoIDResponseDAO()
				.getAOICreationEditingSearchByPhotoIDRequestObject();
		getCustomerByPhotoIDResult = convertBeans(proprietorSearchByPhotoIDResponse);
		fragmentCustomerDetail = new FragmentCustomerDetail(getCustomerByPhotoIDResult);
		// replace removes any fragment already in the container before adding this one.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragContainerCustomerDetailExistingPartner,fragmentCustomerDetail).commit();
	}

	/**
	 * Copies fields one by one. For example, personDetails.photoIdNo becomes photoId, fullName
	 * becomes customerName, and photoIdFrontContent becomes photoIdContentFront. Only the body is
	 * set on the result.
	 */
	private GetCustomerByPhotoIDResult convertBeans(AOICreationEditingSearchByPhotoIDResponse searchByPhotoIDResponse) {
		GetCustomerByPhotoIDResult customerByPhotoIDResult = new GetCustomerByPhotoIDResult();
		GetCustomerByPhotoIDResultBody bodyData = new GetCustomerByPhotoIDResultBody();

		bodyData.setCustomerName(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
		bodyData.setDateOfBirth(searchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());

		bodyData.setMobileNo(searchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());
		bodyData.setPhotoIdType(searchByPhotoIDResponse.getBody().getPersonDetails().getPhotoIdType());
		bodyData.setPhotoId(searchByPhotoIDResponse.getBody().getPersonDetails().getPhotoIdNo());
		bodyData.setPhotoContent(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
		bodyData.setPhotoIdContentFront(searchByPhotoIDResponse.getBody().getImageData()
				.getPhotoIdFrontContent());
		bodyData.setPhotoIdContentBack(searchByPhotoIDResponse.getBody().getImageData()
				.getPhotoIdBackContent());

		customerByPhotoIDResult.setBody(bodyData);

		return customerByPhotoIDResult;

	}




	private void initializeUI() {
		// Both header fields are assigned here, not declared in this class. Both are cast to
		// LinearLayout, so the layout must use that view type for these ids.
		imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
		imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);

		proprietor = new Proprietor();
	}

	@Override
	public void onCustomerDetailFragmentInteraction() {}

	@Override
	public void onFragmentCustomerDetailDoneButtonClicked(View view) {

		JSONObject jsonSig = new JSONObject();
		try {
			// Note that idNo comes from personOid, not the photo ID number, and idType is always
			// the literal "PersonId". The flags are the strings "Y" and "N", not booleans.
			jsonSig.put("name", proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
			jsonSig.put("idNo", proprietorSearchByPhotoIDResponse.getBody().getPersonOid());
			jsonSig.put("idType", "PersonId");
			jsonSig.put("photo_string", proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
			jsonSig.put("isExistingCustomer", "Y");
			jsonSig.put("isSignatureMandatory", "N");
			// getString throws JSONException if the metadata lacks this key. The catch below then
			// skips the assignment and finish, leaving newSignatory unchanged and the screen open.
			jsonSig.put("clientSideSDK", MetaDataProvider.getFingerprintMetadataJson().getString("clientSideSDK"));
			jsonSig.put("serverSideSDK", MetaDataProvider.getFingerprintMetadataJson().getString("serverSideSDK"));
			// The enrolled finger list is sent as one comma-separated string.
			jsonSig.put("finger_list", AppUtils.getCommaSeparatedFromList(proprietorSearchByPhotoIDResponse.getBody()
					.getEnrolledFpList()));

			LoggerUtils.bigD("::DATA::", jsonSig.toString());

			// This static field is how the result reaches the calling screen, which reads it after
			// this activity finishes.
			StaticData.newSignatory = jsonSig;


			finish();

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFragmentCustomerDetailCancelButtonClicked(View view) {
		// Behaves like confirming the back dialog, but with no prompt.
		StaticData.newSignatory = null;
		finish();
	}

}
