/*
 * Runs a four-page wizard that builds one minor's account record from a mobile number,
 * fingerprints, KYC fields and photos, in the order of pager positions 0 to 3. Each page's
 * fragment reports input through a listener callback that copies it into fields here and into the
 * shared Minor model. Each done button validates the data, copies it into Minor, asks for
 * confirmation, then posts Minor to a server endpoint. The response header's responseCode decides
 * the next step: "200" moves one page on (after images, the minor is stored with its guardian and
 * MinorAccountDetailActivity opens), "401" goes to login, and anything else shows an error that
 * returns the pager to the failed step. Paging is switched on only around each programmatic page
 * move, so pages change only through code.
 */
package net.lorvorix.android.abs.accountcreation.minor.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.home.fragments.FragmentGenericPhotoCapture;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.minor.fragments.FragmentMinorKYC;
import net.lorvorix.android.abs.accountcreation.minor.models.Guardian;
import net.lorvorix.android.abs.accountcreation.minor.models.Minor;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccount;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountDAO;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountRequestCreator;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentMobileNumberVerification;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentFingerprintEnrollmentCustomer;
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

public class MinorCreationActivity extends BaseActivity
		implements FragmentMobileNumberVerification.OnMobileVerificationFragmentListener,
		FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener,
		FragmentMinorKYC.OnKYCFragmentInteractionListener,
		FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener {

	private static final String TAG = MinorCreationActivity.class.getSimpleName();
	private String SUB_TAG = MinorCreationActivity.class.getSimpleName();
	BaseViewPager pager_minor_creation;
	MinorCreationPagerAdapter minorCreationPagerAdapter;
	TabLayout tab_layout_minor_creation;

	/**
	 * Set only by onFPCaptured; together they pick which of the three branches
	 * onFpEnrolmentDoneButtonClicked takes.
	 */
	boolean isFullyEnrolled = false;
	boolean isPossibleToEnroll = false;

	/**
	 * Assigned only in saveProprietorInfoInDAO, after the image upload succeeds.
	 */
	Guardian guardian;
	Fingerprint fingerprint;
	MinorAccount minorAccount;

	/**
	 * Cached by onMinorKYCFragmentInteraction and copied into minor only once the KYC done button
	 * passes validation.
	 */
	String introducer;
	String name;
	String mobileNumber;
	String title;
	String gender;
	String dob;
	String customerQrCode;

	/**
	 * Starts as "" rather than null so validateImageData can call trim() before any photo callback
	 * has arrived.
	 */
	String customerPhoto = "";
	/**
	 * The one model that every step writes into and every request body is built from; it is
	 * created in initializeUI, so the listener callbacks depend on onCreate having run.
	 */
	private Minor minor;

	/**
	 * Read in onFpEnrolmentDoneButtonClicked for the minimum finger count shown when enrollment
	 * cannot finish.
	 */
	private JSONObject fingerprintMetadata;
	/**
	 * Holds the photo ID details copied into minor and into the capture page's label JSON.
	 */
	private SearchByPhotoIDRequest searchByPhotoIDRequest;

	String documentPhotoFront = "";
	String documentPhotoBack = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_minor_creation);

		// Zeroes the static network-call counters in StaticData before any page is built, so
		// values left in these process-wide fields from an earlier run do not carry into this
		// flow.
		reset();
		// initializeUI must run before registerUI, because registerUI attaches listeners to the
		// header views that initializeUI looks up.
		initializeUI();
		loadData();
		registerUI();
	}

	public void reset() {
		StaticData.fpNetworkCall = 0;
		StaticData.kycNetworkCall = 0;
		StaticData.photoCaptureNetworkCall = 0;
	}

	private void registerUI() {

		// The header back arrow hands navigation to the BaseActivity helper goingBack.
		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goingBack(MinorCreationActivity.this);
			}
		});

		imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				userProfile(view,MinorCreationActivity.this);
			}
		});

	}

	private void loadData() {
	}

	private void initializeUI() {

		setTitle(getResources().getString(R.string.lbl_minor_account));
		setSubTitle("Minor's Info");
		

		// These header view fields are inherited, not declared in this class, and are assigned
		// here.
		imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
		imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
		pager_minor_creation = findViewById(R.id.pager_minor);
		tab_layout_minor_creation = findViewById(R.id.tab_layout_minor);

		// The photo ID number, issuance date and type from the stored search request are copied
		// into minor so every later request body carries them.
		searchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();
		minor = new Minor();
		fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();

		minor.setPhotoID(searchByPhotoIDRequest.getPhotoIDNumber());
		minor.setPhotoIDIssuance(searchByPhotoIDRequest.getPhotoIDIssuanceDate());
		minor.setPhotoIDType(searchByPhotoIDRequest.getPhotoIDType());

		// Tab order must match the adapter's positions: 0 mobile, 1 enroll, 2 KYC, 3 capture.
		tab_layout_minor_creation.addTab(tab_layout_minor_creation.newTab()
				.setText(getResources().getString(R.string.lbl_tab_title_mobile)));
		tab_layout_minor_creation.addTab(tab_layout_minor_creation.newTab()
				.setText(getResources().getString(R.string.lbl_tab_title_enroll)));
		tab_layout_minor_creation.addTab(tab_layout_minor_creation.newTab()
				.setText(getResources().getString(R.string.lbl_tab_title_kyc)));
		tab_layout_minor_creation.addTab(tab_layout_minor_creation.newTab()
				.setText(getResources().getString(R.string.lbl_tab_title_capture)));
		
		tab_layout_minor_creation.setTabGravity(TabLayout.GRAVITY_FILL);

		// The adapter is attached before the page listener below, so the pager already has its
		// four pages when tab syncing starts.
		setAdapter();

		// Keeps the selected tab in step with the pager; the reverse direction is handled by
		// onTabSelected below.
		pager_minor_creation.addOnPageChangeListener(
				new TabLayout.TabLayoutOnPageChangeListener(tab_layout_minor_creation));

		// Gives every tab its own TextView; onTabSelected and onTabUnselected cast getCustomView
		// to TextView, so they rely on this loop having run for each tab.
		for (int i = 0; i < tab_layout_minor_creation.getTabCount(); i++) {

			TabLayout.Tab tab = tab_layout_minor_creation.getTabAt(i);
			if (tab != null) {
				TextView tabTextView = new TextView(this);
				tab.setCustomView(tabTextView);

				// The layout params are read only after setCustomView, because a freshly created
				// TextView has none until it is added to the tab.
				tabTextView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
				tabTextView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
				tabTextView.setText(tab.getText());
				tabTextView
						.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_tab_text_size));
				tabTextView.setTextColor(
						getResources().getColor(R.color.indicator_text_color));

				// Tab 0 is selected first, so it starts bold, but it keeps the normal text colour
				// until onTabSelected runs for it.
				if (i == 0) {
					tabTextView.setTypeface(null, Typeface.BOLD);
				}
			}
		}

		tab_layout_minor_creation.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {

				// Selecting a tab drives the pager to the same position and swaps the old and new
				// tabs' bold style and colour.
				pager_minor_creation.setCurrentItem(tab.getPosition());
				TextView currTabTextView = (TextView) tab.getCustomView();
				currTabTextView.setTypeface(null, Typeface.BOLD);
				currTabTextView.setTextColor(
						getResources().getColor(R.color.indicator_text_color_bold));
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

				TextView prevTabTextView = (TextView) tab.getCustomView();
				prevTabTextView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				prevTabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		// All four tab positions go to AppUtils.disableTabs; together with setPagingEnable(false)
		// elsewhere, moving between steps is left to the dialog handlers.
		AppUtils.disableTabs(tab_layout_minor_creation, 0,1,2,3);
		// With only four pages, a limit of 4 keeps every fragment alive, so earlier pages keep
		// their input when the pager moves away and back.
		pager_minor_creation.setOffscreenPageLimit(4);
	}

	/**
	 * Builds the JSON label string for the photo capture page; if anything throws, the stack trace
	 * is printed and the pager is left without an adapter.
	 */
	private void setAdapter() {

		try {
			JSONObject lblJSON = new JSONObject();
			
			lblJSON.put("idType", searchByPhotoIDRequest.getPhotoIDType());
			lblJSON.put("idNumber", searchByPhotoIDRequest.getPhotoIDNumber());
			lblJSON.put("issuanceDate", searchByPhotoIDRequest.getPhotoIDIssuanceDate());
			
			// The label text is a fixed English string, not a resource.
			lblJSON.put("issuanceDateLabel", "Issuance Date");

			minorCreationPagerAdapter = new MinorCreationPagerAdapter(getSupportFragmentManager(),
					pager_minor_creation, lblJSON.toString());

			pager_minor_creation.setAdapter(minorCreationPagerAdapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMobileNumberChanged(String mobileNumber) {
		this.mobileNumber = mobileNumber;
		minor.setMobileNumber(mobileNumber);
		FragmentMinorKYC.setMobileNumberText(mobileNumber);
	}


	/**
	 * Creates the four step fragments, each given the pager so that it can work with page
	 * navigation.
	 */
	class MinorCreationPagerAdapter extends FragmentPagerAdapter {

		BaseViewPager baseViewPager;
		String labelInformation = "";

		MinorCreationPagerAdapter(FragmentManager fm, BaseViewPager currentPager,String labelInformation) {
			super(fm);
			this.baseViewPager = currentPager;
			this.labelInformation = labelInformation;
		}

		@NonNull
		@Override
		public Fragment getItem(int position) {
			// Positions 0 to 3 map one-to-one onto the tabs added in initializeUI.
			switch (position) {
				case 0:

					return new FragmentMobileNumberVerification(baseViewPager,
							getResources().getString(R.string.lbl_minor_account));

				case 1:
					return new FragmentFingerprintEnrollmentCustomer(baseViewPager);

				case 2:
					return new FragmentMinorKYC(baseViewPager);

				case 3:
					return new FragmentGenericPhotoCapture(baseViewPager,labelInformation,false);

				// While getCount returns 4 this branch is not reached; it uses the shorter
				// mobile-page constructor.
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
	 * Called by the fingerprint page with the latest capture; nothing is sent until the done
	 * button is pressed.
	 */
	@Override
	public void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled,
			boolean isPossibleToEnroll) {
		this.fingerprint = fingerprint;
		this.isFullyEnrolled = isFullyEnrolled;
		this.isPossibleToEnroll = isPossibleToEnroll;
	}

	/**
	 * Modal error for too few fingers; the only button launches this activity again through
	 * BaseActivity.startActivity, and the whole flow restarts.
	 */
	private void goBackToCaptureFragmentDialog(String content) {

		new MaterialDialog.Builder(MinorCreationActivity.this)
				.title(getResources().getString(R.string.receiver_fingerprint))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false)
				.autoDismiss(false)
				.content(content)
				.contentColor(getResources().getColor(R.color.gray_high))
				.positiveText(R.string.lbl_go_back)
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						startActivity(MinorCreationActivity.this, MinorCreationActivity.class, true);
						dialog.dismiss();
					}
				}).show();

	}

	/**
	 * Picks one of three branches. Fully enrolled: copy the fingerprint into minor and ask to
	 * submit. Not possible to enroll: show the minimum finger count and offer a restart.
	 * Otherwise: a plain alert. For example, isFullyEnrolled false with isPossibleToEnroll true
	 * gives the "enter all fingerprint info" alert.
	 */
	@Override
	public void onFpEnrolmentDoneButtonClicked(View v) {

		if (checkForFPData()) {
			saveFPData();
			saveFPDataConfirmAPIRequest();
		}
		else if(!isPossibleToEnroll) {
			try {
				// The minimum count comes from the fingerprint metadata and is converted by
				// AppUtils.englisToBangleNumber; if the key is missing, the JSONException is only
				// printed and no dialog appears.
				goBackToCaptureFragmentDialog(getString(R.string.lbl_minimum)
						+ " " + AppUtils.englisToBangleNumber(fingerprintMetadata.getString(
						"noOfMinimumFingerForFPEnrollment"))
						+ " " + getString(R.string.lbl_number_of_fingers));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else {

			AppUtils.showOkButtonMaterialMessageDialog(this,
					getResources().getString(R.string.lbl_alert),
					getResources().getString(R.string.lbl_dial_enter_all_fp_info),
					new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog,
								@NonNull DialogAction which) {
							dialog.dismiss();
						}
					}, R.color.light_red);
		}
	}

	/**
	 * Confirmation before the fingerprint upload. Submit keeps the same dialog open as the
	 * progress view, and Cancel returns the pager to page 1.
	 */
	private void saveFPDataConfirmAPIRequest() {
		new MaterialDialog.Builder(MinorCreationActivity.this)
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
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						saveFPDataNetworkCall(dialog);
					}
				}).onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

						dialog.dismiss();

						// Paging is switched on only for the programmatic move and off again at
						// once, the same pattern used for every page change in this class.
						pager_minor_creation.setPagingEnable(true);
						pager_minor_creation.setCurrentItem(1);
						pager_minor_creation.setPagingEnable(false);
					}
				})
				.show();
	}

	/**
	 * Both buttons are disabled while the request runs so Submit cannot fire a second upload; the
	 * body combines minor with the stored role enquiry response and role ID.
	 */
	private void saveFPDataNetworkCall(MaterialDialog dialog) {

		dialog.startAnimProgress(10);
		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
		dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

		new AppUtils.AsyncTaskApiCall(MinorAccountCreationURL.URL_MINOR_SAVE_FP_DATA,
				MinorAccountRequestCreator.getHeaderForSaveMinorFP(this),
				MinorAccountRequestCreator.getMetaForSaveMinorFP(),
				MinorAccountRequestCreator.getBodyForSaveMinorFP(this.minor,
						new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
						new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()), new IAsyncTaskCallback() {
			@Override
			public void onResult(String data) {
				handleSaveProprietorFPSuccess(dialog, data);

			}

			@Override
			public void onError(String error, int error_code) {
				failureDialog(dialog, error + " " + error_code, 1);
			}
		}).execute();
	}

	private void handleSaveProprietorFPSuccess(MaterialDialog dialog, String data) {
		try {
			// A body without a header object, responseCode or responseMessage throws JSONException
			// and ends in failureDialog for page 1.
			JSONObject jsonObject = new JSONObject(data);
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

			// compareToIgnoreCase equal to 0 matches "200" in the same way as the equalsIgnoreCase
			// check used for "401".
			if (responseCode.compareToIgnoreCase("200") == 0) {
				dialog.stopAnimProgress();
				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
				dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

				dialog.setContent(getResources().getString(R.string.lbl_fingerprint_successfully_saved));
				dialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));

				dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
				// Setting a new click listener on the positive button replaces the dialog's
				// onPositive handling, so OK now advances the pager instead of submitting again.
				dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						pager_minor_creation.setPagingEnable(true);
						// The pager is still on page 1 while the dialog is open, so adding 1 lands
						// on the KYC page, 2.
						pager_minor_creation.setCurrentItem(pager_minor_creation.getCurrentItem() + 1);
						dialog.dismiss();

						pager_minor_creation.setPagingEnable(false);
					}
				});
			} else if (responseCode.equalsIgnoreCase("401")) {
				gotoLoginPage(dialog, MinorCreationActivity.this, responseMessage);
			} else {
				failureDialog(dialog, responseMessage, 1);
			}
		} catch (JSONException e) {
			failureDialog(dialog, e.getMessage(), 1);
			e.printStackTrace();
		}
	}

	private void saveFPData() {
		minor.setFingerprint(this.fingerprint);
	}

	private boolean checkForFPData() {
		return isFullyEnrolled;
	}

	@Override
	public void onMinorKYCFragmentInteraction(String name, String title, String gender, String dob, String introducer, String customerQrCode) {

		this.name = name;
		this.title = title;
		this.gender = gender;
		this.dob = dob;
		this.introducer = "Agent";
		this.customerQrCode = customerQrCode;
	}

	@Override
	public void onMinorKYCDoneButtonClicked(View view) {
		// Values and error messages are matched by index (name, title, gender, dob); the callback
		// does nothing, so a failed check only shows Validators' dialog and leaves the user on
		// this page.
		if (Validators.validateFields(this, new String[] { name, title, gender, dob },
				new String[] { getResources().getString(R.string.name_error_msg),
						getResources().getString(R.string.title_error_msg),
						getResources().getString(R.string.gender_error_msg),
						getResources().getString(R.string.dob_error_msg) }, new Validators.FieldValidatorCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
					}
				})) {

			saveKYCData();
			saveProprietorKYCDataNetworkCallDialog();
		}
	}

	/**
	 * Mobile number and photo ID were already written into minor by earlier steps; this adds the
	 * four validated fields and the introducer.
	 */
	private void saveKYCData() {
		minor.setName(name);
		minor.setTitle(title);
		minor.setGender(gender);
		minor.setDob(dob);
		minor.setIntroducer(introducer);
	}

	/**
	 * Confirmation before the KYC upload; Cancel returns the pager to page 2.
	 */
	private void saveProprietorKYCDataNetworkCallDialog() {
		new MaterialDialog.Builder(MinorCreationActivity.this).title(getResources().getString(R.string.lbl_saving_kyc_data))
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
						saveProprietorKYCDataNetworkCall(dialog);
					}
				}).onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						dialog.dismiss();
						pager_minor_creation.setPagingEnable(true);
						pager_minor_creation.setCurrentItem(2);
						pager_minor_creation.setPagingEnable(false);
					}
				})

				.show();
	}

	/**
	 * Same pattern as the fingerprint upload, with the KYC endpoint, and the body builder also
	 * receives the string "CORPORATE".
	 */
	private void saveProprietorKYCDataNetworkCall(MaterialDialog dialog) {

		dialog.startAnimProgress(10);
		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
		dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

		new AppUtils.AsyncTaskApiCall(MinorAccountCreationURL.URL_MINOR_SAVE_KYC_DATA,
				MinorAccountRequestCreator.getHeaderForSaveMinorKYC(this),
				MinorAccountRequestCreator.getMetaForSaveMinorKYC(),
				MinorAccountRequestCreator.getBodyForSaveMinorKYC(this.minor,
						new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
						new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),"CORPORATE"), new IAsyncTaskCallback() {
			@Override
			public void onResult(String data) {
				handleSaveKYCDataSuccess(dialog, data);

			}

			@Override
			public void onError(String error, int error_code) {
				failureDialog(dialog, error + " " + error_code, 2);
			}
		}).execute();
	}

	/**
	 * Mirrors handleSaveProprietorFPSuccess: on "200", OK moves from page 2 to the capture page 3;
	 * errors return to page 2.
	 */
	private void handleSaveKYCDataSuccess(MaterialDialog dialog, String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

			if (responseCode.compareToIgnoreCase("200") == 0) {
				dialog.stopAnimProgress();
				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
				dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

				dialog.setContent(getResources().getString(R.string.lbl_customer_kyc_successfully_saved));
				dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));

				dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
				dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						pager_minor_creation.setPagingEnable(true);
						pager_minor_creation.setCurrentItem(pager_minor_creation.getCurrentItem() + 1);
						dialog.dismiss();

						pager_minor_creation.setPagingEnable(false);
					}
				});
			} else if (responseCode.equalsIgnoreCase("401")) {
				gotoLoginPage(dialog, this, responseMessage);
			} else {
				failureDialog(dialog, responseMessage, 2);
			}
		} catch (JSONException e) {
			failureDialog(dialog, e.getMessage(), 2);
			e.printStackTrace();
		}
	}


	/**
	 * Called by the capture page; values stay here until the next button passes validateImageData.
	 */
	@Override
	public void onPhotoCaptured(String frontPhoto, String documentFrontPhoto, String documentBackPhoto){
		customerPhoto = frontPhoto;
		documentPhotoFront = documentFrontPhoto;
		documentPhotoBack = documentBackPhoto;
	}

	@Override
	public void onGenericPhotoCaptureNextButtonClicked(View v){
		// All three images must be present before anything is copied into minor or sent.
		if(validateImageData())
		{
			saveImageData();
			saveProprietorImageDataNetworkCallDialog();
		}
		else{
			AppUtils.showOkButtonMaterialMessageDialog(this,
					getResources().getString(R.string.lbl_alert),
					getResources().getString(R.string.lbl_dial_enter_all_image_info),
					new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog,
								@NonNull DialogAction which) {
							dialog.dismiss();
						}
					}, R.color.light_red);
		}
	}
	
	/**
	 * Confirmation before the image upload; Cancel returns the pager to page 3.
	 */
	private void saveProprietorImageDataNetworkCallDialog() {
		new MaterialDialog.Builder(MinorCreationActivity.this).title(getResources().getString(R.string.lbl_saving_capture_data))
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
						saveProprietorImageDataNetworkCall(dialog);
					}
				})
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						dialog.dismiss();
						pager_minor_creation.setPagingEnable(true);
						pager_minor_creation.setCurrentItem(3);
						pager_minor_creation.setPagingEnable(false);
					}
				})
				.show();}
	
	/**
	 * Unlike the earlier uploads, the buttons are hidden rather than disabled; failureDialog makes
	 * the positive button visible again when a failure occurs.
	 */
	private void saveProprietorImageDataNetworkCall(MaterialDialog dialog) {

		dialog.startAnimProgress(10);
		dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
		dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

		new AppUtils.AsyncTaskApiCall(MinorAccountCreationURL.URL_MINOR_SAVE_IMAGE_DATA,
				MinorAccountRequestCreator.getHeaderForSaveMinorImage(this),
				MinorAccountRequestCreator.getMetaForSaveMinorImage(),
				MinorAccountRequestCreator.getBodyForSaveMinorImage(this.minor,
						new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
						new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()), new IAsyncTaskCallback() {
			@Override
			public void onResult(String data) {
				handleSaveImageDataSuccess(dialog, data);

			}

			@Override
			public void onError(String error, int error_code) {
				failureDialog(dialog, error + " " + error_code, 3);
			}
		}).execute();
	}

	private void handleSaveImageDataSuccess(MaterialDialog dialog, String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

			// On success no OK listener is attached: the account is stored and
			// MinorAccountDetailActivity is launched straight away.
			if (responseCode.compareToIgnoreCase("200") == 0) {
				dialog.stopAnimProgress();
				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
				dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
				

				dialog.setContent(getResources().getString(R.string.lbl_customer_image_successfully_saved));
				dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));

				dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
				
				// The account is written to MinorAccountDAO before the detail activity is
				// launched, so it is already stored when that screen starts.
				saveProprietorInfoInDAO();

				startActivity(this, MinorAccountDetailActivity.class, true);	
			} else if (responseCode.equalsIgnoreCase("401")) {
				gotoLoginPage(dialog, this, responseMessage);
			} else {
				failureDialog(dialog, responseMessage, 3);
			}
		} catch (JSONException e) {
			failureDialog(dialog, e.getMessage(), 3);
			e.printStackTrace();
		}
	}
	
	/**
	 * All three strings must have non-blank content; for example, documentPhotoBack of "  " trims
	 * to length 0 and fails. onPhotoCaptured must pass non-null values, or trim() throws.
	 */
	private boolean validateImageData()
	{
		if (customerPhoto.trim().length() > 0 && documentPhotoFront.trim().length() > 0 && documentPhotoBack.trim()
				.length() > 0){
			return true;
		}
		else
		{
			return false;
		}
	}

	private void saveImageData() {
		
		minor.setCustomerPhoto(customerPhoto);
		minor.setPhotoIDFront(documentPhotoFront);
		minor.setPhotoIDBack(documentPhotoBack);
	}
	
	/**
	 * Reuses the guardian already kept in MinorAccountDAO, pairs it with this minor in a new
	 * MinorAccount, and writes that back through the DAO.
	 */
	private void saveProprietorInfoInDAO() {

		this.guardian = new MinorAccountDAO().getMinorAccountObject().getGuardian();

		this.minorAccount = new MinorAccount();
		this.minorAccount.setGuardian(this.guardian);
		this.minorAccount.setMinor(this.minor);

		new MinorAccountDAO().addMinorAccountInformationToDAO(this.minorAccount);
	}
	
	/**
	 * Turns the open progress dialog into an error view with red text and a single visible OK
	 * button. currPosition is the step that failed (1 fingerprint, 2 KYC, 3 images), and OK
	 * returns the pager there so the user can try again.
	 */
	private void failureDialog(MaterialDialog dialog, String message, int currPosition) {

		dialog.stopAnimProgress();
		dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
		dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
		dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

		dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
		dialog.getContentView().setText(message);
		dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();

				pager_minor_creation.setPagingEnable(true);
				pager_minor_creation.setCurrentItem(currPosition);
				pager_minor_creation.setPagingEnable(false);
			}
		});
	}
}
