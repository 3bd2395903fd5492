/*
 * Shows the result of a prepaid bill payment, prints a customer receipt and then reports the print
 * outcome to the server. onCreate binds the views and loads the stored submission result in
 * initializeUI, fills the summary rows in loadData and attaches listeners in registerUI. Tapping
 * Next while it reads "print" builds a JSON receipt and hands it to ReceiptPrintManager, and the
 * print result comes back through onActivityResult. A successful print, or the user choosing a
 * paper receipt, leads to ackSubmitApiRequests, which posts to the receipt-acknowledgement URL and
 * allows at most getCount attempts per screen instance. Once the server confirms, Next turns into
 * "DONE", and the next tap clears the stored models except the agent result and opens the
 * dashboard.
 */
package net.lorvorix.android.collector.billcollection.bdpb.prepaid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.PrintAcknowledgementRequestModelCreator;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.collector.billcollection.bdpb.prepaid.models.BPDBPrepaidBillRequestModel;
import net.lorvorix.android.collector.billcollection.bdpb.prepaid.models.BPDBPrepaidBillSubmissionDAO;
import net.lorvorix.android.collector.billcollection.bdpb.prepaid.models.BPDBPrepaidBillSubmissionResult;
import net.lorvorix.android.collector.billcollection.bdpb.prepaid.models.BPDBRequestModelDAO;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BPDBPrepaidBillSubmissionFinishActivity extends BaseActivity {

	/**
	 * Row containers that loadData fills through ViewUtilities.addRowItem; all of them are looked
	 * up in initializeUI, and using them before that call would hit null references.
	 */
	View dateAreaForBillSubmissionFinish;
	View chargeAndVatAreaForBillSubmissionFinishActivity;
	View vendorAmountAreaForBillSubmissionFinishActivity;
	View feeAmountAreaForBillSubmissionFinishActivity;
	View engAmountAreaForBillSubmissionFinishActivity;
	View payableAmountAreaForBillSubmissionFinishActivity;
	View balanceAreaForBillSubmissionFinishActivity;
	View refferenceCodeAreaForBillSubmissionFinishActivity;
	
	/**
	 * Both buttons are found inside buttonAreaInBillSubmissionFinish rather than in the whole
	 * layout, so their ids only need to be unique within that area.
	 */
	private Button btnCancel;
	private Button btnNext;
	
	View buttonAreaInBillSubmissionFinish;

	/**
	 * Stored submission result read from its DAO in initializeUI; it feeds the screen rows, the
	 * receipt JSON and the acknowledgement request id.
	 */
	BPDBPrepaidBillSubmissionResult bpdbPrepaidBillSubmissionResult;
	BPDBPrepaidBillRequestModel bpdbPrepaidBillRequestModel;
	/**
	 * Number of acknowledgement requests started so far on this screen; ackSubmitApiRequests
	 * raises it before each request and stops sending once it reaches getCount().
	 */
	private int ackCount = 0;
	/**
	 * Becomes true when the user picks a paper receipt after a failed print, which switches the
	 * acknowledgement status to "PaperPrinted"; nothing in this class sets it back to false.
	 */
	private boolean isPaper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: loadData reads the result and the row views that initializeUI assigns,
		// and registerUI attaches listeners to buttons that initializeUI finds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bpdbprepaid_bill_submission_finish);
		initializeUI();
		loadData();
		registerUI();
	}

	private void registerUI() {
		
		// Header icons are assigned in initializeUI and handled by the inherited userProfile and
		// goingBack helpers.
		imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userProfile(v, BPDBPrepaidBillSubmissionFinishActivity.this);
			}
		});
		
		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goingBack(BPDBPrepaidBillSubmissionFinishActivity.this);
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelOperation(BPDBPrepaidBillSubmissionFinishActivity.this);
			}
		});
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The print branch runs only while the button text equals "print", ignoring case;
				// handleSuccessOfAck later changes the text to "DONE", which sends taps to the
				// dashboard branch.
				if (btnNext.getText().toString().equalsIgnoreCase("print")) {
					printForBPDBBill();
				} else {
					// Clears the shared model container, keeping the agent result, before leaving,
					// so the next bill collection starts without this payment's data.
					new ModelContainerDAO().removeAllExceptAgentResult();
					startActivity(BPDBPrepaidBillSubmissionFinishActivity.this, DashBoardActivity.class, true);
				}
			}
		});
	}

	/**
	 * Printer model id and device address come from the stored role-info response. The receipt
	 * JSON is built before startPrinting is called, so a failure inside
	 * getPrintDataForBPDBBillSubmission shows its own dialog and printing still goes ahead with
	 * the fields put so far. An exception thrown by startPrinting shows an error dialog whose OK
	 * button clears the models and opens the dashboard.
	 */
	private void printForBPDBBill() {
		String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
				.getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
		String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
				.getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();

		try {
			ReceiptPrintManager.startPrinting(BPDBPrepaidBillSubmissionFinishActivity.this, "36",
					getPrintDataForBPDBBillSubmission(), modelID, address, 238);
		} catch (Exception e) {
			AppUtils.showOkButtonMaterialMessageDialogue(BPDBPrepaidBillSubmissionFinishActivity.this,
					getString(R.string.lbl_title_bill_collection), "Error :" + e.getMessage(),
					new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							dialog.dismiss();
							new ModelContainerDAO().removeAllExceptAgentResult();
							startActivity(BPDBPrepaidBillSubmissionFinishActivity.this, DashBoardActivity.class);
						}
					}, R.color.light_red);
		}
	}

	/**
	 * requestCode is not examined: RESULT_OK from any launched activity starts the
	 * acknowledgement, and any other result code opens the reprint dialog.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			ackSubmitApiRequests();
		} else {
			receiptPrintFailed();
		}
	}

	/**
	 * Builds a dialog that cannot be cancelled and has two ways out. The positive button tries
	 * printing again, which returns through onActivityResult. The negative button records a paper
	 * receipt and sends the acknowledgement with status "PaperPrinted".
	 */
	private void receiptPrintFailed() {
		new MaterialDialog.Builder(BPDBPrepaidBillSubmissionFinishActivity.this)
				.title(getResources().getString(R.string.lbl_print_failed))
				.titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false)
				.content(getResources().getString(R.string.lbl_dial_print_again))
				.contentColor(getResources().getColor(R.color.gray_high))
				.positiveText(getResources().getString(R.string.lbl_print))
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.negativeText(getResources().getString(R.string.lbl_paper_receipt))
				.negativeColor(getResources().getColor(R.color.colorPrimaryLight))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						printForBPDBBill();
						dialog.dismiss();
					}
				}).onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						isPaper = true;
						ackSubmitApiRequests();
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Builds the receipt as a JSON object. Each text field falls back to "---" when its value is
	 * null, so a null agent id prints as "agentId":"---". The "user" field joins the user id and
	 * name in parentheses without any null check. Amounts get a "BDT " prefix through string
	 * concatenation, so the value follows in its own string form. On any exception it shows an
	 * error dialog and still returns the partially filled object after AppUtils.replaceStrings.
	 */
	private String getPrintDataForBPDBBillSubmission() {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("user",
					bpdbPrepaidBillSubmissionResult.getBody().getCustomerReceipt().getUserId() + " ("
							+ bpdbPrepaidBillSubmissionResult.getBody().getCustomerReceipt().getUserName() + ") ");
			jsonObject.put("agentId",
					bpdbPrepaidBillSubmissionResult.getBody().getCustomerReceipt().getAgentOid() != null
							? bpdbPrepaidBillSubmissionResult.getBody().getCustomerReceipt().getAgentOid() : "---");

			jsonObject.put("userName",
					bpdbPrepaidBillSubmissionResult.getBody().getCustomerReceipt().getUserName() != null
							? bpdbPrepaidBillSubmissionResult.getBody().getCustomerReceipt().getUserName() : "---");

			jsonObject.put("customerName",
					bpdbPrepaidBillSubmissionResult.getBody().getCustomerReceipt().getCustomerName() != null
							? bpdbPrepaidBillSubmissionResult.getBody().getCustomerReceipt().getCustomerName() : "---");

			jsonObject.put("transactionCode",
					bpdbPrepaidBillSubmissionResult.getBody().getCustomerReceipt().getBpdbTransID() != null
							? bpdbPrepaidBillSubmissionResult.getBody().getCustomerReceipt().getBpdbTransID() : "---");

			// A transaction time of 0 counts as missing and prints as "---"; any other value is
			// formatted with the same pattern used for the print date.
			jsonObject.put("transactionTime",
					bpdbPrepaidBillSubmissionResult.getBody().getCustomerReceipt().getTransactionTime() != 0 ? AppUtils
							.formatDateForReceiptPrintDate(
									bpdbPrepaidBillSubmissionResult.getBody().getCustomerReceipt().getTransactionTime(),
									"EEE, MMM d, yyyy hh:mm a")
							: "---");

			jsonObject.put("traceId",
					bpdbPrepaidBillSubmissionResult.getBody().getCustomerReceipt().getTraceId() != null
							? bpdbPrepaidBillSubmissionResult.getBody().getCustomerReceipt().getTraceId() : "---");

			jsonObject.put("meterNumber",
					bpdbPrepaidBillSubmissionResult.getBody().getCustomerReceipt().getMeterNo() != null
							? bpdbPrepaidBillSubmissionResult.getBody().getCustomerReceipt().getMeterNo() : "---");

			jsonObject.put("billAmount",
					"BDT " + bpdbPrepaidBillSubmissionResult.getBody().getCustomerReceipt().getAmount());

			jsonObject.put("paymentAmount",
					"BDT " + bpdbPrepaidBillSubmissionResult.getBody().getCustomerReceipt().getPayableAmount());

			// The amount in words is taken from the payable amount, not from the bill amount.
			jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(
					bpdbPrepaidBillSubmissionResult.getBody().getCustomerReceipt().getPayableAmount()));

			jsonObject.put("chargeAndVat",
					"BDT " + bpdbPrepaidBillSubmissionResult.getBody().getCustomerReceipt().getChargeAndVat());

			// The print date is the device's current time when the receipt is built, so a reprint
			// carries a later date than the first print.
			jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));

		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showOkButtonMaterialMessageDialogue(BPDBPrepaidBillSubmissionFinishActivity.this,
					getString(R.string.lbl_tab_title_reb), "Error :" + e.getMessage(),
					new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							dialog.dismiss();
							new ModelContainerDAO().removeAllExceptAgentResult();
							startActivity(BPDBPrepaidBillSubmissionFinishActivity.this, DashBoardActivity.class);
						}
					}, R.color.light_red);
		}
		return AppUtils.replaceStrings(jsonObject.toString());
	}

	/**
	 * Each summary row pairs a number-pad label string with a caption and a value. A null body, or
	 * any exception such as a missing stored result, only shows an alert and leaves the screen
	 * open with empty rows.
	 */
	private void loadData() {
		try {
			if (bpdbPrepaidBillSubmissionResult.getBody() != null) {

				// The date row shows the current device time rather than the transaction time from
				// the receipt.
				ViewUtilities.addRowItem(dateAreaForBillSubmissionFinish,
						getResources().getString(R.string.label_1_numberpad), "",
						getResources().getString(R.string.lbl_date), 0,
						AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"), "", "", true, true, false);

				ViewUtilities.addRowItem(chargeAndVatAreaForBillSubmissionFinishActivity,
						getResources().getString(R.string.label_2_numberpad), "",
						getResources().getString(R.string.lbl_charge_vat), 0,
						AppUtils.AmountInBDTFormat(bpdbPrepaidBillSubmissionResult.getBody().getChargeAndVat()), "",
						"", true, true, false);

				ViewUtilities.addRowItem(vendorAmountAreaForBillSubmissionFinishActivity,
						getResources().getString(R.string.label_3_numberpad), "",
						getResources().getString(R.string.lbl_vendor_amount), 0,
						AppUtils.AmountInBDTFormat(bpdbPrepaidBillSubmissionResult.getBody().getVendAMT()), "", "",
						true, true, false);

				ViewUtilities.addRowItem(feeAmountAreaForBillSubmissionFinishActivity,
						getResources().getString(R.string.label_5_numberpad), "",
						getResources().getString(R.string.lbl_fee_amount), 0,
						AppUtils.AmountInBDTFormat(bpdbPrepaidBillSubmissionResult.getBody().getFeeAMT()), "", "", true,
						true, false);

				ViewUtilities.addRowItem(engAmountAreaForBillSubmissionFinishActivity,
						getResources().getString(R.string.label_6_numberpad), "",
						getResources().getString(R.string.lbl_eng_amount), 0,
						AppUtils.AmountInBDTFormat(bpdbPrepaidBillSubmissionResult.getBody().getEngAMT()), "", "", true,
						true, false);

				ViewUtilities.addRowItem(payableAmountAreaForBillSubmissionFinishActivity,
						getResources().getString(R.string.label_7_numberpad), "",
						getResources().getString(R.string.lbl_payable_amount), 0,
						AppUtils.AmountInBDTFormat(bpdbPrepaidBillSubmissionResult.getBody().getPayableAmount()), "",
						"", true, true, false);

				ViewUtilities.addRowItem(balanceAreaForBillSubmissionFinishActivity,
						getResources().getString(R.string.label_8_numberpad), "",
						getResources().getString(R.string.lbl_balance), 0,
						AppUtils.AmountInBDTFormat(bpdbPrepaidBillSubmissionResult.getBody().getBalance()), "", "",
						true, true, false);

				// The reference code is shown as it comes, while the rows above it pass through
				// AmountInBDTFormat.
				ViewUtilities.addRowItem(refferenceCodeAreaForBillSubmissionFinishActivity,
						getResources().getString(R.string.label_9_numberpad), "",
						getResources().getString(R.string.lbl_reference_id), 0,
						bpdbPrepaidBillSubmissionResult.getBody().getRefCode(), "", "", true, true, false);
			} else {
				AppUtils.showMessagebtnOK(BPDBPrepaidBillSubmissionFinishActivity.this,
						getResources().getString(R.string.lbl_alert),
						"Something went wrong please try later !");
			}
		} catch (Exception e) {
			AppUtils.showMessagebtnOK(BPDBPrepaidBillSubmissionFinishActivity.this,
					getResources().getString(R.string.lbl_alert),
					"Something went wrong please try later !");
		}
	}

	/**
	 * Also assigns the inherited header icon fields, which registerUI needs. It reads the
	 * submission result and the request model from their DAOs, so those objects must be stored
	 * before this screen starts.
	 */
	private void initializeUI() {
		
		setTitle(getResources().getString(R.string.lbl_title_default_bill_collection));
		
		imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
		imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
		
		dateAreaForBillSubmissionFinish = findViewById(R.id.dateAreaForBillSubmissionFinish);
		chargeAndVatAreaForBillSubmissionFinishActivity = findViewById(
				R.id.chargeAndVatAreaForBillSubmissionFinishActivity);
		vendorAmountAreaForBillSubmissionFinishActivity = findViewById(
				R.id.vendorAmountAreaForBillSubmissionFinishActivity);
		feeAmountAreaForBillSubmissionFinishActivity = findViewById(
				R.id.feeAmountAreaForBillSubmissionFinishActivity);
		engAmountAreaForBillSubmissionFinishActivity = findViewById(
				R.id.engAmountAreaForBillSubmissionFinishActivity);
		payableAmountAreaForBillSubmissionFinishActivity = findViewById(
				R.id.payableAmountAreaForBillSubmissionFinishActivity);
		balanceAreaForBillSubmissionFinishActivity = findViewById(R.id.balanceAreaForBillSubmissionFinishActivity);
		refferenceCodeAreaForBillSubmissionFinishActivity = findViewById(
				R.id.refferenceCodeAreaForBillSubmissionFinishActivity);

		buttonAreaInBillSubmissionFinish = findViewById(R.id.buttonAreaInBillSubmissionFinish);
		btnCancel = buttonAreaInBillSubmissionFinish.findViewById(R.id.btnCancel);
		btnNext = buttonAreaInBillSubmissionFinish.findViewById(R.id.btnNext);
		// Setting the label here makes the first tap on Next take the print branch.
		btnNext.setText(getResources().getString(R.string.lbl_print));

		bpdbPrepaidBillSubmissionResult = new BPDBPrepaidBillSubmissionDAO().getBPDBPrepaidBillSubmissionObject();
		bpdbPrepaidBillRequestModel = new BPDBRequestModelDAO().getBPDBPrepaidBillRequestModelResultObject();
	}

	/**
	 * With getCount() at 3, ackCount goes 0→1, 1→2 and 2→3 on the first three calls, and each of
	 * these sends a request. On the fourth call 3 < 3 is false, so an alert shows the request id,
	 * and its OK button clears the models and opens the dashboard. Calls can come from several
	 * paths: a reprint after a failure, a tap on Print again or the paper-receipt choice.
	 */
	private void ackSubmitApiRequests() {
		if (ackCount < getCount()) {
			ackCount++;
			final MaterialDialog materialDialog = new MaterialDialog.Builder(BPDBPrepaidBillSubmissionFinishActivity.this)
					.title(getResources().getString(R.string.lbl_print_acknowledgement))
					.titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false)
					.content(getResources().getString(R.string.lbl_dial_print_acknowledgement_submit))
					.contentColor(getResources().getColor(R.color.gray_high))
					.positiveText(getResources().getString(R.string.lbl_submit))
					.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
					.negativeText(getResources().getString(R.string.lbl_cancel))
					.negativeColor(getResources().getColor(R.color.colorPrimaryLight)).show();
			// While the request runs, the dialog shows only a progress animation: both buttons are
			// disabled and hidden, so the user cannot close it until a success or failure handler
			// brings the positive button back.
			materialDialog.startAnimProgress(10);
			materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
			materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
			materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
			materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

			// The body names the original submission through its header request id, and the status
			// depends on isPaper, for example "Printed" after a normal print.
			AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(HomeApiUrl.URL_RECEIPT_ACK,
					PrintAcknowledgementRequestModelCreator
							.getHeaderForPrintReceiptAcknowledgement(BPDBPrepaidBillSubmissionFinishActivity.this),
					PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
					PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(
							bpdbPrepaidBillSubmissionResult.getHeader().getRequestId(), ((isPaper) ? "PaperPrinted" : "Printed")),
					new IAsyncTaskCallback() {
						@Override
						public void onResult(String result) {
							handleSuccessOfAck(materialDialog, result);
						}

						@Override
						public void onError(String msg, int errorCode) {
							// Network or server errors reuse the same progress dialog and show the
							// message followed by the error code.
							failureDialogue(materialDialog, msg + " " + errorCode);
						}
					});
			asyncTaskApiCall.execute();
		} else {
			new MaterialDialog.Builder(BPDBPrepaidBillSubmissionFinishActivity.this).autoDismiss(false)
					.title(getResources().getString(R.string.lbl_alert))
					.content(getResources().getString(R.string.lbl_dial_print_ack_failed)
							+ bpdbPrepaidBillSubmissionResult.getHeader().getRequestId())
					.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
					.positiveText(getResources().getString(R.string.lbl_ok))
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							dialog.dismiss();
							new ModelContainerDAO().removeAllExceptAgentResult();
							startActivity(BPDBPrepaidBillSubmissionFinishActivity.this, DashBoardActivity.class, true);
						}
					}).autoDismiss(false).show();
		}
	}

	/**
	 * Upper limit on acknowledgement attempts checked against ackCount.
	 */
	private int getCount() {
		return 3;
	}

	/**
	 * Turns the progress dialog into an error view with red text and an OK button that only
	 * dismisses it. Next still reads its print label afterwards, so the user can print again and
	 * start another acknowledgement while attempts remain.
	 */
	private void failureDialogue(final MaterialDialog materialDialog, String msg) {
		materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
		materialDialog.setContent(msg);
		materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
		materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
		materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
		materialDialog.getActionButton(DialogAction.POSITIVE)
				.setTextColor(getResources().getColor(R.color.colorPrimaryLight));
		materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				materialDialog.dismiss();
			}
		});
	}

	/**
	 * Counts as success only when header.responseCode is "200" and body.ackStatus is "OK",
	 * ignoring case; every other outcome goes to failureDialogue with the server's
	 * responseMessage. A missing key throws JSONException, and its message is shown instead.
	 */
	private void handleSuccessOfAck(final MaterialDialog materialDialog, String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
			if (responseCode.equalsIgnoreCase("200")) {
				String ackStatus = jsonObject.getJSONObject("body").getString("ackStatus");
				if (ackStatus != null) {
					if (ackStatus.compareToIgnoreCase("OK") == 0) {
						// Keeps the progress state visible for 3000 ms before switching the dialog
						// to the success message.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								materialDialog.stopAnimProgress();
								materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
								materialDialog.getActionButton(DialogAction.POSITIVE)
										.setText(getResources().getString(R.string.lbl_ok));
								materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
								materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
								materialDialog.getContentView().setText(getResources()
										.getString(R.string.lbl_dial_print_acknowledgement_succsess));
								materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
								materialDialog.getActionButton(DialogAction.POSITIVE)
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												// Renaming the button moves later taps on Next to
												// the dashboard branch of its listener, so the
												// receipt is not printed or acknowledged again.
												btnNext.setText("DONE");
												materialDialog.dismiss();
											}
										});
							}
						}, 3000);
					} else {
						failureDialogue(materialDialog, responseMessage);
					}
				} else {
					failureDialogue(materialDialog, responseMessage);
				}
			} else {
				failureDialogue(materialDialog, responseMessage);
			}
		} catch (JSONException e) {
			failureDialogue(materialDialog, e.getMessage());
			e.printStackTrace();
		}
	}
}
