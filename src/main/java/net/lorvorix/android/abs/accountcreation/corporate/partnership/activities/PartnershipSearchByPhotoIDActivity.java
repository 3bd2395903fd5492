/*
 * Lets the user find a person to add to a partnership account, either by typing a photo ID or by
 * entering or scanning an account and then picking one of its people. Two pager tabs host the
 * input fragments. Those fragments push their values into this activity's fields through listener
 * callbacks, and the Done callbacks validate the fields and start a background API call. Each call
 * shows a non-cancelable progress dialog, which its result handler either dismisses or turns into
 * an error message through failureDialogue. A successful photo ID search stores the request and
 * response through DAOs and opens a screen chosen from the response flags. The account lookup ends
 * in a person picker that feeds the same search, while the QR lookup fills in the account number
 * field.
 */
package net.lorvorix.android.abs.accountcreation.corporate.partnership.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.additional.models.PersonListByBankAccountNumberResult;
import net.lorvorix.android.abs.accountcreation.additional.models.PersonListByBankAccountNumberResultDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.Proprietor;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountRequestCreator;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.Partnership;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.PartnershipDAO;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResultDAO;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentAccountNumberInput;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentSearchByPhotoID;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.AccountInfo;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both fragment listener interfaces, so the two fragments made by
 * PartnershipAccountPagerAdapter can deliver their input and button clicks to this activity.
 */
public class PartnershipSearchByPhotoIDActivity extends BaseActivity implements FragmentSearchByPhotoID.OnSearchByPhotoIDFragmentListener,
																				FragmentAccountNumberInput.OnFragmentInteractionListener {
	TabLayout tabLayoutPartnershipAccount;	
	BaseViewPager pagerPartnershipAccount;
	PartnershipAccountPagerAdapter partnershipAccountPagerAdapter;
	/**
	 * The photo ID inputs start empty, so validateFields rejects Done until the fragment reports
	 * values. photoIDType holds the value returned by
	 * AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString, not the raw string from the fragment.
	 */
	String photoIDType = "";
	String photoIDNumber = "";
	String photoIDIssuanceDate = "";
	/**
	 * Last value reported by the account number fragment; onDone validates a trimmed copy of it.
	 */
	String accountNumber = "";
	/**
	 * Last scanned QR text, kept here as well as passed to the QR card request body.
	 */
	String qrResult = "";
	/**
	 * Rebuilt on every photo ID search and also stored through
	 * ProprietorSearchByPhotoIDRequestDAO.
	 */
	ProprietorSearchByPhotoIDRequest proprietorSearchByPhotoIDRequest;
	LinearLayout fContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partnership_search_by_photo_id);
		// initializeUI must run before registerUI, because it assigns the header image views that
		// registerUI attaches listeners to.
		initializeUI();
		loadData();
		registerUI();

		pagerPartnershipAccount.setPagingEnable(true);

	}

	/**
	 * Wires the header buttons: logout opens the user profile, and back chooses how to leave based
	 * on how many proprietors the stored partnership already holds.
	 */
	private void registerUI() {
		imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userProfile(v, PartnershipSearchByPhotoIDActivity.this);
			}
		});

		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no stored partnership, or with at most one proprietor, leaving needs no
				// extra choice; for example, a partnership with one proprietor goes straight
				// through goingBack.
				if (new PartnershipDAO().getPartnershipObject() == null) {
					goingBack(PartnershipSearchByPhotoIDActivity.this);
				} else if (new PartnershipDAO().getPartnershipObject() != null &&
						new PartnershipDAO().getPartnershipObject().getProprietors().size() <= 1) {
					goingBack(PartnershipSearchByPhotoIDActivity.this);
				} else {
					// With two or more proprietors, the base going-back confirmation gets a
					// callback that dismisses it and opens a second dialog offering the dashboard
					// or the partnership account detail screen.
					goingBack(PartnershipSearchByPhotoIDActivity.this,
							new GoingBackCallback() {
								@Override
								public void onGoingBack(MaterialDialog materialDialog) {
									materialDialog.dismiss();

									// cancelable(false) and autoDismiss(false) keep this dialog
									// open until one of its two buttons runs its own dismiss;
									// positive goes to the dashboard and negative to the account
									// detail screen.
									new MaterialDialog.Builder(PartnershipSearchByPhotoIDActivity.this)
											.title(getResources().getString(R.string.lbl_going_back))
											.titleColor(getResources().getColor(R.color.black))
											.cancelable(false)
											.autoDismiss(false)
											.content(getResources().getString(R.string.lbl_going_back_message))
											.contentColor(getResources().getColor(R.color.gray_high))
											.cancelable(false)
											.positiveText(getResources().getString(R.string.lbl_dashboard))
											.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
											.negativeText(getResources().getString(R.string.lbl_dial_account_detail))
											.negativeColor(getResources().getColor(R.color.colorPrimaryLight))
											.onPositive(new MaterialDialog.SingleButtonCallback() {
												@Override
												public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
													if (dialog == null) {
														throw new NullPointerException("dialog is marked non-null but is null");
													}
													if (which == null) {
														throw new NullPointerException("which is marked non-null but is null");
													}
													startActivity(PartnershipSearchByPhotoIDActivity.this, DashBoardActivity.class, true);
													dialog.dismiss();
												}
											})
											.onNegative(new MaterialDialog.SingleButtonCallback() {
												@Override
												public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
													if (dialog == null) {
														throw new NullPointerException("dialog is marked non-null but is null");
													}
													if (which == null) {
														throw new NullPointerException("which is marked non-null but is null");
													}
													dialog.dismiss();
													startActivity(PartnershipSearchByPhotoIDActivity.this, PartnershipAccountDetailActivity.class, true);

												}
											})
											.show();
								}
							});
				}
			}
		});
	}


	private void loadData() {
		setTitle(getResources().getString(R.string.lbl_partnership_account));
		setSubTitle(getString(R.string.lbl_search));
	}

	/**
	 * Finds the views and builds the two tabs with TextView custom views so their style can be
	 * switched on selection. It then links tabs and pager in both directions and attaches the
	 * adapter last.
	 */
	private void initializeUI() {
		imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
		imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
		fContainer = findViewById(R.id.fContainer);
		pagerPartnershipAccount = findViewById(R.id.pagerPartnership);
		tabLayoutPartnershipAccount = findViewById(R.id.tabLayoutPartnership);


		// Swiping the pager moves the tab indicator, and the tab listener below does the reverse,
		// so the two stay in step.
		pagerPartnershipAccount.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutPartnershipAccount));
		// Tab order must match PartnershipAccountPagerAdapter.getItem: index 0 is the photo ID
		// search and index 1 the account number input.
		tabLayoutPartnershipAccount.addTab(tabLayoutPartnershipAccount.newTab().setText(R.string.lbl_tab_search_by_id_));
		tabLayoutPartnershipAccount.addTab(tabLayoutPartnershipAccount.newTab().setText(R.string.lbl_tab_search_by_ac));
		

		for (int i = 0; i < tabLayoutPartnershipAccount.getTabCount(); i++) {

			TabLayout.Tab tab = tabLayoutPartnershipAccount.getTabAt(i);
			if (tab != null) {

				// Each tab gets a TextView custom view, because the selection listener below casts
				// getCustomView to TextView to restyle it.
				final TextView textIcon = new TextView(this);
				tab.setCustomView(textIcon);
				textIcon.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				textIcon.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				textIcon.setText(tab.getText());
				textIcon.setTextSize(18);
				textIcon.setTextColor(getResources().getColor(R.color.indicator_text_color));
				// Only the first tab starts bold, matching the pager's initial page 0; after that
				// the listener handles all styling.
				if(i == 0) {
					textIcon.setTypeface(null, Typeface.BOLD);
				}
			}
		}

		// Selecting a tab moves the pager and makes its text bold in the bold indicator color;
		// unselecting restores the normal face and the plain indicator color.
		tabLayoutPartnershipAccount.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				pagerPartnershipAccount.setCurrentItem(tab.getPosition());
				TextView tv = (TextView) tab.getCustomView();
				tv.setTypeface(null, Typeface.BOLD);
				tv.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				TextView tv = (TextView) tab.getCustomView();
				tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				tv.setTextColor(getResources().getColor(R.color.indicator_text_color));
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		setAdapter();
	}

	/**
	 * The pager is handed to the adapter so the photo ID fragment can receive it through its
	 * constructor.
	 */
	private void setAdapter() {

		partnershipAccountPagerAdapter = new PartnershipAccountPagerAdapter(getSupportFragmentManager(), pagerPartnershipAccount);
		pagerPartnershipAccount.setAdapter(partnershipAccountPagerAdapter);
	}

	@Override
	public void onSearchByPhotoID(String photoIDType, String photoIDNumber, String photoIDIssuanceDate) {
		this.photoIDType = AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString(photoIDType);
		this.photoIDNumber = photoIDNumber;
		this.photoIDIssuanceDate = photoIDIssuanceDate;
	}

	@Override
	public void onDoneButtonClicked(View v) {
		// validateFields gets the three values and one error message for each, in matching order,
		// and the search goes ahead only when it returns true. The empty callback means nothing
		// extra runs here when validation fails.
		if (Validators.validateFields(PartnershipSearchByPhotoIDActivity.this,
				new String[]{photoIDType, photoIDNumber, photoIDIssuanceDate},
				new String[]{
						getResources().getString(R.string.photo_id_type_error_msg),
						getResources().getString(R.string.photo_id_number_error_msg),
						getResources().getString(R.string.photo_id_issuance_date_error_msg)},
				new Validators.FieldValidatorCallback() {
					@Override
					public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
					}
				})){

			searchUnlessAlreadyAdded(photoIDType, photoIDNumber, photoIDIssuanceDate);
		}
	}

	/**
	 * Shared by the typed search and the person picker. A photo ID number that a proprietor of the
	 * stored partnership already holds produces a message instead of a network call.
	 */
	private void searchUnlessAlreadyAdded(String photoIDType, String photoIDNumber, String photoIDIssuanceDate) {
		if (isPhotoIDNumberAlreadyAddedInList(photoIDNumber)) {
			AppUtils.showOkButtonMaterialMessageDialogue(
					PartnershipSearchByPhotoIDActivity.this, getString(R.string.lbl_photo_id_number),
					getString(R.string.lbl_photo_id_already_searched),
					new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog,
											@NonNull DialogAction which) {
							dialog.dismiss();
						}
					}, R.color.black);
			return;
		}
		saveDataAndNetworkCall(photoIDType, photoIDNumber, photoIDIssuanceDate);
	}


	/**
	 * The request is stored through its DAO before the call, so it is saved whether or not the
	 * search then succeeds.
	 */
	private void saveDataAndNetworkCall(String photoIDType, String photoIDNumber, String photoIDIssuanceDate) {
		proprietorSearchByPhotoIDRequest = new ProprietorSearchByPhotoIDRequest();
		proprietorSearchByPhotoIDRequest.setPhotoIDType(photoIDType);
		proprietorSearchByPhotoIDRequest.setPhotoIDNumber(photoIDNumber);
		proprietorSearchByPhotoIDRequest.setPhotoIDIssuanceDate(photoIDIssuanceDate);

		new ProprietorSearchByPhotoIDRequestDAO().addProprietorSearchByPhotoIDRequestInformationToDAO(proprietorSearchByPhotoIDRequest);

		serviceCallForSearchProprietorByPhotoID(proprietorSearchByPhotoIDRequest);
	}

	private void serviceCallForSearchProprietorByPhotoID(ProprietorSearchByPhotoIDRequest proprietorSearchByPhotoIDRequest) {

		// cancelable(false) and autoDismiss(false) keep the progress dialog up until the result
		// handler dismisses it, or until failureDialogue turns it into an error with an OK button.
		final MaterialDialog materialDialog = new MaterialDialog.Builder(PartnershipSearchByPhotoIDActivity.this)
				.contentColor(getResources().getColor(R.color.gray_high))
				.cancelable(false)
				.autoDismiss(false)
				.title(getResources().getString(R.string.lbl_search_by_photo_id_small))
				.content(getResources().getString(R.string.lbl_dial_searching_customer))
				.show();
		materialDialog.startAnimProgress(10);

		// The result and error callbacks both get the same dialog. An error shows as the message
		// followed by the code; for example, "Timeout" with 408 gives "Timeout 408".
		new AppUtils.AsyncTaskApiCall(
				CorporateAccountCreationURL.URL_PROPRIETOR_SEARCH_BY_PHOTO_ID,
				CorporateAccountRequestCreator.getHeaderForProprietorSearchByPhotoID(getBaseContext()),
				CorporateAccountRequestCreator.getMetaForProprietorSearchByPhotoID(),
				CorporateAccountRequestCreator.getBodyForProprietorSearchByPhotoID(proprietorSearchByPhotoIDRequest),
				new IAsyncTaskCallback() {
					@Override
					public void onResult(String result) {
						handleSuccessForProprietorSearchByPhotoID(materialDialog, result);
					}

					@Override
					public void onError(String msg, int errorCode) {
						failureDialogue(materialDialog, msg + " " + errorCode);
					}
				}).execute();
	}

	/**
	 * Reads responseCode and responseMessage from the header. A missing header or a non-JSON
	 * result throws to the outer catch, which shows the exception message in the dialog.
	 */
	private void handleSuccessForProprietorSearchByPhotoID(MaterialDialog materialDialog, String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
			// The flags default to empty, so a body that lacks some keys still reaches the
			// branching below.
			String personState = "";
			String imageDataFlag = "";
			String fpDataFlag = "";
			String personDetailsFlag="";

			// Keys are read in order, and the first missing one skips the rest: if imageDataFlag
			// is absent, fpDataFlag and personDetailsFlag stay empty too.
			try {
				personState = jsonObject.getJSONObject("body").getString("personState");
				imageDataFlag = jsonObject.getJSONObject("body").getString("imageDataFlag");
				fpDataFlag = jsonObject.getJSONObject("body").getString("fpDataFlag");
				personDetailsFlag = jsonObject.getJSONObject("body").getString("personDetailsFlag");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The header code is compared as text with "200", built from
			// HttpURLConnection.HTTP_OK; any other code shows responseMessage in the dialog.
			if (responseCode.equalsIgnoreCase(HttpURLConnection.HTTP_OK + "")) {
				materialDialog.stopAnimProgress();
				materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
				materialDialog.setCancelable(false);
				materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
				materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
				materialDialog.dismiss();


				// Branch order matters. A new person opens PartnershipCreationActivity whatever
				// the flags say. Otherwise, personDetailsFlag "no" stops with an alert, all three
				// flags "yes" opens the existing person screen, and anything else opens the
				// partial person screen. With all flags left empty by the catch above, the result
				// falls through to the partial person screen.
				if (personState.trim().compareToIgnoreCase("new") == 0) {
					startActivity(PartnershipSearchByPhotoIDActivity.this,
							PartnershipCreationActivity.class, true);
				}
				else if (personDetailsFlag.compareToIgnoreCase("no") == 0) {
					AppUtils.showMessagebtnOK(PartnershipSearchByPhotoIDActivity.this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_atleast_person_details_is_reuqired));
				} else if (imageDataFlag.compareToIgnoreCase("yes") == 0
						&& fpDataFlag.compareToIgnoreCase("yes") == 0
						&& personDetailsFlag.compareToIgnoreCase("yes") == 0) {
					// The whole result is parsed again with Gson and stored through its DAO before
					// the next screen starts. disableHtmlEscaping leaves characters such as < and
					// & unescaped if the model is serialized again.
					ProprietorSearchByPhotoIDResponse proprietorSearchByPhotoIDResponse = new GsonBuilder()
							.disableHtmlEscaping()
							.create().fromJson(result, ProprietorSearchByPhotoIDResponse.class);
					new ProprietorSearchByPhotoIDResponseDAO().addProprietorSearchByPhotoIDResponseInformationToDAO(proprietorSearchByPhotoIDResponse);
					startActivity(PartnershipSearchByPhotoIDActivity.this,
							PartnershipExistingPersonDetailActivity.class, true);

				} else {
					ProprietorSearchByPhotoIDResponse proprietorSearchByPhotoIDResponse = new GsonBuilder()
							.disableHtmlEscaping()
							.create().fromJson(result, ProprietorSearchByPhotoIDResponse.class);
					new ProprietorSearchByPhotoIDResponseDAO().addProprietorSearchByPhotoIDResponseInformationToDAO(proprietorSearchByPhotoIDResponse);

					startActivity(PartnershipSearchByPhotoIDActivity.this,
							PartnershipCreationForPartialPersonActivity.class, true);
				}

			} else {
				failureDialogue(materialDialog, responseMessage);
			}

		} catch (Exception e) {
			e.printStackTrace();
			failureDialogue(materialDialog, e.getMessage());
		}
	}

	private boolean validate() {
		boolean valid = true;

		if (photoIDType.trim().length() <= 0
				|| photoIDNumber.trim().length() <= 0
				|| photoIDIssuanceDate.trim().length() <= 0
			) {
			return false;
		}
		return valid;
	}


	/**
	 * Matches photo ID numbers only, ignoring case and photo ID type: a stored "ab123" blocks a
	 * search for "AB123" even under another type. Proprietors without a photo ID are skipped, and
	 * a missing partnership or an empty or null proprietor list means no match.
	 */
	private boolean isPhotoIDNumberAlreadyAddedInList(String photoIDNumber) {

		if (new PartnershipDAO().getPartnershipObject() == null
				|| new PartnershipDAO().getPartnershipObject().getProprietors() == null
				|| new PartnershipDAO().getPartnershipObject().getProprietors().size() <= 0) {
			return false;
		}
		Partnership partnershipAccount = new PartnershipDAO().getPartnershipObject();
		for (int i = 0; i < partnershipAccount.getProprietors().size(); i++) {
			Proprietor proprietor = partnershipAccount.getProprietors().get(i);
			if (proprietor.getPhotoID() == null) {
				continue;
			}
			if (proprietor.getPhotoID().compareToIgnoreCase(photoIDNumber) == 0) {
				return true;
			}
		}

		return false;
	}


	@Override
	public void onCancelButtonClicked(View v) {
		cancelOperation(PartnershipSearchByPhotoIDActivity.this);
	}

	/**
	 * Turns the running progress dialog into an error state instead of opening a new one: the
	 * animation stops, the text turns red, and a visible OK button dismisses the dialog. A message
	 * containing the bankAccountNo regex text is swapped for a localized prompt to enter a correct
	 * account number.
	 */
	private void failureDialogue(MaterialDialog materialDialog, String msg) {
		materialDialog.stopAnimProgress();
		materialDialog.setCancelable(false);
		if(msg != null && msg.contains("bankAccountNo must match following regex")) {
			materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
		} else {
			materialDialog.setContent(msg);
		}
		materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

		materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
		materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
		materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
		materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				materialDialog.dismiss();
			}
		});
	}

	@Override
	public void onAccountNumberFragmentInteraction(String data) {
		accountNumber = data;
	}

	@Override
	public void onDone(View v) {
		// The third array pairs the pattern [0-9]{13} with the single field, describing a
		// thirteen-digit account number such as 1234567890123. The value validated is the trimmed
		// one.
		if (Validators.validateFields(PartnershipSearchByPhotoIDActivity.this,
				new String[]{
						accountNumber.trim()
				},
				new String[]{
						getResources().getString(R.string.account_number_error_msg)
				},
				new String[]{
					"[0-9]{13}"
				},
				new Validators.FieldValidatorCallback() {
					@Override
					public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
					}
				})) {

			serviceCallForGetPhotoIdList(accountNumber);
		}
	}

	/**
	 * Uses the same progress-dialog pattern as the photo ID search, but here an error reads code
	 * first: 408 with "Timeout" gives "408 Timeout".
	 */
	private void serviceCallForGetPhotoIdList(String accountNumber) {

		final MaterialDialog materialDialog = new MaterialDialog.Builder(PartnershipSearchByPhotoIDActivity.this)
				.contentColor(getResources().getColor(R.color.gray_high))
				.cancelable(false)
				.autoDismiss(false)
				.title(getResources().getString(R.string.lbl_partnership_account))
				.content(getResources().getString(R.string.lbl_dial_searching))
				.show();
		materialDialog.startAnimProgress(10);

		new AppUtils.AsyncTaskApiCall(
				CorporateAccountCreationURL.URL_GET_PHOTO_ID_LIST_BY_ACC_NO,
				CorporateAccountRequestCreator.getHeaderForGetPhotoIdList(PartnershipSearchByPhotoIDActivity.this),
				CorporateAccountRequestCreator.getMetaForGetPhotoIdList(),
				CorporateAccountRequestCreator.getBodyForGetPhotoIdList(accountNumber),
				new IAsyncTaskCallback() {
					@Override
					public void onResult(String result) {
						handleGetPhotoIdResult(materialDialog, result);
					}

					@Override
					public void onError(String msg, int errorCode) {
						failureDialogue(materialDialog, errorCode + " " + msg);
					}
				}).execute();
	}

	/**
	 * On "200", the result is parsed into PersonListByBankAccountNumberResult and stored, then the
	 * trace values are set, and only then is the person picker shown.
	 */
	private void handleGetPhotoIdResult(MaterialDialog materialDialog, String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

			if (responseCode.equalsIgnoreCase(HttpURLConnection.HTTP_OK + "")) {
				materialDialog.stopAnimProgress();
				materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
				materialDialog.setCancelable(false);
				materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
				materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
				materialDialog.dismiss();

				PersonListByBankAccountNumberResult personListByBankAccountNumberResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, PersonListByBankAccountNumberResult.class);

				new PersonListByBankAccountNumberResultDAO().addPersonListResultResponseToJSON(personListByBankAccountNumberResult);
				// Must follow the DAO write above, because it reads the stored result rather than
				// the local variable.
				setTraceIdAndHopCountFromGetPhotoIdListByAccountResult();
				callTOPopupForPhotoIdList(personListByBankAccountNumberResult.getBody().getPersonList());
			} else {
				failureDialogue(materialDialog, responseMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
			failureDialogue(materialDialog, e.getMessage());
		}
	}

	/**
	 * Builds two parallel arrays, "number - type" rows and full names, so a clicked position
	 * indexes straight back into personInfoList. A null photo ID number appears as the text null.
	 */
	private void callTOPopupForPhotoIdList(List<PersonInfo> personInfoList) {
		ArrayList<String> photoIdList = new ArrayList<>();
		ArrayList<String> accountTitle = new ArrayList<>();
		for (PersonInfo s: personInfoList) {
			photoIdList.add(s.getPhotoIdNo() + " - " + s.getPhotoIdType());
			accountTitle.add(s.getPersonFullName());
		}


		WidgetUtilities.selectionDialogWithAddAction(
				PartnershipSearchByPhotoIDActivity.this,
				AppUtils.toArray(photoIdList),
				AppUtils.toArray(accountTitle),
				false,
				new WidgetUtilities.SelectionListenerAddAction() {
					@Override
					public void onItemClick(AlertDialog selectionDialog,
											@NonNull AdapterView<?> parent,
											@NonNull View view,
											int position,
											long id) {
						selectionDialog.dismiss();
						// The type from the person list is passed as-is, without the
						// string-to-value conversion used in onSearchByPhotoID; the duplicate
						// check of onDoneButtonClicked applies to a picked person too.
						searchUnlessAlreadyAdded(
								personInfoList.get(position).getPhotoIdType(),
								personInfoList.get(position).getPhotoIdNo(),
								personInfoList.get(position).getPhotoIdIssuanceDate());
					}

					@Override
					public void onClickAddNew(AlertDialog selectionDialog, View view) {

					}
				});
	}

	/**
	 * Copies the trace id and hop count from the stored person list header into RequestIDHandler,
	 * reading null as "" and 0. Any exception, such as a missing header, resets both to those
	 * defaults.
	 */
	private void setTraceIdAndHopCountFromGetPhotoIdListByAccountResult() {
		try {
			PersonListByBankAccountNumberResult getPersonListByBankAccountNumberResult = new PersonListByBankAccountNumberResultDAO().getPersonListResultResponseObject();
			RequestIDHandler.setTraceIDFromPreviousRequest(
					getPersonListByBankAccountNumberResult.getHeader().getTraceId() != null ?
							getPersonListByBankAccountNumberResult.getHeader().getTraceId() : "");
			RequestIDHandler.setHopCountFromPreviousRequest(
					getPersonListByBankAccountNumberResult.getHeader().getHopCount() != null ?
							getPersonListByBankAccountNumberResult.getHeader().getHopCount() : 0);
		} catch (Exception ex) {
			ex.printStackTrace();
			RequestIDHandler.setTraceIDFromPreviousRequest("");
			RequestIDHandler.setHopCountFromPreviousRequest(0);
		}
	}

	@Override
	public void onCancel(View v) {
		cancelOperation(PartnershipSearchByPhotoIDActivity.this);
	}

	@Override
    public void onQrCaptured(String qrResult) {
		this.qrResult = qrResult;
		final MaterialDialog materialDialog = new MaterialDialog.Builder(PartnershipSearchByPhotoIDActivity.this)
				.contentColor(getResources().getColor(R.color.gray_high))
				.cancelable(false)
				.autoDismiss(false)
				.title(getResources().getString(R.string.lbl_qr_card))
				.content(getResources().getString(R.string.lbl_dial_searching_customer))
				.show();
		materialDialog.startAnimProgress(10);

		new AppUtils.AsyncTaskApiCall(
				CorporateAccountCreationURL.URL_GET_CONTEXT_BY_QR_CARD,
				CorporateAccountRequestCreator.getHeaderForQRCardContext(PartnershipSearchByPhotoIDActivity.this),
				CorporateAccountRequestCreator.getMetaForQRCardContext(),
				CorporateAccountRequestCreator.getBodyForQRCardContext(qrResult),
				new IAsyncTaskCallback() {
					@Override
					public void onResult(String result) {
						handleResultOfGetAccountByQRCardCode(materialDialog, result);
					}

					@Override
					public void onError(String msg, int errorCode) {
						failureDialogue(materialDialog, msg);
					}
				}).execute();
    }

	/**
	 * Uses the same header check as the other handlers. On "200", the result is stored as a
	 * SearchByIDResult, the trace values are taken from it, and its account list is offered to the
	 * account number fragment.
	 */
	private void handleResultOfGetAccountByQRCardCode(MaterialDialog materialDialog, String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

			if (responseCode.equalsIgnoreCase(HttpURLConnection.HTTP_OK + "")) {
				materialDialog.stopAnimProgress();
				materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
				materialDialog.setCancelable(false);
				materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
				materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
				materialDialog.dismiss();


				SearchByIDResult searchByIDResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, SearchByIDResult.class);
				new SearchByIDResultDAO().addSearchByIDResultToJSON(searchByIDResult);

				setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult();

				callTOPopupForQRCardContext(searchByIDResult.getBody().getAccounts());
			} else {
				failureDialogue(materialDialog, responseMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
			failureDialogue(materialDialog, e.getMessage());
		}
	}

	/**
	 * Same as the person list version, but reads the stored SearchByIDResult from its DAO.
	 */
	private void setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult() {
		try {
			SearchByIDResult getCustomerByPhotoIDResult = new SearchByIDResultDAO().getSearchByIDResultObject();
			RequestIDHandler.setTraceIDFromPreviousRequest(getCustomerByPhotoIDResult.getHeader().getTraceId() !=null ? getCustomerByPhotoIDResult.getHeader().getTraceId() : "");
			RequestIDHandler.setHopCountFromPreviousRequest(getCustomerByPhotoIDResult.getHeader().getHopCount() != null ? getCustomerByPhotoIDResult.getHeader().getHopCount() : 0);
		} catch (Exception ex) {
			ex.printStackTrace();
			RequestIDHandler.setTraceIDFromPreviousRequest("");
			RequestIDHandler.setHopCountFromPreviousRequest(0);
		}
	}

	/**
	 * With zero accounts nothing happens. Exactly one account is put straight into the account
	 * number fragment through loadDataFromActivity, and more than one opens a picker whose choice
	 * is loaded the same way. The lookup itself still waits for onDone.
	 */
	private void callTOPopupForQRCardContext(List<AccountInfo> accounts) {
		ArrayList<String> accountNumber = new ArrayList<>();
		ArrayList<String> accountTitle = new ArrayList<>();
		for (AccountInfo s: accounts) {
			accountNumber.add(s.getBankAccountNo() + " - " + s.getProductName());
			accountTitle.add(s.getAccountTitle());
			// The size check runs inside the loop but can be true only for a one-element list, so
			// the load happens once.
			if (accounts.size() == 1) {
				FragmentAccountNumberInput.loadDataFromActivity(s.getBankAccountNo());
			}
		}
		if (accounts.size() > 1) {
			WidgetUtilities.selectionDialogWithAddAction(
					PartnershipSearchByPhotoIDActivity.this,
					AppUtils.toArray(accountNumber),
					AppUtils.toArray(accountTitle),
					false,
					new WidgetUtilities.SelectionListenerAddAction() {
						@Override
						public void onItemClick(AlertDialog selectionDialog,
												@NonNull AdapterView<?> parent,
												@NonNull View view,
												int position,
												long id) {
							selectionDialog.dismiss();
							FragmentAccountNumberInput.loadDataFromActivity(accounts.get(position).getBankAccountNo());
						}

						@Override
						public void onClickAddNew(AlertDialog selectionDialog, View view) {

						}
					});
		}

	}

	/**
	 * Builds the fragments for the two tabs. getCount returns 2 to match the two tabs added in
	 * initializeUI, and any position other than 0 gets the account number fragment.
	 */
	private class PartnershipAccountPagerAdapter extends FragmentPagerAdapter {
		BaseViewPager baseViewPager;

		PartnershipAccountPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager) {
			super(fm);
			this.baseViewPager = baseViewPager;
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case 0:
					return new FragmentSearchByPhotoID(baseViewPager);
				case 1:
					return new FragmentAccountNumberInput();
				default:
					return new FragmentAccountNumberInput();
			}
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

}
