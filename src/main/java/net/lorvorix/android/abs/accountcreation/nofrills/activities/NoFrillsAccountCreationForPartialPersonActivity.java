/*
 * Runs a paged flow that opens a no-frills account for a person already found by photo ID search.
 * It reads the stored search request and response, builds a customer model from them, and picks
 * two or three pages from the response's fingerprint, image and bank-customer flags. Each page's
 * fragment calls back into a listener method here, which checks the input, asks for confirmation,
 * sends one save request, and then moves the pager on or opens the account detail screen. The KYC,
 * photo, fingerprint and model fields are shared by every step, and the assembled model is stored
 * through its DAO at the end.
 */
package net.lorvorix.android.abs.accountcreation.nofrills.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.home.fragments.FragmentGenericPhotoCapture;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountRequestCreator;
import net.lorvorix.android.abs.accountcreation.home.fragments.FragmentExistingCustomerDetail;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.joint.fragments.FragmentCustomerDetailViewKYC;
import net.lorvorix.android.abs.accountcreation.personal.activities.SearchByPhotoIDActivity;
import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelCreator;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModelDAO;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCapture;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentFingerprintEnrollmentCustomer;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class NoFrillsAccountCreationForPartialPersonActivity extends BaseActivity implements FragmentCustomerDetailViewKYC.FragmentCustomerDetailViewKYCInteractionListener, FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener, FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener, FragmentExistingCustomerDetail.OnCustomerDetailFragmentInteractionListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_frills_account_creation_for_partial_person);
		// initializeUI must run before registerUI, because the header image views that registerUI
		// attaches listeners to are assigned only inside initializeUI; loadData only sets the
		// titles.
		initializeUI();
		loadData();
		registerUI();
	}

	private void registerUI() {
		// The back arrow asks for confirmation first. Yes opens SearchByPhotoIDActivity and
		// finishes this screen, so the search starts again; No only closes the dialog, which
		// autoDismiss(false) would otherwise keep open.
		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MaterialDialog.Builder(NoFrillsAccountCreationForPartialPersonActivity.this).title(getResources().getString(R.string.lbl_going_back))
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
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								Intent intent = new Intent(NoFrillsAccountCreationForPartialPersonActivity.this, SearchByPhotoIDActivity.class);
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
		imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The logout icon hands the clicked view to the base class's userProfile.
				userProfile(v, NoFrillsAccountCreationForPartialPersonActivity.this);
			}
		});
	}

	private void loadData() {
		// Header title and subtitle come from fixed string resources, not from the searched
		// person's data.
		setTitle(getResources().getString(R.string.lbl_tab_new_customer));
		setSubTitle(getResources().getString(R.string.lbl_person_info));
	}

	private void initializeUI() {
		// Both search objects are read back from their DAOs, and almost every later step reads
		// them, so they must already be stored when this activity is created; getBody() is called
		// on the response with no null check here.
		this.searchByPhotoIDResponse = new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject();
		this.searchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();

		customerKYC = new PersonalCustomerKYC();
		personalCustomerPhotoCapture = new PersonalCustomerPhotoCapture();
		personalCustomerModel = new PersonalCustomerModel();

		// The KYC record is filled from the request's ID number, issuance date and ID type and
		// from the response's person details and states, with the introducer fixed as "agent".
		customerKYC.setPhotoID(searchByPhotoIDRequest.getPhotoIDNumber());
		customerKYC.setPhotoIDIssuance(searchByPhotoIDRequest.getPhotoIDIssuanceDate());
		customerKYC.setPhotoIDType(searchByPhotoIDRequest.getPhotoIDType());
		customerKYC.setName(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
		AppUtils.getNameByFilter(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName(), 11); // the account screen's subtitle
		customerKYC.setTitle(searchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
		customerKYC.setGender(searchByPhotoIDResponse.getBody().getPersonDetails().getGender());
		customerKYC.setDob(searchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
		customerKYC.setPersonOid(searchByPhotoIDResponse.getBody().getPersonOid());
		customerKYC.setIntroducer("agent");

		customerKYC.setCustomerState(searchByPhotoIDResponse.getBody().getPersonState());
		customerKYC.setFpDataState(searchByPhotoIDResponse.getBody().getFpDataState());
		customerKYC.setMobileNumber(searchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());

		// Any exception in this chain, for example when the response carries no image data, is
		// only printed; the photo fields stay unset and the screen still opens.
		try {
			personalCustomerPhotoCapture.setPhotoPath(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
			personalCustomerPhotoCapture.setPhotoIdPathFont(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
			personalCustomerPhotoCapture.setPhotoIdPathBack(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());
		} catch (Exception e) {
			e.printStackTrace();
		}

		personalCustomerModel.setCustomerKYC(customerKYC);
		personalCustomerModel.setCustomerPhoto(personalCustomerPhotoCapture);
		// No fingerprint exists yet; onFPCaptured fills it in once the enrollment page reports a
		// capture.
		personalCustomerModel.setCustomerFingerPrint(null);

		// Bind UI Layouts
		imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
		imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
		// Views are bound only after the model is built, and before setAdapter, which adds tabs to
		// this layout and sets the adapter on this pager.
		tab_layout_proprietor_partial = findViewById(R.id.tab_layout_no_frills_partial_personal);
		pager_personal_partial = findViewById(R.id.pager_no_frills_pager_personal);

		// This metadata is read later only for the minimum number of fingers shown when enrollment
		// cannot be completed.
		fingerprintMetadata=MetaDataProvider.getFingerprintMetadataJson();




		// setAdapter adds the tabs, so it must come before the styling loop below, which only
		// visits tabs that already exist.
		setAdapter();

		// Keeps the tab indicator in step with the page the pager shows when code changes the
		// page.
		pager_personal_partial.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_proprietor_partial));

		// Each tab gets its own TextView so the selection listener below can switch its typeface
		// and colour. The first tab starts bold because it is the page shown first.
		for (int i = 0; i < tab_layout_proprietor_partial.getTabCount(); i++) {
			TabLayout.Tab tab = tab_layout_proprietor_partial.getTabAt(i);
			if (tab != null) {
				TextView tabTextView = new TextView(this);
				// Setting the custom view first attaches it to the tab, which gives it the layout
				// params that the next two lines adjust.
				tab.setCustomView(tabTextView);
				tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				tabTextView.setText(tab.getText());
				tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_tab_text_size));
				tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));
				if (i == 0) tabTextView.setTypeface(null, Typeface.BOLD);
			}
			// Checked only at i == 0, so the alert appears at most once. When the response marks
			// the person as a bank customer ("Yes" in any case), the agent is sent to the
			// additional account menu, with the photo ID number in the message. OK clears the
			// model container except the agent result and goes to the dashboard.
			if (i == 0 && searchByPhotoIDResponse != null && searchByPhotoIDResponse.getBody() != null && searchByPhotoIDResponse.getBody().getIsBankCustomer() != null
					&& searchByPhotoIDResponse.getBody().getIsBankCustomer().compareToIgnoreCase("Yes") == 0) {
				AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert)
						, getResources().getString(R.string.lbl_please_go_to_additional_account_menu_1) + " " + searchByPhotoIDRequest.getPhotoIDNumber() + " " + getResources().getString(R.string.lbl_please_go_to_additional_account_menu_2), new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

								new ModelContainerDAO().removeAllExceptAgentResult();
								startActivity(NoFrillsAccountCreationForPartialPersonActivity.this, DashBoardActivity.class, true);

								dialog.dismiss();

							}
						}, R.color.light_red);
			}
		}
		// A selected tab turns bold in the bold indicator colour, and an unselected one goes back
		// to normal. Both casts rely on every tab having the TextView set in the loop above.
		tab_layout_proprietor_partial.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				pager_personal_partial.setCurrentItem(tab.getPosition());
				TextView text = (TextView) tab.getCustomView();
				text.setTypeface(null, Typeface.BOLD);
				text.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				TextView text = (TextView) tab.getCustomView();
				text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				text.setTextColor(getResources().getColor(R.color.indicator_text_color));
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});


		// Positions 0, 1 and 2 are passed to AppUtils.disableTabs, which covers every tab in both
		// the two-page and three-page layouts.
		AppUtils.disableTabs(tab_layout_proprietor_partial, 0, 1, 2);
		// A limit of two keeps every page of a three-page layout alive. From page 0, pages 1 and 2
		// are both within two, so fragments and the input they hold are not rebuilt as the flow
		// moves.
		pager_personal_partial.setOffscreenPageLimit(2);
	}

	/**
	 * Tabs and adapter are chosen from the response flags. For example, fp "YES" gives KYC and
	 * capture tabs; fp null with image "yes" gives KYC and enroll; both null give all three.
	 * informationLabel reaches the photo capture page as a JSON string.
	 */
	private void setAdapter() {
		try {
			JSONObject informationLabel = new JSONObject();
			informationLabel.put("idType", searchByPhotoIDRequest.getPhotoIDType());
			informationLabel.put("idNumber", searchByPhotoIDRequest.getPhotoIDNumber());
			informationLabel.put("issuanceDate", searchByPhotoIDRequest.getPhotoIDIssuanceDate());
			informationLabel.put("issuanceDateLabel", "Issuance Date");


			// Null flags become "" so the trim and compare calls below cannot throw; a null flag
			// then falls through to the three-page case.
			String fpCapture = searchByPhotoIDResponse.getBody().getFpDataFlag() != null ? searchByPhotoIDResponse.getBody().getFpDataFlag() : "";
			String imgCapture = searchByPhotoIDResponse.getBody().getImageDataFlag() != null ? searchByPhotoIDResponse.getBody().getImageDataFlag() : "";
			String isBankCustomer;
			if (searchByPhotoIDResponse.getBody().getIsBankCustomer() != null) {
				isBankCustomer = searchByPhotoIDResponse.getBody().getIsBankCustomer();
			} else {
				isBankCustomer = "";
			}

			// With the fingerprint flag set, the enrolled finger list is copied into the KYC
			// record, and the pages are the detail page and then photo capture, with no enrollment
			// page.
			if (fpCapture.trim().length() > 0 && fpCapture.compareToIgnoreCase("yes") == 0) {

				customerKYC.setEnrolledFpList(searchByPhotoIDResponse.getBody().getEnrolledFpList());

				tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
				tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
				tab_layout_proprietor_partial.setTabGravity(TabLayout.GRAVITY_FILL);
				personalCustomerPagerAdapter = new PartialPersonalCustomerPagerAdapter(getSupportFragmentManager(), pager_personal_partial, informationLabel.toString(), personalCustomerModel, fpCapture, imgCapture, isBankCustomer);

			} else if (imgCapture.trim().length() > 0 && imgCapture.compareToIgnoreCase("yes") == 0) {
				// With only the image flag set, the photo fields are loaded again from the image
				// data, and the pages are the detail page and then fingerprint enrollment.
				personalCustomerPhotoCapture.setPhotoPath(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
				personalCustomerPhotoCapture.setPhotoIdPathFont(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
				personalCustomerPhotoCapture.setPhotoIdPathBack(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());
				tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
				tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
				tab_layout_proprietor_partial.setTabGravity(TabLayout.GRAVITY_FILL);
				personalCustomerPagerAdapter = new PartialPersonalCustomerPagerAdapter(getSupportFragmentManager(), pager_personal_partial, informationLabel.toString(), personalCustomerModel, fpCapture, imgCapture, isBankCustomer);

			} else {
				// With neither flag set, all three pages are used. The five-argument constructor
				// leaves the adapter's flags empty, so its getCount and getItem also take the
				// three-page branch.
				tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
				tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
				tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
				tab_layout_proprietor_partial.setTabGravity(TabLayout.GRAVITY_FILL);
				personalCustomerPagerAdapter = new PartialPersonalCustomerPagerAdapter(getSupportFragmentManager(), pager_personal_partial, informationLabel.toString(), personalCustomerModel, isBankCustomer);

			}

			// Any exception thrown earlier in this try is only printed, leaving the pager without
			// an adapter and the tab layout with whatever tabs were already added.
			pager_personal_partial.setAdapter(personalCustomerPagerAdapter);


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNextButtonClickedFragmentCustomerDetailViewKYCInteraction(View v) {
		// Moves one page forward from the KYC view. Paging is switched on just for this move and
		// switched off again afterwards, the same pattern every pager move in this class follows.
		pager_personal_partial.setPagingEnable(true);
		pager_personal_partial.setCurrentItem(pager_personal_partial.getCurrentItem() + 1);
		pager_personal_partial.setPagingEnable(false);
	}

	private void saveFPData() {
		// Copies the last fingerprint stored by onFPCaptured into the model.
		this.personalCustomerModel.setCustomerFingerPrint(fingerprint);
	}

	private boolean checkForFPData() {
		// Returns the full-enrollment flag, which stays false until onFPCaptured reports
		// otherwise.
		return this.isFullyEnrolled;
	}

	@Override
	public void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled, boolean isPossibleToEnroll) {
		// Each callback overwrites the previous fingerprint and both flags, so only the latest
		// capture counts; the model is updated at once as well.
		this.fingerprint = fingerprint;
		this.isFullyEnrolled = isFullyEnrolled;
		this.isPossibleToEnroll = isPossibleToEnroll;

		personalCustomerModel.setCustomerFingerPrint(fingerprint);
	}

	@Override
	public void onFpEnrolmentDoneButtonClicked(View v) {

		// There are three outcomes: fully enrolled leads to the save confirmation; not possible to
		// enroll shows the go-back dialog with the minimum finger count; otherwise an alert asks
		// for all fingerprint data. Before any capture both flags are false, so the go-back dialog
		// shows.
		if (checkForFPData()) {
			saveFPData();
			saveFPDataConfirmAPIRequest();
		} else if (!isPossibleToEnroll)
			try {
				// The minimum count is read from the metadata and passed through
				// AppUtils.englisToBangleNumber before being placed between the two labels. If the
				// key is missing, the JSONException is only printed and no dialog appears.
				goBackToCaptureFragmentDialog(getString(R.string.lbl_minimum)+" "+ AppUtils.englisToBangleNumber(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"))+" "+getString(R.string.lbl_number_of_fingers));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		else
			AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert)
					, getResources().getString(R.string.lbl_dial_enter_all_fp_info), new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {


							dialog.dismiss();
						}
					}, R.color.light_red);
	}

	/**
	 * The only button restarts this same activity, which rebuilds its pages from the stored search
	 * objects and drops everything captured on this screen.
	 */
	private void goBackToCaptureFragmentDialog(String msg) {
		new MaterialDialog.Builder(this).title(getResources().getString(R.string.receiver_fingerprint))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false).autoDismiss(false)
				.content(msg)
				.contentColor(getResources().getColor(R.color.gray_high))
				.positiveText(R.string.lbl_go_back)
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						startActivity(NoFrillsAccountCreationForPartialPersonActivity.this, NoFrillsAccountCreationForPartialPersonActivity.class, true);

						dialog.dismiss();

					}
				}).show();
	}

	private void saveFPDataConfirmAPIRequest() {

		// Submit runs the network call on this same dialog, which then shows progress and the
		// result. Cancel closes it and keeps the pager on its current page.
		new MaterialDialog.Builder(this).title(getResources().getString(R.string.lbl_saving_fp_detail))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false).autoDismiss(false)
				.content(getResources().getString(R.string.lbl_dial_are_you_sure_you_want_to_continue))
				.contentColor(getResources().getColor(R.color.gray_high))
				.cancelable(false)
				.positiveText(getResources().getString(R.string.lbl_submit))
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.negativeText(getResources().getString(R.string.lbl_cancel))
				.negativeColor(getResources().getColor(R.color.colorPrimaryLight))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

						saveFPDataNetworkCall(dialog);
					}
				})
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						dialog.dismiss();
						pager_personal_partial.setPagingEnable(true);
						// Setting the current item to itself leaves the pager where it is.
						pager_personal_partial.setCurrentItem(pager_personal_partial.getCurrentItem());
						pager_personal_partial.setPagingEnable(false);
					}
				})
				.show();
	}

	private void saveFPDataNetworkCall(final MaterialDialog dialog) {
		// Both buttons are disabled while the request runs, so the save cannot be sent twice from
		// this dialog. The body combines the search request, the role-ID lookup response, its role
		// ID and the captured fingerprint.
		dialog.startAnimProgress(10);
		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
		dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
		new AppUtils.AsyncTaskApiCall(
				CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_FP_DATA,
				CorporateAccountRequestCreator.getHeaderForSaveProprietorFP(this),
				CorporateAccountRequestCreator.getMetaForSaveProprietorFP(),
				CustomerCreationRequestModelCreator.getSaveFPRequestBody
						(this.searchByPhotoIDRequest,
								new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
								new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
								fingerprint)
				, new IAsyncTaskCallback() {
			@Override
			public void onResult(String result) {
				handleSaveProprietorFPSuccess(dialog, result);
			}

			@Override
			public void onError(String msg, int errorCode) {
				// The error shows the message followed by the code, so "timeout" with 408 reads
				// "timeout 408". OK returns to page 1, which is the enrollment page in every
				// layout that has one.
				failureDialog(dialog, msg + " " + errorCode, 1);
			}
		}).execute();
	}

	private void handleSaveProprietorFPSuccess(final MaterialDialog dialog, String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// Both header fields must be present; a missing one throws JSONException, which is
			// handled at the bottom.
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

			// On "200" the progress dialog becomes a result dialog: progress stops, the negative
			// button is hidden, and the positive button becomes OK with its own listener.
			if (responseCode.compareToIgnoreCase("200") == 0) {
				dialog.stopAnimProgress();
				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
				dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
				dialog.setContent(responseMessage);
				dialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));
				dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
				dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Enrollment is always page 1. In the image-only layout with two pages, 1
						// equals 2 - 1, so the model is saved and the account detail screen opens.
						// In the three-page layout, 1 differs from 2, so the pager advances to
						// photo capture.
						if (pager_personal_partial.getCurrentItem() == (personalCustomerPagerAdapter.getCount() - 1)) {
							savePersonalInfoInDAO();
							startActivity(NoFrillsAccountCreationForPartialPersonActivity.this, NoFrillsAccountDetailActivity.class, true);

						} else {
							pager_personal_partial.setPagingEnable(true);
							pager_personal_partial.setCurrentItem(pager_personal_partial.getCurrentItem() + 1);
							pager_personal_partial.setPagingEnable(false);
						}
					}
				});
			} else if (responseCode.equalsIgnoreCase("401")) {
				// A 401 code hands the dialog and message to the base class's gotoLoginPage.
				gotoLoginPage(dialog, this, responseMessage);
			} else
				failureDialog(dialog, responseMessage, pager_personal_partial.getCurrentItem());
		} catch (JSONException e) {
			// A body that is not JSON or lacks the header fields reports the parser's message and
			// keeps the pager on its current page.
			failureDialog(dialog, e.getMessage(), pager_personal_partial.getCurrentItem());
			e.printStackTrace();
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	////// photo capture part

	@Override
	public void onPhotoCaptured(String frontPhoto, String documentFrontPhoto, String documentBackPhoto) {
		// Stores the latest three photo strings. They stay empty until the capture fragment
		// reports them.
		this.frontPhoto = frontPhoto;
		this.documentFrontPhoto = documentFrontPhoto;
		this.documentBackPhoto = documentBackPhoto;
	}

	@Override
	public void onGenericPhotoCaptureNextButtonClicked(View v) {
		// Only a full set of photos is saved and confirmed; otherwise an alert asks for all image
		// data.
		if (validateImageData()) {
			saveImageData();
			saveProprietorImageDataNetworkCallDialog();
		} else {
			AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert)
					, getResources().getString(R.string.lbl_dial_enter_all_image_info), new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {


							dialog.dismiss();
						}
					}, R.color.light_red);
		}
	}

	private void saveImageData() {
		// The captured photos replace any loaded from the search response. The ID number and type
		// come from the search request so that the image save body carries them.
		this.personalCustomerPhotoCapture.setPhotoPath(frontPhoto);
		this.personalCustomerPhotoCapture.setPhotoIdPathFont(documentFrontPhoto);
		this.personalCustomerPhotoCapture.setPhotoIdPathBack(documentBackPhoto);

		this.personalCustomerPhotoCapture.setPhotoId(this.searchByPhotoIDRequest.getPhotoIDNumber());
		this.personalCustomerPhotoCapture.setPhotoIdType(this.searchByPhotoIDRequest.getPhotoIDType());
	}

	private boolean validateImageData() {
		// All three photos must be non-blank after trimming. Because the fields start as "",
		// pressing Next before any capture fails.
		return frontPhoto.trim().length() > 0 && documentBackPhoto.trim().length() > 0 && documentFrontPhoto.trim().length() > 0;
	}

	private void saveProprietorImageDataNetworkCallDialog() {
		// Submit runs the image save on this same dialog; Cancel only closes it.
		new MaterialDialog.Builder(this).title(getResources().getString(R.string.lbl_saving_capture_data))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false).autoDismiss(false)
				.content(getResources().getString(R.string.lbl_dial_are_you_sure_you_want_to_continue))
				.contentColor(getResources().getColor(R.color.gray_high))
				.cancelable(false)
				.positiveText(getResources().getString(R.string.lbl_submit))
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.negativeText(getResources().getString(R.string.lbl_cancel))
				.negativeColor(getResources().getColor(R.color.colorPrimaryLight))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						saveProprietorImageDataNetworkCall(dialog);
					}
				})
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						dialog.dismiss();
					}
				}).show();

	}

	private void saveProprietorImageDataNetworkCall(final MaterialDialog dialog) {
		dialog.startAnimProgress(10);
		// Both buttons are hidden, not disabled, while the request runs. failureDialog makes the
		// positive button visible again on error.
		dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
		dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
		new AppUtils.AsyncTaskApiCall(
				CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_IMAGE_DATA,
				CorporateAccountRequestCreator.getHeaderForSaveProprietorImage(this),
				CorporateAccountRequestCreator.getMetaForSaveProprietorImage(),
				CustomerCreationRequestModelCreator.getSaveImageDataRequestBody
						(this.personalCustomerPhotoCapture,
								new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
								new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()
						)
				, new IAsyncTaskCallback() {
			@Override
			public void onResult(String result) {
				handleSaveImageDataSuccess(dialog, result);
			}

			@Override
			public void onError(String msg, int errorCode) {
				// Errors keep the pager on the current page, which is the photo capture page.
				failureDialog(dialog, msg + " " + errorCode, pager_personal_partial.getCurrentItem());
			}
		}).execute();
	}

	private void handleSaveImageDataSuccess(final MaterialDialog dialog, String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

			// Photo capture is always the last page (page 1 of 2, or page 2 of 3). Success
			// therefore saves the model and opens the account detail screen at once, without
			// waiting for OK.
			if (responseCode.compareToIgnoreCase("200") == 0) {
				dialog.stopAnimProgress();
				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
				dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
				dialog.setContent(responseMessage);
				dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));
				dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

				savePersonalInfoInDAO();

				startActivity(this, NoFrillsAccountDetailActivity.class, true);

			} else if (responseCode.equalsIgnoreCase("401")) {
				gotoLoginPage(dialog, this, responseMessage);

			} else
				failureDialog(dialog, responseMessage, pager_personal_partial.getCurrentItem());
		} catch (JSONException e) {
			failureDialog(dialog, e.getMessage(), pager_personal_partial.getCurrentItem());
			e.printStackTrace();
		}
	}

	private void savePersonalInfoInDAO() {
		// All parts are reattached before storing. fingerprint is whatever onFPCaptured last
		// stored, or null if it never ran.
		personalCustomerModel.setCustomerKYC(customerKYC);
		personalCustomerModel.setCustomerFingerPrint(fingerprint);
		personalCustomerModel.setCustomerPhoto(personalCustomerPhotoCapture);

		// The assembled model is stored through PersonalCustomerModelDAO before the callers open
		// the account detail screen.
		new PersonalCustomerModelDAO().addPersonalCustomerModelDAO(personalCustomerModel);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	private void failureDialog(MaterialDialog dialog, String responseMessage, final int currItem) {
		// Turns the progress dialog into an error dialog. Progress stops, OK is enabled and made
		// visible again after an image save hid it, Cancel is hidden, and the message shows in
		// red. OK closes the dialog and moves the pager to currItem.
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
				pager_personal_partial.setPagingEnable(true);
				pager_personal_partial.setCurrentItem(currItem);
				pager_personal_partial.setPagingEnable(false);
			}
		});
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Customer detail capture
	@Override
	public void onExistingCustomerDetailFragmentInteraction(String qr) {
		// The QR is kept in a field for validateQr and also written into the KYC record that the
		// save request sends.
		this.qr = qr;

		customerKYC.setCustomerQrCode(qr);

	}

	@Override
	public void onExistingCustomerDetailDoneButtonClicked(View v) {
		// A valid QR leads to the save confirmation; anything else asks for a proper card scan.
		if (validateQr()) {
			dialogForSaveCustomerDetailNetworkCall();
		} else {
			AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert)
					, getResources().getString(R.string.lbl_scan_proper_qr_card), new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

							dialog.dismiss();
						}
					}, R.color.light_red);

		}
	}

	private boolean validateQr() {
		// The trimmed QR needs at least five characters: "1234" fails and " 12345 " passes. qr
		// starts as "", so Done without scanning fails.
		return qr.trim().length() >= 5;
	}

	private void dialogForSaveCustomerDetailNetworkCall() {

		// Submit runs networkCall on this dialog; Cancel only closes it.
		new MaterialDialog.Builder(this).title(getResources().getString(R.string.lbl_account_opening))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false).autoDismiss(false)
				.content(getResources().getString(R.string.lbl_dial_are_you_sure_you_want_to_continue))
				.contentColor(getResources().getColor(R.color.gray_high))
				.cancelable(false)
				.positiveText(getResources().getString(R.string.lbl_submit))
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.negativeText(getResources().getString(R.string.lbl_cancel))
				.negativeColor(getResources().getColor(R.color.colorPrimaryLight))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						networkCall(dialog);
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

	private void networkCall(final MaterialDialog dialog) {

		dialog.startAnimProgress(10);
		// The KYC save sends the whole model with the role-ID lookup data and the customer type
		// "INDIVIDUAL", with both buttons disabled while it runs.
		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
		dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
		new AppUtils.AsyncTaskApiCall(
				CustomerCreationURLS.URL_SAVE_CUSTOMER_DETAIL_V2,
				CustomerCreationRequestModelCreator.getSaveKycRequestHeaderV2(this),
				CustomerCreationRequestModelCreator.getSaveKycRequestMeta(),
				CustomerCreationRequestModelCreator.getSaveKycRequestBodyV2(this.personalCustomerModel,
						new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
						new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
						"INDIVIDUAL")
				, new IAsyncTaskCallback() {
			@Override
			public void onResult(String result) {
				handleSuccessfullSaveCustomerDetail(dialog, result);
			}

			@Override
			public void onError(String msg, int errorCode) {
				// Request errors return the pager to page 0, the customer detail page.
				failureDialog(dialog, msg + " " + errorCode, 0);
			}
		}).execute();
	}

	private void handleSuccessfullSaveCustomerDetail(final MaterialDialog dialog, String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

			if (responseCode.compareToIgnoreCase("200") == 0) {
				dialog.stopAnimProgress();

				// On success, OK moves one page forward from the current page, from page 0 to page
				// 1.
				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
				dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
				dialog.setContent(responseMessage);
				dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));
				dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
				dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pager_personal_partial.setPagingEnable(true);
						pager_personal_partial.setCurrentItem(pager_personal_partial.getCurrentItem() + 1);
						pager_personal_partial.setPagingEnable(false);
						dialog.dismiss();
					}
				});
			} else if (responseCode.equalsIgnoreCase("401")) {
				gotoLoginPage(dialog, this, responseMessage);
			} else
				failureDialog(dialog, responseMessage, 0);
		} catch (JSONException e) {
			// Parse failures also return to page 0.
			failureDialog(dialog, e.getMessage(), 0);
			e.printStackTrace();
		}
	}

	@Override
	public void onExistingCustomerDetailCancelButtonClicked(View view) {
		// Cancel is handed to the base class's cancelOperation.
		cancelOperation(this);
	}

	/**
	 * Pages are built from its own copies of the flags, and it reads the activity's search
	 * response for the detail page. Its getCount must match the number of tabs that setAdapter
	 * adds.
	 */
	private class PartialPersonalCustomerPagerAdapter extends FragmentPagerAdapter {

		String labelInformation = "", isFp = "", isImage = "", isBankCustomer = "";
		BaseViewPager baseViewPager;
		PersonalCustomerModel personalCustomerModel;

		/**
		 * This constructor leaves isFp and isImage as "", so getCount returns 3 and getItem uses
		 * the three-page branch.
		 */
		PartialPersonalCustomerPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation, PersonalCustomerModel personalCustomerModel, String isBankCustomer) {
			super(fm);
			this.baseViewPager = baseViewPager;
			this.labelInformation = labelInformation;
			this.personalCustomerModel = personalCustomerModel;
			this.isBankCustomer = isBankCustomer;
		}

		/**
		 * This constructor keeps both flags so that getCount and getItem pick the same two-page
		 * layout that setAdapter chose.
		 */
		PartialPersonalCustomerPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation, PersonalCustomerModel personalCustomerModel, String fpCapture, String imgCapture, String isBankCustomer) {
			super(fm);
			this.baseViewPager = baseViewPager;
			this.isBankCustomer = isBankCustomer;
			this.labelInformation = labelInformation;
			this.isFp = fpCapture;
			this.isImage = imgCapture;
			this.personalCustomerModel = personalCustomerModel;
		}


		@Override
		public Fragment getItem(int position) {
			// The fp flag takes precedence over the image flag, as in getCount and setAdapter.
			// Both checks give two pages.
			if (isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0 && isFp.compareToIgnoreCase("yes") != 0) {
				switch (position) {
					case 0:
						// Page 0 is the KYC view of the model when the bank-customer flag is "yes"
						// in any case, and otherwise the existing-customer detail page built from
						// the search response, whose listener reports the scanned QR.
						return isBankCustomer.trim().length() > 0 && isBankCustomer.compareToIgnoreCase("yes") == 0 ? new FragmentCustomerDetailViewKYC(personalCustomerModel) : new FragmentExistingCustomerDetail(searchByPhotoIDResponse);
					case 1:
						return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
					default: {
						return new FragmentCustomerDetailViewKYC(personalCustomerModel);
					}
				}
			} else if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
				switch (position) {
					case 0:
						return isBankCustomer.trim().length() > 0 && isBankCustomer.compareToIgnoreCase("yes") == 0 ? new FragmentCustomerDetailViewKYC(personalCustomerModel) : new FragmentExistingCustomerDetail(searchByPhotoIDResponse);
					case 1:
						return new FragmentGenericPhotoCapture(baseViewPager, labelInformation, false);
					default: {
						return new FragmentCustomerDetailViewKYC(personalCustomerModel);
					}
				}

			} else {
				switch (position) {
					case 0:
						return isBankCustomer.trim().length() > 0 && isBankCustomer.compareToIgnoreCase("yes") == 0 ? new FragmentCustomerDetailViewKYC(personalCustomerModel) : new FragmentExistingCustomerDetail(searchByPhotoIDResponse);
					case 1:
						return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
					case 2:
						return new FragmentGenericPhotoCapture(baseViewPager, labelInformation, false);
					default: {
						return new FragmentCustomerDetailViewKYC(personalCustomerModel);
					}
				}
			}
		}

		@Override
		public int getCount() {
			// The order matches setAdapter: the fingerprint flag first, then the image flag, else
			// three. For example, fp "no" with image "Yes" gives 2.
			if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0)
				return 2;
			else if (isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0) {
				return 2;
			} else {
				return 3;
			}
		}
	}

	/**
	 * Kept so the fingerprint success handler can compare the current page with getCount() - 1.
	 */
	PartialPersonalCustomerPagerAdapter personalCustomerPagerAdapter;

	/**
	 * All page moves go through this pager with paging switched on only around each move.
	 */
	BaseViewPager pager_personal_partial;
	TabLayout tab_layout_proprietor_partial;

	/**
	 * Null until onFPCaptured runs.
	 */
	Fingerprint fingerprint;
	/**
	 * Both start false, so before any capture the Done button on the enrollment page leads to the
	 * go-back dialog.
	 */
	boolean isFullyEnrolled, isPossibleToEnroll;
	PersonalCustomerKYC customerKYC;
	PersonalCustomerPhotoCapture personalCustomerPhotoCapture;
	PersonalCustomerModel personalCustomerModel;
	/**
	 * These start empty so that photo validation fails until the capture page reports all three.
	 */
	String frontPhoto = "", documentFrontPhoto = "", documentBackPhoto = "";
	/**
	 * Starts empty so that validateQr fails until a QR is reported.
	 */
	String qr = "";
	/**
	 * Loaded once in initializeUI from MetaDataProvider.
	 */
	private JSONObject fingerprintMetadata  ;

	/**
	 * Both are read from their DAOs once in initializeUI and then used by the KYC, pages and
	 * request bodies.
	 */
	private SearchByPhotoIDResponse searchByPhotoIDResponse;
	private SearchByPhotoIDRequest searchByPhotoIDRequest;

}
