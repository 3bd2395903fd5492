/*
 * Turns a person found by photo ID into a partner of the stored partnership and then routes the
 * user onward. onCreate finds the header views, loads the stored search request and response,
 * converts the response into the shape the customer detail fragment takes, and shows that
 * fragment. When the fragment reports Done, saveProprietorData builds a Proprietor from the same
 * request and response, stores it on its own and appends it to the partnership. The partner count
 * then decides the next screen. The request, the response, the proprietor and the proprietorAdded
 * flag are shared between these steps, so loadData and initializeUI must run before Done can be
 * handled.
 */
package net.lorvorix.android.abs.accountcreation.corporate.partnership.activities;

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
import net.lorvorix.android.abs.accountcreation.corporate.home.models.Proprietor;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.Partnership;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.PartnershipDAO;
import net.lorvorix.android.abs.accountcreation.home.fragments.FragmentCustomerDetail;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

/**
 * Shows the details of a person already found by photo ID and adds that person as a partner. The
 * first Done click appends the person to the stored partnership.
 */
public class PartnershipExistingPersonDetailActivity extends BaseActivity implements
		FragmentCustomerDetail.OnCustomerDetailFragmentInteractionListener {

	FragmentCustomerDetail fragmentCustomerDetail;
	/**
	 * The fragment's view of the found person, built by convertBeans from the stored search
	 * response.
	 */
	GetCustomerByPhotoIDResult getCustomerByPhotoIDResult;
	/**
	 * Stored search input; it supplies the photo ID number, type and issuance date to the
	 * proprietor.
	 */
	ProprietorSearchByPhotoIDRequest proprietorSearchByPhotoIDRequest;
	/**
	 * Stored search result; it supplies the name, personal details, images and states shown and
	 * saved here.
	 */
	ProprietorSearchByPhotoIDResponse proprietorSearchByPhotoIDResponse;
	/**
	 * Created once in initializeUI and filled on each Done click, so the same instance is reused
	 * for this screen.
	 */
	Proprietor proprietor;
	Partnership partnership;
	/**
	 * Starts false for each new screen instance and becomes true once the proprietor has been
	 * appended.
	 */
	boolean proprietorAdded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partnership_existing_customer_detail);
		// Must run before registerUI, which sets listeners on the header views found here, and it
		// also creates the proprietor that saveProprietorData fills.
		initializeUI();
		// Loads the request and response that saveProprietorData reads later, so it must run
		// before any Done click.
		loadData();
		registerUI();
	}

	private void registerUI() {
		imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userProfile(v, PartnershipExistingPersonDetailActivity.this);
			}
		});

		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// Going back asks for confirmation first; autoDismiss(false) is why each button
				// callback dismisses the dialog itself.
				new MaterialDialog.Builder(PartnershipExistingPersonDetailActivity.this)
						.title(getResources().getString(R.string.lbl_going_back))
						.titleColor(getResources().getColor(R.color.black))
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
							public void onClick(@NonNull MaterialDialog dialog,
												@NonNull DialogAction which) {
								// On Yes the user returns to the photo ID search screen, and
								// finishing this screen keeps it out of the back stack.
								Intent intent = new Intent(PartnershipExistingPersonDetailActivity.this, PartnershipSearchByPhotoIDActivity.class);
								startActivity(intent);
								PartnershipExistingPersonDetailActivity.this.finish();
								dialog.dismiss();
							}
						})
						.onNegative(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog,
												@NonNull DialogAction which) {
								// On No the dialog closes and the user stays on this screen.
								dialog.dismiss();
							}
						})
						.show();


			}
		});
	}

	private void loadData() {
		setTitle(getResources().getString(R.string.lbl_partnership_account));
		setSubTitle(getResources().getString(R.string.lbl_partner_info));
		// Both objects are read from stored state rather than from the intent, so they reflect the
		// last search that was saved.
		proprietorSearchByPhotoIDResponse = new ProprietorSearchByPhotoIDResponseDAO().getProprietorSearchByPhotoIDRequestObject();
		proprietorSearchByPhotoIDRequest = new ProprietorSearchByPhotoIDRequestDAO().getProprietorSearchByPhotoIDRequestObject();
		getCustomerByPhotoIDResult = convertBeans(proprietorSearchByPhotoIDResponse);
		// The fragment receives only the fields mapped in convertBeans; it does not get the title,
		// gender or states.
		fragmentCustomerDetail = new FragmentCustomerDetail(getCustomerByPhotoIDResult);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragContainerCustomerDetailExistingPartner, fragmentCustomerDetail).commit();


	}

	/**
	 * Copies the person details and the image data of the response into a new result body. It
	 * assumes the body, personDetails and imageData are all non-null, because each getter chain
	 * dereferences them directly.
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
		imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
		imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);

		proprietor = new Proprietor();

	}

	/**
	 * Required by the listener interface; this screen takes no action on it.
	 */
	@Override
	public void onCustomerDetailFragmentInteraction() {

	}

	@Override
	public void onFragmentCustomerDetailDoneButtonClicked(View view) {
		// The partnership is saved before the branch below, so the partner count read next already
		// includes this person.
		saveProprietorData();
		// With at most one partner stored, the user is sent straight back to search for another
		// partner, since a partnership needs more. With two or more, a dialog offers Add Partner
		// or Account Detail.
		if (new PartnershipDAO().getPartnershipObject() != null && new PartnershipDAO().getPartnershipObject().getProprietors().size() <= 1) {
			startActivity(PartnershipExistingPersonDetailActivity.this, PartnershipSearchByPhotoIDActivity.class, true);
		}else {
			AppUtils.showButtonMaterialMessageDialog(PartnershipExistingPersonDetailActivity.this,
					getResources().getString(R.string.lbl_partnership_account),
					getResources().getString(R.string.lbl_joint_account_add_customer_2),
					new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							// Add Partner asks for a second Yes/No confirmation; Yes closes the
							// choice dialog and opens the search screen again.
							AppUtils.showButtonMaterialMessageDialog(
									PartnershipExistingPersonDetailActivity.this,
									PartnershipExistingPersonDetailActivity.this.getResources()
											.getString(R.string.lbl_partnership_account),
									PartnershipExistingPersonDetailActivity.this.getResources()
											.getString(R.string.lbl_are_you_sure_you_want_to_add_another_customer),
									new MaterialDialog.SingleButtonCallback() {
										@Override
										public void onClick(MaterialDialog nDialog, DialogAction which) {
											dialog.dismiss();
											startActivity(
													PartnershipExistingPersonDetailActivity.this,
													PartnershipSearchByPhotoIDActivity.class, true);
											nDialog.dismiss();
										}
									},
									new MaterialDialog.SingleButtonCallback() {
										@Override
										public void onClick(MaterialDialog nDialog, DialogAction which) {
											// No closes only the confirmation.
											nDialog.dismiss();
										}
									},
									getResources().getString(R.string.lbl_yes), getResources()
											.getString(R.string.lbl_no), R.color.black);
						}
					}, new MaterialDialog.SingleButtonCallback() {

						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							// Account Detail also asks for confirmation; Yes closes the choice
							// dialog and moves on to the partnership account detail screen.
							AppUtils.showButtonMaterialMessageDialog(
									PartnershipExistingPersonDetailActivity.this,
									PartnershipExistingPersonDetailActivity.this.getResources()
											.getString(R.string.lbl_partnership_account),
									PartnershipExistingPersonDetailActivity.this.getResources()
											.getString(R.string.lbl_are_you_sure_you_want_to_go_to_account_detail),
									new MaterialDialog.SingleButtonCallback() {
										@Override
										public void onClick(MaterialDialog nDialog, DialogAction which) {
											dialog.dismiss();

											startActivity(PartnershipExistingPersonDetailActivity.this, PartnershipAccountDetailActivity.class, true);
											nDialog.dismiss();
										}
									},
									new MaterialDialog.SingleButtonCallback() {
										@Override
										public void onClick(MaterialDialog nDialog, DialogAction which) {
											nDialog.dismiss();
										}
									},
									getResources().getString(R.string.lbl_yes), getResources()
											.getString(R.string.lbl_no), R.color.black);
						}
					}, getResources().getString(R.string.lbl_title_add_partner),
					getResources().getString(R.string.lbl_title_account_detail), R.color.black);

		}
	}

	/**
	 * Builds the proprietor from the stored request and response, saves it through ProprietorDAO,
	 * and writes the partnership back with this proprietor appended and the current business
	 * attached.
	 */
	private void saveProprietorData() {
		// The photo ID fields come from the search request, not the response.
		proprietor.setPhotoID(proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
		proprietor.setPhotoIDIssuance(proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
		proprietor.setPhotoIDType(proprietorSearchByPhotoIDRequest.getPhotoIDType());
		proprietor.setName(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
		proprietor.setTitle(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
		proprietor.setGender(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getGender());
		proprietor.setDob(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
		// Introducer is always set to an empty string for a partner found by photo ID.
		proprietor.setIntroducer("");
		proprietor.setMobileNumber(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());
		// Requires a stored business object with KYC information, because the QR code is taken
		// from it.
		proprietor.setCustomerQrCode(new BusinessDAO().getBusinessObject().getBusinessKYCInformation().getCustomerQrCode());
		proprietor.setCustomerPhoto(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
		proprietor.setPhotoIDFront(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
		proprietor.setPhotoIDBack(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());
		proprietor.setCustomerState(proprietorSearchByPhotoIDResponse.getBody().getPersonState());
		proprietor.setFpDataState(proprietorSearchByPhotoIDResponse.getBody().getFpDataState());
		// When the response has no personOid, one is built from the request as type, a hyphen,
		// then number; for example type T and number 42 give T-42.
		proprietor.setPersonOid(proprietorSearchByPhotoIDResponse.getBody().getPersonOid() != null ? proprietorSearchByPhotoIDResponse.getBody().getPersonOid() : proprietorSearchByPhotoIDRequest.getPhotoIDType() + "-" + proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
		proprietor.setEnrolledFpList(proprietorSearchByPhotoIDResponse.getBody().getEnrolledFpList());

		// If no partnership is stored yet, this person starts a new one.
		if(new PartnershipDAO().getPartnershipObject() == null)
			partnership = new Partnership();
		else
			partnership = new PartnershipDAO().getPartnershipObject();


		ProprietorDAO proprietorDAO = new ProprietorDAO();
		// The proprietor is also stored on its own, apart from the partnership.
		proprietorDAO.addProprietorInfoToJSON(proprietor);
		// Keeps the partnership's existing proprietors, or starts an empty list when it has none.
		ArrayList<Proprietor> propArrayList = partnership.getProprietors() != null ? partnership.getProprietors() : new ArrayList<Proprietor>();
		// The person is appended only once per screen instance, so a second Done click on this
		// screen does not add the same person again.
		if (!proprietorAdded) {
			propArrayList.add(proprietor);
			proprietorAdded = true;
		}
		partnership.setProprietors(propArrayList);

		// The partnership always takes the currently stored business, so later changes to that
		// business are picked up on each save.
		partnership.setBusiness(new BusinessDAO().getBusinessObject());
		// Persists the whole partnership, which the Done handler reads back to count the partners.
		new PartnershipDAO().addPartnershipInfoToJSON(partnership);
		LoggerUtils.bigD("::DATA::", partnership.toString());

	}

	@Override
	public void onFragmentCustomerDetailCancelButtonClicked(View view) {
		// Cancel is delegated to the cancelOperation helper inherited from BaseActivity.
		cancelOperation(PartnershipExistingPersonDetailActivity.this);
	}
}
