/*
 * Runs the user attendance screen: it collects an attendance type and description from the pager's
 * fragment, requires a fingerprint verification of the logged-in person, then submits the
 * attendance to the server. The fragment pushes its inputs through
 * onUserAttendanceFragmentListener, and the verification button launches
 * FingerprintVerificationActivity, whose reply in onActivityResult sets isVerified. Done validates
 * both inputs before calling serviceCallForUserAttendance, and one progress dialog is handed
 * through the success, failure and lookup handlers so each can rewrite it in place. A 408 error
 * switches to a "get by request ID" lookup that the user can retry a limited number of times
 * before being sent to the dashboard with a help-desk reference.
 */
package net.lorvorix.android.ampere.attendance.user.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.FingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.utils.GenericResponseHandlerUtil;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.ampere.attendance.user.adapters.UserAttendancePagerAdapter;
import net.lorvorix.android.ampere.attendance.user.fragments.FragmentUserAttendanceView;
import net.lorvorix.android.ampere.attendance.user.models.UserAttendanceRequestCreator;
import net.lorvorix.android.ampere.attendance.user.models.UserAttendanceResult;
import net.lorvorix.android.ampere.attendance.user.models.UserAttendanceResultDAO;
import net.lorvorix.android.ampere.attendance.user.utils.UserAttendanceURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAttendanceActivity extends BaseActivity implements FragmentUserAttendanceView.OnUserAttendanceFragmentInteractionListener {


	/**
	 * Tag passed to LoggerUtils for this activity's log lines.
	 */
	private static final String SUB_TAG = UserAttendanceActivity.class.getSimpleName();

	private int NETWORK_REQUEST_COUNT = 0;
	/**
	 * Counts failed request-ID lookups for this activity instance, compared against
	 * GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID in
	 * handleFailureOfGetRequestByRequestID.
	 */
	private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;

	private LinearLayout imvLogout;
	private BaseViewPager pager;
	private UserAttendancePagerAdapter userAttendancePagerAdapter;
	private UserAttendanceResult userAttendanceResult;

	/**
	 * Starts as an empty string so validation in onDoneButtonClicked fails until the fragment
	 * reports a type.
	 */
	private String attendanceType = "";
	private String description;
	/**
	 * Empty when the stored role-info response could not be read; an empty value blocks
	 * fingerprint verification.
	 */
	private String personOid;
	/**
	 * Set only by updateForVerification once the fingerprint screen reports an accepted status; it
	 * gates both the verification button and submission.
	 */
	private boolean isVerified = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// loadData must run before initializeUI and registerUI: personOid is read first, and
		// registerUI attaches listeners to views that initializeUI looks up.
		super.onCreate(savedInstanceState);
		AppCompatDelegate. setCompatVectorFromResourcesEnabled(true);
		setContentView(R.layout.activity_user_attendance);
		loadData();
		initializeUI();
		registerUI();
	}

	private void loadData() {

		setTitle(getResources().getString(R.string.lbl_title_user_attendance));
		try{
			// Any failure along this chain, such as no stored response or a null body, falls to
			// the catch and leaves personOid empty rather than crashing the screen.
			personOid = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPersonOid();
		}catch (Exception e){
			personOid = "";
		}
	}


	private void registerUI() {
		//Listener and Controller
		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// imvBackInNewHeader is inherited from BaseActivity and is assigned in
				// initializeUI, so this listener works only after that method has run.
				goingBack(UserAttendanceActivity.this);

			}
		});

		imvLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				userProfile(view, UserAttendanceActivity.this);
			}
		});


		pager.setPagingEnable(false);
	}


	private void initializeUI() {

		// The stored result object is handed to the pager adapter so the fragment can show it; it
		// may be whatever a previous submission saved.
		userAttendanceResult = new UserAttendanceResultDAO().getUserAttendanceResultObject();

		//Buttons and field declaration
		imvLogout = findViewById(R.id.imvLogoutInNewHeader);

		//Pager for activity view and fragment
		pager = findViewById(R.id.pager_user_attendance);
		imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);

		userAttendancePagerAdapter = new UserAttendancePagerAdapter(getSupportFragmentManager(), pager, userAttendanceResult);
		pager.setAdapter(userAttendancePagerAdapter);
	}


	/**
	 * Marks the fingerprint as verified and restyles the fragment's verification button through
	 * its static getter, so it relies on that fragment's button having been created.
	 */
	private void updateForVerification(){

		isVerified = true;

		FragmentUserAttendanceView.getBtnVerification().setBackgroundColor(getResources().getColor(R.color.colorPrimaryLight));
		FragmentUserAttendanceView.getBtnVerification().setTextColor(getResources().getColor(R.color.white));
		FragmentUserAttendanceView.getBtnVerification().setText(getResources().getString(R.string.lbl_fp_verification_success));

	}

	/**
	 * handle response <b>fp verification</b>
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// 502 is the request code used in requestForFPVerification; results with other codes or a
		// non-OK result code are ignored, leaving isVerified unchanged.
		if (resultCode == RESULT_OK && requestCode == 502) {

			String fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");

			LoggerUtils.bigD(SUB_TAG, "fpVerificationResult: " + fpVerificationResult );

			// A null or empty extra is silently ignored.
			if ( fpVerificationResult != null && fpVerificationResult.length() > 0 ){

				try {

					// Any of three fpStatus values counts as verified; any other status leaves the
					// screen unverified with no message. A missing fpStatus key or malformed JSON
					// throws JSONException and is shown to the user.
					if(new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_CLIENT_SIDE_VERIFIED")){

						updateForVerification();

					} else if(new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED")){

						updateForVerification();

					}  else if(new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_FOR_SERVER_SIDE_VERIFICATION")){

						updateForVerification();

					} 

				} catch (JSONException e) {
					e.printStackTrace();
					AppUtils.showMessagebtnOK(UserAttendanceActivity.this, "FP VERIFICATION", "Error: " + e.getMessage() );

				}

			}
		}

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
	public void onBackPressed() {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void onDoneButtonClicked(View v) {

		// Values and messages are parallel arrays: an empty attendanceType shows the first
		// message, and isVerified is turned into "ok" or an empty string so a missing verification
		// shows the second. Submission only happens when validateFields returns true.
		if (Validators.validateFields(UserAttendanceActivity.this, new String[]{attendanceType, isVerified ? "ok" : ""},
				new String[]{getResources().getString(R.string.attendance_type_error_msg), getResources().getString(R.string.fingerprint_verification_error_msg)}, new Validators.FieldValidatorCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {

					}
				})) {

			serviceCallForUserAttendance();

		}
	}


	/**
	 * Clears {@code traceID} and {@code hopCount} so that the next service call starts without them.
	 */
	private void setTraceIDAndHopCountFromCashDepositResult() {

		// The result is loaded but not used; both the normal path and the exception path reset the
		// trace ID to an empty string and the hop count to 0.
		try{

			UserAttendanceResult userAttendanceResult  = new UserAttendanceResultDAO().getUserAttendanceResultObject();

			RequestIDHandler.setTraceIDFromPreviousRequest("");
			RequestIDHandler.setHopCountFromPreviousRequest(0);
		}
		catch (Exception e){

			RequestIDHandler.setTraceIDFromPreviousRequest("");
			RequestIDHandler.setHopCountFromPreviousRequest(0);
		}
	}


	private void serviceCallForUserAttendance() {

		// The dialog is not cancelable and not auto-dismissed, so it stays open during the async
		// call and is reused by the handlers to show success, failure or the lookup prompt.
		final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
				.contentColor(getResources().getColor(R.color.gray_high))
				.cancelable(false)
				.autoDismiss(false)
				.title(getResources().getString(R.string.lbl_title_user_attendance))
				.content(getResources().getString(R.string.lbl_submitting_request))
				.show();

		materialDialog.startAnimProgress(10);

		new AppUtils.AsyncTaskApiCall(
				UserAttendanceURL.URL_USER_ATTENDANCE,
				UserAttendanceRequestCreator.getHeaderForUserAttendanceSubmitRequest(UserAttendanceActivity.this),
				UserAttendanceRequestCreator.getMetaForUserAttendanceSubmitRequest(),
				UserAttendanceRequestCreator.getBodyForUserAttendanceSubmitRequest(UserAttendanceActivity.this, personOid, description, attendanceType),
				new IAsyncTaskCallback() {
					@Override
					public void onResult(String result) {

						handleSuccessOfUserAttendanceRequest(materialDialog, result);
					}

					@Override
					public void onError(String msg, int errorCode) {
						// A 408 code does not end the flow: the app asks the server for the
						// outcome of the request already sent instead of resending the submission.
						// Every other error shows its code as the title, and OK closes both the
						// error dialog and the progress dialog.
						if (errorCode == 408) {
							serviceCallGetByRequestIDRequest(materialDialog);
						} else {
							AppUtils.showOkButtonMaterialMessageDialogue(UserAttendanceActivity.this,
									"" + errorCode,
									msg,
									new MaterialDialog.SingleButtonCallback() {
										@Override
										public void onClick(MaterialDialog dialog, DialogAction which) {
											dialog.dismiss();
											materialDialog.dismiss();
										}
									},
									R.color.light_red);
						}
					}
				}).execute();
	}

	/**
	 * Replaces the progress dialog with an alert offering Try Again or contact. It is also
	 * re-entered from handleFailureOfGetRequestByRequestID, passing in the alert itself, which is
	 * dismissed here before a new one is built.
	 */
	private void serviceCallGetByRequestIDRequest(final MaterialDialog materialDialog) {

		materialDialog.dismiss();

		final MaterialDialog dialog = new MaterialDialog.Builder(this)
				.title(getResources().getString(R.string.lbl_alert))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false)
				.autoDismiss(false)
				.content(getResources().getString(R.string.lbl_dial_send_request_again))
				.contentColor(getResources().getColor(R.color.gray_high))
				.cancelable(false)
				.positiveText(getResources().getString(R.string.lbl_button_try_again))
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.negativeText(getResources().getString(R.string.lbl_contact_doer))
				.negativeColor(getResources().getColor(R.color.colorPrimaryLight))
				.show();


		dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Try Again turns the alert into the progress dialog for the lookup call, and that
				// same alert is passed to the result handlers.
				dialog.startAnimProgress(10);

				new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID, GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(UserAttendanceActivity.this),
						GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
						GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(),
						new IAsyncTaskCallback() {
							@Override
							public void onResult(String result) {

								handleSuccessOfGetRequestByRequestID(result, dialog);
							}

							@Override
							public void onError(String msg, int errorCode) {
								handleFailureOfGetRequestByRequestID(dialog);
							}
						}).execute();
			}
		});

		dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				dialog.dismiss();
				// Choosing contact ends the flow: the message carries the last 6 digits of the
				// lookup request ID, and OK clears stored models except the agent result, opens
				// the dashboard and finishes this activity.
				AppUtils.showOkButtonMaterialMessageDialogue(UserAttendanceActivity.this,
						getResources().getString(R.string.lbl_network_time_out),
						getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
						new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(MaterialDialog dialog, DialogAction which) {
								dialog.dismiss();
								materialDialog.dismiss();
								new ModelContainerDAO().removeAllExceptAgentResult();
								Intent intent = new Intent(UserAttendanceActivity.this, DashBoardActivity.class);
								startActivity(intent);
								finish();
							}
						},
						R.color.light_red);
			}
		});

	}

	/**
	 * The counter is incremented before the comparison. For example, with a limit of 2, the first
	 * and second failures reopen the Try Again alert and the third shows the help-desk message
	 * with the request-ID suffix and returns to the dashboard.
	 */
	private void handleFailureOfGetRequestByRequestID(MaterialDialog materialDialog) {

		if (++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
			materialDialog.dismiss();
			serviceCallGetByRequestIDRequest(materialDialog);
		} else {
			materialDialog.dismiss();
			AppUtils.showOkButtonMaterialMessageDialogue(UserAttendanceActivity.this,
					getResources().getString(R.string.lbl_network_time_out),
					getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
					new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							dialog.dismiss();
							new ModelContainerDAO().removeAllExceptAgentResult();
							Intent intent = new Intent(UserAttendanceActivity.this, DashBoardActivity.class);
							startActivity(intent);
							finish();
						}
					},
					R.color.light_red);
		}
	}

	private void handleSuccessOfGetRequestByRequestID(String result, MaterialDialog materialDialog) {

		try {
			JSONObject jsonObject = new JSONObject(result);
			// The lookup wraps the original service reply under body.responseJson; a missing key
			// throws JSONException and is counted as a failed lookup.
			String responseJson = jsonObject.getJSONObject("body").getJSONObject("responseJson").toString();

			materialDialog.stopAnimProgress();

			// A non-null parse means the stored reply is an attendance result, so it is processed
			// exactly like a direct reply on the lookup dialog. Otherwise the request cannot be
			// confirmed and the user is sent to the dashboard with a help-desk reference.
			if (GenericResponseHandlerUtil.getParsedClassFromFull(responseJson, UserAttendanceResult.class.getSimpleName()) != null) {
				handleSuccessOfUserAttendanceRequest(materialDialog, responseJson);
			} else {
				AppUtils.showOkButtonMaterialMessageDialogue(UserAttendanceActivity.this,
						getResources().getString(R.string.lbl_network_time_out),
						getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
						new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(MaterialDialog dialog, DialogAction which) {
								dialog.dismiss();
								materialDialog.dismiss();
								new ModelContainerDAO().removeAllExceptAgentResult();
								Intent intent = new Intent(UserAttendanceActivity.this, DashBoardActivity.class);
								startActivity(intent);
								finish();
							}
						},
						R.color.light_red);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handleFailureOfGetRequestByRequestID(materialDialog);
		}
	}

	/**
	 * Shared by the direct submission and the request-ID lookup, so the dialog passed in may be
	 * either the progress dialog or the lookup alert.
	 */
	private void handleSuccessOfUserAttendanceRequest(final MaterialDialog materialDialog, String result) {

		try {

			String responseCode, responseMessage;

			JSONObject jsonObject = new JSONObject(result);
			// A reply without a header object or these keys throws, and the catch shows the
			// exception message through failureDialogue.
			responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

			// The response code is compared as a string: "200" is success, "401" leads to the
			// login page, and any other value shows the server's responseMessage.
			if (responseCode.equalsIgnoreCase("200")) {
				materialDialog.stopAnimProgress();
				materialDialog.getContentView().setText(getResources().getString(R.string.lbl_request_successful));
				materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
				materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
				materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						materialDialog.dismiss();

						new ModelContainerDAO().removeAllExceptAgentResult();
						Intent intent = new Intent(UserAttendanceActivity.this, DashBoardActivity.class);
						startActivity(intent);
						finish();
					}
				});

				// The dialog stays up with only the OK button as a way out, so leaving always
				// clears stored models and returns to the dashboard.
				materialDialog.setCancelable(false);

				Gson gson = new GsonBuilder().create();
				// The whole reply is deserialized and stored through the DAO, so the next time
				// this screen is opened initializeUI reads this result.
				UserAttendanceResult userAttendanceResult = gson.fromJson(result, UserAttendanceResult.class);

				new UserAttendanceResultDAO().addUserAttendanceResultToJSON(userAttendanceResult);

				//Clear trace id and hop count before the next service call
				setTraceIDAndHopCountFromCashDepositResult();

			} else if (responseCode.equalsIgnoreCase("401")) {
				gotoLoginPage(materialDialog, this, responseMessage);
			} else {

				failureDialogue(materialDialog, responseMessage);

			}

		} catch (Exception e) {
			e.printStackTrace();

			failureDialogue(materialDialog, e.getMessage());
		}
	}


	/**
	 * Rewrites the existing dialog in place into an error state: progress stops, the message is
	 * shown in red, the negative button is hidden and OK only dismisses, so the user stays on this
	 * screen and can submit again.
	 */
	public void failureDialogue(MaterialDialog dialog, String responseMessage) {

		LoggerUtils.d(SUB_TAG, "failureDialogue()");

		dialog.stopAnimProgress();
		dialog.setCancelable(false);
		dialog.getContentView().setText(responseMessage);
		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
		dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
		dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
		dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
		dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
		dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

		dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}


	//FP Verification
	private void requestForFPVerification() {

		Intent intent = new Intent(this, FingerprintVerificationActivity.class);

		try {

			String idType = "personOid";
			// An empty personOid never reaches here, because onVerificataionButtonClicked checks
			// it first.
			String idNo = personOid;

			String fingerList = "ri,rt,li";

			// A single space is the subtitle fallback when the stored user name is null.
			String name = " ";

			if(new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getUserName() != null ){
				name = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getUserName();
			}

			// Both extras are JSON built by string concatenation, so the values are inserted
			// without escaping. A quote in the person OID, name or title string would produce JSON
			// the receiving screen cannot parse.
			intent.putExtra("FP_VERIFICATION_KEY", "{"
					+ "\"fpMatchMode\":\"" + "CLIENT_SIDE_ON_SERVICE" + "\","
					+ "\"clientSideSDK\":\"" + "MosphSDK6.3" + "\","
					+ "\"serverSideSDK\":\"" + "GriauleXX.XX.XX" + "\","
					+ "\"photo_string\":\"" + "" + "\","
					+ "\"finger_list\":\"" + fingerList + "\","
					+ "\"idType\":\"" + idType + "\","
					+ "\"idNo\":\"" + idNo + "\""
					+ "}");

			intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{"
					+ "\"title\":\"" + getResources().getString(R.string.lbl_title_user_attendance) + "\","
					+ "\"sub_title\":\"" + name + "\""
					+ "}");

		} catch (Exception e) {
			e.printStackTrace();
		}
		startActivityForResult(intent, 502);
	}

	@Override
	public void onCancelButtonClicked(View v) {

		cancelOperation(UserAttendanceActivity.this);

	}

	@Override
	public void onVerificataionButtonClicked(View v) {

		// Verification runs at most once per screen: after success the button only reports that
		// the fingerprint is already verified.
		if(!isVerified){

			if(personOid != null && personOid.length() > 0){
				requestForFPVerification();
			}
			else{
				AppUtils.showMessagebtnOK(UserAttendanceActivity.this, getResources().getString(R.string.lbl_title_user_attendance), "PersonOid doesn't found!");
			}
		}
		else{
			AppUtils.showMessagebtnOK(UserAttendanceActivity.this, getResources().getString(R.string.lbl_title_user_attendance), "Fingerprint already verified!");
		}
	}

	@Override
	public void onUserAttendanceFragmentListener(String description, String attendanceType) {

		this.description = description;
		this.attendanceType = attendanceType;
	}
}
