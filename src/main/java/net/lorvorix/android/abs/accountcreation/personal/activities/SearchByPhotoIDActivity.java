/*
 * Collects a photo ID type, number and issuance date from a search fragment hosted in a pager,
 * validates them, sends a search request and opens one of three customer screens depending on the
 * reply. onCreate builds the views and pager, the fragment pushes its values through
 * onSearchByPhotoID, and onDoneButtonClicked validates them before saveDataAndNetworkCall fills
 * the shared request object and starts networkCall. The async callback hands the JSON reply to
 * handleSuccessOfSearchByPhotoID. That method stores the request and parsed response in DAOs,
 * copies the trace ID and hop count, and starts the next activity. A single progress dialog is
 * reused for the result or the error.
 */
package net.lorvorix.android.abs.accountcreation.personal.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.personal.adapters.SearchByPhotoIDPagerAdapter;
import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelCreator;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerSearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerSearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AuthenticateUserResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentSearchByPhotoID;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchByPhotoIDActivity extends BaseActivity implements
		FragmentSearchByPhotoID.OnSearchByPhotoIDFragmentListener {
	BaseViewPager searchByPhotoIDPager;
	SearchByPhotoIDPagerAdapter searchByPhotoIDPagerAdapter;
	SearchByPhotoIDRequest searchByPhotoIDRequest;
	/**
	 * Start as empty strings so a Done press before any fragment callback validates empty values
	 * rather than null.
	 */
	String photoIDType = "", photoIDNumber = "", photoIDIssuanceDate = "";
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountcreation_search_by_photo_id);
		// Must run before registerUIEvents, which attaches listeners to the header views looked up
		// here.
		initializeUI();
		loadData();
		registerUIEvents();
	}
	
	/**
	 * Any exception here, including a missing stored response or header, resets the trace ID to ""
	 * and the hop count to 0 instead of failing the navigation.
	 */
	private void setTraceIDAndHopCountFromExistingPersonalCustomerSearchByPhotoResponse() {
		try{
			PersonalCustomerSearchByPhotoIDResponse personalCustomerSearchByPhotoIDResponse = new PersonalCustomerSearchByPhotoIDResponseDAO().getPersonalCustomerSearchByPhotoIDResponseObject();
			RequestIDHandler.setTraceIDFromPreviousRequest(personalCustomerSearchByPhotoIDResponse.getHeader().getTraceId());
			RequestIDHandler.setHopCountFromPreviousRequest(personalCustomerSearchByPhotoIDResponse.getHeader().getHopCount());
		}catch (Exception e){
			RequestIDHandler.setTraceIDFromPreviousRequest("");
			RequestIDHandler.setHopCountFromPreviousRequest(0);
		}
	}
	
	private void registerUIEvents() {
		imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				userProfile(view, SearchByPhotoIDActivity.this);
			}
		});
		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clears stored models, except the agent result, before leaving, so a later search
				// does not see stale request or response data.
				new ModelContainerDAO().removeAllExceptAgentResult();
				goingBack(SearchByPhotoIDActivity.this);
			}
		});
	}
	
	

	
	/**
	 * Copies the latest fragment values into the request object created in initializeUI; that same
	 * object is later saved to the DAO on success.
	 */
	private void saveDataAndNetworkCall() {
		searchByPhotoIDRequest.setPhotoIDIssuanceDate(photoIDIssuanceDate);
		searchByPhotoIDRequest.setPhotoIDNumber(photoIDNumber);
		searchByPhotoIDRequest.setPhotoIDType(photoIDType);

		networkCall(searchByPhotoIDRequest);
	}
	
	

	private void networkCall(final SearchByPhotoIDRequest searchByPhotoIDRequest ) {
		// The dialog is not cancelable and does not auto-dismiss, so it stays open until a handler
		// below dismisses it or its OK button is pressed.
		final MaterialDialog dialog = new MaterialDialog.Builder(this).contentColor(getResources().getColor(R.color.gray_high)).cancelable(false).autoDismiss(false)
				.title(getResources().getString(R.string.lbl_search_by_photo_id_small)).content(getResources().getString(R.string.lbl_dial_searching)).show();
		dialog.startAnimProgress(10);

		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
		dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

		// The body combines the request with the stored enquiry info and the role ID from the
		// stored authentication response; these lookups run here, before the task executes.
		new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SEARCH_BY_PHOTO_ID_AMPERE, CustomerCreationRequestModelCreator.getSearchByPhotoIDRequestHeader(this),
				CustomerCreationRequestModelCreator.getSearchByPhotoIDRequestMeta(),
				CustomerCreationRequestModelCreator.getSearchByPhotoIDRequestBody(searchByPhotoIDRequest, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
						.getAmpereEnquiryGetInfoByRoleIdResponseObject() , new AuthenticateUserResponseModelDAO().getAuthenticateResponseObject().getBody().getRoleId()), new IAsyncTaskCallback() {

			@Override
			public void onResult(final String result) {
				// Success handling is held back 3000 ms after the result arrives, while onError
				// reacts at once.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
						dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
						dialog.stopAnimProgress();

						handleSuccessOfSearchByPhotoID(dialog, result);
					}
				}, 3000);
			}

			@Override
			public void onError(String msg, int errorCode) {
				// The error code is appended to the message with a space, e.g. "Timeout 408".
				failureDialogue(dialog, msg + " " + errorCode);

			}
		}).execute();

		
	}

	/**
	 * Turns the open progress dialog into an error notice: animation stopped, red message text,
	 * the negative button hidden and a single OK button that dismisses it.
	 */
	private void failureDialogue(final MaterialDialog dialog, String message) {
		dialog.stopAnimProgress();
		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);

		dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
		dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

		dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
		dialog.getContentView().setText(message);

		dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	private void handleSuccessOfSearchByPhotoID(final MaterialDialog dialog, String result) {

		try {
			String personstate = "";

			JSONObject jsonObject = new JSONObject(result);
			// A reply without a header or its response fields throws JSONException, which is
			// caught at the end and shown through failureDialogue.
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");


			String imageDataFlag = "";
			String fpDataFlag = "";
			String personDetailFlag = "";

			// Body fields are read in order and share one catch, so a missing field leaves it and
			// every later field as "". For example, if imageDataFlag is absent, fpDataFlag and
			// personDetailFlag also stay empty.
			try {
				personstate = jsonObject.getJSONObject("body").getString("personState");
				imageDataFlag = jsonObject.getJSONObject("body").getString("imageDataFlag");
				fpDataFlag = jsonObject.getJSONObject("body").getString("fpDataFlag");
				personDetailFlag = jsonObject.getJSONObject("body").getString("personDetailsFlag");

				//investigating whether this flag is set in the response or not
				jsonObject.getJSONObject("body").getString("isBankCustomer");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (responseCode.equalsIgnoreCase("200")) {

				// A "new" person state or a "no" person details flag leads to customer creation,
				// all data flags "yes" to the existing person details, anything else to the partial person screen.

				dialog.getContentView().setText(responseMessage);
				dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
				dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

				// Routing trace: personState "NEW" or personDetailsFlag "No" goes to creation.
				// Flags "yes", "yes", "yes" go to the existing-person screen. Empty flags (for
				// example, no body) fail the "yes" checks and go to the partial-person screen.
				// Only personState is trimmed, so a flag of " yes" also counts as not yes.
				if (personstate.trim().compareToIgnoreCase("new") == 0
						|| (personDetailFlag.trim().length() > 0 && personDetailFlag.compareToIgnoreCase("no") == 0)) {
					dialog.dismiss();

					// The whole raw reply is parsed with Gson and stored before navigation so the
					// next screen can read it from the DAO.
					new SearchByPhotoIDResponseDAO()
							.addSearchByPhotoIDResponseInformationToDAO(new GsonBuilder().disableHtmlEscaping().create()
									.fromJson(result, SearchByPhotoIDResponse.class));

					new SearchByPhotoIDRequestDAO().addSearchByPhotoIDRequestInformationToDAO(searchByPhotoIDRequest);

					// Runs after the DAOs are filled so the next screen's requests continue the
					// same trace.
					setTraceIDAndHopCountFromExistingPersonalCustomerSearchByPhotoResponse();
					startActivity(this, PersonalCustomerCreationActivity.class, true);

				} else if (imageDataFlag.compareToIgnoreCase("yes") != 0
						|| fpDataFlag.compareToIgnoreCase("yes") != 0
						|| personDetailFlag.compareToIgnoreCase("yes") != 0) {			// partial person

						dialog.dismiss();

						new SearchByPhotoIDRequestDAO().addSearchByPhotoIDRequestInformationToDAO(searchByPhotoIDRequest);
						new SearchByPhotoIDResponseDAO()
								.addSearchByPhotoIDResponseInformationToDAO(new GsonBuilder().disableHtmlEscaping()
										.create().fromJson(result, SearchByPhotoIDResponse.class));
						setTraceIDAndHopCountFromExistingPersonalCustomerSearchByPhotoResponse();
						startActivity(this, PersonalCustomerCreationForPartialPersonActivity.class, true);

				} else {

					dialog.dismiss();

					new SearchByPhotoIDRequestDAO().addSearchByPhotoIDRequestInformationToDAO(searchByPhotoIDRequest);

					new SearchByPhotoIDResponseDAO()
							.addSearchByPhotoIDResponseInformationToDAO(new GsonBuilder().disableHtmlEscaping()
									.create().fromJson(result, SearchByPhotoIDResponse.class));

					setTraceIDAndHopCountFromExistingPersonalCustomerSearchByPhotoResponse();
					startActivity(this, PersonalCustomerExistingPersonDetailActivity.class, true);


				}
			}else if(responseCode.equalsIgnoreCase("401")) {

				// A 401 reply sends the user to the login page with the server's message.
				gotoLoginPage(dialog, this, responseMessage);
			} else {
				// Any other response code shows the server's message in the error dialog.
				failureDialogue(dialog, responseMessage);
			}

		} catch (JSONException e) {
			failureDialogue(dialog, e.getMessage());
		}

	}



	@Override
	public void hideKeyboard(AppCompatEditText editText) {
		// Making the field unfocusable stops it from reopening the keyboard when touched again; it
		// stays unfocusable unless re-enabled elsewhere.
		editText.setFocusable(false);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	private void loadData() {
		setTitle(getResources().getString(R.string.lbl_search_customer));
	}

	private void initializeUI() {
		imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
		imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
		searchByPhotoIDRequest = new SearchByPhotoIDRequest();
		searchByPhotoIDPager = (BaseViewPager) findViewById(R.id.searchByPhotoIDPager);

		setAdapter();

	}

	private void setAdapter() {
		// The adapter also receives the pager itself, not only the fragment manager.
		searchByPhotoIDPagerAdapter = new SearchByPhotoIDPagerAdapter(getSupportFragmentManager(), searchByPhotoIDPager);
		searchByPhotoIDPager.setAdapter(searchByPhotoIDPagerAdapter);

	}

	/**
	 * These lifecycle overrides only call the superclass.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Left empty, so the system back key does nothing here; leaving goes through the header back
	 * button, which also clears the stored models.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onSearchByPhotoID(String photoIDType, String photoIDNumber, String photoIDIssuanceDate) {
		// The displayed type string is converted to its request value before storage, while the
		// number and date are kept as given.
		this.photoIDType = AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString(photoIDType);
		this.photoIDIssuanceDate = photoIDIssuanceDate;
		this.photoIDNumber = photoIDNumber;
	}

	@Override
	public void onDoneButtonClicked(View v) {
		// The values and error messages are matched by index: the type, number and date each pair
		// with the error message at the same position.
		String[] editorData = new String[] { photoIDType, photoIDNumber, photoIDIssuanceDate };
		String[] errorMessages = new String[] { getResources().getString(R.string.photo_id_type_error_msg),
				getResources().getString(R.string.photo_id_number_error_msg),
		 getResources().getString(R.string.photo_id_issuance_date_error_msg)

		};

		// The network call starts only when validation returns true; the dialog callback needs no
		// action because the user simply corrects the field.
		if (Validators.validateFields(this, editorData, errorMessages, new Validators.FieldValidatorCallback() {
			
			@Override
			public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
				// no action needed
			}
		})) {

			saveDataAndNetworkCall();
			
		}

	}

	@Override
	public void onCancelButtonClicked(View v) {
		// Cancel is handled by the shared cancelOperation of the base activity.
		cancelOperation(this);

	}

}
