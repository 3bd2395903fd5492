/*
 * Runs the corporate service deposit screen: it picks one of four input forms (educational,
 * distribution, distribution ACI, non-bank) from the intent's company type or the last dashboard
 * menu item, and attaches it to the fragment container. The attached form reports its field values
 * through a listener callback, and the activity copies them into its own fields. On Done the
 * activity checks those fields and posts a context request to the corporate deposit context URL
 * while a progress dialog is shown. A 200 response is parsed, stored through
 * CorporateServiceResponseDAO, and opens a detail screen with the hop count and trace id; any
 * other outcome turns the same dialog into an alert.
 */
package net.lorvorix.android.abs.transaction.corporateservices.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.home.models.DashBoardMenuItem;
import net.lorvorix.android.abs.home.utils.MenuManagerV2;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResult;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResultDAO;
import net.lorvorix.android.abs.transaction.corporateservices.fragments.FragmentDistributionACICompanyInput;
import net.lorvorix.android.abs.transaction.corporateservices.fragments.FragmentDistributionCompanyInput;
import net.lorvorix.android.abs.transaction.corporateservices.fragments.FragmentEducationalInput;
import net.lorvorix.android.abs.transaction.corporateservices.fragments.FragmentNonBankFinancialInstitutionInput;
import net.lorvorix.android.abs.transaction.corporateservices.models.CorporateServiceGetContextResult;
import net.lorvorix.android.abs.transaction.corporateservices.models.CorporateServiceRequest;
import net.lorvorix.android.abs.transaction.corporateservices.models.CorporateServiceRequestCreator;
import net.lorvorix.android.abs.transaction.corporateservices.models.CorporateServiceResponseDAO;
import net.lorvorix.android.abs.transaction.corporateservices.utils.CorporateServiceUrl;
import net.lorvorix.android.abs.transaction.home.fragments.FragmentTransactionInput;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

/**
 * Implements the four form listener interfaces. Each one adds a callback that reports the form's
 * values, a Done handler and a Cancel handler, and only the form attached in loadData calls its
 * own set.
 */
public class CorporateServiceActivity extends BaseActivity implements FragmentEducationalInput.OnEducationalCorporateServicesFragmentInteractionListener, FragmentDistributionCompanyInput.OnDistributionCompanyCorporateServicesFragmentInteractionListener, FragmentDistributionACICompanyInput.OnDistributionACICompanyCorporateServicesFragmentInteractionListener, FragmentNonBankFinancialInstitutionInput.OnNonBankingCorporateServicesFragmentInteractionListener {

	private static final String SUB_TAG = CorporateServiceActivity.class.getSimpleName ();
	/**
	 * companyName, accountNumbers, companyType and serviceName are read from the launching
	 * intent's extras in loadData and stay null when there are no extras. The educational listener
	 * later overwrites companyName.
	 */
	private String companyName;
	private ArrayList<String> accountNumbers;
	private String companyType;
	LinearLayout linearLayoutForFragment;
	CorporateServiceRequest corporateServiceRequest;
	FragmentEducationalInput fragmentEducationalInput;
	FragmentDistributionCompanyInput fragmentDistributionCompanyInput;
	FragmentDistributionACICompanyInput fragmentDistributionACICompanyInput;
	FragmentNonBankFinancialInstitutionInput fragmentNonBankFinancialInstitutionInput;
	TextView titleCashDeposit;
	/**
	 * Values of the educational form, which its listener callback writes and
	 * onDoneButtonClickedEducational validates and sends. Each one starts as an empty string, so
	 * Done on a form that never reported validates empty values.
	 */
	String companyAccountNo = "";
	String transId = "";
	String eTinCode = "";
	String iuDepositExpirationDate = "";
	String depositAmount = "";
	String remarks = "";
	String accountCode = "";
	String customerMobile = "";
	/**
	 * Loaded from its DAO when the activity object is constructed, before onCreate runs. The same
	 * object is passed into every request body this class builds.
	 */
	AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO ().getAmpereEnquiryGetInfoByRoleIdResponseObject ();

	/**
	 * Values shared by the distribution and distribution ACI forms. Both listener callbacks write
	 * these same fields.
	 */
	String companyNameDis = "";
	String companyAccountNoDis = "";
	String distCode = "";
	/**
	 * depositSlip and cellCenter are not assigned anywhere in this class, so every request that
	 * includes them sends their initial values.
	 */
	String depositSlip = "";
	String cellCenter = "";
	String distAmount = "";
	String distRemarks = "";
	String distCustomerMobile = "";

	/**
	 * dillerType is written only by the ACI listener. The remaining fields belong to the non-bank
	 * form.
	 */
	String dillerType = "";
	String company_name = "";
	String company_accNo = "";
	String loan_id = "";
	String acs_ref = "";
	String nonBankingDepAmount = "";
	String nonBankingRemarks = "";
	String nonBankingCustomerMobile = "";

	/**
	 * Read from the intent extra "company_servicename" and put into every request body. Only the
	 * educational success path also forwards it to its detail screen.
	 */
	private String serviceName;


	/**
	 * initializeUI must run before loadData, because loadData writes to titleCashDeposit.
	 * registerUI runs last and attaches click handlers to the header views that initializeUI
	 * looked up.
	 */
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.activity_transaction_corporate_service);
		initializeUI ();
		loadData ();
		registerUI ();
	}

	/**
	 * The back and logout image views are not declared here, so they come from BaseActivity, and
	 * their actions are delegated to BaseActivity's goingBack and userProfile.
	 */
	private void registerUI () {
		imvLogoutInNewHeader.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick (View v) {
				userProfile (v, CorporateServiceActivity.this);
			}
		});

		imvBackInNewHeader.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick (View v) {
				goingBack (CorporateServiceActivity.this);
			}
		});
	}

	/**
	 * Reads the intent extras, works out which single form type applies, sets the matching header
	 * title and attaches that form to the container.
	 */
	private void loadData () {
		setTitle (getResources ().getString (R.string.lbl_title_corporate_services));

		MenuManagerV2 dashboardMenuManager = new MenuManagerV2 ();
		// The menu item is fetched before the intent is read because it is the fallback source of
		// the company type.
		DashBoardMenuItem dashBoardMenuItem = dashboardMenuManager.getLatestBoardMenuItem (this);

		Intent incomingIntent = getIntent ();
		Bundle bundle = null;
		// The whole extras bundle is kept so it can be handed unchanged to the chosen fragment as
		// its arguments. It stays null when the intent carries no extras.
		if (incomingIntent != null) {
			bundle = incomingIntent.getExtras ();
			if (bundle != null) {

				companyName = incomingIntent.getExtras ().getString ("company_name");
				companyType = incomingIntent.getExtras ().getString ("company_type");
				accountNumbers = incomingIntent.getExtras ().getStringArrayList ("company_accounts");
				serviceName = incomingIntent.getExtras ().getString ("company_servicename");

			}
		}

		String lastMenuItemText = dashBoardMenuItem.getMenuText ();

		// The company type from the intent wins; otherwise the last dashboard menu item decides
		lastMenuItemText = lastMenuItemText == null ? "" : lastMenuItemText;
		// Matches are whole-string and ignore case. For example, a company type of "distribution
		// company" sets only distibution, and "Distribution Company ACI" sets only distibutionACI,
		// because equalsIgnoreCase does not match prefixes.
		boolean educational = companyType == null ? lastMenuItemText.equalsIgnoreCase ("Educational") : companyType.equalsIgnoreCase ("Educational");
		boolean distibution = companyType == null ? lastMenuItemText.equalsIgnoreCase ("Distribution Company") : companyType.equalsIgnoreCase ("Distribution Company");
		boolean distibutionACI = companyType == null ? lastMenuItemText.equalsIgnoreCase ("Distribution Company ACI") : companyType.equalsIgnoreCase ("Distribution Company ACI");
		boolean nonBankingOrg = companyType == null ? lastMenuItemText.equalsIgnoreCase ("Non Banking") : companyType.equalsIgnoreCase ("Non Banking");

		// If no flag is true, no fragment is attached and the title stays unchanged, so the screen
		// has no input form and none of the done or cancel callbacks can fire. A form the system
		// restored (after a rotation) is kept, so an open widget's result still reaches it.
		boolean restored = getSupportFragmentManager ().findFragmentById (R.id.linearLayoutForFragmentCorporateService) != null;
		// The branches are checked in the order educational, distribution, ACI, non-bank, and only
		// the first true flag is acted on.
		if (educational) {
			titleCashDeposit.setText (getResources ().getString (R.string.lbl_title_eductational));
			fragmentEducationalInput = new FragmentEducationalInput ();
			// When the intent had no extras, bundle is null here and the fragment receives null
			// arguments.
			fragmentEducationalInput.setArguments (bundle);
			if (!restored) getSupportFragmentManager ().beginTransaction ().replace (R.id.linearLayoutForFragmentCorporateService, fragmentEducationalInput).commit ();
		} else if (distibution) {
			titleCashDeposit.setText (getResources ().getString (R.string.lbl_title_distribution_company));
			fragmentDistributionCompanyInput = new FragmentDistributionCompanyInput ();
			fragmentDistributionCompanyInput.setArguments (bundle);
			if (!restored) getSupportFragmentManager ().beginTransaction ().replace (R.id.linearLayoutForFragmentCorporateService, fragmentDistributionCompanyInput).commit ();
		} else if (distibutionACI) {
			titleCashDeposit.setText (getResources ().getString (R.string.lbl_title_distribution_aci_company));
			fragmentDistributionACICompanyInput = new FragmentDistributionACICompanyInput ();
			fragmentDistributionACICompanyInput.setArguments (bundle);
			if (!restored) getSupportFragmentManager ().beginTransaction ().replace (R.id.linearLayoutForFragmentCorporateService, fragmentDistributionACICompanyInput).commit ();
		} else if (nonBankingOrg) {
			titleCashDeposit.setText (getResources ().getString (R.string.lbl_title_non_banking));
			fragmentNonBankFinancialInstitutionInput = new FragmentNonBankFinancialInstitutionInput ();
			fragmentNonBankFinancialInstitutionInput.setArguments (bundle);
			if (!restored) getSupportFragmentManager ().beginTransaction ().replace (R.id.linearLayoutForFragmentCorporateService, fragmentNonBankFinancialInstitutionInput).commit ();
		}

	}

	/**
	 * Looks up the container, the two header buttons and the title view in the layout set by
	 * onCreate, and creates an empty CorporateServiceRequest.
	 */
	private void initializeUI () {
		linearLayoutForFragment = findViewById (R.id.linearLayoutForFragmentCorporateService);
		imvBackInNewHeader = findViewById (R.id.imvBackInNewHeader);
		imvLogoutInNewHeader = findViewById (R.id.imvLogoutInNewHeader);
		titleCashDeposit = findViewById (R.id.titleCorporateService);
		corporateServiceRequest = new CorporateServiceRequest ();
	}

	/**
	 * Copies the trace id and hop count from the stored cash deposit context result into
	 * RequestIDHandler. A null trace id becomes an empty string.
	 */
	private void setTraceIDAndHopCountFromCashDepositContextResult () {
		try {
			CashDepositGetContextResult cashDepositGetContextResult = new CashDepositGetContextResultDAO ().getCashDepositGetContextResultObject ();
			RequestIDHandler.setTraceIDFromPreviousRequest (cashDepositGetContextResult.getHeader ().getTraceId () != null ? cashDepositGetContextResult.getHeader ().getTraceId () : "");
			RequestIDHandler.setHopCountFromPreviousRequest (cashDepositGetContextResult.getHeader ().getHopCount ());
		} catch (Exception ex){
			RequestIDHandler.setTraceIDFromPreviousRequest ("");
			RequestIDHandler.setHopCountFromPreviousRequest (0);
		}

	}

	/**
	 * Handles a successful transport result for the educational request. It reads the response
	 * header, and on code 200 stores the parsed response and opens EducationalTrxnDetailActivity;
	 * otherwise it shows the alert dialog.
	 */
	private void handleResultOfEducationalCorpServiceGetContext (final MaterialDialog materialDialog, String result) {
		// Buttons are re-enabled before parsing starts, so they are usable again whether the
		// response succeeds, fails or cannot be parsed.
		FragmentTransactionInput.setButtonEnability (true);
		try {
			// getJSONObject and getString throw JSONException when "header" or any of the four
			// keys is missing, and the catch below turns that into an alert.
			JSONObject jsonObjectResult = new JSONObject (result);
			String responseCode = jsonObjectResult.getJSONObject ("header").getString ("responseCode");
			String responseMessage = jsonObjectResult.getJSONObject ("header").getString ("responseMessage");
			String hopCount = jsonObjectResult.getJSONObject ("header").getString ("hopCount");
			String traceId = jsonObjectResult.getJSONObject ("header").getString ("traceId");

			// The code is compared as a string without regard to case. A code of "201" or "500"
			// goes to the failure branch and shows the server's responseMessage.
			if (responseCode.equalsIgnoreCase ("200")) {
				materialDialog.stopAnimProgress ();
				materialDialog.getContentView ().setText (getResources ().getString (R.string.lbl_account_found));
				materialDialog.setCancelable (false);

				materialDialog.getActionButton (DialogAction.POSITIVE).setVisibility (View.VISIBLE);
				materialDialog.getActionButton (DialogAction.POSITIVE).setText (getResources ().getString (R.string.lbl_ok));

				// HTML escaping is turned off so that characters such as < and & in string values
				// pass through Gson unchanged. The whole response, not just the header, is mapped
				// to CorporateServiceGetContextResult.
				Gson gson = new GsonBuilder ().disableHtmlEscaping ().create ();
				CorporateServiceGetContextResult corporateServiceGetContextResult = gson.fromJson (result, CorporateServiceGetContextResult.class);
				CorporateServiceResponseDAO corporateServiceResponseDAO = new CorporateServiceResponseDAO ();
				corporateServiceResponseDAO.addCorporateServiceResponseJSON (corporateServiceGetContextResult);

				// This runs after the corporate response has been stored and before the detail
				// screen starts. The trace values it sets therefore come from the cash deposit
				// result, not from this response.
				setTraceIDAndHopCountFromCashDepositContextResult ();

				// hopCount and traceId are passed as the strings read from this response's header.
				Intent educationalDetailIntent = new Intent (CorporateServiceActivity.this, EducationalTrxnDetailActivity.class);
				educationalDetailIntent.putExtra ("hopCount", hopCount);
				educationalDetailIntent.putExtra ("traceId", traceId);

				educationalDetailIntent.putExtra ("serviceName", serviceName);

				startActivity (educationalDetailIntent);
				// The progress dialog is dismissed only after startActivity has been called. On
				// every failure path it stays open as the alert until OK is pressed.
				materialDialog.dismiss ();

			} else {
				failureDialogue (materialDialog, responseMessage);
			}
		} catch (Exception e) {
			e.printStackTrace ();
			failureDialogue (materialDialog, e.getMessage ());
		}

	}

	/**
	 * Reuses the progress dialog that is already showing as an alert: it stops the animation,
	 * replaces the content with red text and shows a single OK button that dismisses it.
	 */
	private void failureDialogue (final MaterialDialog materialDialog, String msg) {
		materialDialog.setTitle (getResources ().getString (R.string.lbl_alert));
		materialDialog.stopAnimProgress ();
		materialDialog.setCancelable (false);

		// A server validation message containing this regex text is replaced by a localized prompt
		// to enter a correct account number. Every other message is shown as received.
		if (msg.contains ("bankAccountNo must match following regex")) {
			materialDialog.setContent (getResources ().getString (R.string.lbl_please_enter_correct_account_no));

		} else {
			materialDialog.setContent (msg);
		}
		materialDialog.getContentView ().setTextColor (getResources ().getColor (R.color.light_red));
		materialDialog.getActionButton (DialogAction.POSITIVE).setVisibility (View.VISIBLE);
		materialDialog.getActionButton (DialogAction.POSITIVE).setText (getResources ().getString (R.string.lbl_ok));
		materialDialog.getActionButton (DialogAction.POSITIVE).setTextColor (getResources ().getColor (R.color.colorPrimaryLight));
		// autoDismiss was turned off when the dialog was built, so this explicit listener is the
		// only thing that closes the dialog.
		materialDialog.getActionButton (DialogAction.POSITIVE).setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick (View v) {
				materialDialog.dismiss ();
			}
		});
	}

	/**
	 * Stores the nine values reported by the educational form. onDoneButtonClickedEducational
	 * later reads whatever values were reported last.
	 */
	@Override
	public void onCustomerEducationalCorporateServiceFragmentListener (String companyName, String companyAccountNo, String transId, String accountCode, String eTinCode, String iuDepositExpirationDate, String depositAmount, String remarks, String customerMobile) {
		this.companyName = companyName;
		this.companyAccountNo = companyAccountNo;
		this.transId = transId;
		this.eTinCode = eTinCode;
		this.iuDepositExpirationDate = iuDepositExpirationDate;
		this.depositAmount = depositAmount;
		this.remarks = remarks;
		this.accountCode = accountCode;
		this.customerMobile = customerMobile;
	}

	// Expects the date as year-month-day
	private Date convertToDate (String date) {
		// Parts that are not integers make parseInt throw, and a string with fewer than two dashes
		// runs past the end of the array.
		String[] dateparams = date.split ("-");
		int year = Integer.parseInt (dateparams[0]);
		int month = Integer.parseInt (dateparams[1]);
		int day = Integer.parseInt (dateparams[2]);
		Calendar cal = Calendar.getInstance ();
		// Calendar months start at zero, so a month part of 3 becomes Calendar month 2, which is
		// March. The time of day is not reset, so the result keeps the current clock time.
		cal.set (year, month - 1, day);
		return cal.getTime ();
	}

	/**
	 * Checks the educational fields in order, rejects an expiration date that lies before now, and
	 * otherwise starts the network request.
	 */
	@Override
	public void onDoneButtonClickedEducational (View view) {
		// fieldData and fieldError are kept in the same index order, so the message at index i
		// belongs to the value at index i. Reordering one array means reordering the other.
		String[] fieldData = new String[9];
		fieldData[0] = companyName;
		fieldData[1] = companyAccountNo;
		fieldData[2] = transId;
		fieldData[3] = accountCode;
		fieldData[4] = eTinCode;
		fieldData[5] = iuDepositExpirationDate;
		fieldData[6] = depositAmount;
		fieldData[7] = customerMobile;
		fieldData[8] = remarks;

		String[] fieldError = new String[9];
		fieldError[0] = getResources ().getString (R.string.company_name_error);
		fieldError[1] = getResources ().getString (R.string.company_acc_no_error);
		fieldError[2] = getResources ().getString (R.string.trans_id_error);
		fieldError[3] = getResources ().getString (R.string.account_code_error);
		fieldError[4] = getResources ().getString (R.string.e_tin_code_error);
		fieldError[5] = getResources ().getString (R.string.expired_date_error);
		fieldError[6] = getResources ().getString (R.string.amount_error_msg);
		fieldError[7] = getResources ().getString (R.string.mobile_no_error_msg);
		fieldError[8] = getResources ().getString (R.string.remarks_error);

		// The callback is empty, so pressing a button on any dialog the validator shows does
		// nothing extra here. Only the boolean result controls whether the flow goes on.
		boolean fieldsAreValid = Validators.validateFields (this, fieldData, fieldError, new Validators.FieldValidatorCallback () {
			@Override
			public void onClick (MaterialDialog dialog, DialogAction which) {
			}
		});

		if (fieldsAreValid) {
			// currDate is taken before convertToDate builds the input date. An expiration date of
			// today therefore carries a clock time at or after currDate, is not before it, and
			// passes.
			Calendar cal = Calendar.getInstance ();
			Date currDate = cal.getTime ();

			Date inputdate = convertToDate (iuDepositExpirationDate);

			if (inputdate.before (currDate)) {
				// Shows a fixed alert through AppUtils and sends no request. The user stays on the
				// form.
				AppUtils.showMessagebtnOK (this, "\u09b8\u09a4\u09b0\u09cd\u0995!", "\u09ae\u09c7\u09df\u09be\u09a6 \u09b6\u09c7\u09b7 \u09b9\u0993\u09df\u09be\u09b0 \u09a4\u09be\u09b0\u09bf\u0996 \u09ac\u09b0\u09cd\u09a4\u09ae\u09be\u09a8 \u09a4\u09be\u09b0\u09bf\u0996 \u09b9\u09a4\u09c7 \u09aa\u09c2\u09b0\u09cd\u09ac\u09ac\u09b0\u09cd\u09a4\u09c0 \u09a4\u09be\u09b0\u09bf\u0996 \u09b9\u09a4\u09c7 \u09aa\u09be\u09b0\u09ac\u09c7 \u09a8\u09be !");
			} else {
				networkCallForEducationalCorporateServices ();
			}
		}

	}

	/**
	 * Shows a progress dialog that cannot be cancelled and does not dismiss itself, then posts the
	 * educational context request on an AppUtils async task.
	 */
	private void networkCallForEducationalCorporateServices () {
		final MaterialDialog materialDialog = new MaterialDialog.Builder (this)
			.contentColor (getResources ().getColor (R.color.gray_high))
			.cancelable (false)
			.autoDismiss (false)
			.title (getResources ().getString (R.string.lbl_corporate_service))
			.content (getResources ().getString (R.string.lbl_dial_searching_customer))
			.show ();

		// The dialog shows an animated progress indicator until a handler or failureDialogue stops
		// it.
		materialDialog.startAnimProgress (10);

		// The body includes every educational field and serviceName. The transport result goes to
		// handleResultOfEducationalCorpServiceGetContext, and transport errors go to
		// failureDialogue.
		new AppUtils.AsyncTaskApiCall (CorporateServiceUrl.URL_GET_CORPORATE_DEPOSIT_CONTEXT, CorporateServiceRequestCreator.getGetContextHeader (this, CorporateServiceUrl.URL_GET_CORPORATE_DEPOSIT_CONTEXT), CorporateServiceRequestCreator.getContextMeta (), CorporateServiceRequestCreator.getContextBody (companyName, serviceName, companyAccountNo, transId, eTinCode, accountCode, customerMobile, remarks, iuDepositExpirationDate, depositAmount, ampereEnquiryGetInfoByRoleIdResponse), new IAsyncTaskCallback () {
			@Override
			public void onResult (String result) {
				handleResultOfEducationalCorpServiceGetContext (materialDialog, result);
			}

			@Override
			public void onError (String msg, int errorCode) {
				// The error text and code are joined with " : ". For example, message m with code
				// 500 is shown as "m : 500".
				failureDialogue (materialDialog, msg + " : " + errorCode);
			}
		}).execute ();
	}

	/**
	 * Cancel on any form is delegated to BaseActivity's cancelOperation with this activity.
	 */
	@Override
	public void onCancelButtonClickedEducational (View view) {
		cancelOperation (this);
	}

	/**
	 * Stores the six distribution form values. The amount, remarks and mobile parameters go into
	 * the distribution fields, not the educational ones.
	 */
	@Override
	public void onCustomerDistributionCompanyCorporateServiceFragmentListener (String companyNameDis, String companyAccountNoDis, String distCode, String amount, String remarks, String customerMobile) {
		this.companyNameDis = companyNameDis;
		this.companyAccountNoDis = companyAccountNoDis;
		this.distCode = distCode;
		this.distAmount = amount;
		this.distRemarks = remarks;
		this.distCustomerMobile = customerMobile;

	}

	/**
	 * Checks the six distribution values with their paired messages and, when all pass, posts the
	 * distribution request. No date check applies here.
	 */
	@Override
	public void onDoneButtonDistributionCompany (View view) {
		String[] fieldData = new String[6];
		fieldData[0] = companyNameDis;
		fieldData[1] = companyAccountNoDis;
		fieldData[2] = distCode;
		fieldData[3] = distAmount;
		fieldData[4] = distCustomerMobile;
		fieldData[5] = distRemarks;

		String[] fieldError = new String[6];
		fieldError[0] = getResources ().getString (R.string.company_name_error);
		fieldError[1] = getResources ().getString (R.string.company_acc_no_error);
		fieldError[2] = getResources ().getString (R.string.trans_id_error);
		fieldError[3] = getResources ().getString (R.string.amount_error_msg);
		fieldError[4] = getResources ().getString (R.string.mobile_no_error_msg);
		fieldError[5] = getResources ().getString (R.string.remarks_error);

		boolean fieldsAreValid = Validators.validateFields (this, fieldData, fieldError, new Validators.FieldValidatorCallback () {
			@Override
			public void onClick (MaterialDialog dialog, DialogAction which) {
			}
		});

		if (fieldsAreValid) {
			networkCallForDistributionCorporateServices ();
		}
	}

	/**
	 * Same dialog and async pattern as the educational request, but the body is built by
	 * getContextDistributorBody. The result goes to the distribution handler.
	 */
	private void networkCallForDistributionCorporateServices () {
		final MaterialDialog materialDialog = new MaterialDialog.Builder (this)
			.contentColor (getResources ().getColor (R.color.gray_high))
			.cancelable (false)
			.autoDismiss (false)
			.title (getResources ().getString (R.string.lbl_corporate_service))
			.content (getResources ().getString (R.string.lbl_dial_searching_customer))
			.show ();

		materialDialog.startAnimProgress (10);

		// depositSlip and cellCenter are included in the body in the positions shown.
		new AppUtils.AsyncTaskApiCall (CorporateServiceUrl.URL_GET_CORPORATE_DEPOSIT_CONTEXT, CorporateServiceRequestCreator.getGetContextHeader (this, CorporateServiceUrl.URL_GET_CORPORATE_DEPOSIT_CONTEXT), CorporateServiceRequestCreator.getContextMeta (), CorporateServiceRequestCreator.getContextDistributorBody (companyNameDis, serviceName, companyAccountNoDis, distCode, depositSlip, cellCenter, distAmount, distRemarks, distCustomerMobile, ampereEnquiryGetInfoByRoleIdResponse), new IAsyncTaskCallback () {
			@Override
			public void onResult (String result) {
				handleResultOfDistributionCorpServiceGetContext (materialDialog, result);
			}

			@Override
			public void onError (String msg, int errorCode) {
				failureDialogue (materialDialog, msg + " : " + errorCode);
			}
		}).execute ();
	}

	/**
	 * Follows the same parse, store and trace steps as the educational handler, but opens
	 * DistributionCompanyTrxnDetailActivity and does not forward serviceName.
	 */
	private void handleResultOfDistributionCorpServiceGetContext (final MaterialDialog materialDialog, String result) {
		FragmentTransactionInput.setButtonEnability (true);
		try {
			JSONObject jsonObjectResult = new JSONObject (result);
			String responseCode = jsonObjectResult.getJSONObject ("header").getString ("responseCode");
			String responseMessage = jsonObjectResult.getJSONObject ("header").getString ("responseMessage");
			String hopCount = jsonObjectResult.getJSONObject ("header").getString ("hopCount");
			String traceId = jsonObjectResult.getJSONObject ("header").getString ("traceId");

			if (responseCode.equalsIgnoreCase ("200")) {
				materialDialog.stopAnimProgress ();
				materialDialog.getContentView ().setText (getResources ().getString (R.string.lbl_account_found));
				materialDialog.setCancelable (false);

				materialDialog.getActionButton (DialogAction.POSITIVE).setVisibility (View.VISIBLE);
				materialDialog.getActionButton (DialogAction.POSITIVE).setText (getResources ().getString (R.string.lbl_ok));

				Gson gson = new GsonBuilder ().disableHtmlEscaping ().create ();
				CorporateServiceGetContextResult corporateServiceGetContextResult = gson.fromJson (result, CorporateServiceGetContextResult.class);
				CorporateServiceResponseDAO corporateServiceResponseDAO = new CorporateServiceResponseDAO ();
				corporateServiceResponseDAO.addCorporateServiceResponseJSON (corporateServiceGetContextResult);

				setTraceIDAndHopCountFromCashDepositContextResult ();

				Intent educationalDetailIntent = new Intent (CorporateServiceActivity.this, DistributionCompanyTrxnDetailActivity.class);
				educationalDetailIntent.putExtra ("hopCount", hopCount);
				educationalDetailIntent.putExtra ("traceId", traceId);

				startActivity (educationalDetailIntent);
				materialDialog.dismiss ();

			} else {
				failureDialogue (materialDialog, responseMessage);
			}
		} catch (Exception e) {
			e.printStackTrace ();
			failureDialogue (materialDialog, e.getMessage ());
		}

	}

	@Override
	public void onCancelButtonDistributionCompany (View view) {
		cancelOperation (this);
	}

	/**
	 * Writes the same shared distribution fields as the plain distribution listener, plus
	 * dillerType.
	 */
	@Override
	public void onCustomerDistributionACICompanyCorporateServiceFragmentListener (String companyNameDis, String companyAccountNoDis, String distCode, String dillerType, String amount, String remarks, String customerMobile) {
		this.companyNameDis = companyNameDis;
		this.companyAccountNoDis = companyAccountNoDis;
		this.distCode = distCode;
		this.dillerType = dillerType;
		this.distAmount = amount;
		this.distRemarks = remarks;
		this.distCustomerMobile = customerMobile;

	}

	/**
	 * Checks seven values, the six distribution values plus dillerType at index 3, with messages
	 * in the same index order.
	 */
	@Override
	public void onDoneButtonDistributionACICompany (View view) {

		String[] fieldData = new String[7];
		fieldData[0] = companyNameDis;
		fieldData[1] = companyAccountNoDis;
		fieldData[2] = distCode;
		fieldData[3] = dillerType;
		fieldData[4] = distAmount;
		fieldData[5] = distCustomerMobile;
		fieldData[6] = distRemarks;

		String[] fieldError = new String[7];
		fieldError[0] = getResources ().getString (R.string.company_name_error);
		fieldError[1] = getResources ().getString (R.string.company_acc_no_error);
		fieldError[2] = getResources ().getString (R.string.trans_id_error);
		fieldError[3] = getResources ().getString (R.string.amount_error_msg);
		fieldError[4] = getResources ().getString (R.string.amount_error_msg);
		fieldError[5] = getResources ().getString (R.string.mobile_no_error_msg);
		fieldError[6] = getResources ().getString (R.string.remarks_error);

		boolean fieldsAreValid = Validators.validateFields (this, fieldData, fieldError, new Validators.FieldValidatorCallback () {
			@Override
			public void onClick (MaterialDialog dialog, DialogAction which) {
			}
		});

		// When the values pass, this calls the same request and handler path that the plain
		// distribution form uses.
		if (fieldsAreValid) {
			networkCallForDistributionCorporateServices ();
		}
	}

	/**
	 * Builds the same distributor body as networkCallForDistributionCorporateServices, but sends
	 * the result to handleResultOfDistributionACICorpServiceGetContext.
	 */
	private void networkCallForDistributionACICorporateServices () {
		final MaterialDialog materialDialog = new MaterialDialog.Builder (this)
			.contentColor (getResources ().getColor (R.color.gray_high))
			.cancelable (false)
			.autoDismiss (false)
			.title (getResources ().getString (R.string.lbl_corporate_service))
			.content (getResources ().getString (R.string.lbl_dial_searching_customer))
			.show ();

		materialDialog.startAnimProgress (10);

		new AppUtils.AsyncTaskApiCall (CorporateServiceUrl.URL_GET_CORPORATE_DEPOSIT_CONTEXT, CorporateServiceRequestCreator.getGetContextHeader (this, CorporateServiceUrl.URL_GET_CORPORATE_DEPOSIT_CONTEXT), CorporateServiceRequestCreator.getContextMeta (), CorporateServiceRequestCreator.getContextDistributorBody (companyNameDis, serviceName, companyAccountNoDis, distCode, depositSlip, cellCenter, distAmount, distRemarks, distCustomerMobile, ampereEnquiryGetInfoByRoleIdResponse), new IAsyncTaskCallback () {
			@Override
			public void onResult (String result) {
				handleResultOfDistributionACICorpServiceGetContext (materialDialog, result);
			}

			@Override
			public void onError (String msg, int errorCode) {
				failureDialogue (materialDialog, msg + " : " + errorCode);
			}
		}).execute ();
	}

	/**
	 * Works the same way as the distribution handler and opens the same
	 * DistributionCompanyTrxnDetailActivity with the header's hop count and trace id.
	 */
	private void handleResultOfDistributionACICorpServiceGetContext (final MaterialDialog materialDialog, String result) {
		FragmentTransactionInput.setButtonEnability (true);
		try {
			JSONObject jsonObjectResult = new JSONObject (result);
			String responseCode = jsonObjectResult.getJSONObject ("header").getString ("responseCode");
			String responseMessage = jsonObjectResult.getJSONObject ("header").getString ("responseMessage");
			String hopCount = jsonObjectResult.getJSONObject ("header").getString ("hopCount");
			String traceId = jsonObjectResult.getJSONObject ("header").getString ("traceId");

			if (responseCode.equalsIgnoreCase ("200")) {
				materialDialog.stopAnimProgress ();
				materialDialog.getContentView ().setText (getResources ().getString (R.string.lbl_account_found));
				materialDialog.setCancelable (false);

				materialDialog.getActionButton (DialogAction.POSITIVE).setVisibility (View.VISIBLE);
				materialDialog.getActionButton (DialogAction.POSITIVE).setText (getResources ().getString (R.string.lbl_ok));

				Gson gson = new GsonBuilder ().disableHtmlEscaping ().create ();
				CorporateServiceGetContextResult corporateServiceGetContextResult = gson.fromJson (result, CorporateServiceGetContextResult.class);
				CorporateServiceResponseDAO corporateServiceResponseDAO = new CorporateServiceResponseDAO ();
				corporateServiceResponseDAO.addCorporateServiceResponseJSON (corporateServiceGetContextResult);

				setTraceIDAndHopCountFromCashDepositContextResult ();

				Intent educationalDetailIntent = new Intent (CorporateServiceActivity.this, DistributionCompanyTrxnDetailActivity.class);
				educationalDetailIntent.putExtra ("hopCount", hopCount);
				educationalDetailIntent.putExtra ("traceId", traceId);

				startActivity (educationalDetailIntent);
				materialDialog.dismiss ();

			} else {
				failureDialogue (materialDialog, responseMessage);
			}
		} catch (Exception e) {
			e.printStackTrace ();
			failureDialogue (materialDialog, e.getMessage ());
		}

	}

	@Override
	public void onCancelButtonDistributionACICompany (View view) {
		cancelOperation (this);
	}

	/**
	 * Stores the seven non-bank form values in their own fields, separate from the other forms.
	 */
	@Override
	public void onNonBankingCompanyCorporateServiceFragmentListener (String company_name, String company_accNo, String loan_id, String acs_ref, String amount, String remarks, String customerMobile) {
		this.company_name = company_name;
		this.company_accNo = company_accNo;
		this.loan_id = loan_id;
		this.acs_ref = acs_ref;
		this.nonBankingDepAmount = amount;
		this.nonBankingRemarks = remarks;
		this.nonBankingCustomerMobile = customerMobile;

	}

	/**
	 * Starts the non-bank request directly, without running Validators.validateFields.
	 */
	@Override
	public void onDoneButtonNonBankingCompany (View view) {
		networkCallForNonBankCorporateServices ();
	}

	/**
	 * Uses the same dialog and async pattern with getContextNonBankBody. In this body the remarks
	 * come before the amount and cellCenter follows acs_ref.
	 */
	private void networkCallForNonBankCorporateServices () {
		final MaterialDialog materialDialog = new MaterialDialog.Builder (this)
			.contentColor (getResources ().getColor (R.color.gray_high))
			.cancelable (false)
			.autoDismiss (false)
			.title (getResources ().getString (R.string.lbl_corporate_service))
			.content (getResources ().getString (R.string.lbl_dial_searching_customer))
			.show ();

		materialDialog.startAnimProgress (10);

		new AppUtils.AsyncTaskApiCall (CorporateServiceUrl.URL_GET_CORPORATE_DEPOSIT_CONTEXT, CorporateServiceRequestCreator.getGetContextHeader (this, CorporateServiceUrl.URL_GET_CORPORATE_DEPOSIT_CONTEXT), CorporateServiceRequestCreator.getContextMeta (), CorporateServiceRequestCreator.getContextNonBankBody (company_name, serviceName, company_accNo, loan_id, acs_ref, cellCenter, nonBankingRemarks, nonBankingDepAmount, nonBankingCustomerMobile, ampereEnquiryGetInfoByRoleIdResponse), new IAsyncTaskCallback () {
			@Override
			public void onResult (String result) {
				handleResultOfNonBankCorpServiceGetContext (materialDialog, result);
			}

			@Override
			public void onError (String msg, int errorCode) {
				failureDialogue (materialDialog, msg + " : " + errorCode);
			}
		}).execute ();
	}

	/**
	 * Works the same way as the other handlers, but on code 200 opens NonBankFIsDetailActivity
	 * with the header's hop count and trace id.
	 */
	private void handleResultOfNonBankCorpServiceGetContext (final MaterialDialog materialDialog, String result) {
		FragmentTransactionInput.setButtonEnability (true);
		try {
			JSONObject jsonObjectResult = new JSONObject (result);
			String responseCode = jsonObjectResult.getJSONObject ("header").getString ("responseCode");
			String responseMessage = jsonObjectResult.getJSONObject ("header").getString ("responseMessage");
			String hopCount = jsonObjectResult.getJSONObject ("header").getString ("hopCount");
			String traceId = jsonObjectResult.getJSONObject ("header").getString ("traceId");

			if (responseCode.equalsIgnoreCase ("200")) {
				materialDialog.stopAnimProgress ();
				materialDialog.getContentView ().setText (getResources ().getString (R.string.lbl_account_found));
				materialDialog.setCancelable (false);

				materialDialog.getActionButton (DialogAction.POSITIVE).setVisibility (View.VISIBLE);
				materialDialog.getActionButton (DialogAction.POSITIVE).setText (getResources ().getString (R.string.lbl_ok));

				Gson gson = new GsonBuilder ().disableHtmlEscaping ().create ();
				CorporateServiceGetContextResult corporateServiceGetContextResult = gson.fromJson (result, CorporateServiceGetContextResult.class);
				CorporateServiceResponseDAO corporateServiceResponseDAO = new CorporateServiceResponseDAO ();
				corporateServiceResponseDAO.addCorporateServiceResponseJSON (corporateServiceGetContextResult);

				setTraceIDAndHopCountFromCashDepositContextResult ();

				Intent educationalDetailIntent = new Intent (CorporateServiceActivity.this, NonBankFIsDetailActivity.class);
				educationalDetailIntent.putExtra ("hopCount", hopCount);
				educationalDetailIntent.putExtra ("traceId", traceId);

				startActivity (educationalDetailIntent);
				materialDialog.dismiss ();

			} else {
				failureDialogue (materialDialog, responseMessage);
			}
		} catch (Exception e) {
			e.printStackTrace ();
			failureDialogue (materialDialog, e.getMessage ());
		}

	}

	/**
	 * Like the other Cancel handlers, this delegates to BaseActivity's cancelOperation.
	 */
	@Override
	public void onCancelButtonNonBankingCompany (View view) {
		cancelOperation (this);
	}
}
