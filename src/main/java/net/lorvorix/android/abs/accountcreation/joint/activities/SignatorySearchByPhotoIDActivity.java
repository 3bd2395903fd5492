/*
 * Lets a user enter a photo ID for a joint-account signatory, confirm a search, send it to the
 * photo-ID search endpoint and, on a 200 reply, move on to signatory customer creation. The
 * pager's fragment reports field values through onSearchByPhotoID, which fills three string
 * fields. onDoneButtonClicked validates those fields and opens a confirmation dialog. Its submit
 * button copies the fields into the shared request object and calls networkCall, whose callback
 * hands the reply to handleSuccessOfSearchByPhotoID after a delay. On success the parsed response
 * is stored in a DAO, the trace ID and hop count are read back from it, and the request itself is
 * stored only when the user taps OK.
 */
package net.lorvorix.android.abs.accountcreation.joint.activities;

import android.app.ProgressDialog;
import android.content.Intent;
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
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.joint.adapters.SignatorySearchByPhotoIDPagerAdapter;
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

public class SignatorySearchByPhotoIDActivity extends BaseActivity implements FragmentSearchByPhotoID.OnSearchByPhotoIDFragmentListener {

	BaseViewPager searchByPhotoIDPager;
	SignatorySearchByPhotoIDPagerAdapter signatorySearchByPhotoIDPagerAdapter;
	/**
	 * The three photo-ID fields start empty, so validation rejects them until the fragment has
	 * reported values through onSearchByPhotoID.
	 */
	String photoIDType = "";
	String photoIDNumber = "";
	String photoIDIssuanceDate = "";
	/**
	 * Created once in initializeUI and reused on every submit; number and type are overwritten
	 * each time, but the issuance date only when a non-empty date was entered.
	 */
	SearchByPhotoIDRequest personalCustomerSearchByPhotoIDRequest;

	ProgressDialog progressDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountcreation_search_by_photo_id);
		initializeUI();
		loadData();
		registerUIEvents();

	}
	/**
	 * Reads back the stored search response to carry its trace ID and hop count forward; any
	 * exception while reading it falls back to an empty trace ID and a hop count of 0.
	 */
	private void setTraceIDAndHopCountFromExistingPersonalCustomerSearchByPhotoResponse() {
		PersonalCustomerSearchByPhotoIDResponse personalCustomerSearchByPhotoIDResponse;
		try {
			personalCustomerSearchByPhotoIDResponse = new PersonalCustomerSearchByPhotoIDResponseDAO().getPersonalCustomerSearchByPhotoIDResponseObject();
			RequestIDHandler.setTraceIDFromPreviousRequest(personalCustomerSearchByPhotoIDResponse.getHeader().getTraceId());
			RequestIDHandler.setHopCountFromPreviousRequest(personalCustomerSearchByPhotoIDResponse.getHeader().getHopCount());
		} catch (Exception e) {
			RequestIDHandler.setTraceIDFromPreviousRequest("");
			RequestIDHandler.setHopCountFromPreviousRequest(0);
		}
	}

	private void registerUIEvents() {

		imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userProfile(v, SignatorySearchByPhotoIDActivity.this);
			}
		});

		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Before leaving, clears every stored model except the agent result, so a later
				// search starts without this screen's request or response.
				new ModelContainerDAO().removeAllExceptAgentResult();

				goingBack(SignatorySearchByPhotoIDActivity.this);
			}
		});
	}

	private void dialogForNetworkCall() {
		// The dialog is neither cancelable nor auto-dismissed, so it stays open through the
		// network call; the result handlers then relabel and rewire its buttons, and only those
		// handlers or the cancel button dismiss it.
		new MaterialDialog.Builder(this)
				.title(getResources().getString(R.string.lbl_search_by_photo_id_small))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false)
				.autoDismiss(false)
				.content(getResources().getString(R.string.lbl_dial_search_by_photo_id_confirmation))
				.contentColor(getResources().getColor(R.color.gray_high))

				.positiveText(getResources().getString(R.string.lbl_submit))
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))

				.negativeText(getResources().getString(R.string.lbl_cancel))
				.negativeColor(getResources().getColor(R.color.colorPrimaryLight))


				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {

						// Input and output patterns are both yyyy-MM-dd, so the date is only
						// parsed and re-formatted; an empty date skips this and keeps whatever the
						// request already held.
						if (photoIDIssuanceDate.length() > 0)
							personalCustomerSearchByPhotoIDRequest.setPhotoIDIssuanceDate(AppUtils.getDateAsStringAlt(photoIDIssuanceDate,
									"yyyy-MM-dd", "yyyy-MM-dd"));



						personalCustomerSearchByPhotoIDRequest.setPhotoIDNumber(photoIDNumber);
						personalCustomerSearchByPhotoIDRequest.setPhotoIDType(photoIDType);

						// Resets the content colour because an earlier failed attempt may have
						// turned it red.
						dialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));

						networkCall(dialog, personalCustomerSearchByPhotoIDRequest);

					}
				})

				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	private void networkCall(final MaterialDialog dialog, SearchByPhotoIDRequest personalCustomerSearchByPhotoIDRequest) {

		// Both buttons are disabled while the request runs, so the user can neither resubmit nor
		// cancel mid-call.
		dialog.startAnimProgress(10);
		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
		dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
		dialog.setContent(getResources().getString(R.string.lbl_dial_searching));

		// The body combines the user's request, the stored role enquiry response and the role ID
		// from the stored authentication response.
		new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SEARCH_BY_PHOTO_ID_AMPERE,

				CustomerCreationRequestModelCreator.getSearchByPhotoIDRequestHeader(this),
				CustomerCreationRequestModelCreator.getSearchByPhotoIDRequestMeta(),
				CustomerCreationRequestModelCreator.getSearchByPhotoIDRequestBody(personalCustomerSearchByPhotoIDRequest,
						new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
						new AuthenticateUserResponseModelDAO().getAuthenticateResponseObject().getBody().getRoleId()),

				new IAsyncTaskCallback() {
					@Override
					public void onResult(final String result) {


						// The reply is processed 3000 ms later; the buttons are re-enabled and the
						// progress animation stopped before parsing starts.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {

								dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
								dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
								dialog.stopAnimProgress();
								handleSuccessOfSearchByPhotoID(dialog, result);
							}
						}, 3000L);


					}

					@Override
					public void onError(String msg, int errorCode) {

						// Any transport error shows the fixed text "Response data format error",
						// whatever msg and errorCode hold; OK then only dismisses, leaving the
						// user on this screen.
						dialog.stopAnimProgress();

						dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);


						dialog.getActionButton(DialogAction.POSITIVE).setText("OK");
						dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
						dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
						dialog.getContentView().setText("Response data format error");

						dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});


					}
				})
				.execute();
	}

	/**
	 * Reads header.responseCode and header.responseMessage and branches three ways: "200"
	 * (case-insensitive) succeeds, "401" goes to login, and any other code shows the message in
	 * red. A missing header or key throws JSONException, which the catch turns into the generic
	 * error view.
	 */
	private void handleSuccessOfSearchByPhotoID(MaterialDialog dialog, String result) {
		try {

			JSONObject jsonObject = new JSONObject(result);

			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

			if (responseCode.equalsIgnoreCase("200")) {

				dialog.getContentView().setText(responseMessage);
				dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
				dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

				// The whole reply is mapped onto the response model with HTML escaping disabled,
				// so stored strings keep characters such as < and & unescaped.
				PersonalCustomerSearchByPhotoIDResponse personalCustomerSearchByPhotoIDResponse =
						new GsonBuilder()
								.disableHtmlEscaping()
								.create()
								.fromJson(result, PersonalCustomerSearchByPhotoIDResponse.class);


				new PersonalCustomerSearchByPhotoIDResponseDAO().addPersonalCustomerSearchByPhotoIDResponseInformationToDAO(
						personalCustomerSearchByPhotoIDResponse);

				// Must run after the response is stored, because it reads the trace ID and hop
				// count back from that DAO.
				setTraceIDAndHopCountFromExistingPersonalCustomerSearchByPhotoResponse();

				dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The request is stored only on OK, right before the creation screen
						// starts. finish() removes this activity, so back navigation from there
						// will not return to the search.
						new SearchByPhotoIDRequestDAO().addSearchByPhotoIDRequestInformationToDAO(personalCustomerSearchByPhotoIDRequest);
						startActivity(new Intent(SignatorySearchByPhotoIDActivity.this, SignatoryCustomerCreationActivity.class));
						finish();
						dialog.dismiss();
					}
				});
			} else if(responseCode.equalsIgnoreCase("401")) {
				// A 401 hands the open dialog and the server's message to the base class's login
				// redirect.
				gotoLoginPage(dialog, this, responseMessage);
			}
			else  {

				// Unlike the success branch, the content is shown in red and OK only dismisses, so
				// the user can correct the fields and submit again.
				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
				dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
				dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
				dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
				dialog.getContentView().setText(responseMessage);

				dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

			}


		} catch (JSONException e) {
			// Shows the same error view as onError; stopping the progress again is harmless, since
			// the delayed runnable already stopped it.
			e.printStackTrace();

			dialog.stopAnimProgress();

			dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);

			dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
			dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
			dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

			dialog.getContentView().setText("Response data format error");

			dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

		}
	}

	@Override
	public void hideKeyboard(AppCompatEditText editText) {
		// Making the field unfocusable keeps the keyboard from reopening. The window's soft-input
		// mode is set to hidden, and the input method manager is asked to close the keyboard for
		// the field's window token.
		editText.setFocusable(false);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	private void loadData() {
		setTitle(getString(R.string.lbl_search_customer));
	}

	private void initializeUI() {

		progressDialog = new ProgressDialog(this);

		// The header views are cast to LinearLayout and assigned to fields inherited from
		// BaseActivity; registerUIEvents relies on them being set here first.
		imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
		imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);

		personalCustomerSearchByPhotoIDRequest = new SearchByPhotoIDRequest();

		searchByPhotoIDPager = (BaseViewPager) findViewById(R.id.searchByPhotoIDPager);
		setAdapter();
	}

	private void setAdapter() {


		// The adapter receives the pager as well as the fragment manager, so the pages can reach
		// the pager directly.
		signatorySearchByPhotoIDPagerAdapter = new SignatorySearchByPhotoIDPagerAdapter(getSupportFragmentManager(), searchByPhotoIDPager);
		searchByPhotoIDPager.setAdapter(signatorySearchByPhotoIDPagerAdapter);

	}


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
	 * The empty body disables the system back button; only the header back button leaves, and that
	 * path also clears the stored models.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onSearchByPhotoID(String photoIDType, String photoIDNumber, String photoIDIssuanceDate) {

		// The type label is converted to its request value through AppUtils before storing; the
		// number and date are kept exactly as the fragment sent them.
		this.photoIDType = AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString(photoIDType);
		this.photoIDIssuanceDate = photoIDIssuanceDate;
		this.photoIDNumber = photoIDNumber;
	}

	@Override
	public void onDoneButtonClicked(View v) {

		// Values and error messages are matched by position: type, number, then date. The
		// confirmation dialog opens only when validateFields returns true, and the callback does
		// nothing after the error dialog is closed.
		if (Validators.validateFields(this, new String[]{
				photoIDType,
				photoIDNumber,
				photoIDIssuanceDate,
		}, new String[]{
				getResources().getString(R.string.photo_id_type_error_msg),
				getResources().getString(R.string.photo_id_number_error_msg),
				getResources().getString(R.string.photo_id_issuance_date_error_msg)
		}, new Validators.FieldValidatorCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {

			}
		})) {
			dialogForNetworkCall();
		}
	}

	@Override
	public void onCancelButtonClicked(View v) {
		// Cancelling is delegated to the base class's cancelOperation with this activity as
		// context.
		cancelOperation(this);
	}
}
