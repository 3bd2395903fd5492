/*
 * Hosts the PranRFL cash-deposit input screen. It places FragmentPrafnRFLTransactionInput in the
 * layout, gets field values and QR scans back through the listener callbacks, and runs two network
 * lookups. On finish, the four cached inputs are validated, the codes are copied into
 * PranRFLStaticData and the cash-deposit context request is sent. A "200" reply is stored through
 * CashDepositGetContextResultDAO, its trace ID and hop count go to RequestIDHandler, and the
 * customer-detail activity opens. A captured QR code instead starts an account search, whose
 * result fills the fragment's account number either directly or through a selection dialog.
 */
package net.lorvorix.android.abs.transaction.pranrflcashdeposit.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResultDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.AccountInfo;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResult;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResultDAO;
import net.lorvorix.android.abs.transaction.pranrflcashdeposit.fragments.FragmentPrafnRFLTransactionInput;
import net.lorvorix.android.abs.transaction.pranrflcashdeposit.models.PranRFLCashDepositRequestCreator;
import net.lorvorix.android.abs.transaction.pranrflcashdeposit.utils.PranRFLCashDepositURL;
import net.lorvorix.android.abs.transaction.pranrflcashdeposit.utils.PranRFLStaticData;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

public class PranRflCashDepositActivity extends BaseActivity implements
		FragmentPrafnRFLTransactionInput.OnTransactionFragmentInteractionListener {
	
	LinearLayout linearLayoutForFragment;
	TextView titleCashDeposit;
	
	/**
	 * These inputs start as empty strings, so validation sees "" rather than null if finish is
	 * pressed before the fragment reports any values.
	 */
	String accountNumber = "";
	String amount = "";
	String pranRFLCode = "";
	String pranRFLReceiptCode = "";
	String qrResult = "";
	
	/**
	 * Kept as a field so that QR lookup results can be pushed into the fragment with
	 * loadDataFromActivity.
	 */
	FragmentPrafnRFLTransactionInput fragmentAccountNumberInput;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the layout must be set before initializeUI looks up views, and
		// registerUI attaches listeners to the header views that initializeUI assigns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_pran_rfl_cash_deposit);
		initializeUI();
		loadData();
		registerUI();
	}
	
	private void registerUI() {
		imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userProfile(v, PranRflCashDepositActivity.this);
			}
		});
		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goingBack(PranRflCashDepositActivity.this);
			}
		});
	}
	
	private void loadData() {
		setTitle(getResources().getString(R.string.lbl_title_transaction));
		fragmentAccountNumberInput = new FragmentPrafnRFLTransactionInput();
		// Places the input fragment in the container. commit schedules the transaction rather than
		// running it at once.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.linearLayoutForPranRFLFragment, fragmentAccountNumberInput)
				.commit();
	}
	
	
	private void initializeUI() {
		linearLayoutForFragment = findViewById(R.id.linearLayoutForPranRFLFragment);
		
		// These header image fields are not declared in this class. They are assigned here so
		// registerUI can attach its click listeners.
		imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
		imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
		titleCashDeposit = findViewById(R.id.titlePranRflCashDeposit);
	}
	
	
	@Override
	public void onFinishButtonClicked(View view) {
		//Validation Part
		String[]inputs = {accountNumber,amount,pranRFLCode,pranRFLReceiptCode};
		
		
		String[]msgs = {
				getResources().getString(R.string.account_number_error_msg),
				getResources().getString(R.string.amount_error_msg),
				getResources().getString(R.string.pran_rfl_code_error_message),
				getResources().getString(R.string.pran_rfl_receipt_code_error_message)
		};
		
		//must a regular expression for validating account number
		String []regexs = {
				"[0-9]{13}",
				"^(?=\\s*\\S).*",
				"^(?=\\s*\\S).*",
				"^(?=\\s*\\S).*"
		};
		// The dialog callback is empty, so closing a validation message does nothing more.
		if(Validators.validateFields(this, inputs, msgs, regexs, new Validators.FieldValidatorCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
			
			}
		})){
			// The fragment's button is turned off before the request so a second tap cannot start
			// another call. The error callback and the result handler turn it back on.
			FragmentPrafnRFLTransactionInput.setButtonEnability(false);
			promptForNetworkCallForCashDepositGetContext();
		}
	}
	
	/**
	 * Reads the context result back from the DAO rather than using the parsed object, so it must
	 * run after the result is stored. Any exception, such as no stored object or a null header,
	 * resets the trace ID to "" and the hop count to 0.
	 */
	private void setTraceIDAndHopCountFromCashDepositContextResult() {
		try {
			CashDepositGetContextResult cashDepositGetContextResult = new CashDepositGetContextResultDAO().getCashDepositGetContextResultObject();
			RequestIDHandler.setTraceIDFromPreviousRequest(cashDepositGetContextResult.getHeader().getTraceId() != null ? cashDepositGetContextResult.getHeader().getTraceId() : "");
			RequestIDHandler.setHopCountFromPreviousRequest(cashDepositGetContextResult.getHeader().getHopCount());
		} catch (Exception e) {
			RequestIDHandler.setTraceIDFromPreviousRequest("");
			RequestIDHandler.setHopCountFromPreviousRequest(0);
		}
	}
	
	private void promptForNetworkCallForCashDepositGetContext() {
		
		// autoDismiss(false) and cancelable(false) keep this dialog open until the code closes it.
		// The same dialog later shows either success or failure.
		MaterialDialog materialDialog = new MaterialDialog.Builder(this)
				.contentColor(getResources().getColor(R.color.gray_high))
				.cancelable(false)
				.autoDismiss(false)
				.title(getResources().getString(R.string.lbl_cash_deposit))
				.content(getResources().getString(R.string.lbl_dial_searching_customer))
				.show();
		
		materialDialog.startAnimProgress(10);
		
		// The codes are written to static fields, which outlive this activity, before the request.
		// The request body itself carries only the account number and the amount.
		PranRFLStaticData.pranRFLCode = pranRFLCode;
		PranRFLStaticData.pranRFLReceiptCode = pranRFLReceiptCode;
		
		new AppUtils.AsyncTaskApiCall(PranRFLCashDepositURL.URL_RFL_CASH_DEPOSIT_GET_CONTEXT,
				PranRFLCashDepositRequestCreator.getHeaderForCashDepositContext(this),
				PranRFLCashDepositRequestCreator.getMetaForCashDepositContext(),
				PranRFLCashDepositRequestCreator.getBodyForCashDepositContext(accountNumber,amount),
				new IAsyncTaskCallback() {
					@Override
					public void onResult(String result) {
						handleResultOfCashDepositGetContext(materialDialog, result);
					}
					
					@Override
					public void onError(String msg,int errorCode) {
						FragmentPrafnRFLTransactionInput.setButtonEnability(true);
						// Shows the message joined to the error code, so "Timeout" with code 408
						// appears as "Timeout : 408".
						failureDialogue(materialDialog, msg+" : "+errorCode);
					}
				}
		).execute();
	}
	
	private void handleResultOfCashDepositGetContext(MaterialDialog materialDialog, String result) {
		// The button is turned back on first, so every outcome below leaves it usable, including a
		// parse failure.
		FragmentPrafnRFLTransactionInput.setButtonEnability(true);
		try {
			JSONObject jsonObject = new JSONObject(result);
			// getJSONObject and getString throw JSONException when the header or a key is missing,
			// and the catch below handles it.
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
			
			// Success is decided by the responseCode string in the JSON header, not by the HTTP
			// status.
			if (responseCode.equalsIgnoreCase("200")) {
				materialDialog.stopAnimProgress();
				materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
				materialDialog.setCancelable(false);
				materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
				materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
				
				// The same JSON is parsed a second time with Gson into the typed model.
				// disableHtmlEscaping stops Gson from escaping characters such as < and & when it
				// serializes.
				CashDepositGetContextResult cashDepositGetContextResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, CashDepositGetContextResult.class);
				// The result must be stored before the next call, because that method reads it
				// back from the DAO.
				new CashDepositGetContextResultDAO().addCashDepositGetContextResultToJSON(cashDepositGetContextResult);
				
				setTraceIDAndHopCountFromCashDepositContextResult();
				// call cash deposit customer detail activity
				
				startActivity(this, PranRflCustomerDetailCashDepositActivity.class, true);
				// The progress dialog closes only after the next activity has been started.
				materialDialog.dismiss();
				
			} else {
				// Any code other than "200" shows the server's responseMessage.
				failureDialogue(materialDialog, responseMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// getMessage() may be null. failureDialogue's null check then skips the account-number
			// match and passes the null straight on as the content.
			failureDialogue(materialDialog, e.getMessage());
		}
		
	}
	
	/**
	 * Turns the progress dialog into an alert. A server message containing the bankAccountNo regex
	 * text is replaced by a localized prompt to enter a correct account number, and the OK button
	 * only closes the dialog.
	 */
	private void failureDialogue(MaterialDialog materialDialog, String msg) {
		materialDialog.setTitle(getResources().getString(R.string.lbl_alert));
		materialDialog.stopAnimProgress();
		materialDialog.setCancelable(false);
		
		if (msg != null && msg.contains("bankAccountNo must match following regex")) {
			materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
		} else {
			materialDialog.setContent(msg);
		}
		materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
		materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
		materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
		materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
		materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				materialDialog.dismiss();
			}
		});
		
	}
	
	/**
	 * Unlike failureDialogue, this keeps the existing title and shows the message without changing
	 * it. Its OK button clears the fragment's text fields before closing.
	 */
	private void failureDialogueQr(MaterialDialog materialDialog, String msg) {
		materialDialog.stopAnimProgress();
		materialDialog.setCancelable(false);
		
		materialDialog.setContent(msg);
		
		materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
		materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
		materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
		materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
		materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentPrafnRFLTransactionInput.clearTextField();
				materialDialog.dismiss();
			}
		});
		
	}
	
	@Override
	public void onCancelButtonClicked(View view) {
		cancelOperation(PranRflCashDepositActivity.this);
	}
	
	@Override
	public void onInputListener(String accountNumber, String amount, String pranRFLCode, String pranRFLReceiptCode) {
		this.accountNumber = accountNumber;
		this.amount = amount;
		this.pranRFLCode = pranRFLCode;
		this.pranRFLReceiptCode = pranRFLReceiptCode;
	}
	
	@Override
	public void onQrCaptured(String qrResult) {
		
		this.qrResult = qrResult;
		
		// This mirrors the cash-deposit flow but leaves the button enabled, and its error path
		// shows the message without the error code.
		MaterialDialog materialDialog = new MaterialDialog.Builder(PranRflCashDepositActivity.this)
				.contentColor(getResources().getColor(R.color.gray_high))
				.cancelable(false)
				.autoDismiss(false)
				.title(getResources().getString(R.string.lbl_qr_card))
				.content(getResources().getString(R.string.lbl_dial_searching_customer))
				.show();
		
		
		materialDialog.startAnimProgress(10);
		
		new AppUtils.AsyncTaskApiCall(PranRFLCashDepositURL.URL_RFL_CASH_DEPOSIT_GET_CONTEXT_BY_QR_CARD,
				PranRFLCashDepositRequestCreator.getHeaderForQRCardContext(PranRflCashDepositActivity.this),
				PranRFLCashDepositRequestCreator.getMetaForQRCardContext(),
				PranRFLCashDepositRequestCreator.getBodyForQRCardContext(qrResult),
				new IAsyncTaskCallback() {
					@Override
					public void onResult(String result) {
						handleResultOfGetAccountByQRCardCode(materialDialog, result);
					}
					
					@Override
					public void onError(String msg,int errorCode) {
						failureDialogueQr(materialDialog, msg);
						
					}
				}).execute();
	}
	
	private void handleResultOfGetAccountByQRCardCode(MaterialDialog materialDialog, String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
			
			// As in the deposit flow, success means the header responseCode is "200".
			if (responseCode.equalsIgnoreCase("200")) {
				
				materialDialog.stopAnimProgress();
				materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
				materialDialog.setCancelable(false);
				materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
				materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
				materialDialog.dismiss();
				
				// The result is stored before
				// setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult, which reads it back from
				// SearchByIDResultDAO.
				SearchByIDResult searchByIDResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, SearchByIDResult.class);
				new SearchByIDResultDAO().addSearchByIDResultToJSON(searchByIDResult);
				setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult();
				
				// An exception from a missing body or accounts list falls to the catch below.
				callTOPopup(searchByIDResult.getBody().getAccounts());
			} else {
				// Any code other than "200" shows a fixed localized message about activating the
				// QR card instead of the server's message.
				failureDialogueQr(materialDialog, getResources().getString(R.string.lbl_please_contact_doer_for_activate_qr_card));
			}
		} catch (Exception e) {
			e.printStackTrace();
			failureDialogueQr(materialDialog, e.getMessage());
		}
		
	}
	
	/**
	 * Unlike the deposit version, this one null-checks the hop count, and any exception falls back
	 * to "" and 0.
	 */
	private void setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult() {
		try {
			SearchByIDResult getCustomerByPhotoIDResult = new SearchByIDResultDAO().getSearchByIDResultObject();
			RequestIDHandler.setTraceIDFromPreviousRequest(getCustomerByPhotoIDResult.getHeader().getTraceId() != null ? getCustomerByPhotoIDResult.getHeader().getTraceId() : "");
			RequestIDHandler.setHopCountFromPreviousRequest(getCustomerByPhotoIDResult.getHeader().getHopCount() != null ? getCustomerByPhotoIDResult.getHeader().getHopCount() : 0);
		} catch (Exception ex) {
			ex.printStackTrace();
			RequestIDHandler.setTraceIDFromPreviousRequest("");
			RequestIDHandler.setHopCountFromPreviousRequest(0);
		}
	}
	
	/**
	 * Builds two lists in account order: labels in the form "accountNo - productName", and titles.
	 * With one account its number goes straight into the fragment. With two or more, a dialog lets
	 * the user pick. An empty list changes nothing.
	 */
	private void callTOPopup(List<AccountInfo> accounts) {
		
		ArrayList<String> accountNumber = new ArrayList<>();
		ArrayList<String> accountTitle = new ArrayList<>();
		
		for (AccountInfo s : accounts) {
			accountNumber.add(s.getBankAccountNo() + " - " + s.getProductName());
			accountTitle.add(s.getAccountTitle());
			
			
			// The size check sits inside the loop, but with a single account the loop body runs
			// only once, so the number is loaded once.
			if (accounts.size() == 1) {
				fragmentAccountNumberInput.loadDataFromActivity(s.getBankAccountNo());
			}
		}
		
		if (accounts.size() > 1) {
			// The "add new" action is left empty, so only picking an item has an effect.
			WidgetUtilities.selectionDialogWithAddAction(
					this,
					AppUtils.toArray(accountNumber),
					AppUtils.toArray(accountTitle),
					false,
					new WidgetUtilities.SelectionListenerAddAction() {
						@Override
						public void onClickAddNew(AlertDialog selectionDialog, View view) {
						
						}
						
						@Override
						public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
							selectionDialog.dismiss();
							// The position maps back into accounts because both lists were filled
							// in the same order, so picking the second label loads
							// accounts.get(1).
							fragmentAccountNumberInput.loadDataFromActivity(accounts.get(position).getBankAccountNo());
						}
					});
		}
	}
	
	
}
