/*
 * Drives one partner of a partnership account through four pager steps: mobile number, fingerprint
 * enrolment, KYC details and photo capture. Each step's fragment reports its values back through
 * the listener methods below, and these are collected on a single Proprietor object seeded from
 * the stored photo-ID search request. Each step's done or next button validates the collected
 * data, asks for confirmation, posts that step's data asynchronously and reads the response
 * header's responseCode. A code of "200" lets the user advance to the next page; any other code,
 * or an unparseable response, sends them back to the failed page. After the image step succeeds,
 * the proprietor is appended to the stored partnership, and the user is sent either to add another
 * partner or on towards account detail.
 */
package net.lorvorix.android.abs.accountcreation.corporate.partnership.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.home.fragments.FragmentGenericPhotoCapture;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.BusinessDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.Proprietor;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountRequestCreator;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.Partnership;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.PartnershipDAO;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentMobileNumberVerification;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentFingerprintEnrollmentCustomer;
import net.lorvorix.android.abs.commons.fragments.FragmentPersonalCustomerKYC;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The four listener interfaces are how the pages' fragments hand their captured values and button
 * presses back to this screen, which owns all network calls and page changes.
 */
public class PartnershipCreationActivity extends BaseActivity
												implements FragmentMobileNumberVerification.OnMobileVerificationFragmentListener,
												FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener,
												FragmentPersonalCustomerKYC.OnKYCFragmentInteractionListener,
												FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener {

	private static final String TAG = PartnershipCreationActivity.class.getSimpleName();
	private String SUB_TAG = PartnershipCreationActivity.class.getSimpleName();

	TabLayout tab_layout_proprietor;

	BaseViewPager pager_proprietor;

	ProprietorPagerAdapter proprietorPagerAdapter;

	/**
	 * Both flags are overwritten on every fingerprint callback; only isFullyEnrolled decides
	 * whether the fingerprint step may be submitted.
	 */
	boolean isFullyEnrolled = false;
	boolean isPossibleToEnroll=false;

	private JSONObject fingerprintMetadata;
	Fingerprint fingerprint;
	Partnership partnership;

	String mobileNumber;
	String name;
	String title;
	String subTitle = "";
	String gender;
	String dob;
	String introducer;
	String customerQrCode;
	String customerPhoto = "";
	String documentPhotoFront = "";
	String documentPhotoBack = "";

	/**
	 * Loaded once in initializeUI, it supplies the photo ID that seeds the proprietor and the
	 * labels shown on the photo capture page.
	 */
	private ProprietorSearchByPhotoIDRequest proprietorSearchByPhotoIDRequest;

	private Proprietor proprietor;
	/**
	 * Stays false until savePartnershipInfoInDAO first appends this screen's proprietor, so a
	 * repeated save on the same instance does not add it to the list again.
	 */
	boolean proprietorAdded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partnership_creation);
		// The shared network-call counters are zeroed before the pager builds its fragments, so
		// each new screen starts from zero.
		reset();
		initializeUI();
		loadData();
		registerUI();
	}

	public void reset(){
		StaticData.fpNetworkCall = 0;
		StaticData.kycNetworkCall = 0;
		StaticData.photoCaptureNetworkCall = 0;
	}

	private void registerUI() {
		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goingBack(PartnershipCreationActivity.this);
			}
		});

		imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				userProfile(view, PartnershipCreationActivity.this);
			}
		});

	}

	private void loadData() {
	}

	private void initializeUI() {
		setTitle(getResources().getString(R.string.lbl_partnership_account));
		setSubTitle(getResources().getString(R.string.lbl_partner_info));
		imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
		imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);

		pager_proprietor = (BaseViewPager) findViewById(R.id.pager_partnership);
		tab_layout_proprietor = (TabLayout) findViewById(R.id.tab_layout_partnership);

		// The proprietor is built here rather than in loadData, and it must exist before
		// setAdapter, because fragment callbacks write straight into it.
		proprietorSearchByPhotoIDRequest = new ProprietorSearchByPhotoIDRequestDAO().getProprietorSearchByPhotoIDRequestObject();
		proprietor = new Proprietor();
		fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();

		/* Save the searched ID information in the proprietor object*/
		proprietor.setPhotoID(proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
		proprietor.setPhotoIDIssuance(proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
		proprietor.setPhotoIDType(proprietorSearchByPhotoIDRequest.getPhotoIDType());
		proprietor.setCustomerState("new");

		tab_layout_proprietor.addTab(tab_layout_proprietor.newTab().setText(getResources().getString(R.string.lbl_tab_title_mobile)));
		tab_layout_proprietor.addTab(tab_layout_proprietor.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
		tab_layout_proprietor.addTab(tab_layout_proprietor.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
		tab_layout_proprietor.addTab(tab_layout_proprietor.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
		tab_layout_proprietor.setTabGravity(TabLayout.GRAVITY_FILL);

		// The adapter is attached after the four tabs are added so that page positions 0 to 3 line
		// up with tab positions 0 to 3.
		setAdapter();

		// Syncs the tab indicator when the pager moves programmatically; the reverse direction,
		// tab to pager, is handled by the listener set below.
		pager_proprietor.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_proprietor));

		// Each tab gets a plain TextView as its custom view so that font size, colour and weight
		// can be controlled here; the selection listener later casts getCustomView() back to
		// TextView and relies on this.
		for (int i = 0; i < tab_layout_proprietor.getTabCount(); i++) {
			TabLayout.Tab tab = tab_layout_proprietor.getTabAt(i);

			if (tab != null) {
				TextView tabTextView = new TextView(this);
				tab.setCustomView(tabTextView);
				tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				tabTextView.setText(tab.getText());
				tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_tab_text_size));
				tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));

				// Tab 0 is the page shown first, so it starts bold; later tabs switch to bold only
				// when onTabSelected fires.
				if (i == 0) {
					tabTextView.setTypeface(null, Typeface.BOLD);
				}
			}
		}

		tab_layout_proprietor.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				pager_proprietor.setCurrentItem(tab.getPosition());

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

		// All four tab indices are passed to disableTabs, and the pager itself is kept
		// non-swipeable, so the callbacks below are what move the user between steps.
		AppUtils.disableTabs(tab_layout_proprietor, 0, 1, 2, 3);

		// With four pages and a limit of four, no page is ever destroyed, so each fragment keeps
		// the values it has captured while the user moves between steps.
		pager_proprietor.setOffscreenPageLimit(4);

	}

	/**
	 * Builds the JSON label text handed to the photo capture page, such as the ID type, number and
	 * issuance date. If put throws, the stack trace is printed and no adapter is set on the pager.
	 */
	private void setAdapter(){
		try {
			JSONObject labelInformationObject= new JSONObject();
			labelInformationObject.put("idType",proprietorSearchByPhotoIDRequest.getPhotoIDType());
			labelInformationObject.put("idNumber",proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
			labelInformationObject.put("issuanceDate",proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
			labelInformationObject.put("issuanceDateLabel","Issuance Date");

			proprietorPagerAdapter= new ProprietorPagerAdapter(getSupportFragmentManager(),pager_proprietor,labelInformationObject.toString());

			pager_proprietor.setAdapter(proprietorPagerAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the number both on the proprietor and in the field, and pushes it into the KYC page
	 * through a static setter so that page shows the same number without a direct reference to it.
	 */
	@Override
	public void onMobileNumberChanged(String number) {
		mobileNumber = number;
		proprietor.setMobileNumber(number);

		FragmentPersonalCustomerKYC.setMobileNumberText(number);
	}

	/**
	 * Called by the fingerprint page whenever its capture state changes; the latest values simply
	 * replace earlier ones.
	 */
	@Override
	public void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled, boolean possibleToEnroll) {
		this.fingerprint = fingerprint;
		this.isFullyEnrolled=isFullyEnrolled;
		isPossibleToEnroll=possibleToEnroll;
	}


	/**
	 * A blocking dialog with a single button. Its handler starts this activity class again, so the
	 * whole four-step flow is restarted rather than only the fingerprint page.
	 */
	private void goBackToCaptureFragmentDialog(String message){

		new MaterialDialog.Builder(PartnershipCreationActivity.this)
				.title(getResources().getString(R.string.receiver_fingerprint))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false)
				.autoDismiss(false)
				.content(message)
				.contentColor(getResources().getColor(R.color.gray_high))
				.positiveText(R.string.lbl_go_back)
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						startActivity(PartnershipCreationActivity.this, PartnershipCreationActivity.class, true);
						dialog.dismiss();
					}
				})
				.show();

	}

	/**
	 * Three outcomes: fully enrolled submits the fingerprint; not possible to enroll shows the
	 * minimum-finger message with a restart; otherwise it asks for all fingerprint information and
	 * stays on the page.
	 */
	@Override
	public void onFpEnrolmentDoneButtonClicked(View v) {
		if (checkForFPData()) {
			saveFPData();
			saveFPDataConfirmAPIRequest();
		}
		else if(!isPossibleToEnroll){
			String message= null;
			try {
				// The minimum count comes from the fingerprint metadata JSON. If the key is
				// missing, the JSONException is only printed and no dialog appears.
				message = getString(R.string.lbl_minimum)+" "+AppUtils.englisToBangleNumber(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"))+" "+getString(R.string.lbl_number_of_fingers);
				goBackToCaptureFragmentDialog(message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else {
			AppUtils.showOkButtonMaterialMessageDialog(PartnershipCreationActivity.this, getResources().getString(R.string.lbl_alert),
					getResources().getString(R.string.lbl_dial_enter_all_fp_info), new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							dialog.dismiss();
						}
					}, R.color.light_red);
		}
	}

	/**
	 * Confirmation before the fingerprint upload. Cancel returns to page 1, the fingerprint page,
	 * and paging is enabled only for the duration of that move.
	 */
	private void saveFPDataConfirmAPIRequest() {
		new MaterialDialog.Builder(PartnershipCreationActivity.this).title(getResources().getString(R.string.lbl_saving_fp_detail))
				.titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false)
				.content(getResources().getString(R.string.lbl_dial_are_you_sure_you_want_to_continue))
				.contentColor(getResources().getColor(R.color.gray_high)).cancelable(false)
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

						pager_proprietor.setPagingEnable(true);
						pager_proprietor.setCurrentItem(1);
						pager_proprietor.setPagingEnable(false);
					}
				})
				.show();
	}

	/**
	 * The same confirmation dialog is reused as the progress and result dialog. Both buttons are
	 * disabled first so the request cannot be sent twice while it is running.
	 */
	private void saveFPDataNetworkCall(MaterialDialog dialog) {
		dialog.startAnimProgress(10);
		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
		dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

		// The request body combines the proprietor with the stored role-enquiry response and the
		// role ID read from the stored role-enquiry request object. Both callbacks report to
		// handleSaveProprietorFPSuccess, or to failureDialog with page index 1.
		new AppUtils.AsyncTaskApiCall(
				CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_FP_DATA,
				CorporateAccountRequestCreator.getHeaderForSaveProprietorFP(this),
				CorporateAccountRequestCreator.getMetaForSaveProprietorFP(),
				CorporateAccountRequestCreator.getBodyForSaveProprietorFP(
						proprietor,
						new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
						new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()

				),
				new IAsyncTaskCallback() {
					@Override
					public void onResult(String result) {
						handleSaveProprietorFPSuccess(dialog, result);
					}

					@Override
					public void onError(String msg, int errorCode) {
						failureDialog(dialog, msg+" "+errorCode, 1);
					}
				}).execute();
	}

	/**
	 * Parses result as JSON and reads header.responseCode and header.responseMessage. A missing
	 * key or invalid JSON lands in the catch block, and the failure dialog shows the exception
	 * message.
	 */
	private void handleSaveProprietorFPSuccess(MaterialDialog dialog, String result) {
		try {
			JSONObject responseJsonObject= new JSONObject(result);
			JSONObject headerJsonObject= responseJsonObject.getJSONObject("header");
			String responseCode = headerJsonObject.getString("responseCode");
			String message= headerJsonObject.getString("responseMessage");

			// The code is compared as text without regard to case, so "200" passes while, for
			// example, "201" goes to failureDialog.
			if(responseCode.compareToIgnoreCase("200")==0){
				dialog.stopAnimProgress();
				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
				dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
				dialog.setContent(message);
				dialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));
				dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
				// Replaces the button's default handler so that OK moves the pager from the
				// current page to the next one, for example from 1 to 2, and then locks paging
				// again.
				dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pager_proprietor.setPagingEnable(true);
						pager_proprietor.setCurrentItem(pager_proprietor.getCurrentItem()+1);
						dialog.dismiss();
						pager_proprietor.setPagingEnable(false);
					}
				});
			} else {
				failureDialog(dialog, message, 1);
			}

		} catch (JSONException e) {
			failureDialog(dialog, e.getMessage(), 1);
			e.printStackTrace();
		}
	}

	private void saveFPData(){
		proprietor.setFingerprint(fingerprint);
	}

	/**
	 * Only the fully-enrolled flag from the last fingerprint callback is checked; the
	 * possible-to-enroll flag does not make this return true.
	 */
	private boolean checkForFPData(){
		return isFullyEnrolled;
	}

	/**
	 * Receives the KYC page's values; they go onto the proprietor only when its done button passes
	 * validation in onKYCDoneButtonClicked.
	 */
	@Override
	public void onFragmentInteraction(String name, String title, String gender, String dob, String introducer, String customerQrCode) {
		this.name = name;
		this.title = title;
		this.gender = gender;
		this.dob = dob;
		this.introducer = introducer;
		this.customerQrCode= customerQrCode;

		// Shortens the name with a filter width of 11 before showing it as the screen subtitle.
		subTitle = AppUtils.getNameByFilter(name, 11);
		setSubTitle(subTitle);
	}

	@Override
	public void onKYCDoneButtonClicked(View v) {
		// The five values are paired by position with their five error messages; saving and the
		// confirmation dialog run only if validateFields returns true.
		if (Validators.validateFields(PartnershipCreationActivity.this, new String[]{name, title, gender, dob, introducer},
				new String[]{getResources().getString(R.string.name_error_msg),
						getResources().getString(R.string.title_error_msg),
						getResources().getString(R.string.gender_error_msg),
						getResources().getString(R.string.dob_error_msg),
						getResources().getString(R.string.introducer_error_msg)},
				new Validators.FieldValidatorCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

					}
				})) {
			saveKYCData();
			saveProprietorKYCDataNetworkCallDialog();
		}
	}

	/**
	 * The QR code stored on the proprietor is read from the stored business KYC information, not
	 * from the customerQrCode given to onFragmentInteraction.
	 */
	private void saveKYCData() {
		proprietor.setName(name);
		proprietor.setTitle(title);
		proprietor.setGender(gender);
		proprietor.setDob(dob);
		proprietor.setIntroducer(introducer);

		proprietor.setCustomerQrCode(
				new BusinessDAO().getBusinessObject()
				.getBusinessKYCInformation()
				.getCustomerQrCode());

	}

	/**
	 * Same pattern as the fingerprint confirmation, but Cancel returns to page 2, the KYC page.
	 */
	private void saveProprietorKYCDataNetworkCallDialog() {
		new MaterialDialog.Builder(PartnershipCreationActivity.this)
				.title(getResources().getString(R.string.lbl_saving_kyc_data))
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
					public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
						saveProprietorKYCDataNetworkCall(dialog);
					}
				})
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						dialog.dismiss();

						pager_proprietor.setPagingEnable(true);
						pager_proprietor.setCurrentItem(2);
						pager_proprietor.setPagingEnable(false);
					}
				})
				.show();
	}

	/**
	 * Disables both buttons while the KYC request runs. Errors and non-200 responses go to
	 * failureDialog with page index 2.
	 */
	private void saveProprietorKYCDataNetworkCall(MaterialDialog dialog) {

		dialog.startAnimProgress(10);
		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
		dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

		new AppUtils.AsyncTaskApiCall(
				CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_KYC_DATA,
				CorporateAccountRequestCreator.getHeaderForSaveProprietorKYC(this),
				CorporateAccountRequestCreator.getMetaForSaveProprietorKYC(),
				CorporateAccountRequestCreator.getBodyForSaveProprietorKYC(
						proprietor,
						new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
						new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
						"CORPORATE"

				),
				new IAsyncTaskCallback() {
					@Override
					public void onResult(String result) {
						handleSaveKYCDataSuccess(dialog, result);
					}

					@Override
					public void onError(String msg, int errorCode) {
						failureDialog(dialog, msg+" "+errorCode, 2);
					}
				}).execute();
	}

	/**
	 * Same parsing and advance logic as the fingerprint handler; on success, OK moves from the KYC
	 * page to the photo page.
	 */
	private void handleSaveKYCDataSuccess(MaterialDialog dialog, String result) {
		try {
			JSONObject responseJsonObject= new JSONObject(result);
			JSONObject headerJsonObject= responseJsonObject.getJSONObject("header");
			String responseCode = headerJsonObject.getString("responseCode");
			String message= headerJsonObject.getString("responseMessage");

			if(responseCode.compareToIgnoreCase("200")==0){
				dialog.stopAnimProgress();
				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
				dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
				dialog.setContent(message);
				dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));
				dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
				dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pager_proprietor.setPagingEnable(true);
						pager_proprietor.setCurrentItem(pager_proprietor.getCurrentItem()+1);
						dialog.dismiss();
						pager_proprietor.setPagingEnable(false);
					}
				});
			} else {
				failureDialog(dialog, message, 2);
			}

		} catch (JSONException e) {
			failureDialog(dialog, e.getMessage(), 2);
			e.printStackTrace();
		}
	}

	/**
	 * The three image strings replace earlier values on every callback and reach the proprietor
	 * only when next passes validation.
	 */
	@Override
	public void onPhotoCaptured(String customerPhoto, String photoDocumentFront, String photoDocumentBack) {
		this.customerPhoto= customerPhoto;
		documentPhotoFront= photoDocumentFront;
		documentPhotoBack= photoDocumentBack;
	}

	@Override
	public void onGenericPhotoCaptureNextButtonClicked(View v) {
		if (validateImageData()) {
			saveImageData();
			saveProprietorImageDataNetworkCallDialog();
		} else {
			AppUtils.showOkButtonMaterialMessageDialog(PartnershipCreationActivity.this, getResources().getString(R.string.lbl_alert),
					getResources().getString(R.string.lbl_dial_enter_all_image_info), new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							dialog.dismiss();
						}
					}, R.color.light_red);
		}
	}

	private void saveProprietorImageDataNetworkCallDialog() {
		new MaterialDialog.Builder(PartnershipCreationActivity.this)
				.title(getResources().getString(R.string.lbl_saving_capture_data))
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
					public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
						saveProprietorImageDataNetworkCall(dialog);
					}
				})
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						dialog.dismiss();
						pager_proprietor.setPagingEnable(true);
						pager_proprietor.setCurrentItem(3);
						pager_proprietor.setPagingEnable(false);
					}
				})
				.show();
	}

	/**
	 * Here the buttons are hidden rather than disabled. failureDialog makes the positive button
	 * visible again; the success path re-enables it but does not unhide it.
	 */
	private void saveProprietorImageDataNetworkCall(MaterialDialog dialog) {
		dialog.startAnimProgress(10);
		dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
		dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

		new AppUtils.AsyncTaskApiCall(
				CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_IMAGE_DATA,
				CorporateAccountRequestCreator.getHeaderForSaveProprietorImage(this),
				CorporateAccountRequestCreator.getMetaForSaveProprietorImage(),
				CorporateAccountRequestCreator.getBodyForSaveProprietorImage(
						proprietor,
						new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
						new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()

				),
				new IAsyncTaskCallback() {
					@Override
					public void onResult(String result) {
						handleSaveImageDataSuccess(dialog, result);
					}

					@Override
					public void onError(String msg, int errorCode) {
						failureDialog(dialog, msg+" "+errorCode, 3);
					}
				}).execute();
	}

	/**
	 * On a "200" response, the partnership is saved first, and then the number of stored
	 * proprietors decides where the user goes next.
	 */
	private void handleSaveImageDataSuccess(MaterialDialog dialog, String result) {
		try {
			JSONObject responseJsonObject= new JSONObject(result);
			JSONObject headerJsonObject= responseJsonObject.getJSONObject("header");
			String responseCode = headerJsonObject.getString("responseCode");
			String message= headerJsonObject.getString("responseMessage");

			if(responseCode.compareToIgnoreCase("200")==0){
				dialog.stopAnimProgress();
				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
				dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
				dialog.setContent(message);
				dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));
				dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
				savePartnershipInfoInDAO();

				// After savePartnershipInfoInDAO, the first partner makes the list size 1, so the
				// user goes straight to search for another partner. From the second partner on,
				// for example size 2, a dialog offers adding another partner or opening account
				// detail.
				if (new PartnershipDAO().getPartnershipObject() != null && new PartnershipDAO().getPartnershipObject().getProprietors().size() <= 1) {

					startActivity(this, PartnershipSearchByPhotoIDActivity.class, true);

				} else {
					// The first button adds another partner and the second goes to account detail.
					// Each one opens a yes/no confirmation, and the outer dialog is dismissed only
					// on yes.
					AppUtils.showButtonMaterialMessageDialog(PartnershipCreationActivity.this,
															getResources().getString(R.string.lbl_partnership_account),
															getResources().getString(R.string.lbl_joint_account_add_customer_2),
															new MaterialDialog.SingleButtonCallback() {
																@Override
																public void onClick(@NonNull final MaterialDialog mDialog, @NonNull DialogAction which) {
																	if (mDialog == null) {
																		throw new NullPointerException("mDialog is marked non-null but is null");
																	} if (which == null) {
																		throw new NullPointerException("which is marked non-null but is null");
																	}
																	// On yes, both dialogs are closed and the partner
																	// search screen is started.
																	AppUtils.showButtonMaterialMessageDialog(PartnershipCreationActivity.this,
																			getResources().getString(R.string.lbl_partnership_account),
																			getResources().getString(R.string.lbl_are_you_sure_you_want_to_add_another_customer),
																			new MaterialDialog.SingleButtonCallback() {
																				@Override
																				public void onClick(@NonNull MaterialDialog nDialog, @NonNull DialogAction which) {
																					nDialog.dismiss();
																					mDialog.dismiss();
																					startActivity(PartnershipCreationActivity.this,
																							PartnershipSearchByPhotoIDActivity.class, true);
																				}
																			},
																			new MaterialDialog.SingleButtonCallback() {
																				@Override
																				public void onClick(@NonNull MaterialDialog nDialog, @NonNull DialogAction which) {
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
																public void onClick(@NonNull final MaterialDialog mDialog, @NonNull DialogAction which) {
																	if (mDialog == null) {
																		throw new NullPointerException("mDialog is marked non-null but is null");
																	} if (which == null) {
																		throw new NullPointerException("which is marked non-null but is null");
																	}
																	// On yes, both dialogs are closed and the
																	// partnership account detail screen is started; no
																	// closes only this confirmation.
																	AppUtils.showButtonMaterialMessageDialog(PartnershipCreationActivity.this,
																			getResources().getString(R.string.lbl_partnership_account),
																			getResources().getString(R.string.lbl_are_you_sure_you_want_to_go_to_account_detail),
																			new MaterialDialog.SingleButtonCallback() {
																				@Override
																				public void onClick(@NonNull MaterialDialog nDialog, @NonNull DialogAction which) {
																					nDialog.dismiss();
																					mDialog.dismiss();
																					startActivity(PartnershipCreationActivity.this,
																							PartnershipAccountDetailActivity.class, true);
																				}
																			},
																			new MaterialDialog.SingleButtonCallback() {
																				@Override
																				public void onClick(@NonNull MaterialDialog nDialog, @NonNull DialogAction which) {
																					nDialog.dismiss();
																				}
																			},
																			getResources().getString(R.string.lbl_yes),
																			getResources().getString(R.string.lbl_no),
																			R.color.black);
																}
															},
															getResources().getString(R.string.lbl_title_add_partner),
															getResources().getString(R.string.lbl_title_account_detail),
															R.color.black);
				}
			} else {
				failureDialog(dialog, message, 3);
			}

		} catch (JSONException e) {
			failureDialog(dialog, e.getMessage(), 3);
			e.printStackTrace();
		}
	}

	/**
	 * Copies the captured images onto the proprietor just before the image upload, which sends the
	 * proprietor object.
	 */
	private void saveImageData() {
		proprietor.setCustomerPhoto(customerPhoto);
		proprietor.setPhotoIDFront(documentPhotoFront);
		proprietor.setPhotoIDBack(documentPhotoBack);
	}

	/**
	 * The fields start as empty strings, so pressing next before any photo callback fails here.
	 * Text that is only whitespace also counts as empty.
	 */
	private boolean validateImageData() {
		return customerPhoto.trim().length()>0 && documentPhotoFront.trim().length()>0 && documentPhotoBack.trim().length()>0;
	}

	/**
	 * A fixed four-page adapter whose positions match the four tabs and the page indices used by
	 * the cancel and failure handlers: 1 is fingerprint, 2 is KYC and 3 is photo capture.
	 */
	class ProprietorPagerAdapter extends FragmentPagerAdapter {

		String labelInformation = "";
		BaseViewPager baseViewPager;

		ProprietorPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation) {
			super(fm);
			this.baseViewPager = baseViewPager;
			this.labelInformation = labelInformation;
		}

		/**
		 * Each page gets the shared pager, which the fragments receive in their constructors. The
		 * default branch is never reached while getCount returns 4.
		 */
		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case 0:
					return new FragmentMobileNumberVerification(baseViewPager,getResources().getString(R.string.lbl_corporate_account));
				case 1:
					return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
				case 2:
					return new FragmentPersonalCustomerKYC(baseViewPager, "No");
				case 3:
					return new FragmentGenericPhotoCapture(baseViewPager, labelInformation, false);
				default:
					return new FragmentMobileNumberVerification(baseViewPager);
			}

		}

		@Override
		public int getCount() {
			return 4;
		}
	}

	/**
	 * Appends the current proprietor to the stored partnership and saves it again. The proprietor
	 * is appended only once per screen instance, so a second call does not store it twice.
	 */
	private void savePartnershipInfoInDAO() {

		// If its null create otherwise use the existed one
		if (new PartnershipDAO().getPartnershipObject() == null) {
			// A new Partnership is created when the DAO has none stored, which is the case for the
			// first partner.
			partnership = new Partnership();

		} else {
			partnership = new PartnershipDAO().getPartnershipObject();
		}
		// The proprietor is stored on its own before the partnership list is updated.
		new ProprietorDAO().addProprietorInfoToJSON(proprietor);

		// Handling list of proprietors
		ArrayList<Proprietor> proprietorArrayList;
		if (partnership.getProprietors() != null) {
			proprietorArrayList = partnership.getProprietors();
		} else {
			proprietorArrayList = new ArrayList<>();
		}
		// The existing list is reused when present, so earlier partners stay in it and this
		// screen's proprietor is appended after them.
		if (!proprietorAdded) {
			proprietorArrayList.add(proprietor);
			proprietorAdded = true;
		}

		partnership.setProprietors(proprietorArrayList);

		// Add business information
		partnership.setBusiness(new BusinessDAO().getBusinessObject());

		// Save the information in the DAO
		new PartnershipDAO().addPartnershipInfoToJSON(partnership);

		LoggerUtils.bigD("::DATA::", partnership.toString());
	}

	/**
	 * Turns the progress dialog into an error message. failedFragment is the pager index to return
	 * to, for example 2 after a failed KYC save.
	 */
	private void failureDialog(MaterialDialog dialog, String message, int failedFragment){
		dialog.stopAnimProgress();
		dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
		dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
		dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
		dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
		dialog.getContentView().setText(message);
		// Overrides the button's previous handler. OK closes the dialog and moves the pager to the
		// failed step, with paging enabled only for that move.
		dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				pager_proprietor.setPagingEnable(true);
				pager_proprietor.setCurrentItem(failedFragment);
				pager_proprietor.setPagingEnable(false);
			}
		});
	}
}
