/*
 * Drives one bill payment from review to acknowledgement: loadData fills labelled rows from the
 * stored enquiry context, and btnNext then steps through a four-value ServiceCallStatus field to
 * submit the bill, print the receipt and acknowledge the print. The submit response is parsed with
 * Gson into the request result, body and customer receipt fields.
 * getPrintDataForPayJalalabadGasBillCollectionRequest turns that receipt into JSON for
 * ReceiptPrintManager. The printer's answer returns through onActivityResult, which triggers
 * ackSubmitApiRequests; that call sends the request ID with a "Printed" or "PaperPrinted" status
 * and is capped by ackCount. Every path back to the dashboard first calls
 * removeAllExceptAgentResult on ModelContainerDAO.
 */
package net.lorvorix.android.collector.billcollection.jalalabadgas.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.PrintAcknowledgementRequestModelCreator;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.collector.billcollection.jalalabadgas.models.JalalabadGasBillCustomerReceipt;
import net.lorvorix.android.collector.billcollection.jalalabadgas.models.JalalabadGasBillEnquiryGetContextBody;
import net.lorvorix.android.collector.billcollection.jalalabadgas.models.JalalabadGasBillEnquiryGetContextResult;
import net.lorvorix.android.collector.billcollection.jalalabadgas.models.JalalabadGasBillEnquiryGetContextResultDAO;
import net.lorvorix.android.collector.billcollection.jalalabadgas.models.JalalabadGasBillRequestCreator;
import net.lorvorix.android.collector.billcollection.jalalabadgas.models.JalalabadGasBillRequestResult;
import net.lorvorix.android.collector.billcollection.jalalabadgas.models.JalalabadGasBillRequestResultBody;
import net.lorvorix.android.collector.billcollection.jalalabadgas.models.JalalabadGasBillRequestResultDAO;
import net.lorvorix.android.collector.billcollection.jalalabadgas.utils.JalalabadGasBillEnquiryURL;
import net.lorvorix.common.android.commons.CurrencyToWords;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JalalabadGasBillRequestCompleteActivity extends BaseActivity {
	private static final String SUB_TAG = JalalabadGasBillRequestCompleteActivity.class.getSimpleName();

	/**
	 * Row containers that ViewUtilities.addRowItem fills. After a successful submit, the name and
	 * mobile areas are written again with the date and trace ID.
	 */
	private View totalBillAmountAreaForJalalabadGasBillRequestCompleteActivity,
			payableBillAmountAreaForJalalabadGasBillRequestCompleteActivity,
			chargeAndVatAreaForJalalabadGasBillRequestCompleteActivity,
			surChargeAreaForJalalabadGasBillRequestCompleteActivity, billAmountAreaForJalalabadGasBillRequestCompleteActivity,
			noOfBillMonthsAreaForJalalabadGasBillRequestCompleteActivity,
			billMonthsAreaForJalalabadGasBillRequestCompleteActivity, customerIdAreaForJalalabadGasBillRequestCompleteActivity,
			mobileNoAreaForJalalabadGasBillRequestCompleteActivity, nameAreaForJalalabadGasBillRequestCompleteActivity;

	private TextView txtTabTitle;

	private Button btnCancel;
	private Button btnNext;

	private View buttonAreaForBillCollectionCompleteActivity;

	/**
	 * Read from JalalabadGasBillEnquiryGetContextResultDAO in loadData; null when no enquiry
	 * result was stored.
	 */
	private JalalabadGasBillEnquiryGetContextResult jalalabadGasBillEnquiryGetContextResult;
	/**
	 * Set only once a submit returns responseCode 200. ackSubmitApiRequests reads its header
	 * request ID, so that method must not run before a successful submit.
	 */
	private JalalabadGasBillRequestResult jalalabadGasBillRequestResult;
	private JalalabadGasBillRequestResultBody jalalabadGasBillRequestResultBody;
	private JalalabadGasBillEnquiryGetContextBody jalalabadGasBillEnquiryGetContextBody;
	/**
	 * Source of every printed field. It is never left null after a successful submit because
	 * missing parts are replaced with empty objects.
	 */
	private JalalabadGasBillCustomerReceipt jalalabadGasBillCustomerReceipt;

	/**
	 * Number of acknowledgement calls made so far, compared against getCount() so retries stop
	 * after the limit.
	 */
	private int ackCount = 0;
	/**
	 * Set only when the user picks the paper receipt after a failed print. It switches the
	 * acknowledgement status from "Printed" to "PaperPrinted".
	 */
	private boolean isPaper = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initializeUI looks up views, and loadData writes into
		// those views, so the three calls below must keep this order.
		setContentView(R.layout.activity_jalalabad_gas_bill_collection_review_complete);

		initializeUI();
		loadData();
		registerUI();

	}

	private void registerUI() {

		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goingBack(JalalabadGasBillRequestCompleteActivity.this);
			}
		});

		imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				userProfile(view, JalalabadGasBillRequestCompleteActivity.this);
			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// btnNext walks through the states in order: GET_CONTEXT submits the bill,
				// SUBMITTED prints the receipt, and ACK_SUBMITTED clears the models and returns to
				// the dashboard. In PRINTED the acknowledgement is sent again, up to the limit that
				// ackSubmitApiRequests checks.
				if(serviceCallStatus == ServiceCallStatus.GET_CONTEXT){
					promptForNetworkCallForSubmitJalalabadGasBillRequest();
				}else if(serviceCallStatus == ServiceCallStatus.SUBMITTED){
					printForJalalabadGasBill();
				}else if(serviceCallStatus == ServiceCallStatus.PRINTED){
					ackSubmitApiRequests();
				}else if(serviceCallStatus == ServiceCallStatus.ACK_SUBMITTED){
					new ModelContainerDAO().removeAllExceptAgentResult();
					startActivity(JalalabadGasBillRequestCompleteActivity.this, DashBoardActivity.class, true);
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancelOperation(JalalabadGasBillRequestCompleteActivity.this);
			}
		});
	}

	private void printForJalalabadGasBill() {

		// The printer model and identifier come from the role-info response stored in
		// AmpereEnquiryGetInfoByRoleIDResponseModelDAO and are handed to ReceiptPrintManager
		// unchanged.
		String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
		String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();

		try {
			// The request code 238 is the same value onActivityResult checks, so the print outcome
			// comes back there. Only exceptions thrown while starting the print reach the catch
			// below.
			ReceiptPrintManager.startPrinting(JalalabadGasBillRequestCompleteActivity.this, "26", getPrintDataForPayJalalabadGasBillCollectionRequest(), modelID, address, 238);
		} catch (Exception e) {
			// When printing cannot start, OK clears the stored models and opens the dashboard
			// without any acknowledgement being sent.
			AppUtils.showOkButtonMaterialMessageDialogue(
					JalalabadGasBillRequestCompleteActivity.this,
					getString(R.string.lbl_title_bill_collection),
					"Error :" + e.getMessage(),
					new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							dialog.dismiss();
							new ModelContainerDAO().removeAllExceptAgentResult();
							startActivity(JalalabadGasBillRequestCompleteActivity.this, DashBoardActivity.class);
						}
					},
					R.color.light_red
			);
		}
	}

	/**
	 * Builds the receipt JSON, using "---" for missing strings and a zero transaction time. If the
	 * receipt is null, the empty object "{}" is what gets passed through replaceStrings.
	 */
	private String getPrintDataForPayJalalabadGasBillCollectionRequest() {
		JSONObject jsonObject = new JSONObject();
		try {
			if (jalalabadGasBillCustomerReceipt != null) {

				// String concatenation has no null fallback here, so a null user ID or name prints
				// as the text "null".
				jsonObject.put("user", jalalabadGasBillCustomerReceipt.getUserId() + " (" + jalalabadGasBillCustomerReceipt.getUserName() + ") ");
				jsonObject.put("agentId", jalalabadGasBillCustomerReceipt.getAgentOid() != null ? jalalabadGasBillCustomerReceipt.getAgentOid() : "---");
				jsonObject.put("userName", jalalabadGasBillCustomerReceipt.getUserName() != null ? jalalabadGasBillCustomerReceipt.getUserName() : "---");
				jsonObject.put("mobileNo", jalalabadGasBillCustomerReceipt.getMobileNo() != null ? jalalabadGasBillCustomerReceipt.getMobileNo() : "---");
				jsonObject.put("customerId", jalalabadGasBillCustomerReceipt.getCustomerId() != null ? jalalabadGasBillCustomerReceipt.getCustomerId() : "---");
				jsonObject.put("transactionCode", jalalabadGasBillCustomerReceipt.getTransactionId() != null ? jalalabadGasBillCustomerReceipt.getTransactionId() : "---");
				// A transaction time of 0 is treated as absent. Any other value is formatted with
				// the same pattern as printDate.
				jsonObject.put("transactionTime", jalalabadGasBillCustomerReceipt.getTransactionTime() != 0 ?
						AppUtils.formatDateForReceiptPrintDate(jalalabadGasBillCustomerReceipt.getTransactionTime(), "EEE, MMM d, yyyy hh:mm a") : "---");
				jsonObject.put("traceId", jalalabadGasBillCustomerReceipt.getTraceId() != null ? jalalabadGasBillCustomerReceipt.getTraceId() : "---");
				// Billing months go in as a JSON array built from the receipt's array, or as the
				// plain string "---" when they are absent.
				jsonObject.put("billPaymentMonth", jalalabadGasBillCustomerReceipt.getBillingMonths() != null ? new JSONArray(Arrays.asList(jalalabadGasBillCustomerReceipt.getBillingMonths())) : "---");
				jsonObject.put("billAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(jalalabadGasBillCustomerReceipt.getBillAmount()));
				jsonObject.put("surcharge", "BDT " + AppUtils.AmountInTWoFractionPointFormat(jalalabadGasBillCustomerReceipt.getSurcharge()));
				jsonObject.put("paymentAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(jalalabadGasBillCustomerReceipt.getPaymentAmount()));
				// The total is payment plus charge-and-VAT taken from the receipt, not the context
				// body. For example, 500 + 11.5 gives the total 511.5 that is formatted here.
				jsonObject.put("totalBillAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(jalalabadGasBillCustomerReceipt.getPaymentAmount() + jalalabadGasBillCustomerReceipt.getChargeAndVat()));
				// The words are built from the same sum after formatting and parsing it back, so
				// they match the printed total.
				jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(Double.parseDouble(AppUtils.AmountInTWoFractionPointFormat(jalalabadGasBillCustomerReceipt.getPaymentAmount() + jalalabadGasBillCustomerReceipt.getChargeAndVat()))));
				jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTWoFractionPointFormat(jalalabadGasBillCustomerReceipt.getChargeAndVat()).toUpperCase());
				jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));
			}
		} catch (Exception e) {
			// The error dialog is shown, but execution continues, so any fields put before the
			// failure are still returned and sent to the printer.
			e.printStackTrace();

			AppUtils.showOkButtonMaterialMessageDialogue(
					JalalabadGasBillRequestCompleteActivity.this,
					getString(R.string.lbl_tab_title_reb),
					"Error :" + e.getMessage(),
					new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							dialog.dismiss();
							new ModelContainerDAO().removeAllExceptAgentResult();
							startActivity(JalalabadGasBillRequestCompleteActivity.this, DashBoardActivity.class);
						}
					},
					R.color.light_red
			);
		}
		return AppUtils.replaceStrings(jsonObject.toString());
	}

	/**
	 * Fills the review rows from the stored enquiry context. It only reads the models and never
	 * calls the network.
	 */
	private void loadData() {
		String moduleTitle = getResources().getString(R.string.lbl_title_gas_bill_review);
		setTitle(moduleTitle);

		jalalabadGasBillEnquiryGetContextResult = new JalalabadGasBillEnquiryGetContextResultDAO().getJalalabadGasBillEnquiryGetContextResultObject();

		// A missing result is replaced by an empty body, so the rows still render with defaults. A
		// result whose getBody() is null leaves the body null, and then no rows are added at all.
		jalalabadGasBillEnquiryGetContextBody = ((jalalabadGasBillEnquiryGetContextResult != null) ?
				jalalabadGasBillEnquiryGetContextResult.getBody() : new JalalabadGasBillEnquiryGetContextBody());

		if (jalalabadGasBillEnquiryGetContextBody != null) {
			try {

				// Total is payable + charge + VAT. For example, 500 + 10 + 1.5 gives 511.5, which
				// is formatted and parsed back to a double below.
				double totalBillAmount = jalalabadGasBillEnquiryGetContextBody.getPaybleAmount() +
						jalalabadGasBillEnquiryGetContextBody.getChargeAmount() + jalalabadGasBillEnquiryGetContextBody.getVatAmount();

				// The parse runs before any row is added, so an exception here or in the next
				// parse leaves all rows empty through the catch below.
				totalBillAmount = Double.parseDouble(AppUtils.AmountInTWoFractionPointFormat(totalBillAmount));

				double chargeAndVat = jalalabadGasBillEnquiryGetContextBody.getChargeAmount() + jalalabadGasBillEnquiryGetContextBody.getVatAmount();

				chargeAndVat = Double.parseDouble(AppUtils.AmountInTWoFractionPointFormat(chargeAndVat));

				// The label_N_numberpad strings number the rows in display order, 1 to 10.
				ViewUtilities.addRowItem(nameAreaForJalalabadGasBillRequestCompleteActivity,
						getResources().getString(R.string.label_1_numberpad), "",
						getString(R.string.lbl_customer_name), 0, jalalabadGasBillEnquiryGetContextBody.getCustomerName() != null ? jalalabadGasBillEnquiryGetContextBody.getCustomerName() : "N/A", "", "", true, true, false);

				ViewUtilities.addRowItem(mobileNoAreaForJalalabadGasBillRequestCompleteActivity,
						getResources().getString(R.string.label_2_numberpad), "",
						getString(R.string.lbl_mobile_number), 0, StaticData.mobileNumber != null ? StaticData.mobileNumber : "N/A", "", "", true, true, false);

				ViewUtilities.addRowItem(customerIdAreaForJalalabadGasBillRequestCompleteActivity,
						getResources().getString(R.string.label_3_numberpad), "",
						getString(R.string.lbl_customer_id), 0, jalalabadGasBillEnquiryGetContextBody.getCustomerId() != null ? jalalabadGasBillEnquiryGetContextBody.getCustomerId() : "N/A", "", "", true, true, false);

				ViewUtilities.addRowItem(billMonthsAreaForJalalabadGasBillRequestCompleteActivity,
						getResources().getString(R.string.label_4_numberpad), "",
						getString(R.string.lbl_bill_month), 0, jalalabadGasBillEnquiryGetContextBody.getMonyear() != null ? jalalabadGasBillEnquiryGetContextBody.getMonyear() : "N/A", "", "", true, true, false);

				// The bill count is printed as-is followed by " Months", with no singular form.
				ViewUtilities.addRowItem(noOfBillMonthsAreaForJalalabadGasBillRequestCompleteActivity,
						getResources().getString(R.string.label_5_numberpad), "",
						getString(R.string.lbl_no_of_bill_month), 0, jalalabadGasBillEnquiryGetContextBody.getBillcount() + " Months", "", "", true, true, false);

				ViewUtilities.addRowItem(billAmountAreaForJalalabadGasBillRequestCompleteActivity,
						getResources().getString(R.string.label_6_numberpad), "",
						getString(R.string.lbl_bill_amount), 0, "BDT " + AppUtils.AmountInTakaFormat(jalalabadGasBillEnquiryGetContextBody.getBillAmount()), "", "", true, true, false);

				ViewUtilities.addRowItem(surChargeAreaForJalalabadGasBillRequestCompleteActivity,
						getResources().getString(R.string.label_7_numberpad), "",
						getString(R.string.lbl_sur_charge), 0, "BDT " + AppUtils.AmountInTakaFormat(jalalabadGasBillEnquiryGetContextBody.getSurcharge()), "", "", true, true, false);

				ViewUtilities.addRowItem(chargeAndVatAreaForJalalabadGasBillRequestCompleteActivity,
						getResources().getString(R.string.label_8_numberpad), "",
						getString(R.string.lbl_charge_vat), 0, "BDT " + AppUtils.AmountInTakaFormat(chargeAndVat), "", "", true, true, false);

				ViewUtilities.addRowItem(payableBillAmountAreaForJalalabadGasBillRequestCompleteActivity,
						getResources().getString(R.string.label_9_numberpad), "",
						getString(R.string.lbl_payable_amount), 0, "BDT " + AppUtils.AmountInTakaFormat(jalalabadGasBillEnquiryGetContextBody.getPaybleAmount()), "", "", true, true, false);

				// Only this last row gets the amount in words, built by
				// CurrencyToWords.currencyToBN from the parsed total, and only this row passes
				// true as the final flag.
				ViewUtilities.addRowItem(totalBillAmountAreaForJalalabadGasBillRequestCompleteActivity,
						getResources().getString(R.string.label_10_numberpad), "",
						getString(R.string.lbl_all_total_amount), 0, "BDT " + AppUtils.AmountInTakaFormat(totalBillAmount), "", CurrencyToWords.currencyToBN("" + totalBillAmount), true, true, true);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void initializeUI() {
		// These header fields are declared outside this class and are assigned here before
		// registerUI attaches listeners to them.
		imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
		imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);

		totalBillAmountAreaForJalalabadGasBillRequestCompleteActivity = findViewById(
				R.id.totalBillAmountAreaForJalalabadGasBillRequestCompleteActivity);

		payableBillAmountAreaForJalalabadGasBillRequestCompleteActivity = findViewById(
				R.id.payableBillAmountAreaForJalalabadGasBillRequestCompleteActivity);

		chargeAndVatAreaForJalalabadGasBillRequestCompleteActivity = findViewById(
				R.id.chargeAndVatAreaForJalalabadGasBillRequestCompleteActivity);

		surChargeAreaForJalalabadGasBillRequestCompleteActivity = findViewById(
				R.id.surChargeAreaForJalalabadGasBillRequestCompleteActivity);

		billAmountAreaForJalalabadGasBillRequestCompleteActivity = findViewById(
				R.id.billAmountAreaForJalalabadGasBillRequestCompleteActivity);

		noOfBillMonthsAreaForJalalabadGasBillRequestCompleteActivity = findViewById(
				R.id.noOfBillMonthsAreaForJalalabadGasBillRequestCompleteActivity);

		billMonthsAreaForJalalabadGasBillRequestCompleteActivity = findViewById(
				R.id.billMonthsAreaForJalalabadGasBillRequestCompleteActivity);

		customerIdAreaForJalalabadGasBillRequestCompleteActivity = findViewById(
				R.id.customerIdAreaForJalalabadGasBillRequestCompleteActivity);

		mobileNoAreaForJalalabadGasBillRequestCompleteActivity = findViewById(
				R.id.mobileNoAreaForJalalabadGasBillRequestCompleteActivity);

		nameAreaForJalalabadGasBillRequestCompleteActivity = findViewById(
				R.id.nameAreaForJalalabadGasBillRequestCompleteActivity);

		txtTabTitle = (TextView) findViewById(R.id.txtTabTitle);

		buttonAreaForBillCollectionCompleteActivity = findViewById(R.id.buttonAreaForBillCollectionCompleteActivity);
		// Both buttons are looked up inside the shared button area rather than the whole layout.
		btnCancel = (Button) buttonAreaForBillCollectionCompleteActivity.findViewById(R.id.btnCancel);
		btnNext = (Button) buttonAreaForBillCollectionCompleteActivity.findViewById(R.id.btnNext);


		// Cancel stays invisible throughout, so btnNext is the only way forward. The "SUBMIT"
		// label matches the initial GET_CONTEXT state.
		btnCancel.setVisibility(View.INVISIBLE);
		btnNext.setText("SUBMIT");
	}

	/**
	 * Overridden with an empty body so the hardware back key does nothing on this screen. Only the
	 * header back view can leave.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 238 is the request code passed to startPrinting. Any other request code is ignored.
		if (requestCode == 238) {
			if (resultCode == RESULT_OK) {
				serviceCallStatus = ServiceCallStatus.PRINTED;
				ackSubmitApiRequests();
			} else {
				// A cancelled or failed print keeps the status at SUBMITTED, so btnNext still
				// offers printing.
				receiptPrintFailed();
			}
		}
	}

	/**
	 * Parses the acknowledgement reply. Only responseCode "200" with ackStatus "OK" (any case)
	 * reaches the success path; 401 goes to login, and everything else, including malformed JSON,
	 * goes to failureDialogue with the status unchanged.
	 */
	private void handleSuccessOfAck(final MaterialDialog dialog, String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
			if (responseCode.equalsIgnoreCase("200")) {
				String ackStatus = jsonObject.getJSONObject("body").getString("ackStatus");

				if (ackStatus != null) {

					if (ackStatus.compareToIgnoreCase("OK") == 0) {

						// The dialog is updated after a 3000 ms delay on the main-thread Handler,
						// leaving the progress animation visible for that long.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								dialog.stopAnimProgress();
								dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
								dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
								dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
								dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
								dialog.getContentView().setText(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));

								dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
								// Pressing OK, not the reply itself, moves the state to
								// ACK_SUBMITTED and relabels the button "DONE"; the next btnNext
								// press then returns to the dashboard.
								dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										btnNext.setText("DONE");
										serviceCallStatus = ServiceCallStatus.ACK_SUBMITTED;
										dialog.dismiss();
									}
								});

							}
						},3000);
					} else {
						failureDialogue(dialog, responseMessage);
					}
				} else {
					failureDialogue(dialog, responseMessage);
				}
			} else if (responseCode.equalsIgnoreCase("401")) {

				gotoLoginPage(dialog, this, responseMessage);
			} else {
				failureDialogue(dialog, responseMessage);
			}
		} catch (JSONException e) {

			failureDialogue(dialog, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Sends one acknowledgement for the submitted request while the counter is under the limit.
	 * Otherwise it shows the request ID and offers only a return to the dashboard.
	 */
	private void ackSubmitApiRequests() {
		// The counter goes up before the call, so failed calls count too. With getCount() at 3,
		// calls one to three go out, and the fourth press finds 3 < 3 false and shows the alert.
		if (ackCount < getCount()) {
			ackCount++;

			MaterialDialog materialDialog = new MaterialDialog.Builder(this)
					.title(getResources().getString(R.string.lbl_print_acknowledgement))
					.titleColor(getResources().getColor(R.color.black)).cancelable(false)
					.autoDismiss(false).content(getResources().getString(R.string.lbl_dial_print_acknowledgement_submit))
					.contentColor(getResources().getColor(R.color.gray_high)).positiveText(getResources().getString(R.string.lbl_submit))
					.positiveColor(getResources().getColor(R.color.colorPrimaryLight)).negativeText(getResources().getString(R.string.lbl_cancel))
					.negativeColor(getResources().getColor(R.color.colorPrimaryLight)).show();
			materialDialog.startAnimProgress(10);

			// Both buttons stay hidden and disabled until handleSuccessOfAck or failureDialogue
			// makes the positive button visible again.
			materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
			materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
			materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
			materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
			AppUtils.AsyncTaskApiCall call = new AppUtils.AsyncTaskApiCall(HomeApiUrl.URL_RECEIPT_ACK,
					PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
					PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
					PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(jalalabadGasBillRequestResult.getHeader().getRequestId(),
							isPaper ? "PaperPrinted" : "Printed"), new IAsyncTaskCallback() {
				@Override
				public void onResult(String result) {
					handleSuccessOfAck(materialDialog, result);
				}

				@Override
				public void onError(String msg, int errorCode) {
					failureDialogue(materialDialog, msg + " " + errorCode);
				}
			});
			call.execute();
		} else {

			// The limit was reached without a successful acknowledgement. The alert shows the
			// request ID, and OK clears the models and opens the dashboard.
			new MaterialDialog.Builder(this)
					.autoDismiss(false)
					.title(getResources().getString(R.string.lbl_alert))
					.content(getResources().getString(R.string.lbl_dial_print_ack_failed) + jalalabadGasBillRequestResult.getHeader().getRequestId())
					.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
					.positiveText(getResources().getString(R.string.lbl_ok))
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							dialog.dismiss();
							new ModelContainerDAO().removeAllExceptAgentResult();
							startActivity(JalalabadGasBillRequestCompleteActivity.this, DashBoardActivity.class, true);
						}
					})
					.autoDismiss(false)
					.show();
		}
	}

	/**
	 * Fixed limit on acknowledgement attempts used by ackSubmitApiRequests.
	 */
	private int getCount() {
		return 3;
	}

	/**
	 * Offers two ways on after a failed print: retry the printer, or treat the receipt as handled
	 * on paper and acknowledge it as such.
	 */
	private void receiptPrintFailed() {
		new MaterialDialog.Builder(this)
				.title(getResources().getString(R.string.lbl_print_failed))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false)
				.autoDismiss(false)
				.content(getResources().getString(R.string.lbl_dial_print_again))
				.contentColor(getResources().getColor(R.color.gray_high))
				.positiveText(getResources().getString(R.string.lbl_print))
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.negativeText(getResources().getString(R.string.lbl_paper_receipt))
				.negativeColor(getResources().getColor(R.color.colorPrimaryLight))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						// Reprinting keeps the status at SUBMITTED, and the outcome comes back
						// through onActivityResult again.
						printForJalalabadGasBill();
						dialog.dismiss();
					}
				})
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						// isPaper must be set before ackSubmitApiRequests builds the request body,
						// or the status would be sent as "Printed".
						isPaper = true;
						serviceCallStatus = ServiceCallStatus.PRINTED;
						ackSubmitApiRequests();
						dialog.dismiss();
					}
				})
				.show();
	}

	/**
	 * Steps of this screen, in the order btnNext advances through them.
	 */
	private enum ServiceCallStatus {
		GET_CONTEXT, SUBMITTED, PRINTED, ACK_SUBMITTED;
	}

	/**
	 * Starts at GET_CONTEXT each time the activity is created. It is changed only by the submit,
	 * print, paper-receipt and acknowledgement handlers.
	 */
	private ServiceCallStatus serviceCallStatus = ServiceCallStatus.GET_CONTEXT;


	/**
	 * Carries the trace ID and hop count of the submit into RequestIDHandler for later requests.
	 * It falls back to "" and 0 when they cannot be read.
	 */
	private void setTraceIDAndHopCountFromJalalabadGasBillSubmitRequest() {
		try {
			// Reads the stored result through the DAO rather than the field this class fills from
			// Gson, which is set only after this call.
			JalalabadGasBillRequestResult jalalabadGasBillRequestResult = new JalalabadGasBillRequestResultDAO().getJalalabadGasBillRequestResultObject();
			RequestIDHandler.setTraceIDFromPreviousRequest(jalalabadGasBillRequestResult.getHeader().getTraceId() != null ? jalalabadGasBillRequestResult.getHeader().getTraceId() : "");
			RequestIDHandler.setHopCountFromPreviousRequest(jalalabadGasBillRequestResult.getHeader().getHopCount());
		} catch (Exception e) {
			// Any failure while reading, such as a missing header, resets both values instead of
			// keeping values from an earlier request.
			RequestIDHandler.setTraceIDFromPreviousRequest("");
			RequestIDHandler.setHopCountFromPreviousRequest(0);
		}
	}

	/**
	 * Shows a non-cancelable progress dialog and posts the submit request; the dialog's later
	 * content and buttons depend on the response.
	 */
	private void promptForNetworkCallForSubmitJalalabadGasBillRequest() {

		final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
				.autoDismiss(false)
				.cancelable(false)
				.title(getResources().getString(R.string.lbl_title_jalalabad_gas_bill))
				.content(getResources().getString(R.string.lbl_dial_bill_payment))
				.show();

		materialDialog.startAnimProgress(10);

		// The header, meta and body all come from JalalabadGasBillRequestCreator, so the submitted
		// data is built from stored models rather than from this screen's rows.
		new AppUtils.AsyncTaskApiCall(JalalabadGasBillEnquiryURL.URL_JALALABAD_GAS_BILL_SUBMIT_REQUEST,
				JalalabadGasBillRequestCreator.getHeaderForJalalabadGasBillSubmitRequest(this),
				JalalabadGasBillRequestCreator.getMetaForJalalabadGasBillSubmitRequest(),
				JalalabadGasBillRequestCreator.getBodyForJalalabadGasBillSubmitRequest(), new IAsyncTaskCallback() {
			@Override
			public void onResult(String result) {
				materialDialog.stopAnimProgress();
				handleResultOfGetJalalabadGasBillSubmitRequestContext(materialDialog, result);
			}

			@Override
			public void onError(String msg, int errorCode) {
				materialDialog.stopAnimProgress();
				// A network error keeps the status at GET_CONTEXT, so pressing SUBMIT again
				// repeats the request.
				failureDialogue(materialDialog, msg + " : " + errorCode);
			}
		}).execute();
	}

	/**
	 * Routes the submit response. 200 parses the result and moves to SUBMITTED, 401 goes to login,
	 * and any other code or parse error shows the message in the same dialog.
	 */
	private void handleResultOfGetJalalabadGasBillSubmitRequestContext(MaterialDialog materialDialog, String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
			if (responseCode.equalsIgnoreCase("200")) {
				materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
				materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
				materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

				// This must run before the success handler, so the next request's trace ID and hop
				// count are in RequestIDHandler before the screen changes to printing.
				setTraceIDAndHopCountFromJalalabadGasBillSubmitRequest();

				handleResultOfGetJalalabadGasBillSubmitRequestSuccess(result);
				// The content and OK button set above are replaced almost at once, because the
				// dialog is dismissed right after the result is handled.
				materialDialog.dismiss();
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

	private void handleResultOfGetJalalabadGasBillSubmitRequestSuccess(String result) {
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();

		// HTML escaping is disabled so that characters such as quotes or angle brackets stay as
		// they are in the model strings.
		jalalabadGasBillRequestResult = gson.fromJson(result, JalalabadGasBillRequestResult.class);

		// Missing body or receipt objects become empty instances. After this, only the result
		// itself can still be null, and its header is null-checked below.
		jalalabadGasBillRequestResultBody = ((jalalabadGasBillRequestResult != null && jalalabadGasBillRequestResult.getBody() != null) ?
				jalalabadGasBillRequestResult.getBody() : new JalalabadGasBillRequestResultBody());

		jalalabadGasBillCustomerReceipt = ((jalalabadGasBillRequestResultBody != null && jalalabadGasBillRequestResultBody.getCustomerReceipt() != null) ?
				jalalabadGasBillRequestResultBody.getCustomerReceipt() : new JalalabadGasBillCustomerReceipt());

		// The name and mobile areas are reused for the submit date and the trace ID.
		ViewUtilities.addRowItem(nameAreaForJalalabadGasBillRequestCompleteActivity,
				getResources().getString(R.string.label_1_numberpad), "",
				getString(R.string.date), 0, AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"), "", "", true, true, false);

		ViewUtilities.addRowItem(mobileNoAreaForJalalabadGasBillRequestCompleteActivity,
				getResources().getString(R.string.label_2_numberpad), "",
				getString(R.string.lbl_trace_id), 0, (jalalabadGasBillRequestResult.getHeader() != null && jalalabadGasBillRequestResult.getHeader().getTraceId() != null) ? jalalabadGasBillRequestResult.getHeader().getTraceId() : "N/A", "", "", true, true, false);

		// From here btnNext prints. The header back view is hidden below, so this screen cannot be
		// left except through the remaining steps.
		serviceCallStatus = ServiceCallStatus.SUBMITTED;
		btnNext.setText("PRINT");
		txtTabTitle.setText("COMPLETED");

		setTitle(getResources().getString(R.string.lbl_title_jalalabad_gas_bill));
		imvBackInNewHeader.setVisibility(View.INVISIBLE);
	}


	/**
	 * Shows msg in red inside the existing dialog and gives it an OK button. Pressing OK only
	 * dismisses it and leaves serviceCallStatus unchanged, so btnNext repeats the step that
	 * failed.
	 */
	private void failureDialogue(final MaterialDialog materialDialog, String msg) {
		materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
		materialDialog.setContent(msg);

		materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
		materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
		materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
		materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
		materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				materialDialog.dismiss();
			}
		});

	}

}
