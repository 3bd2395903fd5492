/*
 * Screen that shows a customer's mini statement details and then runs fingerprint verification of
 * the account's signatories before submitting the mini statement request. The account context is
 * read from MiniStatementGetContextResultDAO when the screen starts and drives both the single
 * "details" tab and the signatory data. When Done is tapped, the signatory list is handed to
 * JointFingerprintVerificationActivity under request code 702. A passed verification stores the
 * captured samples, which createAoi folds into the request body. A 408 timeout switches to a
 * get-by-request-id recovery loop limited by a shared retry counter, and a "200" response is
 * stored before moving on to MiniStatementFinishActivity.
 */
package net.lorvorix.android.abs.transaction.ministatement.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.JointFingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationModel;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.utils.GenericResponseHandlerUtil;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.transaction.ministatement.adapters.MiniStatementDetailsPagerAdapter;
import net.lorvorix.android.abs.transaction.ministatement.fragments.FragmentCustomeMiniStatementDetailView;
import net.lorvorix.android.abs.transaction.ministatement.models.MiniStatementGetContextBody;
import net.lorvorix.android.abs.transaction.ministatement.models.MiniStatementGetContextResult;
import net.lorvorix.android.abs.transaction.ministatement.models.MiniStatementGetContextResultDAO;
import net.lorvorix.android.abs.transaction.ministatement.models.MiniStatementRequestCreator;
import net.lorvorix.android.abs.transaction.ministatement.models.MiniStatementResult;
import net.lorvorix.android.abs.transaction.ministatement.models.MiniStatementResultDAO;
import net.lorvorix.android.abs.transaction.ministatement.utils.MiniStatementURL;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the details fragment's listener, so the fragment's Done and Cancel buttons call
 * onDoneButtonClicked and onCancelButtonClicked here.
 */
public class CustomerMiniStatementActivity extends BaseActivity 
		implements FragmentCustomeMiniStatementDetailView.OnCustomerMiniStatementDetailFragmentInteractionListener {

	private LinearLayout imvLogout;
	private TabLayout tab_layout;
	private BaseViewPager pager;
	private ImageView imvBack;
	private String errorMsg;
	private MiniStatementDetailsPagerAdapter miniStatementDetailsPagerAdapter;
	private static final String SUB_TAG = CustomerMiniStatementActivity.class.getSimpleName();
	/**
	 * Stays NONE until setAdapter reads "single" or "joint" from the context; createAoi writes its
	 * text form as operationInstructionType.
	 */
	private AccountOperationInstructionType accountOperationInstructionType = AccountOperationInstructionType.NONE;
	/**
	 * Loaded once in initializeUI and then read by the adapter, the verification request,
	 * createAoi and the request body.
	 */
	MiniStatementGetContextResult miniStatementGetContextResult;
	private String TAG = CustomerMiniStatementActivity.class.getSimpleName();
	private String fingerList = "rt,lt,ri";
	private String idType = "idType";
	private String customerPhotoStr = "";
	private String idNo = "idNo";
	private String aoi;
	/**
	 * Resolved in initializeUI from the context's fpMatchingMode string and sent in the request as
	 * fpMatchingMode.
	 */
	private FpDriverUtilities.FpMatchMode fpMatchMode = FpDriverUtilities.FpMatchMode.NO_MATCH_MODE;
	/**
	 * Replaced on each passed verification; createAoi reads entry i for signatory i of group 0, so
	 * its order must match the signatory order sent to the verification screen.
	 */
	private JSONArray aoiVerificationInfo = new JSONArray();
	private int NETWORK_REQUEST_COUNT = 0;
	/**
	 * Only ever incremented, so every timeout recovery during this activity's life draws on one
	 * retry budget.
	 */
	private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;
	/**
	 * This value and the next are passed to the header builder to tag the mini statement request.
	 */
	private String requestType = "transaction/mini-statement/v1/get-mini-statement-detail";
	private String sourceService = "get-mini-statement-detail";
	String isEnrolled = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		setContentView(R.layout.activity_transaction_mini_statement_customer_detail);

		// initializeUI must run first, because registerUI attaches listeners to the views it looks
		// up and loads the context that the adapter needs.
		initializeUI();
		loadData();
		registerUI();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent sIntent) {
		super.onActivityResult(requestCode, resultCode, sIntent);
		// The Done button is re-enabled for request 702 whatever the result code, so a cancelled
		// verification still leaves it usable.
		if (requestCode == 702) {
			FragmentCustomeMiniStatementDetailView.setButtonEnability(true);
		}
		// Results other than RESULT_OK are ignored beyond re-enabling the button.
		if (resultCode == RESULT_OK) {
			if (requestCode == 702) {

				String fpVerificationResults = sIntent.getStringExtra("FP_VERIFICATIONS_KEY");
				LoggerUtils.bigD(SUB_TAG, "fpVerificationResults: " + fpVerificationResults);

				try {

					// A true aoiVerificationStatus keeps the per-signatory samples and submits;
					// false offers another verification attempt.
					if (new JSONObject(fpVerificationResults).getBoolean("aoiVerificationStatus")) {
						aoiVerificationInfo = new JSONObject(fpVerificationResults).getJSONArray("aoiVerificationInfo");
						LoggerUtils.d(TAG,aoiVerificationInfo.toString());

						serviceCallForMiniStatement();

					} else {

						customerFPVerificationRequestConfirm();
					}



				} catch (JSONException je) {
					je.printStackTrace();
					// Also catches a result string with no aoiVerificationStatus key, since
					// getBoolean throws JSONException when the key is absent.
					AppUtils.showMessagebtnOK(this, "Cash Withdraw",  "Error: " + je.getMessage());
				}
			}
		}

	}

	@Override
	public void onDoneButtonClicked(View view) {
		// Both field arrays are empty, so no field is checked; when the validator returns true,
		// verification starts.
		if (Validators.validateFields(this, new String[]{}, new String[]{}, new Validators.FieldValidatorCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {

			}
		})) {
			// Disabled before launching verification and re-enabled in onActivityResult for
			// request code 702.
			FragmentCustomeMiniStatementDetailView.setButtonEnability(false);
			requestForFpVerification();
		}

	}

	private void requestForFpVerification() {
		requestForMultiFpVerification(miniStatementGetContextResult);
	}

	private void loadData() {
		setTitle(getResources().getString(R.string.lbl_title_transaction));

	}
	/**
	 * Both the normal path and the exception path reset the trace ID to an empty string and the
	 * hop count to 0.
	 */
	private void setTraceIDAndHopCountFromMiniStatementResult() {
		try {
			MiniStatementResult miniStatementResult = new MiniStatementResultDAO().getMiniStatementResultObject();
			RequestIDHandler.setTraceIDFromPreviousRequest("");
			RequestIDHandler.setHopCountFromPreviousRequest(0);
		} catch (Exception e) {
			RequestIDHandler.setTraceIDFromPreviousRequest("");
			RequestIDHandler.setHopCountFromPreviousRequest(0);
		}

	}

	private void registerUI() {
		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the stored models, except the agent result, before leaving, so no stale
				// account context is left for the next screen.
				new ModelContainerDAO().removeAllExceptAgentResult();
				goingBack(CustomerMiniStatementActivity.this);
			}
		});
		imvLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userProfile(v, CustomerMiniStatementActivity.this);
			}
		});

		//======================Tabs code======================
		pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
		// Keeps up to two pages on each side alive when the user swipes.
		pager.setOffscreenPageLimit(2);

		/*
		 *  Iterate over all tabs and set the custom view
		 */
		for (int i = 0; i < tab_layout.getTabCount(); i++) {
			TabLayout.Tab tab = tab_layout.getTabAt(i);
			if (tab != null) {
				TextView tabTextView = new TextView(CustomerMiniStatementActivity.this);
				tab.setCustomView(tabTextView);

				tabTextView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
				tabTextView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
				tabTextView.setText(tab.getText());
				tabTextView.setTextSize(18);
				tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));

				// The first tab is made bold up front to match the initial selection, because
				// onTabSelected only fires on later changes.
				if (i == 0) {
					tabTextView.setTypeface(null, Typeface.BOLD);
				}
			}
		}

		/*
		 *  Set a listener for tab change
		 */
		tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				pager.setCurrentItem(tab.getPosition());
				// The cast relies on every tab having been given a TextView custom view in the
				// loop above.
				TextView text = (TextView) tab.getCustomView();
				text.setTypeface(null, Typeface.BOLD);
				text.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				TextView text = (TextView) tab.getCustomView();
				text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				text.setTextColor(getResources().getColor(R.color.indicator_text_color));
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {}
		});

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Swiping is turned on explicitly, since BaseViewPager exposes a paging switch.
		pager.setPagingEnable(true);

	}

	private void initializeUI() {
		imvLogout = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
		pager = (BaseViewPager) findViewById(R.id.pager_customer_detail);
		tab_layout = (TabLayout) findViewById(R.id.tab_layout_customer_detail);
		imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);

		//===========Tabs....=================
		tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_details)));

		// The stored context must already exist; every later step, including the fpMatchMode
		// lookup below, dereferences it without a null check.
		miniStatementGetContextResult = new MiniStatementGetContextResultDAO().getMiniStatementGetContextResultObject();
		fpMatchMode = FpDriverUtilities.FpMatchMode.getFpMtchMode(miniStatementGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getFpMatchingMode());
		// Must come after the context is loaded, because the adapter receives the
		// miniStatementGetContextResult field.
		setAdapter();

	}


	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * With hardware back ignored, the header back button is the way out, and it also clears the
	 * stored models.
	 */
	@Override
	public void onBackPressed() {
		// Back press is ignored on this screen
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	/*        Pager Adapter        */


	private void setAdapter() {

		// Logs the full stored context as JSON for debugging.
		LoggerUtils.d(TAG, new GsonBuilder().create().toJson(new MiniStatementGetContextResultDAO().getMiniStatementGetContextResultObject()));


		MiniStatementGetContextBody  miniStatementGetContextBody = new MiniStatementGetContextResultDAO().getMiniStatementGetContextResultObject().getBody();
		LoggerUtils.d(TAG, new GsonBuilder().create().toJson(miniStatementGetContextBody));


		// The comparison ignores case, so "Single" and "JOINT" also match.
		if(miniStatementGetContextBody.getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("single")){
			accountOperationInstructionType = AccountOperationInstructionType.SINGLE;
		}
		else if(miniStatementGetContextBody.getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("joint")){
			accountOperationInstructionType= AccountOperationInstructionType.JOINT;
		}else {
			// An unknown type shows a message and returns before any adapter is set, leaving the
			// pager empty and the type as NONE.
			AppUtils.showMessagebtnOK(this, "Mini Statement", "AOI Type doesn't found");
			return;
		}
		miniStatementDetailsPagerAdapter = new MiniStatementDetailsPagerAdapter(getSupportFragmentManager(),this.pager,accountOperationInstructionType,miniStatementGetContextResult);
		pager.setAdapter(miniStatementDetailsPagerAdapter);
	}


	/**
	 * Shown when verification reports failure; OK launches verification again, and Cancel only
	 * closes the prompt, leaving Done enabled for another try.
	 */
	private void customerFPVerificationRequestConfirm() {

		new MaterialDialog.Builder(this)
				.title(getResources().getString(R.string.lbl_fp_verification))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false)
				.autoDismiss(false)
				.content(getResources().getString(R.string.lbl_dial_fp_verification_fail))
				.contentColor(getResources().getColor(R.color.gray_high))
				.positiveText(getResources().getString(R.string.lbl_ok))
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.negativeText(getResources().getString(R.string.lbl_cancel))
				.negativeColor(getResources().getColor(R.color.colorPrimaryLight))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						requestForFpVerification();

						dialog.dismiss();
					}
				})
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						dialog.dismiss();
					}
				})
				.show();


	}

	/**
	 * Shows a non-cancelable progress dialog that the response handlers later reuse for the
	 * result, the error text or the recovery prompt.
	 */
	private void serviceCallForMiniStatement() {
		MaterialDialog dialog = new MaterialDialog.Builder(this)
				.contentColor(getResources().getColor(R.color.gray_high))
				.autoDismiss(false)
				.cancelable(false)
				.title(getResources().getString(R.string.lbl_mini_statement))
				.content(getResources().getString(R.string.lbl_submitting_request))
				.show();

		dialog.startAnimProgress(10);

		// The body carries the bank account number, the role-ID lookup data and the AOI JSON from
		// createAoi, with its text passed through AppUtils.replaceStrings.
		new AppUtils.AsyncTaskApiCall(MiniStatementURL.URL_MINI_STATEMENT_REQUEST,
				MiniStatementRequestCreator.getHeaderForMiniStatementRequest(this, requestType, sourceService),
				MiniStatementRequestCreator.getMetaForMiniStatement(),
				MiniStatementRequestCreator.getBodyForMiniStatement(
						miniStatementGetContextResult.getBody().getAccountResponse().getBankAccountNo(),
						new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
						new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
						AppUtils.replaceStrings(createAoi().toString())),
				new IAsyncTaskCallback() {
					@Override
					public void onResult(String result) {

						handleSuccessOfMiniStatementRequest(dialog, result);
					}

					@Override
					public void onError(String message, int status) {
						dialog.stopAnimProgress();
						// Status 408 means the outcome is unknown, so the server is asked for the
						// request's result by ID instead of showing an error.
						if (status == 408) {
							serviceCallGetByRequestIDRequest(dialog);
						} else {
							// Any other error shows the status and message, and closing that
							// message also closes the progress dialog.
							AppUtils.showOkButtonMaterialMessageDialogue(CustomerMiniStatementActivity.this, status + "", message, new MaterialDialog.SingleButtonCallback() {
										@Override
										public void onClick(@NonNull MaterialDialog messageDialog, @NonNull DialogAction which) {
											messageDialog.dismiss();
											dialog.dismiss();
										}
									},
									R.color.light_red);
						}
					}
				}).execute();

	}

	/**
	 * Also handles the responseJson that the get-by-request-id path recovers, so both routes
	 * finish the same way.
	 */
	private void handleSuccessOfMiniStatementRequest(MaterialDialog dialog, String result) {

		try {
			dialog.stopAnimProgress();

			JSONObject jsonObject = new JSONObject(result);

			// responseCode is read as a string from the header; a missing header throws and is
			// reported through failureDialogue in the catch below.
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");

			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

			if (responseCode.equalsIgnoreCase("200")) {
				dialog.getContentView().setText(getResources().getString(R.string.lbl_request_successful));
				dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
				dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_request_successful));

				// Only on "200" is the whole response parsed into MiniStatementResult and stored
				// for the finish screen.
				MiniStatementResult miniStatementResult = new GsonBuilder().create().fromJson(result, MiniStatementResult.class);
				new MiniStatementResultDAO().addMiniStatementResultResponseToJSON(miniStatementResult);

                setTraceIDAndHopCountFromMiniStatementResult();
                startActivity(CustomerMiniStatementActivity.this,MiniStatementFinishActivity.class,true);
                dialog.dismiss();

			} else if (responseCode.equalsIgnoreCase("401")) {
				// "401" is handed to gotoLoginPage together with the progress dialog and the
				// server's message.
				gotoLoginPage(dialog, this, responseMessage);

			} else {
				// Any other code keeps the screen open and shows the server's message in the
				// progress dialog.
				failureDialogue(dialog, responseMessage);
			}

		} catch (Exception je) {
			je.printStackTrace();
			failureDialogue(dialog, je.getMessage());
		}
	}


	/**
	 * Shows a try-again or contact-helpdesk prompt after a timeout; the progress dialog passed in
	 * is dismissed first, and the prompt is handed on because the success path reuses it to show
	 * the result.
	 */
	private void serviceCallGetByRequestIDRequest(MaterialDialog prioritizedDialogue) {

		prioritizedDialogue.dismiss();

		// autoDismiss is false, so each button below wires its own listener and decides when the
		// prompt closes.
		MaterialDialog dialog = new MaterialDialog.Builder(this)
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
			public void onClick(View v) {
				// The prompt itself shows the progress animation while the lookup runs.
				dialog.startAnimProgress(10);

				new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID,
						GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(CustomerMiniStatementActivity.this),
						GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
						GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(),
						new IAsyncTaskCallback() {
							@Override
							public void onResult(String result) {
								handleSuccessOfGetRequestByRequestID(result, dialog);
							}

							@Override
							public void onError(String message, int status) {
								handleFailureOfGetRequestByRequestID(dialog);
							}
						}).execute();
			}
		});

		dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The helpdesk message includes the last six digits of the request ID, and its OK
				// button leaves for the dashboard after clearing the stored models.
				AppUtils.showOkButtonMaterialMessageDialogue(CustomerMiniStatementActivity.this, getResources().getString(R.string.lbl_network_time_out),
						getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
						new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                prioritizedDialogue.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                Intent intent = new Intent(CustomerMiniStatementActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, R.color.light_red);
			}
		});
	}

	/**
	 * Each failed lookup costs one retry; if the limit were 3, failures one to three show the
	 * try-again prompt again and the fourth ends at the helpdesk message.
	 */
	private void handleFailureOfGetRequestByRequestID(MaterialDialog prioritizedDialogue) {

		NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID += 1;

		if (NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
			prioritizedDialogue.dismiss();
			// Passes the now dismissed prompt on, and serviceCallGetByRequestIDRequest builds a
			// new prompt in its place.
			serviceCallGetByRequestIDRequest(prioritizedDialogue);
		} else {
			prioritizedDialogue.dismiss();
			AppUtils.showOkButtonMaterialMessageDialogue(this, getResources().getString(R.string.lbl_network_time_out),
					getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(CustomerMiniStatementActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, R.color.light_red);
		}
	}

	private void handleSuccessOfGetRequestByRequestID(String result, MaterialDialog prioritizedDialogue) {

		try {
			JSONObject responseForGetByRequestIDRequest = new JSONObject(result);
			// The original service response sits under body.responseJson; if either key is
			// missing, JSONException sends the flow to the failure handler.
			JSONObject responseJson = responseForGetByRequestIDRequest.getJSONObject("body").getJSONObject("responseJson");
			String keyOfClassToCast = MiniStatementResult.class.getSimpleName();
			String response = responseJson.toString();
			// GenericResponseHandlerUtil is asked to parse the response as the class named
			// "MiniStatementResult"; a null result means no usable mini statement came back.
			Object model = GenericResponseHandlerUtil.getParsedClassFromFull(response, keyOfClassToCast);

			if (model != null) {
				// A recognised response is replayed through the normal success handler, which then
				// checks its responseCode as usual.
				handleSuccessOfMiniStatementRequest(prioritizedDialogue, responseJson.toString());
			} else {
                // An unrecognised response goes straight to the helpdesk message and then the
                // dashboard, without using the retry budget.
                AppUtils.showOkButtonMaterialMessageDialogue(this, getResources().getString(R.string.lbl_network_time_out),
                        getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                prioritizedDialogue.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                Intent intent = new Intent(CustomerMiniStatementActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, R.color.light_red);
			}
		} catch (JSONException je) {
			je.printStackTrace();
			// A malformed lookup response counts as a failed attempt and uses up the retry budget.
			handleFailureOfGetRequestByRequestID(prioritizedDialogue);
		}
	}

	/**
	 * Turns the progress dialog into an error display: the animation stops, the message shows in
	 * red, and only an OK button that closes it remains.
	 */
	public void failureDialogue(MaterialDialog dialog, String message) {

		LoggerUtils.d(SUB_TAG, "failureDialogue()");
		dialog.stopAnimProgress();
		dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
		dialog.getContentView().setText(message);
		dialog.setCancelable(false);
		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
		dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
		dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
		dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
		dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
		dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onCancelButtonClicked(View view) {
		// Cancelling is delegated to BaseActivity's cancelOperation.
		cancelOperation(this);
	}

	/**
	 * Builds the AOI JSON for the request: a single group "A", marked mandatory with "Y", holding
	 * every signatory of the context's first group together with the samples captured for that
	 * signatory.
	 */
	private JSONObject createAoi() {
		JSONObject joinAoiRequest = new JSONObject();
		try {
			JSONArray signatoriesJsonArray = new JSONArray();
			JSONObject signatoryObj;

			List<PersonInfo> personInfos = miniStatementGetContextResult.getBody().getAccountResponse().getPersonList();
			AccountOperationInstruction accountOperationInstruction = miniStatementGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction();

			LoggerUtils.d(SUB_TAG, new GsonBuilder().create().toJson(personInfos));

			JSONObject fp;
			// Only group 0 is read. With two signatories, aoiVerificationInfo needs at least two
			// entries, or getJSONObject(1) throws.
			for (int i = 0; i < accountOperationInstruction.getGroups().get(0).getSignatories().size(); i++) {

				fp = new JSONObject();
				signatoryObj = new JSONObject();

				fp.put("clientSideSdk", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getClientSideSdk());
				fp.put("serverSideSdk", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getServerSideSdk());
				fp.put("enrolledFpList", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getEnrolledFpList());
				// The captured samples and their metadata come from the verification result at the
				// same index as the signatory.
				fp.put("queryTemplates", aoiVerificationInfo.getJSONObject(i).getJSONObject("query_samples"));
				fp.put("queryTemplatesMeta", aoiVerificationInfo.getJSONObject(i).getJSONObject("query_samples_meta"));

				signatoryObj.put("isExistingCustomer", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsExistingCustomer());
				signatoryObj.put("idType", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdType());
				signatoryObj.put("idNo", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo());
				signatoryObj.put("isSignatureMandatory", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsSignatureMandatory());
				signatoryObj.put("fingerprint", fp);
				signatoryObj.put("name", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getName());
				signatoriesJsonArray.put(signatoryObj);
			}

			JSONArray groupsJsonArray = new JSONArray();
			JSONObject groupNameObj = new JSONObject();

			groupNameObj.put("signatories", signatoriesJsonArray);
			groupNameObj.put("groupName", "A");
			groupNameObj.put("isGroupMandatory", "Y");
			groupNameObj.put("minSignaturesRequired", accountOperationInstruction.getGroups().get(0).getMinSignaturesRequired());
			// Wrapping the group's JSON text in brackets and parsing it again gives a one-element
			// array.
			groupsJsonArray = new JSONArray("[" + groupNameObj + "]");

			joinAoiRequest.put("csbAccountNo", miniStatementGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getCsbAccountNo());
			joinAoiRequest.put("operationInstructionType", accountOperationInstructionType.toString());
			// minGroupsRequired is fixed at 1, matching the single group built above.
			joinAoiRequest.put("minGroupsRequired", 1);
			joinAoiRequest.put("fpMatchingMode", fpMatchMode.toString());
			joinAoiRequest.put("groups", groupsJsonArray);
			LoggerUtils.bigD(SUB_TAG, "accountOperationInstructionForSubmit: " + joinAoiRequest.toString());

		} catch (Exception je) {
			je.printStackTrace();
			AppUtils.showMessagebtnOK(this, "Cash Widthraw", "Error: " + je.getMessage());
			// Keys are only added after the loop, so a failure inside the loop returns an empty
			// object, and the request is still sent with it.
			return joinAoiRequest;
		}


		return joinAoiRequest;
	}

	/**
	 * Collects display and fingerprint settings for each signatory of group 0, stores them for the
	 * verification screen, and starts that screen for result code 702.
	 */
	private void requestForMultiFpVerification(MiniStatementGetContextResult miniStatementGetContextResult) {
		List<PersonInfo> personInfos = miniStatementGetContextResult.getBody().getAccountResponse().getPersonList();
		AccountOperationInstruction accountOperationInstruction = miniStatementGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction();

		JSONArray signatories = new JSONArray();
		try {
			String subTitle = AppUtils.getNameByFilter(new MiniStatementGetContextResultDAO().getMiniStatementGetContextResultObject().getBody().getAccountResponse().getAccountTitle(), 11);
			JSONObject fingerPrintVerificationScreenConfiguration = new JSONObject();
			JSONObject fpVerificationJson = null;

			for (int i = 0; i < accountOperationInstruction.getGroups().get(0).getSignatories().size(); i++) {
				// Starts from a template with every expected key set to an empty string, so keys
				// that are never filled are still present.
				fpVerificationJson = new JSONObject("{\"fpMatchMode\":\"\",\"clientSideSDK\":\"\",\"serverSideSDK\":\"\",\"photo_string\":\"\",\"finger_list\":\"\",\"idType\":\"\",\"idNo\":\"\"}");

				try {
					for (int j = 0; j < personInfos.size(); j++) {
						// A signatory is matched to a person when its trimmed idNo equals the
						// person's personOid, ignoring case; with no match, photo_string stays
						// empty and no name is set.
						if (accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo().trim().compareToIgnoreCase(personInfos.get(j).getPersonOid()) == 0) {
							// A person with no photo gets a dashed placeholder instead of null.
							fpVerificationJson.put("photo_string", personInfos.get(j).getPhotoContent() != null ? personInfos.get(j).getPhotoContent() : "------------");
							fpVerificationJson.put("name", personInfos.get(j).getPersonFullName());
						}
					}
				} catch (Exception ce) {
					// If the lookup throws, for example on a null idNo, the signatory's own name
					// is used instead.
					fpVerificationJson.put("name", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getName());
					ce.printStackTrace();
				}
				fpVerificationJson.put("finger_list", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getEnrolledFpList());
				fpVerificationJson.put("fpMatchMode", accountOperationInstruction.getFpMatchingMode());
				fpVerificationJson.put("clientSideSDK", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getClientSideSdk());
				fpVerificationJson.put("serverSideSDK", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getServerSideSdk());
				fpVerificationJson.put("idType", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdType());
				fpVerificationJson.put("isSignatureMandatory", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsSignatureMandatory());
				fpVerificationJson.put("idNo", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo());
				LoggerUtils.d(SUB_TAG, "fpVerificationJson: " + fpVerificationJson.toString());
				signatories.put(fpVerificationJson);
			}

			JSONObject accountOperationInstructionForSubmit = new JSONObject();
			// minSignaturesRequired comes from group 0 only, and operationInstructionType is the
			// raw string from the context.
			accountOperationInstructionForSubmit.put("minSignaturesRequired", accountOperationInstruction.getGroups().get(0).getMinSignaturesRequired());
			accountOperationInstructionForSubmit.put("operationInstructionType", accountOperationInstruction.getOperationInstructionType());
			accountOperationInstructionForSubmit.put("signatories", signatories);
			// JointFingerprintVerificationActivity is given its signatory list through
			// JointAccountFpVerificationDAO rather than the intent.
			new JointAccountFpVerificationDAO().addJoinFingerprintVerificationModelToJSON(new Gson().fromJson(accountOperationInstructionForSubmit.toString(), JointAccountFpVerificationModel.class));

			Intent intent = new Intent(this, JointFingerprintVerificationActivity.class);
			// The screen title is fixed, and the subtitle is the account title passed through
			// AppUtils.getNameByFilter with 11.
			intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"Mini Statement\",\"sub_title\":\"" + subTitle + "\"}");
			// Code 702 is the value that onActivityResult checks for.
			startActivityForResult(intent, 702);

		} catch (JSONException ej) {
			ej.printStackTrace();
			AppUtils.showMessagebtnOK(this, "Mini Statement", "Error: " + ej.getMessage());
		}
	}

}
