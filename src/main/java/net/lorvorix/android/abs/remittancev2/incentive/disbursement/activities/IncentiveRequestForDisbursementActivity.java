/*
 * Shows the remittance found by the earlier PIN and date search, checks the recipient's
 * fingerprint, and then submits the incentive disbursement request. onCreate runs init, which
 * binds the views and reads the stored search response and request models, then loadData fills the
 * screen and registerUI wires the buttons. Submit opens FingerprintVerificationActivity.
 * onActivityResult accepts the result only when its status fits the configured match mode, builds
 * a FingerPrintInfo and posts the request on a background task. A header response code of 200
 * stores the parsed response and opens the finish screen, and any other outcome turns the progress
 * dialog into an error message. The search body field is shared state: the display code, the
 * fingerprint request and the fingerprint info builder all read it, so init must run before the
 * other steps.
 */
package net.lorvorix.android.abs.remittancev2.incentive.disbursement.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.models.FingerPrintInfo;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.remittancev2.incentive.request.activities.IncentiveRequestFinishActivity;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.IncentiveRequestResponse;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.IncentiveRequestResponseDAO;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.SearchByPinAndDateRequest;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.SearchByPinAndDateRequestDAO;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.SearchByPinAndDateResponse;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.SearchByPinAndDateResponseBody;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.SearchByPinAndDateResponseDAO;
import net.lorvorix.android.abs.remittancev2.incentive.request.utils.IncentiveRequestCreator;
import net.lorvorix.android.abs.remittancev2.incentive.request.utils.IncentiveURL;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen stays open until a submission succeeds, or the user leaves through the header back
 * button or cancel, because the system back key is ignored further down.
 */
public class IncentiveRequestForDisbursementActivity extends BaseActivity {

	public Gson gson;
	public GsonBuilder gsonBuilder;
	ImageView imvCustomerPhotoInIncentiveRequestForDisbursement;
	ImageView imvNIDFrontInIncentiveRequestForDisbursement;
	ImageView imvNIDBackInIncentiveRequestForDisbursement;
	ImageView imvSendersJobIdInIncentiveRequestForDisbursement;
	ImageView imvSendersPassportInIncentiveRequestForDisbursement;
	TextView txtReceiversNameInIncentiveRequestForDisbursement;
	TextView txtMobileNumberInIncentiveRequestForDisbursement;
	TextView txtPhotoIDTypeInIncentiveRequestForDisbursement;
	TextView txtPhotoIDNumberInIncentiveRequestForDisbursement;
	TextView txtAmountInIncentiveRequestForDisbursement;
	TextView txtExchangeHouseInIncentiveRequestForDisbursement;
	TextView txtPinNumberInIncentiveRequestForDisbursement;
	TextView txtTTNumberInIncentiveRequestForDisbursement;
	TextView txtSenderNameInIncentiveRequestForDisbursement;
	TextView txtSenderCountryInIncentiveRequestForDisbursement;

	LinearLayout ttNumberArea, llSenderPassportInIncentiveDisbursement;

	TextView txtIncentiveAmountInIncentiveRequestForDisbursement;

	TextView lblSenderPassportInIncentiveDisbursement;

	TextView txtSenderPassportInIncentiveDisbursement;
	TextView senderNameTextNumber,senderCountryTextNumber;
	/**
	 * Held statically so that the static setButtonEnability can reach the submit button without an
	 * instance. It refers to the button area of whichever instance of this activity ran init most
	 * recently.
	 */
	private static View buttonAreaForRemittanceReview;

	private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;
	private int NETWORK_REQUEST_COUNT = 0;
	private String TAG = IncentiveRequestForDisbursementActivity.class.getSimpleName();
	/**
	 * Holds the elapsedRealtime millisecond value of the last accepted submit tap. Starting at
	 * zero lets the first tap through once the device has been up for more than six seconds.
	 */
	private long mLastClickTime = 0;

	/**
	 * These three models are filled in init from the stored search results and read-only
	 * afterwards. The response and request go whole into the submission body, while the body feeds
	 * the display and the fingerprint data.
	 */
	SearchByPinAndDateResponse searchByPinAndDateResponse;
	SearchByPinAndDateRequest searchByPinAndDateRequest;
	SearchByPinAndDateResponseBody searchByPinAndDateResponseBody;

	FingerPrintInfo fingerPrintInfo;

	String passPortImagePath = "";
	String jobIdImagePath = "";
	/**
	 * clientSideSDK and serverSideSDK are copied from MetaDataProvider in init and passed
	 * unchanged to the fingerprint screen. fpMatchMode decides which verification status
	 * onActivityResult will accept.
	 */
	String clientSideSDK = "";
	String serverSideSDK = "";
	String fpMatchMode = "";

	/**
	 * Defaults to 3 and is replaced in init by the configured value whenever that value is
	 * nonzero.
	 */
	int noOfFpVerificationRetryValue=3;

	private int REQUEST_CODE_PROMO = 1;
	private TextView lblMessage;

    String promoCode = "";
    boolean isPromoGiven = false;

	TextView lblReceiversNameInIncentiveRequestForDisbursement,
			lblMobileNumberInIncentiveRequestForDisbursement, lblAmountInIncentiveRequestForDisbursement,
			lblExchangeHouseInIncentiveRequestForDisbursement,
			lblPinNumberInIncentiveRequestForDisbursement,
			lblTTNumberInIncentiveRequestForDisbursement, lblSenderNameInIncentiveRequestForDisbursement,
			lblSenderCountryInIncentiveRequestForDisbursement,
			lblJobId, lblPassport, lblPhotoIDNumberInIncentiveRequestForDisbursement, lblPhotoIDTypeInIncentiveRequestForDisbursement;
	String passportPhotoContent = "";
	String jobIdPhotoContent = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remittance_incentive_request_for_disbursement);
		// init has to come first because it binds every view and loads the search models that
		// loadData and registerUI read. Running the others earlier would hit null fields.
		init();
		loadData();
		registerUI();
	}

	/**
	 * Looks up btnNext inside the static button area on every call. init must have set that area,
	 * or the lookup throws a NullPointerException.
	 */
	public static void setButtonEnability(boolean enabled) {
		Button btnNext = (Button) buttonAreaForRemittanceReview.findViewById(R.id.btnNext);
		btnNext.setEnabled(enabled);

	}

	/**
	 * Wires the header logout and back buttons and the submit and cancel pair.
	 * ViewUtilities.buttonController is given the two callbacks together with the submit and
	 * cancel label strings.
	 */
	private void registerUI() {
		imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                userProfile(v,IncentiveRequestForDisbursementActivity.this);
			}
		});
		ViewUtilities.buttonController(buttonAreaForRemittanceReview,
				new ViewUtilities.ButtonActions() {
					@Override
					public void onPositiveClick(View v) {
                        // Ignore repeated taps within six seconds
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 6000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // Submit stays disabled while the fingerprint screen is open. For request
                        // code 502, onActivityResult turns it back on whatever the result is.
                        setButtonEnability(false);
                        // The enrolled finger list from the search body goes to the fingerprint
                        // screen as finger_list.
                        requestForSingleFpVerification(searchByPinAndDateResponseBody.getEnrolledFpList());
					}

					@Override
					public void onNegativeClick(View v) {
						cancelOperation(IncentiveRequestForDisbursementActivity.this);
					}
				}, getResources().getString(R.string.lbl_submit), getResources().getString(R.string.lbl_cancel));

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(IncentiveRequestForDisbursementActivity.this);
            }
        });
    }

	/**
	 * Builds the input JSON for FingerprintVerificationActivity and starts it for a result. The
	 * literal template first creates all seven keys with empty string values, then each put
	 * overwrites its placeholder.
	 */
	private void requestForSingleFpVerification(String enrolledFPList) {
		Intent intent = new Intent(IncentiveRequestForDisbursementActivity.this,FingerprintVerificationActivity.class);
		JSONObject inputJSON = new JSONObject();
		try {
			inputJSON = new JSONObject("{" +
                    "\"fpMatchMode\":" + "\"" + "" + "\"," +
                    "\"clientSideSDK\":" + "\"" + "" + "\"," +
                    "\"serverSideSDK\":" + "\"" + "" + "\"," +
                    "\"photo_string\":" + "\"" + "" + "\"," +
                    "\"finger_list\":" + "\"" + "" + "\"," +
                    "\"idType\":" + "\"" + "" + "\"," +
                    "\"idNo\":" + "\"" + "" + "\"" +
                    "}");
			inputJSON.put("idType", "");
			inputJSON.put("idNo","");
			inputJSON.put("finger_list",enrolledFPList);
			inputJSON.put("photo_string",searchByPinAndDateResponseBody.getRecipientPhotoContent());
			// The match mode is read straight from MetaDataProvider here, while the two SDK values
			// come from the fields that init copied.
			inputJSON.put("fpMatchMode",MetaDataProvider.fpMatchingMode);
			inputJSON.put("clientSideSDK",clientSideSDK);
			inputJSON.put("serverSideSDK",serverSideSDK);
			// The input travels as a single string extra. The verification result comes back under
			// the same FP_VERIFICATION_KEY name, and onActivityResult reads it from there.
			intent.putExtra("FP_VERIFICATION_KEY",inputJSON.toString());
			// The capture screen configuration is a small JSON string whose title is the incentive
			// disbursement label and whose sub_title is empty.
			intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{" +
					"\"title\":" + "\"" + getString(R.string.lbl_incentive_disbursement) + "\"," +
					"\"sub_title\":\"\"}");
			LoggerUtils.bigD(TAG, inputJSON.toString());
			// 502 is the request code that onActivityResult matches to recognise this screen's
			// result.
			startActivityForResult(intent, 502);
		} catch (JSONException e) {
			// If building the JSON fails, the user sees the exception message in an OK dialog and
			// the fingerprint screen is not started.
			e.printStackTrace();
			AppUtils.showMessagebtnOK(IncentiveRequestForDisbursementActivity.this, "Incentive Disbursement", "Error: " + e.getMessage());
		}
	}

	/**
	 * Reuses the progress dialog that is already open instead of opening a new one. It stops the
	 * animation, shows the message in red, hides the negative button and leaves only an OK button
	 * that dismisses the dialog. It is called for network errors, for responses without code 200
	 * and for exceptions while parsing the response.
	 */
	public void failureDialogue(final MaterialDialog p_dialog, String responseMessage) {

		final MaterialDialog dialog = p_dialog;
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

	private void loadData() {
		setTitle(getString(R.string.lbl_incentive_disbursement));
		// The title is set before the review data is loaded, so it shows even when the no-data
		// dialog appears.
		loadIFRRequestDataForReview();
	}

	/**
	 * Fills the review screen from the search body, choosing the branch by TT number. A non-blank
	 * TT number, for example "TT123", keeps the TT row. A null or blank one, for example "   ",
	 * which trims to length 0, hides ttNumberArea and relabels the sender name and country rows
	 * with the label_9_numberpad and label_10_numberpad strings.
	 */
	private void loadIFRRequestDataForReview() {

		if (searchByPinAndDateResponseBody != null) {
			if (searchByPinAndDateResponseBody.getTtNumber() != null && searchByPinAndDateResponseBody.getTtNumber().trim().length() > 0) {
				// Every image is decoded from its string content by
				// AppUtils.createImageFromString. The recipient photo, the front and back of the
				// photo ID, the sender passport and the sender job ID each come from their own
				// body field.
				imvCustomerPhotoInIncentiveRequestForDisbursement.setImageBitmap(AppUtils
						.createImageFromString(searchByPinAndDateResponseBody.getRecipientPhotoContent()));
				imvNIDFrontInIncentiveRequestForDisbursement.setImageBitmap(AppUtils
						.createImageFromString(searchByPinAndDateResponseBody.getRecipientPhotoFrontContent()));
				imvNIDBackInIncentiveRequestForDisbursement.setImageBitmap(AppUtils
						.createImageFromString(searchByPinAndDateResponseBody.getRecipientPhotoBackContent()));

				txtReceiversNameInIncentiveRequestForDisbursement
						.setText(searchByPinAndDateResponseBody.getRecipientName());
				txtMobileNumberInIncentiveRequestForDisbursement
						.setText(searchByPinAndDateResponseBody.getRecipientMobileNo());
				txtPhotoIDTypeInIncentiveRequestForDisbursement
						.setText(AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString(searchByPinAndDateResponseBody.getPhotoIdType()));
				txtPhotoIDNumberInIncentiveRequestForDisbursement.setText(searchByPinAndDateResponseBody.getPhotoId());
				txtAmountInIncentiveRequestForDisbursement
						.setText(AppUtils.AmountInTakaFormat(searchByPinAndDateResponseBody.getActualAmountInBDT()));
				txtIncentiveAmountInIncentiveRequestForDisbursement
						.setText(AppUtils.AmountInTakaFormat(searchByPinAndDateResponseBody.getIncentiveAmount()));
				txtExchangeHouseInIncentiveRequestForDisbursement
						.setText(searchByPinAndDateResponseBody.getExHouseName());
				txtPinNumberInIncentiveRequestForDisbursement.setText(searchByPinAndDateResponseBody.getPin());
				txtTTNumberInIncentiveRequestForDisbursement.setText(searchByPinAndDateResponseBody.getTtNumber() != null? searchByPinAndDateResponseBody.getTtNumber() : "N/A");
				txtSenderNameInIncentiveRequestForDisbursement.setText(searchByPinAndDateResponseBody.getSenderName());
				txtSenderCountryInIncentiveRequestForDisbursement
						.setText(searchByPinAndDateResponseBody.getSenderCountry());
				// The passport and job ID labels are hidden, and setBackgroundResource(0) removes
				// any background drawable so that only the decoded image shows.
				lblPassport.setVisibility(View.GONE);
				imvSendersPassportInIncentiveRequestForDisbursement.setBackgroundResource(0);
				imvSendersPassportInIncentiveRequestForDisbursement.setImageBitmap(AppUtils
						.createImageFromString(searchByPinAndDateResponseBody.getSenderPassportPhotoContent()));
				imvSendersPassportInIncentiveRequestForDisbursement.setImageBitmap(AppUtils
						.createImageFromString(searchByPinAndDateResponseBody.getSenderPassportPhotoContent()));
				lblJobId.setVisibility(View.GONE);
				imvSendersJobIdInIncentiveRequestForDisbursement.setBackgroundResource(0);
				imvSendersJobIdInIncentiveRequestForDisbursement.setImageBitmap(AppUtils.createImageFromString(searchByPinAndDateResponseBody.getSenderJobIdPhotoContent()));
				txtSenderPassportInIncentiveDisbursement
						.setText(searchByPinAndDateResponseBody.getSenderPassportNumber());
			} else {
				// With no TT number the whole TT row is hidden, so the TT text field is never set
				// in this branch.
				ttNumberArea.setVisibility(View.GONE);
				imvCustomerPhotoInIncentiveRequestForDisbursement.setImageBitmap(AppUtils
						.createImageFromString(searchByPinAndDateResponseBody.getRecipientPhotoContent()));
				imvNIDFrontInIncentiveRequestForDisbursement.setImageBitmap(AppUtils
						.createImageFromString(searchByPinAndDateResponseBody.getRecipientPhotoFrontContent()));
				imvNIDBackInIncentiveRequestForDisbursement.setImageBitmap(AppUtils
						.createImageFromString(searchByPinAndDateResponseBody.getRecipientPhotoBackContent()));

				txtReceiversNameInIncentiveRequestForDisbursement
						.setText(searchByPinAndDateResponseBody.getRecipientName());
				txtMobileNumberInIncentiveRequestForDisbursement
						.setText(searchByPinAndDateResponseBody.getRecipientMobileNo());
				txtPhotoIDTypeInIncentiveRequestForDisbursement
						.setText(AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString(searchByPinAndDateResponseBody.getPhotoIdType()));
				txtPhotoIDNumberInIncentiveRequestForDisbursement.setText(searchByPinAndDateResponseBody.getPhotoId());
				txtAmountInIncentiveRequestForDisbursement
						.setText(AppUtils.AmountInTakaFormat(searchByPinAndDateResponseBody.getActualAmountInBDT()));
				txtIncentiveAmountInIncentiveRequestForDisbursement
						.setText(AppUtils.AmountInTakaFormat(searchByPinAndDateResponseBody.getIncentiveAmount()));
				txtExchangeHouseInIncentiveRequestForDisbursement
						.setText(searchByPinAndDateResponseBody.getExHouseName());
				txtPinNumberInIncentiveRequestForDisbursement.setText(searchByPinAndDateResponseBody.getPin());
				txtSenderNameInIncentiveRequestForDisbursement.setText(searchByPinAndDateResponseBody.getSenderName());
				txtSenderCountryInIncentiveRequestForDisbursement
						.setText(searchByPinAndDateResponseBody.getSenderCountry());
				// The sender rows are relabelled only in this branch, where the TT row is missing.
				senderCountryTextNumber.setText(getResources().getText(R.string.label_10_numberpad));
				senderNameTextNumber.setText(getResources().getText(R.string.label_9_numberpad));
				lblPassport.setVisibility(View.GONE);
				imvSendersPassportInIncentiveRequestForDisbursement.setBackgroundResource(0);
				imvSendersPassportInIncentiveRequestForDisbursement.setImageBitmap(AppUtils
						.createImageFromString(searchByPinAndDateResponseBody.getSenderPassportPhotoContent()));
				imvSendersPassportInIncentiveRequestForDisbursement.setImageBitmap(AppUtils
						.createImageFromString(searchByPinAndDateResponseBody.getSenderPassportPhotoContent()));
				lblJobId.setVisibility(View.GONE);
				imvSendersJobIdInIncentiveRequestForDisbursement.setBackgroundResource(0);
				imvSendersJobIdInIncentiveRequestForDisbursement.setImageBitmap(AppUtils.createImageFromString(searchByPinAndDateResponseBody.getSenderJobIdPhotoContent()));
				txtSenderPassportInIncentiveDisbursement
						.setText(searchByPinAndDateResponseBody.getSenderPassportNumber());
			}

		} else {

			// With no search data, confirming clears the stored models except the agent result and
			// returns to the PIN and date search.
			AppUtils.showOkButtonMaterialMessageDialogue(this, getResources().getString(R.string.lbl_incentive_disbursement), getString(R.string.lbl_dial_enter_all_remittance_info), new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					new ModelContainerDAO().removeAllExceptAgentResult();
					startActivity(IncentiveRequestForDisbursementActivity.this, IncentiveSearchByPinAndDateForDisbursementActivity.class);
					finish();
				}
			}, R.color.light_red);

		}

		// Runs after whichever branch ran, including the no-data dialog path. The passport row
		// appears only when a body exists and its passport number is non-null, so an empty
		// passport number still shows the row.
		if (searchByPinAndDateResponseBody == null || searchByPinAndDateResponseBody.getSenderPassportNumber() == null) {
			llSenderPassportInIncentiveDisbursement.setVisibility(View.GONE);
		} else {
			llSenderPassportInIncentiveDisbursement.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Copies the fingerprint settings from MetaDataProvider, binds every view and loads the stored
	 * search models. The stored search response must exist because its body is read without a
	 * check; the body itself may be null, and the display code handles that case.
	 */
	private void init() {
		fpMatchMode = MetaDataProvider.fpMatchingMode;
		clientSideSDK = MetaDataProvider.clientSideSDK;
		serverSideSDK = MetaDataProvider.serverSideSDK;

		// A configured value of 0 counts as unset and gives 3, while a configured 5 stays 5.
		noOfFpVerificationRetryValue = MetaDataProvider.noOfFpVerificationRetryValue != 0 ? MetaDataProvider.noOfFpVerificationRetryValue :3;

		imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
		imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
		imvCustomerPhotoInIncentiveRequestForDisbursement = (ImageView) findViewById(R.id.imvCustomerPhotoInIncentiveRequestForDisbursement);
		imvNIDFrontInIncentiveRequestForDisbursement = (ImageView) findViewById(R.id.imvNIDFrontInIncentiveRequestForDisbursement);
		imvNIDBackInIncentiveRequestForDisbursement = (ImageView) findViewById(R.id.imvNIDBackInIncentiveRequestForDisbursement);
		imvSendersJobIdInIncentiveRequestForDisbursement = (ImageView) findViewById(R.id.imvSendersJobIdInIncentiveRequestForDisbursement);
		imvSendersPassportInIncentiveRequestForDisbursement = (ImageView) findViewById(R.id.imvSendersPassportInIncentiveRequestForDisbursement);
		txtReceiversNameInIncentiveRequestForDisbursement = (TextView) findViewById(R.id.txtReceiversNameInIncentiveRequestForDisbursement);
		txtMobileNumberInIncentiveRequestForDisbursement = (TextView) findViewById(R.id.txtMobileNumberInIncentiveRequestForDisbursement);
		txtPhotoIDTypeInIncentiveRequestForDisbursement = (TextView) findViewById(R.id.txtPhotoIDTypeInIncentiveRequestForDisbursement);
		txtPhotoIDNumberInIncentiveRequestForDisbursement = (TextView) findViewById(R.id.txtPhotoIDNumberInIncentiveRequestForDisbursement);
		ttNumberArea = (LinearLayout) findViewById(R.id.ttNumberArea);
		llSenderPassportInIncentiveDisbursement = (LinearLayout) findViewById(R.id.llSenderPassportInIncentiveDisbursement);
		txtAmountInIncentiveRequestForDisbursement = (TextView) findViewById(R.id.txtAmountInIncentiveRequestForDisbursement);
		txtExchangeHouseInIncentiveRequestForDisbursement = (TextView) findViewById(
				R.id.txtExchangeHouseInIncentiveRequestForDisbursement);
		txtPinNumberInIncentiveRequestForDisbursement = (TextView) findViewById(R.id.txtPinNumberInIncentiveRequestForDisbursement);
		txtTTNumberInIncentiveRequestForDisbursement = (TextView) findViewById(R.id.txtTTNumberInIncentiveRequestForDisbursement);
		txtSenderNameInIncentiveRequestForDisbursement = (TextView) findViewById(
				R.id.txtSenderNameInIncentiveRequestForDisbursement);
		txtSenderCountryInIncentiveRequestForDisbursement = (TextView) findViewById(
				R.id.txtSenderCountryInIncentiveRequestForDisbursement);
		senderCountryTextNumber = (TextView) findViewById(R.id.senderCountryTextNumber);
		senderNameTextNumber = (TextView) findViewById(R.id.senderNameTextNumber);
		txtIncentiveAmountInIncentiveRequestForDisbursement = (TextView) findViewById(
				R.id.txtIncentiveAmountInIncentiveRequestForDisbursement);
		txtSenderPassportInIncentiveDisbursement = (TextView) findViewById(
				R.id.txtSenderPassportInIncentiveDisbursement);
		lblSenderPassportInIncentiveDisbursement = (TextView) findViewById(
				R.id.lblSenderPassportInIncentiveDisbursement);
		// The button area is found by the buttonAreaForRemittanceV2RequestReview id and kept in
		// the static field that setButtonEnability uses.
		buttonAreaForRemittanceReview =
				findViewById(R.id.buttonAreaForRemittanceV2RequestReview);

		lblReceiversNameInIncentiveRequestForDisbursement =
				(TextView) findViewById(R.id.lblReceiversNameInIncentiveRequestForDisbursement);
		lblMobileNumberInIncentiveRequestForDisbursement =
				(TextView) findViewById(R.id.lblMobileNumberInIncentiveRequestForDisbursement);
		lblAmountInIncentiveRequestForDisbursement =
				(TextView) findViewById(R.id.lblAmountInIncentiveRequestForDisbursement);
		lblExchangeHouseInIncentiveRequestForDisbursement =
				(TextView) findViewById(R.id.lblExchangeHouseInIncentiveRequestForDisbursement);
		lblPinNumberInIncentiveRequestForDisbursement =
				(TextView) findViewById(R.id.lblPinNumberInIncentiveRequestForDisbursement);
		lblTTNumberInIncentiveRequestForDisbursement =
				(TextView) findViewById(R.id.lblTTNumberInIncentiveRequestForDisbursement);
		lblSenderNameInIncentiveRequestForDisbursement =
				(TextView) findViewById(R.id.lblSenderNameInIncentiveRequestForDisbursement);
		lblSenderCountryInIncentiveRequestForDisbursement =
				(TextView) findViewById(R.id.lblSenderCountryInIncentiveRequestForDisbursement);
		lblJobId =
				(TextView) findViewById(R.id.lblJobId);
		lblPassport =
				(TextView) findViewById(R.id.lblPassport);

		// Each DAO is created fresh and returns the stored object. The response body is extracted
		// once here and shared by the rest of the class.
		searchByPinAndDateResponse = new SearchByPinAndDateResponseDAO().getSearchByPinAndDateResponseObject();
		searchByPinAndDateRequest = new SearchByPinAndDateRequestDAO().getSearchByPinAndDateRequestObject();
		searchByPinAndDateResponseBody = searchByPinAndDateResponse.getBody();

    }

	/**
	 * Left empty, so the system back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Handles the fingerprint screen's result. Any request code 502 result turns submit back on,
	 * and only a RESULT_OK result whose status matches the match mode goes on to submission.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			// A cancelled or failed verification result re-enables the submit button so the user
			// can submit again.
			if (requestCode == 502 && resultCode != RESULT_OK) {
				setButtonEnability(true);
			}
			if (resultCode == RESULT_OK) {

				if (requestCode == 502) {
					// For RESULT_OK this code expects data to carry the result string under
					// FP_VERIFICATION_KEY.
					String fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");
					LoggerUtils.bigD(TAG, "FPMatchingMode : " + fpMatchMode + " fpVerificationResult: " + fpVerificationResult);
					// Submit is re-enabled before the status is parsed, so even a status that does
					// not match, or a parse error, leaves the user able to try again.
					setButtonEnability(true);
					// Each of the three match modes accepts exactly one status. For example, with
					// CLIENT_SIDE_SCAN only SCANNED_FOR_SERVER_SIDE_VERIFICATION leads to
					// submission. Any other pairing, such as CLIENT_SIDE_SCAN with
					// SCANNED_AND_CLIENT_SIDE_VERIFIED, matches no branch and submits nothing,
					// with no message. The JSON is parsed only after the mode comparison succeeds.
					if (fpMatchMode.equalsIgnoreCase(FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_DEVICE.toString())
							&& new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_CLIENT_SIDE_VERIFIED")) {
						// fingerPrintInfo must be set before the service call, because the request
						// body is built from this field.
						fingerPrintInfo = setFingerPrintInfo(fpVerificationResult);
						serviceCallForRemittanceIncentiveRequest();
					} else if (fpMatchMode.equalsIgnoreCase(FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_SERVICE.toString())
							&& new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED")) {
						fingerPrintInfo = setFingerPrintInfo(fpVerificationResult);
						serviceCallForRemittanceIncentiveRequest();
					} else if (fpMatchMode.equalsIgnoreCase(FpDriverUtilities.FpMatchMode.CLIENT_SIDE_SCAN.toString())
							&& new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_FOR_SERVER_SIDE_VERIFICATION")) {
						fingerPrintInfo = setFingerPrintInfo(fpVerificationResult);
						serviceCallForRemittanceIncentiveRequest();
					}
				}

			}
		} catch (JSONException e) {
			// A result that is not valid JSON, or that has no fpStatus key, ends up here and is
			// shown in an OK dialog.
			e.printStackTrace();
			AppUtils.showMessagebtnOK(IncentiveRequestForDisbursementActivity.this, "Remittance Disbursement",
					"Error: " + e.getMessage());
		}

	}

	/**
	 * Opens a non-cancelable progress dialog with both buttons disabled and hidden, then posts the
	 * disbursement request in the background. autoDismiss(false) keeps button taps from closing
	 * the dialog, so the same dialog can be handed to the result handlers, which change it into a
	 * success or failure state.
	 */
	private void serviceCallForRemittanceIncentiveRequest() {

		final MaterialDialog sDialog = new MaterialDialog.Builder(IncentiveRequestForDisbursementActivity.this)
				.title(getResources().getString(R.string.lbl_incentive_disbursement))
				.titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false)
				.content(getResources().getString(R.string.lbl_submitting_request))
				.contentColor(getResources().getColor(R.color.gray_high))
				.positiveText(getResources().getString(R.string.lbl_ok))
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.negativeText(getResources().getString(R.string.lbl_cancel))
				.negativeColor(getResources().getColor(R.color.colorPrimaryLight)).show();
		sDialog.startAnimProgress(10);
		sDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
		sDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
		sDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
		sDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

		// The body combines the verified fingerprint data, the stored search response and request,
		// and the stored role information model read through its DAO.
		new AppUtils.AsyncTaskApiCall(IncentiveURL.URL_SUBMIT_INCENTIVE_REQUEST_FOR_DISBURSEMENT,
				IncentiveRequestCreator.getHeaderForIncentiveRequestSaveForDisbursement(this),
				IncentiveRequestCreator.getMetaForIncentiveRequestSaveForDisbursement(),
				IncentiveRequestCreator.getBodyForIncentiveRequestSaveForDisbursement(fingerPrintInfo, searchByPinAndDateResponse, searchByPinAndDateRequest, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()), new IAsyncTaskCallback() {
			@Override
			public void onResult(String result) {
				handleSuccessOfIncentiveDisbursementDetail(sDialog, result);
			}

			@Override
			public void onError(String msg, int errorCode) {
				// The message shown is the error code followed by the message, so code 500 with
				// "Timeout" reads "500 Timeout".
				failureDialogue(sDialog, errorCode + " " + msg);
			}
		}).execute();
	}

	/**
	 * Checks the response header and either finishes the flow or shows the failure. org.json's
	 * getString turns a numeric code into text, so both "200" and 200 pass the check. Any other
	 * code, for example "400", shows the header's responseMessage in the failure dialog.
	 */
	private void handleSuccessOfIncentiveDisbursementDetail(MaterialDialog p_dialog, String p_result) {
		try {
			final MaterialDialog sDialog = p_dialog;
			String result = p_result;
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
			if (responseCode.equalsIgnoreCase("200")) {
				sDialog.stopAnimProgress();
				sDialog.getContentView().setText(getResources().getString(R.string.lbl_request_successful));
				sDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
				sDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
				sDialog.setCancelable(false);
				sDialog.dismiss();

				// The full response JSON is mapped onto IncentiveRequestResponse with HTML
				// escaping disabled. It is stored through IncentiveRequestResponseDAO before the
				// finish activity starts.
				IncentiveRequestResponse incentiveRequestResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result,
						IncentiveRequestResponse.class);

				new IncentiveRequestResponseDAO().addIncentiveRequestResponseToJSON(incentiveRequestResponse);

				startActivity(this, IncentiveRequestFinishActivity.class, true);
			} else {

				failureDialogue(sDialog, responseMessage);
			}
		} catch (Exception e) {
			failureDialogue(p_dialog, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Puts the verified samples, their metadata, the device model from the stored role information
	 * and the enrolled finger list into one JSON object. Gson then maps that object onto
	 * FingerPrintInfo, so the four key names must match what FingerPrintInfo declares for Gson to
	 * fill them.
	 */
	private FingerPrintInfo setFingerPrintInfo(String fpVerificationResult) {
		FingerPrintInfo fingerPrintInfo = new FingerPrintInfo();
		try {
			JSONObject fpVerificationResultJSONObject = new JSONObject(fpVerificationResult);
			// getJSONObject throws when query_samples or query_samples_meta is missing. The catch
			// below then returns the empty FingerPrintInfo created above, and the caller still
			// submits with it.
			JSONObject query_samples = fpVerificationResultJSONObject.getJSONObject("query_samples");
			JSONObject query_samples_meta = fpVerificationResultJSONObject.getJSONObject("query_samples_meta");
			JSONObject fingerprintInfo = new JSONObject();
			fingerprintInfo.put("queryTemplates", query_samples);
			fingerprintInfo.put("queryTemplatesMeta", query_samples_meta);
			fingerprintInfo.put("queryFpDeviceModel", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFpDeviceModelOid());
			// A null enrolled finger list is sent as an empty string, so the key is always
			// present.
			fingerprintInfo.put("enrolledFpList", searchByPinAndDateResponseBody.getEnrolledFpList() != null ? searchByPinAndDateResponseBody.getEnrolledFpList() : "");
			Gson gson = new GsonBuilder().create();
			fingerPrintInfo = gson.fromJson(fingerprintInfo.toString(), FingerPrintInfo.class);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fingerPrintInfo;
	}

}
