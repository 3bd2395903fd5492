/*
 * Runs a four-page wizard that collects a proprietor's details for a proprietorship account. The
 * pages, in order, are mobile number, fingerprint enrollment, KYC and photo capture. Each page's
 * fragment reports its input through a listener callback, which stores it in this activity's
 * fields. Each page's done button validates those fields, copies them into the one shared
 * Proprietor, asks for confirmation, then posts the Proprietor to a step-specific endpoint. A
 * header responseCode of "200" turns the same dialog into a success message that moves the pager
 * on; any other code, a network error or unparsable JSON goes through failureDialog back to that
 * step's page. After the image save succeeds, the Proprietor and a Proprietorship pairing it with
 * the stored Business are written through DAOs, and CorporateAccountDetailActivity is started.
 */
package net.lorvorix.android.abs.accountcreation.corporate.proprietorship.activities;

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
import net.lorvorix.android.abs.accountcreation.corporate.home.models.BusinessDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.Proprietor;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountRequestCreator;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.Partnership;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.Proprietorship;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.ProprietorshipDAO;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentMobileNumberVerification;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentFingerprintEnrollmentCustomer;
import net.lorvorix.android.abs.commons.fragments.FragmentPersonalCustomerKYC;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ProprietorCreationActivity extends BaseActivity implements FragmentMobileNumberVerification.OnMobileVerificationFragmentListener,
		FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener, FragmentPersonalCustomerKYC.OnKYCFragmentInteractionListener,
		FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener {

	private static final String TAG = ProprietorCreationActivity.class.getSimpleName();
	private String SUB_TAG = ProprietorCreationActivity.class.getSimpleName();

	//--------------------------------------------------------------------------------------------------------------------------------------//
	//MobileFragment Definition
	String mobileNumber;

	//--------------------------------------------------------------------------------------------------------------------------------------//
	//FingerprintFragment Definition
	private JSONObject fingerprintMetadata;
	/**
	 * Set by onFPCaptured. checkForFPData uses only this flag to decide whether the fingerprint
	 * step can be submitted.
	 */
	boolean isFullyEnrolled = false;
	/**
	 * Read only when isFullyEnrolled is false. It picks between the "minimum fingers" dialog that
	 * restarts the flow and a plain alert that stays on the page.
	 */
	boolean isPossibleToEnroll = false;
	Fingerprint fingerprint;

	//--------------------------------------------------------------------------------------------------------------------------------------//
	//KYCFragment Definition
	String subTitle = "";
	/**
	 * The KYC values stay null until the KYC fragment first calls onFragmentInteraction;
	 * onKYCDoneButtonClicked checks five of them before saving.
	 */
	String name;
	String dob;
	String introducer;
	String title;
	String gender;
	String customerQrCode;

	//--------------------------------------------------------------------------------------------------------------------------------------//
	//CaptureFragment Definition
	String customerPhoto = "";
	/**
	 * These and customerPhoto start as empty strings, so validateImageData can call trim() before
	 * onPhotoCaptured has run, and it rejects them until all three are non-blank.
	 */
	String documentPhotoFront = "";
	String documentPhotoBack = "";

	//--------------------------------------------------------------------------------------------------------------------------------------//
	// ProprietorCreation Definition
	BaseViewPager pager_proprietor;
	TabLayout tab_layout_proprietor;

	/**
	 * Created in setAdapter. It stays null if building the label JSON there throws.
	 */
	ProprietorPagerAdapter proprietorPagerAdapter;

	/**
	 * The single object that every step fills in. Each save request sends it in its state at that
	 * moment, so later steps also carry the data saved by earlier ones.
	 */
	private Proprietor proprietor;

	/**
	 * Loaded from its DAO in initializeUI. Its photo ID fields seed the proprietor and the label
	 * passed to the photo capture page.
	 */
	private ProprietorSearchByPhotoIDRequest proprietorSearchByPhotoIDRequest;
	Partnership partnership;
	/**
	 * Built only in saveProprietorInfoInDAO, after the image save succeeds.
	 */
	Proprietorship proprietorship;

	//--------------------------------------------------------------------------------------------------------------------------------------//
	//LifeCycle Method
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initializeUI looks up views by id.
		setContentView(R.layout.activity_proprietor_creation);

		// The StaticData counters are static and outlive this activity. Zeroing them here means a
		// new instance, such as the one started from goBackToCaptureFragmentDialog, does not
		// inherit values from an earlier run.
		reset();


		//initialize
		initializeUI();

		//Load Data
		loadData();

		//register user interaction with the UI
		registerUI();
	}

	//--------------------------------------------------------------------------------------------------------------------------------------//
	// Reset Method

	public void reset(){
		StaticData.fpNetworkCall =0;
		StaticData.kycNetworkCall = 0;
		StaticData.photoCaptureNetworkCall =0;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------//
	//Helper Method
	private void registerUI() {
		// The back button hands this activity to BaseActivity.goingBack.
		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goingBack(ProprietorCreationActivity.this);
			}
		});

		// The logout icon opens the user profile action through BaseActivity.userProfile, passing
		// the clicked view.
		imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userProfile(v, ProprietorCreationActivity.this);
			}
		});
	}

	private void loadData() {

	}

	private void initializeUI() {

		setTitle(getResources().getString(R.string.lbl_proprietorship_account));
		// This subtitle is replaced with the proprietor's name once the KYC fragment reports it.
		setSubTitle(getResources().getString(R.string.lbl_proprietor_info));

		imvBackInNewHeader =  findViewById(R.id.imvBackInNewHeader);
		imvLogoutInNewHeader =  findViewById(R.id.imvLogoutInNewHeader);

		pager_proprietor = findViewById(R.id.pager_proprietor);
		tab_layout_proprietor = findViewById(R.id.tab_layout_proprietor);

		// The photo ID search request stored earlier in the flow supplies the ID type, number and
		// issuance date for this proprietor.
		proprietorSearchByPhotoIDRequest = new ProprietorSearchByPhotoIDRequestDAO()
			.getProprietorSearchByPhotoIDRequestObject();

		proprietor = new Proprietor();
		// Kept so that onFpEnrolmentDoneButtonClicked can read the minimum finger count for its
		// error message.
		fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();

		proprietor.setPhotoID(proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
		proprietor.setPhotoIDIssuance(proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
		proprietor.setPhotoIDType(proprietorSearchByPhotoIDRequest.getPhotoIDType());

		// The tabs are added in the same order as the adapter's positions 0 to 3. The indexes used
		// for setCurrentItem throughout this class rely on that match.
		tab_layout_proprietor.addTab(tab_layout_proprietor.newTab().setText(getResources().getString(R.string.lbl_tab_title_mobile)));
		tab_layout_proprietor.addTab(tab_layout_proprietor.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
		tab_layout_proprietor.addTab(tab_layout_proprietor.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
		tab_layout_proprietor.addTab(tab_layout_proprietor.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
		tab_layout_proprietor.setTabGravity(TabLayout.GRAVITY_FILL);

		// setAdapter reads proprietorSearchByPhotoIDRequest, so it must run after that field is
		// loaded above.
		setAdapter();

		// This keeps the tab indicator in step when the pager changes page from code.
		pager_proprietor.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_proprietor));

		// Each tab gets a TextView as its custom view so its font and colour can be styled.
		// getLayoutParams is called only after setCustomView has placed the TextView in the tab.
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
				// Position 0 is the first page shown, so its label starts bold.
				if (i == 0) {
					tabTextView.setTypeface(null, Typeface.BOLD);
				}

			}
		}

		// Both handlers cast getCustomView to TextView, which relies on the loop above having
		// given every tab a TextView.
		tab_layout_proprietor.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				pager_proprietor.setCurrentItem(tab.getPosition());
				TextView text_view_indicator = (TextView) tab.getCustomView();
				text_view_indicator.setTypeface(null, Typeface.BOLD);
				text_view_indicator.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				TextView text_view_indicator = (TextView) tab.getCustomView();
				text_view_indicator.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				text_view_indicator.setTextColor(getResources().getColor(R.color.indicator_text_color));
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		// All four tab positions are passed to AppUtils.disableTabs. Pages are changed only by the
		// code that calls setCurrentItem.
		AppUtils.disableTabs(tab_layout_proprietor, 0, 1, 2, 3);

		// With four pages and a limit of 4, every page's fragment is kept alive, so input on
		// earlier pages survives while the user moves on.
		pager_proprietor.setOffscreenPageLimit(4);
	}

	private void setAdapter() {
		try {
			// The label is passed to the photo capture page as a JSON string. JSONObject.put with
			// a null value removes the key instead of storing null, so a missing photo ID field
			// simply does not appear.
			JSONObject label = new JSONObject();
			label.put("idType", proprietorSearchByPhotoIDRequest.getPhotoIDType());
			label.put("idNumber", proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
			label.put("issuanceDate", proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
			label.put("issuanceDateLabel", "Issuance Date");
			proprietorPagerAdapter = new ProprietorPagerAdapter(getSupportFragmentManager(), pager_proprietor, label.toString());
			pager_proprietor.setAdapter(proprietorPagerAdapter);
		} catch (Exception e) {
			// If building the label fails, no adapter is set and the pager shows no pages.
			e.printStackTrace();
		}
	}


	//--------------------------------------------------------------------------------------------------------------------------------------//
	//Mobile Interactions

	@Override
	public void onMobileNumberChanged(String mobileNumber) {
		// The number is kept in the field and in the proprietor, and also pushed through
		// FragmentPersonalCustomerKYC's static setter, so the KYC page shows it without waiting
		// for its own callback.
		this.mobileNumber = mobileNumber;
		proprietor.setMobileNumber(mobileNumber);
		FragmentPersonalCustomerKYC.setMobileNumberText(mobileNumber);
	}

	//--------------------------------------------------------------------------------------------------------------------------------------//
	//Fingerprint Interactions | Save Fingerprint In Network

	@Override
	public void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled, boolean isPossibleToEnroll) {
		// Each call replaces the previous capture; only the latest fingerprint and flags are used
		// when the done button is pressed.
		this.fingerprint = fingerprint;
		this.isFullyEnrolled = isFullyEnrolled;
		this.isPossibleToEnroll = isPossibleToEnroll;
	}

	/**
	 * The dialog cannot be cancelled and has one button. That button starts this activity again
	 * through BaseActivity.startActivity, so the flow begins anew with fresh state from
	 * initializeUI.
	 */
	private void goBackToCaptureFragmentDialog(String message) {

		new MaterialDialog.Builder(this)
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
						startActivity(ProprietorCreationActivity.this, ProprietorCreationActivity.class, true);
						dialog.dismiss();
					}
				})
				.show();
	}


	@Override
	public void onFpEnrolmentDoneButtonClicked(View v) {
		// Fully enrolled data is saved and confirmed. Otherwise, if enrollment is not possible,
		// the flow must restart. If it is possible but not finished, a red alert keeps the user on
		// the page.
		if (checkForFPData()) {
			saveFPData();
			saveFPDataConfirmAPIRequest();
		} else {
			if (!isPossibleToEnroll) {
				try {
					// The message is built as the minimum label, then the metadata's
					// noOfMinimumFingerForFPEnrollment value converted by
					// AppUtils.englisToBangleNumber, then the finger count label. For example, a
					// value of "4" is converted and placed between those two labels.
					goBackToCaptureFragmentDialog(getString(R.string.lbl_minimum) + " " + AppUtils.englisToBangleNumber(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"))
							+ " " + getString(R.string.lbl_number_of_fingers));
				} catch (JSONException e) {
					// If the metadata lacks that key, the exception is only logged and no dialog
					// appears.
					e.printStackTrace();
				}
			} else {
				AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert),
						getResources().getString(R.string.lbl_dial_enter_all_fp_info), new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(MaterialDialog dialog, DialogAction which) {
								dialog.dismiss();
							}
						}, R.color.light_red);
			}

		}
	}

	private void saveFPDataConfirmAPIRequest() {
		// With autoDismiss(false), the dialog stays open after Submit, so saveFPDataNetworkCall
		// can reuse it for progress, result and error.
		new MaterialDialog.Builder(this)
				.title(getResources().getString(R.string.lbl_saving_fp_detail))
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
						saveFPDataNetworkCall(dialog);
					}
				}).onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				// Cancel returns to page 1, the fingerprint page. Paging is enabled only around
				// setCurrentItem and disabled right after.
				dialog.dismiss();
				pager_proprietor.setPagingEnable(true);
				pager_proprietor.setCurrentItem(1);
				pager_proprietor.setPagingEnable(false);
			}
		}).show();
	}

	private void saveFPDataNetworkCall(final MaterialDialog dialog) {
		// Both buttons are disabled while the request runs, so the same data cannot be submitted
		// twice from this dialog.
		dialog.startAnimProgress(10);
		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
		dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
		// The body combines the proprietor with the role enquiry response and the role id from the
		// stored role enquiry request. Both are read from their DAOs at the moment the request is
		// built.
		new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_FP_DATA,
				CorporateAccountRequestCreator.getHeaderForSaveProprietorFP(this),
				CorporateAccountRequestCreator.getMetaForSaveProprietorFP(),
				CorporateAccountRequestCreator.getBodyForSaveProprietorFP(
						proprietor,
						new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
						new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()),
				new IAsyncTaskCallback() {
					@Override
					public void onResult(String result) {
						handleSaveProprietorFPSuccess(dialog, result);
					}

					@Override
					public void onError(String message, int code) {
						// A transport error shows the message with its code appended, for example
						// "timeout 500". OK then returns to page 1.
						failureDialog(dialog, message + " " + code, 1);
					}
				}).execute();
	}

	/**
	 * The response must have a header object with responseCode and responseMessage. Missing fields
	 * or invalid JSON throw JSONException, which is routed to failureDialog for page 1.
	 */
	private void handleSaveProprietorFPSuccess(MaterialDialog dialog, String result) {
		try {
			JSONObject jsonResponse = new JSONObject(result);
			String responseCode = jsonResponse.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonResponse.getJSONObject("header").getString("responseMessage");
			// compareToIgnoreCase returning 0 means the code equals "200", ignoring case. Any
			// other code counts as failure.
			if (responseCode.compareToIgnoreCase("200") == 0) {

				dialog.stopAnimProgress();

				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
				dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

				dialog.setContent(responseMessage);
				dialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));

				dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

				// The button's click listener is replaced. OK now advances one page from the
				// current one, normally 1 to 2, the KYC page, and then locks paging again.
				dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pager_proprietor.setPagingEnable(true);
						pager_proprietor.setCurrentItem(pager_proprietor.getCurrentItem() + 1);
						dialog.dismiss();
						pager_proprietor.setPagingEnable(false);
					}
				});


			} else {
				failureDialog(dialog, responseMessage, 1);
			}

		} catch (JSONException e) {
			failureDialog(dialog, e.getMessage(), 1);
			e.printStackTrace();
		}
	}

	private void saveFPData() {
		// This copies only the latest captured fingerprint into the proprietor; it is called only
		// once checkForFPData has passed.
		proprietor.setFingerprint(fingerprint);
	}

	private boolean checkForFPData() {
		// Only full enrollment counts as valid here; isPossibleToEnroll does not affect the
		// result.
		return isFullyEnrolled;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------//
	//KYC Interactions | Save KYC In Network
	@Override
	public void onFragmentInteraction(String name, String title, String gender, String dob, String introducer, String customerQrCode) {

		// The fragment may call this repeatedly, and each call replaces all six values.
		this.name = name;
		this.title = title;
		this.gender = gender;
		this.dob = dob;
		this.introducer = introducer;
		this.customerQrCode = customerQrCode;


		// The header subtitle is replaced with the name as returned by AppUtils.getNameByFilter
		// with 11.
		this.subTitle = AppUtils.getNameByFilter(name, 11);
		setSubTitle(subTitle);
	}

	@Override
	public void onKYCDoneButtonClicked(View v) {
		// Values and error messages are matched by index: name, title, gender, dob, introducer.
		// customerQrCode is not checked. Saving and the confirmation dialog happen only when
		// validation returns true.
		if (Validators.validateFields(
				this,
				new String[]{name, title, gender, dob, introducer},
				new String[]{getResources().getString(R.string.name_error_msg),
						getResources().getString(R.string.title_error_msg),
						getResources().getString(R.string.gender_error_msg),
						getResources().getString(R.string.dob_error_msg),
						getResources().getString(R.string.introducer_error_msg)},
				new Validators.FieldValidatorCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {

					}
				})) {
			saveKYCData();
			saveProprietorKYCDataNetworkCallDialog();
		}
	}

	private void saveKYCData() {
		proprietor.setName(name);
		proprietor.setTitle(title);
		proprietor.setGender(gender);
		proprietor.setDob(dob);
		proprietor.setIntroducer(introducer);
		// The QR code comes from the stored Business's KYC information rather than from the value
		// the KYC fragment reported.
		proprietor.setCustomerQrCode(new BusinessDAO().getBusinessObject().getBusinessKYCInformation().getCustomerQrCode());
	}

	private void saveProprietorKYCDataNetworkCallDialog() {
		new MaterialDialog.Builder(this)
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
				}).onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				// Cancel returns to page 2, the KYC page.
				dialog.dismiss();
				pager_proprietor.setPagingEnable(true);
				pager_proprietor.setCurrentItem(2);
				pager_proprietor.setPagingEnable(false);
			}
		}).show();
	}

	private void saveProprietorKYCDataNetworkCall(final MaterialDialog dialog) {
		dialog.startAnimProgress(10);
		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
		dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

		// Same pattern as the fingerprint save, with "CORPORATE" passed as an extra body argument.
		// Errors return to page 2.
		new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_KYC_DATA,
				CorporateAccountRequestCreator.getHeaderForSaveProprietorKYC(this),
				CorporateAccountRequestCreator.getMetaForSaveProprietorKYC(),
				CorporateAccountRequestCreator.getBodyForSaveProprietorKYC(
						proprietor,
						new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
						new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
						"CORPORATE"),
				new IAsyncTaskCallback() {
					@Override
					public void onResult(String result) {
						handleSaveKYCDataSuccess(dialog, result);
					}

					@Override
					public void onError(String message, int code) {
						failureDialog(dialog, message + " " + code, 2);
					}
				}).execute();
	}

	private void handleSaveKYCDataSuccess(MaterialDialog dialog, String result) {
		try {
			JSONObject jsonResponse = new JSONObject(result);
			String responseCode = jsonResponse.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonResponse.getJSONObject("header").getString("responseMessage");
			// On success, OK advances from the current page, normally 2 to 3, the photo capture
			// page.
			if (responseCode.compareToIgnoreCase("200") == 0) {

				dialog.stopAnimProgress();

				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
				dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

				dialog.setContent(responseMessage);
				dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));

				dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

				dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pager_proprietor.setPagingEnable(true);
						pager_proprietor.setCurrentItem(pager_proprietor.getCurrentItem() + 1);
						dialog.dismiss();
						pager_proprietor.setPagingEnable(false);
					}
				});


			} else {
				// A non-200 code shows the server's responseMessage in red and returns to page 2.
				failureDialog(dialog, responseMessage, 2);
			}

		} catch (JSONException e) {
			failureDialog(dialog, e.getMessage(), 2);
			e.printStackTrace();
		}
	}


	//--------------------------------------------------------------------------------------------------------------------------------------//
	//Photo interactions | Save Image Data
	@Override
	public void onPhotoCaptured(String frontPhoto, String documentFrontPhoto, String documentBackPhoto) {
		// The three images arrive as strings and overwrite any earlier capture.
		this.customerPhoto = frontPhoto;
		this.documentPhotoFront = documentFrontPhoto;
		this.documentPhotoBack = documentBackPhoto;
	}

	@Override
	public void onGenericPhotoCaptureNextButtonClicked(View v) {
		// All three images must be present before anything is saved or sent. Otherwise a red alert
		// keeps the user on the page.
		if (validateImageData()) {
			saveImageData();
			saveProprietorImageDataNetworkCallDialog();
		} else {
			AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert),
					getResources().getString(R.string.lbl_dial_enter_all_image_info), new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							dialog.dismiss();
						}
					}, R.color.light_red);
		}
	}

	private void saveProprietorImageDataNetworkCallDialog() {
		new MaterialDialog.Builder(this)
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
				}).onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				dialog.dismiss();
				pager_proprietor.setPagingEnable(true);
				// Cancel returns to page 3, the capture page.
				pager_proprietor.setCurrentItem(3);
				pager_proprietor.setPagingEnable(false);
			}
		}).show();
	}

	private void saveProprietorImageDataNetworkCall(final MaterialDialog dialog) {
		dialog.startAnimProgress(10);
		// Unlike the other two steps, the buttons are hidden rather than disabled. failureDialog
		// makes the positive button visible again, so an error can still be dismissed.
		dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
		dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
		new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_IMAGE_DATA,
				CorporateAccountRequestCreator.getHeaderForSaveProprietorImage(this),
				CorporateAccountRequestCreator.getMetaForSaveProprietorImage(),
				CorporateAccountRequestCreator.getBodyForSaveProprietorImage(
						proprietor,
						new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
						new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()),
				new IAsyncTaskCallback() {

					@Override
					public void onResult(String result) {
						handleSaveImageDataSuccess(dialog, result);
					}

					@Override
					public void onError(String message, int code) {
						failureDialog(dialog, message + " " + code, 3);
					}
				}).execute();
	}

	/**
	 * This is the last step. On success the dialog is not given a click listener, because the flow
	 * moves straight to the account detail screen.
	 */
	private void handleSaveImageDataSuccess(MaterialDialog dialog, String result) {

		try {
			JSONObject jsonResponse = new JSONObject(result);
			String responseCode = jsonResponse.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonResponse.getJSONObject("header").getString("responseMessage");
			if (responseCode.compareToIgnoreCase("200") == 0) {
				dialog.stopAnimProgress();
				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
				dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
				dialog.setContent(responseMessage);
				dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));
				dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

				// The proprietor and the proprietorship are stored before the next activity is
				// started.
				saveProprietorInfoInDAO();

				// The third argument is passed through to BaseActivity.startActivity.
				startActivity(ProprietorCreationActivity.this, CorporateAccountDetailActivity.class, true);

			} else {
				failureDialog(dialog, responseMessage, 3);
			}

		} catch (JSONException e) {
			failureDialog(dialog, e.getMessage(), 3);
			e.printStackTrace();
		}
	}

	private void saveImageData() {

		proprietor.setCustomerPhoto(customerPhoto);
		proprietor.setPhotoIDFront(documentPhotoFront);
		proprietor.setPhotoIDBack(documentPhotoBack);

	}

	/**
	 * Values made only of whitespace count as missing, because each one is trimmed before its
	 * length is checked.
	 */
	private boolean validateImageData() {

		return (
				customerPhoto.trim().length() > 0 &&
						documentPhotoFront.trim().length() > 0 &&
						documentPhotoBack.trim().length() > 0
		);

	}


	/**
	 * The proprietor is stored first. Then a Proprietorship pairing it with the stored Business is
	 * built and stored, and kept in the field.
	 */
	private void saveProprietorInfoInDAO() {
		new ProprietorDAO().addProprietorInfoToJSON(proprietor);
		proprietorship = new Proprietorship();
		proprietorship.setProprietor(proprietor);
		proprietorship.setBusiness(new BusinessDAO().getBusinessObject());
		new ProprietorshipDAO().addProprietorshipInfoToJSON(proprietorship);
	}

	/**
	 * Shared by all three save steps. currItem is the page to return to: 1 for fingerprint, 2 for
	 * KYC, 3 for capture. The progress stops, OK is enabled and made visible, Cancel is hidden,
	 * and the message turns red. OK dismisses the dialog and moves the pager back to that page.
	 */
	private void failureDialog(MaterialDialog dialog, String responseMessage, int currItem) {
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
				pager_proprietor.setPagingEnable(true);
				pager_proprietor.setCurrentItem(currItem);
				pager_proprietor.setPagingEnable(false);
			}
		});
	}

	//--------------------------------------------------------------------------------------------------------------------------------------//
	//Adapter
	class ProprietorPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The pager handed to each fragment, so a fragment can drive page changes itself.
		 */
		BaseViewPager baseViewPager;
		/**
		 * The JSON label string built in setAdapter, passed only to the photo capture page.
		 */
		String labelInformation = "";

		ProprietorPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation) {
			super(fm);
			this.baseViewPager = baseViewPager;
			this.labelInformation = labelInformation;
		}

		@NonNull
		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only for a position that has no fragment yet, so
			// each page's fragment is created once and then reused.
			Fragment fragment = null;

			switch (position) {

				case 0:
					// The mobile page gets the pager and the corporate account label.
					fragment = new FragmentMobileNumberVerification(baseViewPager, getResources().getString(R.string.lbl_corporate_account));

					break;

				case 1:
					fragment = new FragmentFingerprintEnrollmentCustomer(baseViewPager);
					break;

				case 2:
					// The KYC page gets the pager and the literal "No".
					fragment = new FragmentPersonalCustomerKYC(baseViewPager, "No");
					break;

				case 3:
					// The capture page gets the pager, the photo ID label JSON and false.
					fragment = new FragmentGenericPhotoCapture(baseViewPager, labelInformation, false);
					break;

				default:
					// Positions outside 0 to 3 are not requested while getCount returns 4, so this
					// branch is not reached.
					fragment = new FragmentMobileNumberVerification(baseViewPager);
					break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			// This must stay equal to the four tabs added in initializeUI, or tab and page indexes
			// would no longer line up.
			return 4;
		}
	}
}
