/*
 * Shows the details of a customer found by photo ID search and, once confirmed, records that
 * person as a signatory of a private limited account, marked "Existing". On creation it loads the
 * stored search request and response through their DAOs. It converts the response into the result
 * object the customer detail fragment takes, then places that fragment in the layout. The fragment
 * reports Done and Cancel back to this activity. Done copies request and response data into a
 * Signatory, appends it to the stored PrivateLimited object and persists that object, then offers
 * two dialog paths: search for another signatory, or move on to account details.
 */
package net.lorvorix.android.abs.accountcreation.corporate.private_limited.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import lombok.NonNull;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResult;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResultBody;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.BusinessDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.Signatory;
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.models.PrivateLimited;
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.models.PrivateLimitedDAO;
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
 * Implements the fragment's listener, so the Done and Cancel buttons inside FragmentCustomerDetail
 * call back into this activity.
 */
public class PrivateLimitedExistingSignatoryDetailActivity
		extends BaseActivity implements FragmentCustomerDetail.OnCustomerDetailFragmentInteractionListener {

    /**
     * Built from the search response by convertBeans and handed to the fragment for display only.
     */
    GetCustomerByPhotoIDResult getCustomerByPhotoIDResult;
	FragmentCustomerDetail fragmentCustomerDetail;
	/**
	 * Loaded once in loadData and read again by saveProprietorData, so loadData must run before
	 * Done can be handled.
	 */
	SearchByPhotoIDRequest searchByPhotoIDRequest;
	SearchByPhotoIDResponse searchByPhotoIDResponse;
	/**
	 * Created once in initializeUI; every press of Done refills this same instance.
	 */
	Signatory signatory;
	PrivateLimited privateLimited;
	/**
	 * Set after the signatory is first appended, so repeated Done presses on this screen never add
	 * a duplicate entry; it starts false for each new activity instance.
	 */
	boolean signatoryAdded;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_limited_existing_signatory_detail);
		// initializeUI must come before registerUI, because listeners are attached to the header
		// views it looks up, and it also creates the signatory that saveProprietorData fills.
		initializeUI();
		loadData();
		registerUI();

	}

	private void registerUI() {
		// The logout header delegates to the inherited userProfile with this activity as context.
		imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userProfile(v, PrivateLimitedExistingSignatoryDetailActivity.this);
			}
		});
		// The confirmation dialog is neither cancelable nor auto-dismissed, so it closes only
		// through the Yes and No handlers, each of which dismisses it explicitly.
		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MaterialDialog.Builder(PrivateLimitedExistingSignatoryDetailActivity.this)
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
								// Yes returns to the photo ID search screen and finishes this
								// activity, so Back from the search screen does not land here
								// again.
								Intent intent = new Intent(PrivateLimitedExistingSignatoryDetailActivity.this, PrivateLimitedSearchByPhotoIDActivity.class);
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
		setTitle(getResources().getString(R.string.lbl_private_limited_account));
		setSubTitle(getResources().getString(R.string.lbl_signatory_info));
		// Both stored objects are kept in fields, because saveProprietorData reads them again when
		// Done is pressed.
		searchByPhotoIDResponse = new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject();
		searchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();
		getCustomerByPhotoIDResult = convertBeans(searchByPhotoIDResponse);
		// replace swaps out whatever fragment the container already holds, so only one customer
		// detail view is shown.
		fragmentCustomerDetail = new FragmentCustomerDetail(getCustomerByPhotoIDResult);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragContainerCustomerDetailExistingPrivateLimited, fragmentCustomerDetail)
				.commit();

	}

	/**
	 * Copies eight values into a fresh result body: name, date of birth, mobile number, photo ID
	 * type and number from the person details, and the customer photo plus both photo ID sides
	 * from the image data. Title, gender and fingerprint data are not carried over here.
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
	 * The header fields are inherited from BaseActivity; they are looked up and cast to
	 * LinearLayout here.
	 */
	private void initializeUI() {
		imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
		imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
		signatory = new Signatory();
	}

	@Override
	public void onCustomerDetailFragmentInteraction() { }

	@Override
	public void onFragmentCustomerDetailDoneButtonClicked(View view) {
		// Data is saved before any dialog appears, so the signatory is persisted whichever button
		// is chosen, including when every confirmation is then answered No.
		saveProprietorData();
		AppUtils.showButtonMaterialMessageDialog(PrivateLimitedExistingSignatoryDetailActivity.this,
				getResources().getString(R.string.lbl_private_limited_account),
				getResources().getString(R.string.lbl_joint_account_add_customer_2),
				new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						// Second confirmation for adding another signatory. Yes dismisses both the
						// outer and the inner dialog and opens the photo ID search screen again;
						// No closes only the inner dialog and leaves the choice dialog open.
						AppUtils.showButtonMaterialMessageDialog(PrivateLimitedExistingSignatoryDetailActivity.this,
								getResources().getString(R.string.lbl_private_limited_account),
								getResources().getString(R.string.lbl_are_you_sure_you_want_to_add_another_customer),
								new MaterialDialog.SingleButtonCallback() {
									@Override
									public void onClick(MaterialDialog nDialog, DialogAction which) {
										dialog.dismiss();
										startActivity(PrivateLimitedExistingSignatoryDetailActivity.this,
												PrivateLimitedSearchByPhotoIDActivity.class,
												true);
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
								(R.color.black));
					}
				},
				new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						// Same two-step confirmation, but Yes leads to the account detail screen
						// instead of another search.
						AppUtils.showButtonMaterialMessageDialog(PrivateLimitedExistingSignatoryDetailActivity.this,
								getResources().getString(R.string.lbl_private_limited_account),
								getResources().getString(R.string.lbl_are_you_sure_you_want_to_go_to_account_detail),
								new MaterialDialog.SingleButtonCallback() {
									@Override
									public void onClick(MaterialDialog nDialog, DialogAction which) {
										dialog.dismiss();
										startActivity(PrivateLimitedExistingSignatoryDetailActivity.this,
												PrivateLimitedAccountDetailActivity.class,
												true);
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
				(R.color.black));
	}

	/**
	 * Builds the signatory from three sources: photo ID number, issuance date and type from the
	 * search request; person, image and fingerprint data from the search response; and the
	 * customer QR code from the stored business KYC information. The introducer is set to an empty
	 * string, and the state is fixed to "Existing".
	 */
	private void saveProprietorData() {
		signatory.setPhotoID(searchByPhotoIDRequest.getPhotoIDNumber());
		signatory.setPhotoIDIssuance(searchByPhotoIDRequest.getPhotoIDIssuanceDate());
		signatory.setPhotoIDType(searchByPhotoIDRequest.getPhotoIDType());
		signatory.setName(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
		signatory.setTitle(searchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
		signatory.setGender(searchByPhotoIDResponse.getBody().getPersonDetails().getGender());
		signatory.setDob(searchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
		signatory.setIntroducer("");
		signatory.setMobileNumber(searchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());
		signatory.setCustomerQrCode(new BusinessDAO().getBusinessObject().getBusinessKYCInformation().getCustomerQrCode());
		signatory.setCustomerPhoto(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
		signatory.setPhotoIDFront(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
		signatory.setPhotoIDBack(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());
		signatory.setCustomerState("Existing");
		signatory.setFpDataState(searchByPhotoIDResponse.getBody().getFpDataState());
		// Fall back to "<photo ID type>-<photo ID number>" when the response carries no person OID
		signatory.setPersonOid(searchByPhotoIDResponse.getBody().getPersonOid()!=null ?
				searchByPhotoIDResponse.getBody().getPersonOid() :
				searchByPhotoIDRequest.getPhotoIDType()+"-"+searchByPhotoIDRequest.getPhotoIDNumber());
		signatory.setEnrolledFpList(searchByPhotoIDResponse.getBody().getEnrolledFpList());

		// Reuses the stored PrivateLimited object when one exists, so signatories added on earlier
		// passes are kept; otherwise it starts a new, empty one.
		if(new PrivateLimitedDAO().getPrivateLimitedObject()==null)
			privateLimited = new PrivateLimited();
		else
			privateLimited = new PrivateLimitedDAO().getPrivateLimitedObject();

		// Appends to the stored signatory list instead of replacing it. The first press of Done
		// adds one entry; later presses on this screen do not add it again.
		ArrayList<Signatory> proprietors;
		// A missing list is replaced by a new empty one, so the add below never runs against null.
		if(privateLimited.getSignatories()!=null)
			proprietors = privateLimited.getSignatories();
		else
			proprietors = new ArrayList<Signatory>();
		// Example: a stored list holding two signatories becomes three on the first Done. A second
		// Done in the same activity leaves it at three, but the object is still saved again.
		if(!signatoryAdded) {
			proprietors.add(signatory);
			signatoryAdded = true;
		}
		privateLimited.setSignatories(proprietors);
		// The business data is refreshed from BusinessDAO on every save, not taken from the
		// previously stored object.
		privateLimited.setBusiness(new BusinessDAO().getBusinessObject());

		// Persists the whole object, signatory list and business together. The full object is then
		// written to the log.
		new PrivateLimitedDAO().addPrivateLimitedInfoToJSON(privateLimited);
		LoggerUtils.bigD("::DATA::", privateLimited.toString());

	}

	@Override
	public void onFragmentCustomerDetailCancelButtonClicked(View view) {
		// Cancel is handed to the inherited cancelOperation with this activity as context.
		cancelOperation(PrivateLimitedExistingSignatoryDetailActivity.this);
	}

}
