/*
 * Runs the proprietor search screen of the corporate account flow. A two-page pager holds a
 * photo-ID form and an account-number form, and this activity receives their input through
 * listener callbacks. Photo-ID input is saved in fields, checked when done is pressed, stored
 * through a DAO and sent to the proprietor search service. The person state and data flags in the
 * response pick which activity starts next. An account number instead fetches its linked persons,
 * and picking one feeds that person's photo ID into the same search, while a scanned QR code looks
 * up linked accounts and pushes one into the account-number fragment.
 */
package net.lorvorix.android.abs.accountcreation.corporate.proprietorship.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.additional.models.PersonListByBankAccountNumberResult;
import net.lorvorix.android.abs.accountcreation.additional.models.PersonListByBankAccountNumberResultDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountRequestCreator;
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
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both fragment listener interfaces, so the two pager pages report their input and
 * button presses here, and the fields below keep the latest values between those callbacks.
 */
public class ProprietorSearchByPhotoIDActivity extends BaseActivity implements FragmentSearchByPhotoID.OnSearchByPhotoIDFragmentListener, FragmentAccountNumberInput.OnFragmentInteractionListener {
	LinearLayout fContainer;

	BaseViewPager pagerProprietorAccount;
	ProprietorAccountPagerAdapter proprietorAccountPagerAdapter;
	TabLayout tabLayoutProprietorAccount;
	/**
	 * Empty-string defaults mean validation and trim() see a value even before a fragment has
	 * reported anything; each listener callback overwrites its field.
	 */
	String photoIDType = "", photoIDNumber = "", photoIDIssuanceDate = "", accountNumber = "";
	ProprietorSearchByPhotoIDRequest proprietorSearchByPhotoIDRequest;
	/**
	 * Holds the text of the most recently scanned QR code, set at the start of onQrCaptured.
	 */
	String qrResult = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initializeUI must run before registerUI, because the header views that registerUI
		// attaches listeners to are looked up there; paging is enabled only after the adapter has
		// been set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proprietor_search_by_photo_id);
		initializeUI();
		loadData();
		registerUI();
		pagerProprietorAccount.setPagingEnable(true);
	}

	/**
	 * The logout area opens the inherited user profile action and the back area goes through the
	 * inherited goingBack, both with this activity as context.
	 */
	private void registerUI() {
		imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userProfile(v, ProprietorSearchByPhotoIDActivity.this);
			}
		});

		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goingBack(ProprietorSearchByPhotoIDActivity.this);
			}
		});
	}

	private void loadData() {

		// Title and subtitle are set through the inherited header setters, so the header views
		// must already exist from setContentView.
		setTitle(getResources().getString(R.string.lbl_proprietorship_account));
		setSubTitle(getString(R.string.lbl_search));

	}

	private void initializeUI() {
		imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
		imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
		fContainer = (LinearLayout) findViewById(R.id.fContainer);

		pagerProprietorAccount = (BaseViewPager) findViewById(R.id.pagerProprietor);
		tabLayoutProprietorAccount = (TabLayout) findViewById(R.id.tabLayoutProprietor);
		// This listener makes swipes on the pager move the tab indicator; the tab-selected
		// listener further down drives the pager in the other direction.
		pagerProprietorAccount.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutProprietorAccount));

		tabLayoutProprietorAccount.addTab(tabLayoutProprietorAccount.newTab().setText(R.string.lbl_tab_search_by_id_));
		tabLayoutProprietorAccount.addTab(tabLayoutProprietorAccount.newTab().setText(R.string.lbl_tab_search_by_ac));

		// Each tab gets a custom TextView so its weight and color can follow the selection
		for (int i = 0; i < tabLayoutProprietorAccount.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayoutProprietorAccount.getTabAt(i);

			if (tab != null) {
				TextView textView = new TextView(this);
				tab.setCustomView(textView);
				// The layout params are read only after setCustomView, which attaches the view to
				// the tab and gives it params to adjust.
				textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				textView.setText(tab.getText());
				textView.setTextSize(18);
				textView.setTextColor(getResources().getColor(R.color.indicator_text_color));
				// Tab 0 starts bold because it matches the page the pager shows first.
				if (i == 0) {
					textView.setTypeface(null, Typeface.BOLD);
				}

			}

		}

		tabLayoutProprietorAccount.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				pagerProprietorAccount.setCurrentItem(tab.getPosition());

				// The cast relies on the loop above having given every tab a TextView custom view.
				TextView textView = (TextView) tab.getCustomView();
				textView.setTypeface(null, Typeface.BOLD);
				textView.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));

			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				TextView textView = (TextView) tab.getCustomView();
				textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				textView.setTextColor(getResources().getColor(R.color.indicator_text_color));


			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		setAdapter();
	}

	private void setAdapter() {
		// The pager is handed to the adapter so the photo-ID fragment it creates can reach the
		// pager.
		proprietorAccountPagerAdapter = new ProprietorAccountPagerAdapter(getSupportFragmentManager(), pagerProprietorAccount);
		pagerProprietorAccount.setAdapter(proprietorAccountPagerAdapter);
	}

	@Override
	public void onSearchByPhotoID(String photoIDType, String photoIDNumber, String photoIDIssuanceDate) {
		// The type arrives as display text and is stored as the value AppUtils maps it to, which
		// is what the request later carries.
		this.photoIDType = AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString(photoIDType);
		this.photoIDNumber = photoIDNumber;
		this.photoIDIssuanceDate = photoIDIssuanceDate;
	}

	@Override
	public void onDoneButtonClicked(View view) {
		// The three fields are paired by position with the three error messages; the callback is
		// empty, so closing an error dialog only closes it and the search does not start.
		if (Validators.validateFields(this,
				new String[]{photoIDType, photoIDNumber, photoIDIssuanceDate},
				new String[]{
						getResources().getString(R.string.photo_id_type_error_msg),
						getResources().getString(R.string.photo_id_number_error_msg),
						getResources().getString(R.string.photo_id_issuance_date_error_msg)
				}, new Validators.FieldValidatorCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {

					}
				})) {
			saveDataAndNetworkCall(photoIDType, photoIDNumber, photoIDIssuanceDate);
		}


	}

	/**
	 * Shared by the form's done button and by the person picker after an account-number lookup, so
	 * both paths build, store and send the request the same way.
	 */
	private void saveDataAndNetworkCall(String photoIDType, String photoIDNumber, String photoIDIssuanceDate) {
		proprietorSearchByPhotoIDRequest = new ProprietorSearchByPhotoIDRequest();
		proprietorSearchByPhotoIDRequest.setPhotoIDType(photoIDType);
		proprietorSearchByPhotoIDRequest.setPhotoIDNumber(photoIDNumber);
		proprietorSearchByPhotoIDRequest.setPhotoIDIssuanceDate(photoIDIssuanceDate);
		// The request is stored through the DAO before the call, and the same object is then
		// passed to the service call.
		new ProprietorSearchByPhotoIDRequestDAO().addProprietorSearchByPhotoIDRequestInformationToDAO(proprietorSearchByPhotoIDRequest);

		serviceCallForSearchProprietorByPhotoID(proprietorSearchByPhotoIDRequest);
	}

	private void serviceCallForSearchProprietorByPhotoID(ProprietorSearchByPhotoIDRequest proprietorSearchByPhotoIDRequest) {
		// Not cancelable and not auto-dismissed, so the dialog stays up until the success handler
		// dismisses it or failureDialogue swaps in an OK button.
		final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
				.contentColor(getResources().getColor(R.color.gray_high))
				.cancelable(false)
				.autoDismiss(false)
				.title(getResources().getString(R.string.lbl_search_by_photo_id_small))
				.content(getResources().getString(R.string.lbl_dial_searching_customer))
				.show();

		materialDialog.startAnimProgress(10);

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
						// The error text is the message followed by the code; for example message
						// "Timeout" with code 500 shows "Timeout 500".
						failureDialogue(materialDialog, msg + " " + errorCode);
					}
				}
		).execute();
	}

	private void handleSuccessForProprietorSearchByPhotoID(MaterialDialog materialDialog, String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// The flags default to empty so that a body missing some fields still lets the
			// header-based checks below run.
			String personState = "", imageDataFlag = "", fpDataFlag = "", personDetailsFlag = "";
			// A missing header or response code throws JSONException, which the outer catch turns
			// into a failure dialog showing the exception message.
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
			// Body fields are read one by one in their own try, so a missing later field leaves it
			// and every field after it empty without aborting the handler.
			try {
				personState = jsonObject.getJSONObject("body").getString("personState");
				imageDataFlag = jsonObject.getJSONObject("body").getString("imageDataFlag");
				fpDataFlag = jsonObject.getJSONObject("body").getString("fpDataFlag");
				personDetailsFlag = jsonObject.getJSONObject("body").getString("personDetailsFlag");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The response code is compared as a string, so "200" with any letter case passes and
			// every other code shows responseMessage.
			if (responseCode.equalsIgnoreCase("200")) {
				materialDialog.stopAnimProgress();
				materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
				materialDialog.setCancelable(false);
				materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
				materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

				// The dialog is closed before any next screen starts or alert appears.
				materialDialog.dismiss();

				// New persons are created from scratch; existing ones go to the detail or partial-data flow
				if (personState.trim().compareToIgnoreCase("new") == 0) {
					startActivity(ProprietorSearchByPhotoIDActivity.this, ProprietorCreationActivity.class, true);
				} else {

					// When person details are reported missing, only an alert is shown and the
					// user stays on this screen.
					if (personDetailsFlag.compareToIgnoreCase("no") == 0) {
						AppUtils.showMessagebtnOK(ProprietorSearchByPhotoIDActivity.this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_atleast_person_details_is_reuqired));

					} else {
						// Only when image, fingerprint and person-detail flags are all "yes" does
						// the full detail screen open; any other combination, including empty
						// flags from an incomplete body, leads to the partial-person screen.
						if (imageDataFlag.compareToIgnoreCase("yes") == 0 && fpDataFlag.compareToIgnoreCase("yes") == 0 &&
								personDetailsFlag.compareToIgnoreCase("yes") == 0) {

							// Both existing-person branches parse the whole raw response with Gson
							// and store it through the DAO before starting the next activity.
							ProprietorSearchByPhotoIDResponse proprietorSearchByPhotoIDResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result,
									ProprietorSearchByPhotoIDResponse.class);

							new ProprietorSearchByPhotoIDResponseDAO().addProprietorSearchByPhotoIDResponseInformationToDAO(proprietorSearchByPhotoIDResponse);

							startActivity(ProprietorSearchByPhotoIDActivity.this, ProprietorExistingPersonDetailActivity.class, true);
						} else {

							ProprietorSearchByPhotoIDResponse proprietorSearchByPhotoIDResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result,
									ProprietorSearchByPhotoIDResponse.class);

							new ProprietorSearchByPhotoIDResponseDAO().addProprietorSearchByPhotoIDResponseInformationToDAO(proprietorSearchByPhotoIDResponse);

							startActivity(ProprietorSearchByPhotoIDActivity.this, ProprietorCreationForPartialPersonActivity.class, true);
						}
					}
				}
			} else {
				failureDialogue(materialDialog, responseMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
			failureDialogue(materialDialog, e.getMessage());
		}
	}


	/**
	 * Returns true only when all three photo-ID fields contain something other than whitespace.
	 */
	private boolean validate() {
		return photoIDType.trim().length() > 0 && photoIDNumber.trim().length() > 0
				&& photoIDIssuanceDate.trim().length() > 0;

	}

	@Override
	public void onCancelButtonClicked(View view) {
		cancelOperation(this);

	}

	/**
	 * Reuses the open progress dialog for the error: it stops the progress animation, shows the
	 * message in red and adds an OK button that dismisses it.
	 */
	private void failureDialogue(MaterialDialog materialDialog, String msg) {
		materialDialog.stopAnimProgress();
		materialDialog.setCancelable(false);
		// A server message about the account number regex is replaced by a localized prompt to
		// enter a correct account number; any other message is shown as it is.
		if (msg != null && msg.contains("bankAccountNo must match following regex")) {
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
		// Keeps the latest text from the account-number fragment for onDone to validate.
		accountNumber = data;
	}

	@Override
	public void onDone(View v) {
		// The number is checked against a pattern of thirteen digits, so "1234567890123" passes
		// and a twelve-digit number shows the account number error.
		if (Validators.validateFields(this,
				new String[]{accountNumber},
				new String[]{
						getResources().getString(R.string.account_number_error_msg)
				}, new String[]{
						"[0-9]{13}"
				}, new Validators.FieldValidatorCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {

					}
				})) {

			serviceCallForGetPhotoIdList(accountNumber);
		}
	}

	private void serviceCallForGetPhotoIdList(String accountNumber) {
		// Same dialog pattern as the photo-ID search, but here the error text puts the code first,
		// for example "500 Timeout".
		final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
				.contentColor(getResources().getColor(R.color.gray_high))
				.cancelable(false)
				.autoDismiss(false)
				.title(getResources().getString(R.string.lbl_proprietorship_account))
				.content(getResources().getString(R.string.lbl_dial_searching))
				.show();

		materialDialog.startAnimProgress(10);

		new AppUtils.AsyncTaskApiCall(

				CorporateAccountCreationURL.URL_GET_PHOTO_ID_LIST_BY_ACC_NO,
				CorporateAccountRequestCreator.getHeaderForGetPhotoIdList(this),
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
				}
		).execute();
	}

	private void handleGetPhotoIdResult(MaterialDialog materialDialog, String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
			if (responseCode.equalsIgnoreCase("200")) {
				materialDialog.stopAnimProgress();
				materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
				materialDialog.setCancelable(false);
				materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
				materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

				materialDialog.dismiss();
				// The full response is parsed into the person-list model and stored through the
				// DAO before anything reads from it.
				PersonListByBankAccountNumberResult personListByBankAccountNumberResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(
						result,
						PersonListByBankAccountNumberResult.class);

				new PersonListByBankAccountNumberResultDAO().addPersonListResultResponseToJSON(personListByBankAccountNumberResult);

				// This must come after the DAO write, because it reads the stored result back
				// rather than using the local object.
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
	 * Two lists are built in the same order as personInfoList, so the clicked position indexes
	 * straight back into personInfoList.
	 */
	private void callTOPopupForPhotoIdList(final List<PersonInfo> personInfoList) {
		ArrayList<String> photoIdList = new ArrayList<>();
		ArrayList<String> accountTitle = new ArrayList<>();

		for (PersonInfo personInfo : personInfoList) {
			// Each row reads "number - type", for example number "A1" with type "T" shows "A1 -
			// T", with the person's full name as the second line.
			photoIdList.add(personInfo.getPhotoIdNo()+" - "+personInfo.getPhotoIdType());
			accountTitle.add(personInfo.getPersonFullName());
		}
		WidgetUtilities.selectionDialogWithAddAction(this, AppUtils.toArray(photoIdList), AppUtils.toArray(accountTitle), false, new WidgetUtilities.SelectionListenerAddAction() {
			@Override
			public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
				selectionDialog.dismiss();
				// The chosen person's photo ID goes straight into the save-and-search path,
				// without the field validation that the form's done button applies.
				saveDataAndNetworkCall( personInfoList.get(position).getPhotoIdType(), personInfoList.get(position).getPhotoIdNo(),personInfoList.get(position).getPhotoIdIssuanceDate());

			}

			@Override
			public void onClickAddNew(AlertDialog selectionDialog, View view) {

			}
		});
	}

	/**
	 * Copies the trace ID and hop count from the stored person-list header into RequestIDHandler
	 * for the next request; a null trace ID becomes "" and a null hop count becomes 0.
	 */
	private void setTraceIdAndHopCountFromGetPhotoIdListByAccountResult() {
		try {
			PersonListByBankAccountNumberResult getPersonListByBankAccountNumberResult = new PersonListByBankAccountNumberResultDAO().getPersonListResultResponseObject();
			RequestIDHandler.setTraceIDFromPreviousRequest(getPersonListByBankAccountNumberResult.getHeader().getTraceId() != null ?
					getPersonListByBankAccountNumberResult.getHeader().getTraceId() : "");
			RequestIDHandler.setHopCountFromPreviousRequest(getPersonListByBankAccountNumberResult.getHeader().getHopCount() != null ?
					getPersonListByBankAccountNumberResult.getHeader().getHopCount().intValue() : 0);
		} catch (Exception ex) {
			ex.printStackTrace();
			RequestIDHandler.setTraceIDFromPreviousRequest("");
			RequestIDHandler.setHopCountFromPreviousRequest(0);
		}

	}

	@Override
	public void onCancel(View v) {
		cancelOperation(this);
	}

	@Override
	public void onQrCaptured(String qrResult) {
		this.qrResult = qrResult;

		final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
				.contentColor(getResources().getColor(R.color.gray_high))
				.cancelable(false)
				.autoDismiss(false)
				.title(getResources().getString(R.string.lbl_qr_card))
				.content(getResources().getString(R.string.lbl_dial_searching_customer))
				.show();

		materialDialog.startAnimProgress(10);

		new AppUtils.AsyncTaskApiCall(

				CorporateAccountCreationURL.URL_GET_CONTEXT_BY_QR_CARD,
				CorporateAccountRequestCreator.getHeaderForQRCardContext(this),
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
				}
		).execute();
	}


	private void handleResultOfGetAccountByQRCardCode(MaterialDialog materialDialog, String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
			if (responseCode.equalsIgnoreCase("200")) {
				materialDialog.stopAnimProgress();
				materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
				materialDialog.setCancelable(false);
				materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
				materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

				materialDialog.dismiss();

				// On success the response is parsed and stored through SearchByIDResultDAO, the
				// trace data is read back from that store, and then the linked accounts are
				// offered.
				SearchByIDResult searchByIDResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(
						result,
						SearchByIDResult.class);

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
	 * Same pattern as the person-list variant, reading the header from the stored search-by-ID
	 * result instead.
	 */
	private void setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult() {
		try {
			SearchByIDResult getCustomerByPhotoIDResult = new SearchByIDResultDAO().getSearchByIDResultObject();
			RequestIDHandler.setTraceIDFromPreviousRequest(getCustomerByPhotoIDResult.getHeader().getTraceId() != null ? getCustomerByPhotoIDResult.getHeader().getTraceId() : "");
			RequestIDHandler.setHopCountFromPreviousRequest(getCustomerByPhotoIDResult.getHeader().getHopCount() != null ? getCustomerByPhotoIDResult.getHeader().getHopCount().intValue() : 0);
		} catch (Exception ex) {
			ex.printStackTrace();
			RequestIDHandler.setTraceIDFromPreviousRequest("");
			RequestIDHandler.setHopCountFromPreviousRequest(0);
		}

	}

	/**
	 * With exactly one account its number is filled in directly, with more than one a picker is
	 * shown, and with none nothing happens.
	 */
	private void callTOPopupForQRCardContext(final List<AccountInfo> accounts) {
		ArrayList<String> accountNumber = new ArrayList<>();
		ArrayList<String> accountTitle = new ArrayList<>();

		for (AccountInfo accountInfo : accounts) {
			// Each row reads "account number - product name", with the account title as the second
			// line, matching the order of accounts.
			accountNumber.add(accountInfo.getBankAccountNo() + " - " + accountInfo.getProductName());
			accountTitle.add(accountInfo.getAccountTitle());

			// A single linked account is filled in directly without asking
			if (accounts.size() == 1) {
				FragmentAccountNumberInput.loadDataFromActivity(accountInfo.getBankAccountNo());
			}
		}

		if (accounts.size() > 1) {
			WidgetUtilities.selectionDialogWithAddAction(this, AppUtils.toArray(accountNumber), AppUtils.toArray(accountTitle), false, new WidgetUtilities.SelectionListenerAddAction() {
				@Override
				public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
					selectionDialog.dismiss();
					// The chosen account number is pushed into the account-number fragment through
					// its static loader; no search starts until the user presses done there.
					FragmentAccountNumberInput.loadDataFromActivity(accounts.get(position).getBankAccountNo());
				}

				@Override
				public void onClickAddNew(AlertDialog selectionDialog, View view) {

				}
			});
		}
	}

	/**
	 * Supplies the two pager pages in the same order as the tabs added in initializeUI, so tab
	 * position and page index line up.
	 */
	private class ProprietorAccountPagerAdapter extends FragmentPagerAdapter {
		BaseViewPager baseViewPager;

		ProprietorAccountPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager) {
			super(fm);
			this.baseViewPager = baseViewPager;
		}

		@Override
		public Fragment getItem(int i) {
			switch (i) {
				case 0:
					return new FragmentSearchByPhotoID(baseViewPager);
				case 1:
					return new FragmentAccountNumberInput();
				default:
					// Any index other than 0 falls back to the account-number page; getCount
					// limits the pager to indexes 0 and 1.
					return new FragmentAccountNumberInput();
			}
		}

		@Override
		public int getCount() {
			return 2;
		}
	}


}
