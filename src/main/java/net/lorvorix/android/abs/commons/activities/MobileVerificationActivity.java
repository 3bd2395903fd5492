/*
 * Shows a screen where the user types a PIN sent to a mobile number, checks it against the
 * expected PIN from the launching Intent, and returns the outcome to the caller as an activity
 * result. onCreate binds the views, then reads the "pin", "mobileNumber" and "isPrivatePublic"
 * extras into them, then wires the Skip, Verify and Resend clicks; that order matters because
 * loadData writes to views that initializeUI binds. Verify and resend attempt counters live in
 * fields shared by all the click handlers, are capped by fixed limits and are shown as "n/max"
 * labels. Resend asks for confirmation in a dialog, then posts an OTP request through
 * AppUtils.AsyncTaskApiCall; a success replaces the expected PIN, and a failure is shown in that
 * same dialog. Every exit from the screen sets RESULT_OK with a "data" extra of "skipped",
 * "verified" or "wrong".
 */
package net.lorvorix.android.abs.commons.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelCreator;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AuthenticateUserResponseModelDAO;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.common.android.commons.PinEntryEditText;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerificationActivity extends BaseActivity {

	private static final String TAG = MobileVerificationActivity.class.getSimpleName();

	private PinEntryEditText txtPinEntryInMobileVerificationActivity;
	private TextView txtVerifyPIN;
	private TextView txtSkipPIN;
	private TextView txtPhoneNumberInMobileVerificationActivity;
	private TextView txtResendPIN;
	private TextView txtMaxVerifyTry;
	private TextView txtMaxResendTry;
	/**
	 * Counts of resends that succeeded and of wrong PIN entries since the last successful resend;
	 * each is checked against its max before the click's action runs.
	 */
	private int resendTry = 0;
	private int verifyTry = 0;
	private int maxResendTry = 0;
	private int maxVerifyTry = 0;
	/**
	 * Expected PIN; starts from the "pin" extra and is overwritten by the "otp" of each successful
	 * resend response.
	 */
	String pin = "";
	String mobileNumber = "";
	String OTP = "";
	String OTPValid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commons_mobile_verification);

		initializeUI();
		loadData();
		registerActions();
	}

	/**
	 * Left empty, so the back key does nothing and the screen closes only through Skip, Verify or
	 * the too-many-tries dialog, each of which sets a result first.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Turning off focusability keeps the PIN field from reopening the keyboard; the window mode
	 * and the direct hide together close any keyboard already shown before the activity finishes.
	 */
	public void hideKeyboard(PinEntryEditText editText) {
		editText.setFocusable(false);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	private void loadData() {
		// Each extra is copied only when present, so a missing one leaves the field at its default
		// rather than null.
		if(getIntent() != null){
			if(getIntent().getStringExtra("pin") != null){
				pin = getIntent().getStringExtra("pin");
			}
			if(getIntent().getStringExtra("mobileNumber") != null){
				mobileNumber = getIntent().getStringExtra("mobileNumber");
			}

			// When this flag is true, Skip is relabelled "Cancel" but still returns "skipped".
			if (getIntent().getBooleanExtra("isPrivatePublic", false)){
				txtSkipPIN.setText("Cancel");
			}
		}

		txtPhoneNumberInMobileVerificationActivity.setText("Pin Sent To " + mobileNumber);
	}

	private void registerActions() {

		txtSkipPIN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard(txtPinEntryInMobileVerificationActivity);
				Intent resultData = new Intent();
				resultData.putExtra("data", "skipped");
				MobileVerificationActivity.this.setResult(RESULT_OK, resultData);
				MobileVerificationActivity.this.finish();
				// The toast is created after finish() and uses the activity as its context.
				Toast.makeText(MobileVerificationActivity.this, getResources().getString(R.string.lbl_verification_skipped), Toast.LENGTH_SHORT).show();
			}
		});

		txtVerifyPIN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With a max of 3, entries at counts 0, 1 and 2 are compared; after the third
				// mismatch the count is 3, so the next click shows this dialog, and its OK returns
				// "wrong".
				if (verifyTry >= maxVerifyTry) {
					messageDialogue(getResources().getString(R.string.lbl_alert), getString(R.string.lbl_wrong_pin_too_many_times), new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							hideKeyboard(txtPinEntryInMobileVerificationActivity);
							Intent resultData = new Intent();
							resultData.putExtra("data", "wrong");
							MobileVerificationActivity.this.setResult(RESULT_OK, resultData);
							MobileVerificationActivity.this.finish();
						}
					});
				} else {

					// compareToIgnoreCase returns 0 only when the texts are equal apart from
					// letter case, so a PIN typed in either case matches.
					int pinMatchFlag = txtPinEntryInMobileVerificationActivity.getText().toString().compareToIgnoreCase(pin);
					if (pinMatchFlag == 0) {
						hideKeyboard(txtPinEntryInMobileVerificationActivity);
						Intent resultData = new Intent();
						resultData.putExtra("data", "verified");
						MobileVerificationActivity.this.setResult(RESULT_OK, resultData);
						MobileVerificationActivity.this.finish();
					} else {
						// The counter is bumped and the label refreshed before the mismatch dialog
						// is shown, so the label already reads, for example, "1/3".
						verifyTry++;
						updateRetryTexts();
						messageDialogue(getResources().getString(R.string.lbl_alert), getString(R.string.lbl_otp_mismatched), new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(MaterialDialog dialog, DialogAction which) {
								dialog.dismiss();
							}
						});
					}
				}

			}
		});

		txtResendPIN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resends are limited by successful sends only, because resendTry grows only in
				// successOTPHandling.
				if (resendTry >= maxResendTry) {
					messageDialogue(getResources().getString(R.string.lbl_alert), getString(R.string.lbl_resend_limit_exceeded), new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							dialog.dismiss();
						}
					});
				} else {
					networkCallForResend();
				}
			}
		});
	}

	/**
	 * The dialog has auto-dismiss off so it can stay open and show the request's progress and
	 * result; only Cancel, a success or the failure button close it.
	 */
	private void networkCallForResend() {
		new MaterialDialog.Builder(this)
				.title(getResources().getString(R.string.lbl_mobile_number_verification_title))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false)
				.autoDismiss(false)
				.content(
						getResources().getString(R.string.lbl_send_otp_pt_1) + " " + mobileNumber + ".\n\n" +
								getResources().getString(R.string.lbl_send_otp_pt_2)
				)
				.contentColor(getResources().getColor(R.color.gray_high))
				.positiveText(getResources().getString(R.string.lbl_send))
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.negativeText(getResources().getString(R.string.lbl_cancel))
				.negativeColor(getResources().getColor(R.color.colorPrimaryLight))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						networkCallForOTP(dialog);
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

	private void initializeUI() {
		setTitle(getResources().getString(R.string.lbl_tab_new_customer));

		txtPinEntryInMobileVerificationActivity = (PinEntryEditText) findViewById(R.id.txtPinEntryInMobileVerificationActivity);

		txtVerifyPIN = (TextView) findViewById(R.id.txtVerifyPIN);
		txtSkipPIN = (TextView) findViewById(R.id.txtSkipPIN);
		txtPhoneNumberInMobileVerificationActivity = (TextView) findViewById(R.id.txtPhoneNumberInMobileVerificationActivity);

		txtResendPIN = (TextView) findViewById(R.id.txtResendPIN);
		txtMaxVerifyTry = (TextView) findViewById(R.id.txtMaxVerifyTry);
		txtMaxResendTry = (TextView) findViewById(R.id.txtMaxResendTry);
		// Both limits are read once here and are fixed at 3; updateRetryTexts needs them set
		// before it builds the labels.
		maxResendTry = getMaxResendTry();
		maxVerifyTry = getMaxVerifyTry();
		updateRetryTexts();
	}

	public void updateRetryTexts() {
		// Each label is its string resource followed by count/max, for example the resend label
		// plus "0/3" on first display.
		txtMaxResendTry.setText(getString(R.string.lbl_max_resend) + resendTry + "/" + maxResendTry);
		txtMaxVerifyTry.setText(getString(R.string.lbl_max_try) + verifyTry + "/" + maxVerifyTry);
	}

	private void networkCallForOTP(MaterialDialog dialog) {
		// All three buttons are disabled while the request runs so Send or Cancel cannot be
		// pressed a second time mid-call.
		dialog.startAnimProgress(10);
		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
		dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
		dialog.getActionButton(DialogAction.NEUTRAL).setEnabled(false);

		new AppUtils.AsyncTaskApiCall(
				CustomerCreationURLS.URL_SEND_OTP,
				CustomerCreationRequestModelCreator.getSendOTPRequestHeader(this),
				CustomerCreationRequestModelCreator.getSendOTPRequestMeta(),
				CustomerCreationRequestModelCreator.getSendOTPRequestBody(
						mobileNumber,
						new AuthenticateUserResponseModelDAO().getAuthenticateResponseObject().getBody().getRoleId(),
						new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()
				), new IAsyncTaskCallback() {
			@Override
			public void onResult(final String result) {
				// The result is handled 3000 ms after it arrives, so the progress animation keeps
				// running at least that long after the response; errors are shown at once without
				// a delay.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						successOTPHandling(dialog, result);
					}
				}, 3000);
			}

			@Override
			public void onError(String msg, int errorCode) {
				failureDialogue(dialog, errorCode + " : " + msg);
			}
		}
		).execute();
	}

	/**
	 * Builds a one-button dialog whose OK runs the given callback; the dialog is dismissed only if
	 * that callback dismisses it or finishes the activity.
	 */
	public void messageDialogue(String title, String content, MaterialDialog.SingleButtonCallback singleButtonCallback) {
		new MaterialDialog.Builder(this)
				.title(title)
				.titleColor(getResources().getColor(R.color.black))
				.content(
						content
				)
				.contentColor(getResources().getColor(R.color.gray_high))
				.positiveText(getResources().getString(R.string.lbl_ok))
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.onPositive(singleButtonCallback)
				.show();
	}

	private void successOTPHandling(MaterialDialog dialog, String result) {
		try {
			// Missing "header", "body" or any of the read keys makes getJSONObject or getString
			// throw JSONException, which ends up in the same failure dialog with the exception
			// message.
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject
					.getJSONObject("header")
					.getString("responseCode");

			String responseMessage = jsonObject
					.getJSONObject("header")
					.getString("responseMessage");

			// The code is compared as text, so only "200" counts as success, and any other value
			// shows the server's responseMessage.
			if (responseCode.equalsIgnoreCase("200")) {

				dialog.stopAnimProgress();
				dialog.getContentView().setText(getResources().getString(R.string.lbl_otp_sent_succsess));
				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
				dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
				dialog.getActionButton(DialogAction.NEUTRAL).setVisibility(View.GONE);
				dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
				// The next Verify click compares the entry against this newly received code.
				pin = jsonObject.getJSONObject("body").getString("otp");
				OTPValid = jsonObject.getJSONObject("body").getString("otpValid");

				dialog.dismiss();

				// A successful resend grants a full set of verify attempts again, for example from
				// 3/3 back to 0/3, while the resend count goes up by one.
				verifyTry = 0;
				resendTry = resendTry + 1;
				updateRetryTexts();
			} else {
				failureDialogue(dialog, responseMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			failureDialogue(dialog, e.getMessage());
		}
	}

	public int getMaxResendTry() {
		return 3;
	}

	public int getMaxVerifyTry() {
		return 3;
	}


	/**
	 * Turns the in-progress dialog into an error view with red text and a single "try again"
	 * button.
	 */
	public void failureDialogue(final MaterialDialog dialog, String responseMessage) {
		LoggerUtils.d(TAG, "failureDialogue()");
		dialog.stopAnimProgress();
		dialog.getContentView().setText(responseMessage);
		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
		dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
		dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));
		dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
		dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
		dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

		// This listener replaces the button's earlier click behaviour, so pressing it closes the
		// dialog and clears both counters instead of sending again.
		dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				reset();
			}
		});
	}

	/**
	 * Zeroes both counters so the limit checks in the Verify and Resend handlers start over; the
	 * labels keep their old text until updateRetryTexts next runs.
	 */
	private void reset() {
		resendTry = 0;
		verifyTry = 0;
	}


}
