/*
 * Lets the user enter a login id, looks that user up on the server and, once confirmed, moves on
 * to UserAttendanceActivity. The id field is made non-focusable, so a tap opens an input widget
 * preloaded with the current text, and the widget's reply comes back through onActivityResult into
 * the field. A text watcher mirrors the field into userLoginId and StaticData.BDEX_LOGIN_ID.
 * Search sends userLoginId, shows a progress dialog, parses the reply, stores results through two
 * DAOs and switches the dialog to a success or failure state.
 */
package net.lorvorix.android.ampere.attendance.user.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.ampere.attendance.user.models.GetInfoByLoginIdResult;
import net.lorvorix.android.ampere.attendance.user.models.GetInfoByLoginIdResultDAO;
import net.lorvorix.android.ampere.attendance.user.models.UserAttendanceRequestCreator;
import net.lorvorix.android.ampere.attendance.user.utils.UserAttendanceURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoByLoginIDActivity extends BaseActivity {

	AppCompatEditText txtUserIDNumberInGetUserByLoginId;
	View buttonAreaInGetUserByLoginId;
	private String userLoginId = "";
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_user_info_by_login_id);
		// initializeUI must run before register, because register attaches listeners to views that
		// initializeUI looks up; reversing them would throw NullPointerException.
		initializeUI();
		load();
		register();

	}

	private void register() {
		// The positive and negative actions are labelled Search and Cancel; Search reads
		// userLoginId, which only the text watcher below keeps current.
		ViewUtilities.buttonController(buttonAreaInGetUserByLoginId, new ViewUtilities.ButtonActions() {
			@Override public void onPositiveClick(View v) {
				networkCallForGetUserInfoByLoginId();
			}

			@Override public void onNegativeClick(View v) {
				cancelOperation(GetUserInfoByLoginIDActivity.this);
			}
		}, "Search", "Cancel");
		txtUserIDNumberInGetUserByLoginId.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				try {
					// Configuration for the input widget; its inputText is replaced with the
					// field's current text so the widget opens showing what was already entered.
					JSONObject jsonObject = new JSONObject("{\"title\":\"\u0987\u0989\u099c\u09be\u09b0 \u0986\u0987\u09a1\u09bf \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u09b8\u09a0\u09bf\u0995 \u0987\u0989\u099c\u09be\u09b0 \u0986\u0987\u09a1\u09bf \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09cd\u09b0\u09a6\u09be\u09a8 \u0995\u09b0\u09c1\u09a8 \",\"inputTextHint\":\"\u0987\u0989\u099c\u09be\u09b0 \u0986\u0987\u09a1\u09bf \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"\u09b8\u09a0\u09bf\u0995 \u0987\u0989\u099c\u09be\u09b0 \u0986\u0987\u09a1\u09bf \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09cd\u09b0\u09a6\u09be\u09a8 \u0995\u09b0\u09c1\u09a8\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
					jsonObject.put("inputText", txtUserIDNumberInGetUserByLoginId.getText().toString());
					openInputWidget(jsonObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					openInputWidget("{\"title\":\"\u0987\u0989\u099c\u09be\u09b0 \u0986\u0987\u09a1\u09bf \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u09b8\u09a0\u09bf\u0995 \u0987\u0989\u099c\u09be\u09b0 \u0986\u0987\u09a1\u09bf \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09cd\u09b0\u09a6\u09be\u09a8 \u0995\u09b0\u09c1\u09a8 \",\"inputTextHint\":\"\u0987\u0989\u099c\u09be\u09b0 \u0986\u0987\u09a1\u09bf \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"\u09b8\u09a0\u09bf\u0995 \u0987\u0989\u099c\u09be\u09b0 \u0986\u0987\u09a1\u09bf \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09cd\u09b0\u09a6\u09be\u09a8 \u0995\u09b0\u09c1\u09a8\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
				}
			}
		});
		txtUserIDNumberInGetUserByLoginId.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			// Fires for every change, including setText from onActivityResult, so the field,
			// userLoginId and the shared StaticData.BDEX_LOGIN_ID stay equal.
			@Override public void afterTextChanged(Editable editable) {
				userLoginId = editable.toString();
				StaticData.BDEX_LOGIN_ID = userLoginId;
			}
		});
		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				goingBack(GetUserInfoByLoginIDActivity.this);
			}
		});
		imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				userProfile(view, GetUserInfoByLoginIDActivity.this);
			}
		});
	}

	private void networkCallForGetUserInfoByLoginId() {
		// Being non-cancelable and not auto-dismissing, with both buttons disabled below, the
		// dialog cannot be closed until a reply or error arrives.
		MaterialDialog dialog = new MaterialDialog.Builder(this).contentColor(getResources().getColor(R.color.gray_high)).cancelable(false).autoDismiss(false).title(getResources().getString(R.string.lbl_title_user_attendance)).content(getResources().getString(R.string.lbl_dial_searching)).show();
		dialog.startAnimProgress(10);
		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
		dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
		// Header, meta and body come from UserAttendanceRequestCreator; the body gets userLoginId
		// as it stands when Search is pressed, with no emptiness check here.
		new AppUtils.AsyncTaskApiCall(UserAttendanceURL.URL_SEARCH_BY_LOGIN_ID, UserAttendanceRequestCreator.getHeaderForGetInfoByLoginID(this), UserAttendanceRequestCreator.getMetaForGetInfoByLoginID(), UserAttendanceRequestCreator.getBodyForGetInfoByLoginID(this, userLoginId), new IAsyncTaskCallback() {
			@Override public void onResult(String result) {
				// The Handler is bound to the looper of the thread calling onResult, and the
				// result is processed only 3000 ms after the reply arrives, so the progress
				// animation keeps running for those three seconds.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
						dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
						dialog.stopAnimProgress();
						handleSuccessOfGetUserInfoByLoginId(dialog, result);
					}
				}, 3000);

			}

			@Override public void onError(String msg, int errorCode) {
				// Errors skip the delay and show the message with the code appended, for example
				// Timeout and 408 become Timeout 408.
				failureDialogue(dialog, msg + " " + errorCode);
			}
		}).execute();
	}

	/**
	 * Only a header.responseCode equal to 200, ignoring case, counts as success; any other code
	 * shows header.responseMessage as a failure. Any exception here, such as a missing header key,
	 * a Gson error or an empty data list at get(0), also ends in failureDialogue with the
	 * exception's message.
	 */
	private void handleSuccessOfGetUserInfoByLoginId(MaterialDialog dialog,
													 String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
			if (responseCode.equalsIgnoreCase("200")) {
				dialog.getContentView().setText(responseMessage);
				dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
				dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
				dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getText(R.string.lbl_ok));
				// The whole raw reply is parsed again with Gson into the typed result and stored,
				// so it can be read back through GetInfoByLoginIdResultDAO.
				GetInfoByLoginIdResult getInfoByLoginIdResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, GetInfoByLoginIdResult.class);
				new GetInfoByLoginIdResultDAO().addGetInfoByLoginIdResultToJSON(getInfoByLoginIdResult);
				// Only the first entry of body.data is used, here and in
				// convertDataForUserAttendance.
				dialog.getContentView().setText(getResources().getString(R.string.lbl_user_found) + "\nName: " + getInfoByLoginIdResult.getBody().getData().get(0).getFullname());
				dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						// Updates the stored role response before UserAttendanceActivity is
						// launched, then dismisses the dialog.
						convertDataForUserAttendance(getInfoByLoginIdResult);
						startActivity(GetUserInfoByLoginIDActivity.this, UserAttendanceActivity.class, true);
						dialog.dismiss();
					}
				});

			} else {
				failureDialogue(dialog, responseMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
			failureDialogue(dialog, e.getMessage());
		}
	}

	/**
	 * Loads the stored role response, copies personoid and username from the first lookup entry
	 * into its body and writes it back. This needs a role response already stored through that
	 * DAO; otherwise getBody is called on null and throws.
	 */
	private void convertDataForUserAttendance(GetInfoByLoginIdResult getInfoByLoginIdResult) {
		AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
		ampereEnquiryGetInfoByRoleIdResponse.getBody().setPersonOid(getInfoByLoginIdResult.getBody().getData().get(0).getPersonoid());
		ampereEnquiryGetInfoByRoleIdResponse.getBody().setUserName(getInfoByLoginIdResult.getBody().getData().get(0).getUsername());
		new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().addAmpereEnquiryGetInfoByRoleIdResponseToJSON(ampereEnquiryGetInfoByRoleIdResponse);
	}

	private void load() {
		// Only sets the screen title.
		setTitle(getResources().getString(R.string.lbl_title_user_attendance));

	}

	private void initializeUI() {
		txtUserIDNumberInGetUserByLoginId = findViewById(R.id.txtUserIDNumberInGetUserByLoginId);
		// The two header views are fields of BaseActivity and are assigned here, before register
		// attaches their listeners.
		imvLogoutInNewHeader=(LinearLayout)findViewById(R.id.imvLogoutInNewHeader);
		imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
		buttonAreaInGetUserByLoginId = findViewById(R.id.buttonAreaInGetUserByLoginId);

		hideKey(txtUserIDNumberInGetUserByLoginId);
		AppUtils.setMendatoryFieldIndicator(
				new AppCompatEditText[]{
						txtUserIDNumberInGetUserByLoginId
				},
				new String[]{
						getString(R.string.lbl_user_id_number)
				}, new int[]{
						getResources().getColor(R.color.soft_red)
				}
		);
	}

	/**
	 * A non-focusable field sends taps to its click listener instead of starting in-place editing;
	 * the keyboard is hidden both through the window's input mode and through InputMethodManager.
	 */
	public void hideKey(EditText editText) {
		editText.setFocusable(false);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2001 with RESULT_OK is handled. The extra is split on commas and only
		// a two-part value is used: nid,AB12 sets AB12, while AB12 or a,b,c is ignored, and nid,
		// gives one part because split drops trailing empty strings.
		if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
			String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
			if (value != null) {
				try {
					String[] commaSeparatedData = value.split(",");
					if (commaSeparatedData.length == 2) {
						if (commaSeparatedData[1] != null) {
							txtUserIDNumberInGetUserByLoginId.setText(commaSeparatedData[1]);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Puts the dialog in its final error state: progress stopped, negative button hidden, message
	 * in red and a single enabled OK that dismisses. Transport errors, non-200 codes and parsing
	 * exceptions all end here.
	 */
	private void failureDialogue(MaterialDialog dialog, String message) {
		dialog.stopAnimProgress();
		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
		dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
		dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
		dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
		dialog.getContentView().setText(message);
		dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
