/*
 * Shows the confirmation screen for a completed ACI Godrej corporate deposit and prints its
 * receipt. onCreate binds the views, reads the cached deposit-transaction and dealer-details
 * responses from their DAOs, and fills ten labelled rows from them. The print button either builds
 * a receipt JSON and hands it to ReceiptPrintManager, or, once its label no longer reads "print",
 * clears stored models and opens the dashboard. The printer reports back through onActivityResult
 * under request code 238, where a ReceiptAcknowledgement submits the acknowledgement or handles
 * the failure, and onReprint re-runs the same print path.
 */
package net.lorvorix.android.abs.transaction.corporateservices.activities.aci_godrej;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.utils.ReceiptAcknowledgement;
import net.lorvorix.android.abs.transaction.corporateservices.models.acigodrejcustomerdetails.AciGodrejCustomerDetailsResponseBody;
import net.lorvorix.android.abs.transaction.corporateservices.models.acigodrejcustomerdetails.AciGodrejCustomerDetailsResponseDAO;
import net.lorvorix.android.abs.transaction.corporateservices.models.corporatedeposit.CorporateDepositTrxnResponseBody;
import net.lorvorix.android.abs.transaction.corporateservices.models.corporatedeposit.CorporateDepositTrxnResponseDAO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks and reprint callbacks, so onClick and onReprint are the entry points
 * after the screen is built.
 */
public class AciGodrejTrxnConfirmationActivity extends BaseActivity implements View.OnClickListener,
		ReceiptAcknowledgement.ReprintListener {
	/**
	 * Used as the log tag when an unexpected request code reaches onActivityResult.
	 */
	public final static String TAG = AciGodrejTrxnConfirmationActivity.class.getSimpleName();

	/**
	 * Each view is a row container that ViewUtilities.addRowItem fills with a number label, a
	 * caption and a value.
	 */
	private View companyNameView, companyAccountNoView, dealerNameView, dealerIdView, dealerTypeView, customerMobileNoView,
			depositAmountView, chargeAndVatView, depositChargeAndVatAmountView, transactionIdView;

	private AppCompatButton printButton;

	/**
	 * Filled by loadData and read by both populateViews and onPrint, so it must be set before
	 * either runs.
	 */
	private CorporateDepositTrxnResponseBody corporateDepositTrxnResponse;
	/**
	 * Supplies the dealer id, type and name rows, which are not taken from the deposit receipt.
	 */
	private AciGodrejCustomerDetailsResponseBody aciGodrejCustomerDetailsResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: populateViews dereferences the response fields that loadData
		// sets, and the views it fills come from initializeUI.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aci_godrej_trxn_confirmation);

		initializeUI();
		loadData();
		populateViews();
	}

	private void initializeUI() {
		// The header image views are inherited fields from BaseActivity, assigned here so the
		// shared back and logout handling can use them.
		imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
		imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);

		companyNameView = findViewById(R.id.view_company_name_corporate_deposit_trxn_confirmation);
		companyAccountNoView = findViewById(R.id.view_company_account_no_corporate_deposit_trxn_confirmation);
		dealerNameView = findViewById(R.id.view_dealer_name_corporate_deposit_trxn_confirmation);
		dealerIdView = findViewById(R.id.view_dealer_id_corporate_deposit_trxn_confirmation);
		dealerTypeView = findViewById(R.id.view_dealer_type_corporate_deposit_trxn_confirmation);
		customerMobileNoView = findViewById(R.id.view_customer_mobile_number_corporate_deposit_trxn_confirmation);
		depositAmountView = findViewById(R.id.view_deposit_corporate_deposit_trxn_confirmation);
		chargeAndVatView = findViewById(R.id.view_charge_vat_corporate_deposit_trxn_confirmation);
		depositChargeAndVatAmountView = findViewById(R.id.view_deposit_charge_vat_amount_corporate_deposit_trxn_confirmation);
		transactionIdView = findViewById(R.id.view_transaction_id_corporate_deposit_trxn_confirmation);
		printButton = findViewById(R.id.btn_corporate_deposit_trxn_confirmation_print);

		imvBackInNewHeader.setOnClickListener(this);
		imvLogoutInNewHeader.setOnClickListener(this);
		printButton.setOnClickListener(this);
		// The logout icon still gets the click listener but is hidden, so its onClick branch is
		// reached only if another path makes it visible.
		imvLogoutInNewHeader.setVisibility(View.GONE);
	}

	private void loadData() {
		// Both responses are read from DAOs rather than the Intent, so this screen relies on an
		// earlier step having stored them; a missing response or body fails with a
		// NullPointerException in populateViews.
		corporateDepositTrxnResponse = new CorporateDepositTrxnResponseDAO().getResponse().getBody();
		aciGodrejCustomerDetailsResponse = new AciGodrejCustomerDetailsResponseDAO().getResponse().getBody();
	}

	private void populateViews() {
		setTitle(getResources().getString(R.string.lbl_title_aci_godrej_company));

		// Each call passes the row number string, the caption and the value, with the remaining
		// flags the same for every row.
		ViewUtilities.addRowItem(companyNameView, getResources().getString(R.string.label_1_numberpad), "",
				getString(R.string.lbl_company_name), 0,
				corporateDepositTrxnResponse.getCustomerReceipt().getCompanyName(), "",
				"", true, true, false);

		ViewUtilities.addRowItem(companyAccountNoView, getResources().getString(R.string.label_2_numberpad), "",
				getString(R.string.lbl_company_account_no), 0,
				corporateDepositTrxnResponse.getCustomerReceipt().getCompanyBankAccountNo(), "",
				"", true, true, false);

		ViewUtilities.addRowItem(dealerIdView, getResources().getString(R.string.label_3_numberpad), "",
				getString(R.string.lbl_dealer_id), 0,
				aciGodrejCustomerDetailsResponse.getDealerId(), "",
				"", true, true, false);

		ViewUtilities.addRowItem(dealerTypeView, getResources().getString(R.string.label_4_numberpad), "",
				getString(R.string.lbl_dealer_type), 0,
				aciGodrejCustomerDetailsResponse.getDealerType(), "",
				"", true, true, false);

		ViewUtilities.addRowItem(dealerNameView, getResources().getString(R.string.label_5_numberpad), "",
				getString(R.string.lbl_dealer_name), 0,
				aciGodrejCustomerDetailsResponse.getDealerName(), "",
				"", true, true, false);

		ViewUtilities.addRowItem(customerMobileNoView, getResources().getString(R.string.label_6_numberpad), "",
				getString(R.string.lbl_customer_mobile_number), 0,
				corporateDepositTrxnResponse.getCustomerReceipt().getMobileNo(), "",
				"", true, true, false);

		// Double.toString shows the raw value, so 1500 appears as "1500.0" on screen, unlike the
		// "BDT"-formatted receipt amounts in onPrint.
		ViewUtilities.addRowItem(depositAmountView, getResources().getString(R.string.label_7_numberpad), "",
				getString(R.string.lbl_deposit_amount), 0,
				Double.toString(corporateDepositTrxnResponse.getCustomerReceipt().getDepositAmount()), "",
				"", true, true, false);

		ViewUtilities.addRowItem(chargeAndVatView, getResources().getString(R.string.label_8_numberpad), "",
				getString(R.string.lbl_charge_vat), 0,
				Double.toString(corporateDepositTrxnResponse.getCustomerReceipt().getChargeAndVat()), "",
				"", true, true, false);

		// String.valueOf is used here, so the displayed text depends on the getter's declared
		// type.
		ViewUtilities.addRowItem(depositChargeAndVatAmountView, getResources().getString(R.string.label_9_numberpad), "",
				getString(R.string.lbl_deposit_charge_and_vat_amount), 0,
				String.valueOf(corporateDepositTrxnResponse.getCustomerReceipt().getDepositChargeAndVatAmount()), "",
				"", true, true, false);

		ViewUtilities.addRowItem(transactionIdView, getResources().getString(R.string.label_10_numberpad), "",
				getString(R.string.transaction_id), 0,
				corporateDepositTrxnResponse.getTransactionId(), "",
				"", true, true, false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.imvBackInNewHeader:
				goingBack(this);
				break;
			case R.id.btn_corporate_deposit_trxn_confirmation_print:

				// The label is compared case-insensitively with "print"; any other label takes the
				// finish path instead of printing again.
				if(printButton.getText().toString().equalsIgnoreCase("print")){
					onPrint();
				}
				else{
					// Clears the stored models except the agent result before the dashboard opens,
					// so the next transaction does not reuse this deposit's cached responses.
					new ModelContainerDAO().removeAllExceptAgentResult();
					startActivity(AciGodrejTrxnConfirmationActivity.this, DashBoardActivity.class, true);
				}


				break;
			case R.id.imvLogoutInNewHeader:
				userProfile(view, this);
				break;
		}
	}


	private void onPrint(){
		// Builds the receipt payload whose keys are what the printing component reads; renaming a
		// key changes what appears on the receipt.
		JSONObject jsonObject = new JSONObject();
		try {
			new AciGodrejCustomerDetailsResponseDAO().getResponse().getBody();

			jsonObject.put("user", StaticData.loginId);
			jsonObject.put("agentId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().
					getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
			// Money fields are prefixed with "BDT " and formatted by AmountInTakaFormat, while the
			// on-screen rows show the unformatted number.
			jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(corporateDepositTrxnResponse.getCustomerReceipt().
					getChargeAndVat())));
			// The transaction date from the receipt is reformatted to a pattern such as "Mon, Jan
			// 6, 2025 03:45 PM"; printDate uses the same pattern for the current system time.
			jsonObject.put("depositDate", AppUtils.formatDateForReceiptPrintDate
					(corporateDepositTrxnResponse.getCustomerReceipt().
							getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
			jsonObject.put("transactionCode", corporateDepositTrxnResponse.getCustomerReceipt().getTransactionId());
			jsonObject.put("traceId", corporateDepositTrxnResponse.getCustomerReceipt().getTraceId());
			jsonObject.put("accountName", corporateDepositTrxnResponse.getCustomerReceipt().getCompanyName());
			jsonObject.put("accountNumber", corporateDepositTrxnResponse.getCustomerReceipt().getCompanyBankAccountNo());
			jsonObject.put("debitRef", corporateDepositTrxnResponse.getCustomerReceipt().getDealerId());
			// The label for debitRef is sent alongside it so the printer shows the dealer-id
			// caption next to the value.
			jsonObject.put("debitRefLable", getString(R.string.lbl_dealer_id));
			jsonObject.put("bearerMobileNo", corporateDepositTrxnResponse.getCustomerReceipt().getMobileNo());
			jsonObject.put("accountType", corporateDepositTrxnResponse.getCustomerReceipt().getProductName());
			jsonObject.put("depositAmount", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(corporateDepositTrxnResponse.getCustomerReceipt().
					getDepositAmount())));
			// The deposit amount is also spelled out in words by getCurrencyToWordsInBengali and
			// upper-cased for the receipt.
			jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(Double.valueOf(corporateDepositTrxnResponse.getCustomerReceipt().
					getDepositAmount()).doubleValue()).toUpperCase());
			jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));

			// The whole JSON text goes through AppUtils.replaceStrings before printing, so any
			// character substitution applies to every field.
			String jsonString = AppUtils.replaceStrings(jsonObject.toString());
			// Printer model and device identifier come from the role-info response cached at
			// login, not from this transaction.
			String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().
					getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();

			String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().
					getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();

			// The final argument 238 is the request code that onActivityResult checks to recognise
			// this print job's result.
			ReceiptPrintManager.startPrinting(
					this,
					"41",
					jsonString,
					modelID,
					address,
					238
			);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 238 triggers acknowledgement handling; any other code is just logged.
		if(requestCode == 238){
			// The acknowledgement uses the request id from the deposit response header and
			// receives the print button so it can act on it.
			ReceiptAcknowledgement receiptAck = new ReceiptAcknowledgement(this,
					new CorporateDepositTrxnResponseDAO().getResponse().getHeader().getRequestId(),
					printButton);
			// RESULT_OK submits the print acknowledgement; any other result code, including a
			// cancelled print, is handled as a print failure.
			if (resultCode == RESULT_OK) {
				receiptAck.submitAcknowledgement();
			}
			else{
				receiptAck.managePrintingFailure(this);
			}
		}
		else {
			Log.d(TAG, "Other problems, requestCode: " + requestCode);
		}
	}

	@Override
	public void onReprint() {
		onPrint();
	}

}
