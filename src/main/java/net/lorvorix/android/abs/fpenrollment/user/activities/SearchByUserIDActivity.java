/*
 * Runs the search-by-user-ID screen. The embedded FragmentSearchByUserId reports typed text
 * through onSearchByUserID and button presses through the done and cancel callbacks. A non-empty
 * ID is copied into the shared SearchByLoginId model and posted to the user-ID search endpoint
 * while a blocking progress dialog is shown. The result is handled three seconds after it arrives:
 * a 200 header code stores the parsed result and opens the enrollment information screen. Any
 * other code, a JSON error or a transport error turns the same dialog into an error message.
 */
package net.lorvorix.android.abs.fpenrollment.user.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.fpenrollment.user.fragment.FragmentSearchByUserId;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByLoginId;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByLoginIdDAO;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByLoginIdResult;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByUserIDResultDAO;
import net.lorvorix.android.abs.fpenrollment.user.utils.UserFPEnrollmentRequestCreator;
import net.lorvorix.android.abs.fpenrollment.user.utils.UserFPEnrollmentURLS;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchByUserIDActivity extends BaseActivity implements FragmentSearchByUserId.OnSearchByUserIDFragmentListener {

	/**
	 * Starts empty, so the done check fails until the fragment has reported text; it is
	 * overwritten on every onSearchByUserID call.
	 */
	String userIdNumber = "";
	/**
	 * One request model per activity instance, created in initializeUI and reused by every search.
	 */
	SearchByLoginId searchByLoginId;
	FragmentSearchByUserId fragmentSearchByUserId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountcreation_search_by_user_id);

		// initializeUI must run first, because registerUIEvents attaches listeners to the header
		// views it looks up.
		initializeUI();
		loadData();
		registerUIEvents();
	}

	private void registerUIEvents() {
		imvLogoutInNewHeader.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				userProfile(view,SearchByUserIDActivity.this);
			}
		} );

		imvBackInNewHeader.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clears stored models other than the agent result before leaving, so a later
				// search starts without this screen's data.
				new ModelContainerDAO().removeAllExceptAgentResult();
				goingBack(SearchByUserIDActivity.this);
			}
		} );
	}

    private void saveDataAndNetworkCall() {
		searchByLoginId.setUserId(userIdNumber);
        networkCall(searchByLoginId);
    }
    /**
     * The dialog is not cancelable and does not auto-dismiss, so it stays open until code
     * dismisses it, and both buttons stay disabled while the request runs.
     */
    private void networkCall(SearchByLoginId searchByLoginId){
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_search_by_user_id))
                .content(getResources().getString(R.string.lbl_dial_searching)).show();
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        // The request body joins the search model with the role-info response object kept in its
        // DAO.
        new AppUtils.AsyncTaskApiCall(UserFPEnrollmentURLS.URL_SEARCH_BY_USER_ID,
                UserFPEnrollmentRequestCreator.getSearchByUserIDRequestHeader(this),
                UserFPEnrollmentRequestCreator.getSearchByUserIDRequestMeta(),
                UserFPEnrollmentRequestCreator.getSearchByUserIDRequestBody(searchByLoginId, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // The result is handled after a fixed 3000 ms delay, during which the
                        // progress dialog stays up.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The search model is saved to its DAO only when a result arrives,
                                // never on error.
                                new SearchByLoginIdDAO().addSearchByLoginIdToDAO(searchByLoginId);
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
                                dialog.stopAnimProgress();
                                handleSuccessOfSearchByPhotoID(dialog, result);
                            }
                        }, 3000L);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // The shown text is the message followed by the code, for example "Timeout
                        // 408".
                        failureDialogue(dialog, msg + " " + errorCode);
                    }
                }
        ).execute();
    }

    /**
     * Turns the existing progress dialog into an error dialog instead of opening a new one: it
     * shows a single OK button and red text. Because autoDismiss is off, OK needs its own listener
     * to close the dialog.
     */
    private void failureDialogue(MaterialDialog dialog, String message) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(message);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void handleSuccessOfSearchByPhotoID(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing header, responseCode or responseMessage throws JSONException, which the
            // catch turns into the error dialog.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // The code is compared as text, so "200" succeeds and any other value, such as "404",
            // shows responseMessage as an error.
            if (responseCode.equalsIgnoreCase("200")) {
                dialog.getContentView().setText(responseMessage);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // The full response is parsed a second time with Gson, this time into the result
                // model.
                final SearchByLoginIdResult searchByLoginIdResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, SearchByLoginIdResult.class);
                // The result is stored before the next screen is started.
                new SearchByUserIDResultDAO().addSearchByUserIdResultToDAO(searchByLoginIdResult);
                startActivity(SearchByUserIDActivity.this, UserFingerprintEnrollmentInformationActivity.class, true);
            } else {
                failureDialogue(dialog, responseMessage);
            }
        }catch (JSONException e){
            failureDialogue(dialog,e.getMessage());
        }
    }

    /**
     * Hides the keyboard three ways: the field stops taking focus, the window's soft input state
     * is set to hidden, and the input method is hidden for the field's window token.
     */
    @Override
	public void hideKeyboard(AppCompatEditText asd)
	{
		asd.setFocusable(false);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(asd.getWindowToken(), 0);
	}

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_search_customer));
    }

    private void initializeUI(){
        imvLogoutInNewHeader            = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader              = findViewById(R.id.imvBackInNewHeader);
        searchByLoginId = new SearchByLoginId();
        fragmentSearchByUserId = new FragmentSearchByUserId();
        // Puts the search fragment into layoutUserIdSearch; it talks back through the listener
        // interface this activity implements.
        getSupportFragmentManager().beginTransaction().replace(R.id.layoutUserIdSearch,fragmentSearchByUserId).commit();

    }

	/**
	 * These lifecycle overrides only call super.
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
     * Leaves out the super call, so the system back action does nothing; the screen is left
     * through the header back button or the cancel callback.
     */
    @Override
    public void onBackPressed() {
    }

	@Override
	public void onSearchByUserID(String photoIDNumber) {
		// Stored untrimmed; trimming is applied only to the emptiness check, so surrounding spaces
		// are still sent in the request.
		userIdNumber = photoIDNumber;
	}

	@Override
	public void onDoneButtonClickedSearchByID(View v) {
		// A value such as "   " trims to length 0 and shows the enter-all-info alert instead of
		// searching.
		if(userIdNumber.trim().length() >0){
			saveDataAndNetworkCall();
		}else{
			// The alert is not cancelable, so it can only be closed with OK.
			new MaterialDialog.Builder(SearchByUserIDActivity.this)
					.content(getResources().getString(R.string.lbl_dial_enter_all_info))
					.contentColor(getResources().getColor(R.color.gray_high))
					.title(getResources().getString(R.string.lbl_alert))
					.titleColor(getResources().getColor(R.color.black))
					.cancelable(false)
					.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							dialog.dismiss();
						}
					})
					.positiveText(getResources().getString(R.string.lbl_ok))
					.show();
		}
	}

	@Override
	public void onCancelButtonClickedSearchByID(View v) {
		cancelOperation(SearchByUserIDActivity.this);
	}
}
