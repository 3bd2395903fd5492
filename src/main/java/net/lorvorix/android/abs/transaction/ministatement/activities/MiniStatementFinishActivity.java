/*
 * Shows the closing screen of a mini statement transaction and handles printing and print
 * acknowledgement. `initializeUI` loads the stored context and result models and reformats the
 * statement rows. `loadData` then fills labelled rows from those models, and `registerUI` wires
 * the buttons, so that call order in `onCreate` matters. Printing goes through
 * `ReceiptPrintManager`, and its result returns to `onActivityResult`. A successful print, or a
 * paper receipt, leads to an acknowledgement API call that can be tried at most three times,
 * counted in `ackCount`. The `isPaper` flag decides which print status is reported.
 */
package net.lorvorix.android.abs.transaction.ministatement.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.camera.cameraforcustomer.CustomerCaptureActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.models.PrintAcknowledgementRequestModelCreator;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.transaction.ministatement.models.MiniStatementData;
import net.lorvorix.android.abs.transaction.ministatement.models.MiniStatementGetContextResult;
import net.lorvorix.android.abs.transaction.ministatement.models.MiniStatementGetContextResultDAO;
import net.lorvorix.android.abs.transaction.ministatement.models.MiniStatementReceipt;
import net.lorvorix.android.abs.transaction.ministatement.models.MiniStatementResult;
import net.lorvorix.android.abs.transaction.ministatement.models.MiniStatementResultDAO;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniStatementFinishActivity extends BaseActivity {

	private static final String TAG = MiniStatementFinishActivity.class.getSimpleName();
	private Button btnPrintECopy;
	private Button btnCancelInMiniStatementFinish;
	private Button btnDoneInMiniStatementFinish;
	private View dateAreaForMiniStatementFinish;
	private View traceIDAreaForMiniStatementFinishActivity;
	private View referenceIDAreaForMiniStatementFinishActivity;
	private View accountNumberAreaForMiniStatementFinishActivity;
	private View accountNameAreaForMiniStatementFinishActivity;
	private View chargeAndVatAreaForMiniStatementFinishActivity;
	private View aoiAreaForMiniStatementFinish;
	/**
	 * Read once in `initializeUI` and used by `loadData` for the account title, the operator names
	 * and the charge plus VAT shown on screen.
	 */
	private MiniStatementGetContextResult miniStatementGetContextResult;
	/**
	 * Source of the trace ID, the reference number, the receipt fields, the print JSON and the
	 * `requestId` header sent with each acknowledgement.
	 */
	private MiniStatementResult miniStatementResult;
	/**
	 * Set once a paper receipt is chosen or a captured image is accepted; it makes the
	 * acknowledgement report `PaperPrinted` instead of `Printed`.
	 */
	private boolean isPaper = false;
	/**
	 * Number of failed acknowledgement attempts the user retried; `ackSubmitApiRequests` stops
	 * sending once it reaches `getCount()`.
	 */
	int ackCount = 0;
	/**
	 * Filled from the capture activity's `imagepath` extra; `picPathContent` holds that file's
	 * bytes as a hex string.
	 */
	String picPath = "", picPathContent = "";

	@Override protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_transaction_mini_statement_finish);

		// `initializeUI` must run first because it assigns the two model fields and the row views
		// that `loadData` reads; otherwise `loadData` falls into its catch and shows the error
		// dialog.
		this.initializeUI();
		this.loadData();
		this.registerUI();
	}

	private void registerUI () {
		imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick (View v) {
				userProfile(v, MiniStatementFinishActivity.this);
			}
		});

		btnCancelInMiniStatementFinish.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick (View v) {
				cancelOperation(MiniStatementFinishActivity.this);
			}
		});

		btnDoneInMiniStatementFinish.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick (View v) {
				// The button doubles as Print and Done: while its label reads "print" in any case,
				// it prints; after a successful acknowledgement its label is replaced, and the
				// next press takes the else branch.
				if (btnDoneInMiniStatementFinish.getText().toString().compareToIgnoreCase("print") == 0) {
					printReceipt();
				} else {

					// Clears the stored transaction models, keeping the agent result, before
					// returning to the dashboard so the next transaction starts without this one's
					// data.
					new ModelContainerDAO().removeAllExceptAgentResult();
					startActivity(MiniStatementFinishActivity.this, DashBoardActivity.class, true);
				}

			}
		});

		ImageView imvAutio = (ImageView) findViewById(R.id.imvAutio);
		imvAutio.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick (View v) {
			}
		});

		btnPrintECopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					// Any exception from building or showing the copy, including a null body or
					// transaction list, is only printed to the log; no dialog appears.
					printECopy(miniStatementResult, miniStatementResult.getBody().getMiniStatementInfo().getTransactionInfo());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void loadData () {
		try {
			Log.d(TAG, "loadData: "+miniStatementResult.getBody().getCustomerReceipt().toString());
			setTitle(getResources().getString(R.string.lbl_title_transaction));

			// Each person's full name is followed by a newline, so two operators give two lines
			// and an empty person list gives an empty row value.
			String aoi = "";
			StringBuilder stringBuilder = new StringBuilder("");
			for (PersonInfo pi : miniStatementGetContextResult.getBody().getAccountResponse().getPersonList
					()) {
				stringBuilder.append(pi.getPersonFullName() + "\n");
			}
			aoi = stringBuilder.toString();

			// The date row shows the device's current date and time when the screen opens, not a
			// time taken from the transaction result.
			ViewUtilities.addRowItem(dateAreaForMiniStatementFinish, getResources().getString(R.string.label_1_numberpad), "",
					getResources().getString(R.string.lbl_date), 0, AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"), "", "", true,
					true, false);

			ViewUtilities.addRowItem(traceIDAreaForMiniStatementFinishActivity, getResources().getString(R.string.label_2_numberpad),
					"", getResources().getString(R.string.lbl_trace_id), 0, miniStatementResult.getBody().getTraceId(), "", "", true,
					true, false);

			// A null or whitespace-only reference number is shown as "N/A". The text copy built by
			// `getString` instead omits the line only when the value is null.
			if (miniStatementResult.getBody().getCbsReferenceNo() != null && miniStatementResult.getBody().getCbsReferenceNo().trim()
					.length()>0) {
				ViewUtilities.addRowItem(referenceIDAreaForMiniStatementFinishActivity,
						getResources().getString(R.string.label_3_numberpad), "",
						getResources().getString(R.string.lbl_reference_id), 0, miniStatementResult.getBody().getCbsReferenceNo(), "", "",
						true, true, false);
			}
			else {
				ViewUtilities.addRowItem(referenceIDAreaForMiniStatementFinishActivity,
						getResources().getString(R.string.label_3_numberpad), "",
						getResources().getString(R.string.lbl_reference_id), 0, "N/A", "", "",
						true, true, false);
			}

			ViewUtilities.addRowItem(accountNumberAreaForMiniStatementFinishActivity,
					getResources().getString(R.string.label_4_numberpad), "",
					getResources().getString(R.string.lbl_account_no), 0,
					miniStatementResult.getBody().getCustomerReceipt().getBankAccountNo(), "", "",
					true, true, false);

			ViewUtilities.addRowItem(accountNameAreaForMiniStatementFinishActivity,
					getResources().getString(R.string.label_5_numberpad), "",
					getResources().getString(R.string.lbl_account_name), 0,
					miniStatementGetContextResult.getBody().getAccountResponse().getAccountTitle(), "", "",
					true, true, false);

			// Charge and VAT are added as numbers before formatting, so a charge of 10 and VAT of
			// 1.5 are shown as one amount of 11.5 in the app's taka format.
			ViewUtilities.addRowItem(chargeAndVatAreaForMiniStatementFinishActivity,
					getResources().getString(R.string.label_6_numberpad), "",
					getResources().getString(R.string.lbl_charge_vat), 0,
					"BDT " + AppUtils
							.AmountInTakaFormat(miniStatementGetContextResult.getBody().getChargeAmount() + miniStatementGetContextResult
									.getBody().getVatAmount()), "", "",
					true, true, false);

			ViewUtilities.addRowItem(aoiAreaForMiniStatementFinish, getResources().getString(R.string.label_7_numberpad), "",
					getResources().getString(R.string.lbl_account_operator), 0, aoi, "", "", true,
					true, false);

		} catch (Exception e) {

			e.printStackTrace();

			// Any failure while filling rows, such as a missing body or account response, ends in
			// this dialog; pressing OK leaves for the dashboard.
			new MaterialDialog.Builder(MiniStatementFinishActivity.this).content("ERRROR OCCURED").title("ALERT!!!!")
					.positiveColor(getResources().getColor(R.color.colorPrimaryLight)).positiveText("OK").onPositive(new MaterialDialog
					.SingleButtonCallback() {
				@Override public void onClick (MaterialDialog dialog, DialogAction which) {
					startActivity(MiniStatementFinishActivity.this, DashBoardActivity.class, true);
					dialog.dismiss();
				}
			}).show();
		}
	}

	private void initializeUI () {
		imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
		imvBackInNewHeader.setVisibility(View.GONE);
		imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
		btnPrintECopy = (Button) findViewById(R.id.btnPrintECopy);
		btnCancelInMiniStatementFinish = (Button) findViewById(R.id.btnCancelInMiniStatementFinish);
		btnDoneInMiniStatementFinish = (Button) findViewById(R.id.btnDoneInMiniStatementFinish);
		dateAreaForMiniStatementFinish = (View) findViewById(R.id.dateAreaForMiniStatementFinish);
		traceIDAreaForMiniStatementFinishActivity = (View) findViewById(R.id.traceIDAreaForMiniStatementFinishActivity);
		referenceIDAreaForMiniStatementFinishActivity = (View) findViewById(R.id.referenceIDAreaForMiniStatementFinishActivity);

		accountNumberAreaForMiniStatementFinishActivity = (View) findViewById(R.id.accountNumberAreaForMiniStatementFinishActivity);
		accountNameAreaForMiniStatementFinishActivity = (View) findViewById(R.id.accountNameAreaForMiniStatementFinishActivity);
		chargeAndVatAreaForMiniStatementFinishActivity = (View) findViewById(R.id.chargeAndVatAreaForMiniStatementFinishActivity);
		aoiAreaForMiniStatementFinish = (View) findViewById(R.id.aoiAreaForMiniStatementFinish);

		// Both models come from their DAOs each time the screen is created; every later method
		// reads these fields rather than the DAOs.
		miniStatementGetContextResult = new MiniStatementGetContextResultDAO().getMiniStatementGetContextResultObject();
		miniStatementResult = new MiniStatementResultDAO().getMiniStatementResultObject();

		// The rows are rewritten in place: dates are reformatted, amounts are formatted and two
		// columns are swapped. They are then stored back on the receipt so the print JSON sends
		// the laid-out rows.
		List<List<String>> list = miniStatementResult.getBody().getCustomerReceipt().getStatement();
		layOutStatement(list);

		miniStatementResult.getBody().getCustomerReceipt().setStatement(list);



		System.out.println("Ministatement Result = " + miniStatementResult.toString());
    }

	private void printReceipt () {

		try {
			// Printer model and Bluetooth identifier both come from the stored role-info response;
			// a missing body throws here, and the catch below only logs it.
			String printerDeviceModel = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()
					.getBody().getPrinterDeviceModelOid();
			String bluetoothMacID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()
					.getBody().getPrinterDeviceIdentifierId();

			// Request code 238 is what `onActivityResult` matches to decide between sending the
			// acknowledgement and offering a reprint.
			ReceiptPrintManager.startPrinting(this, "17", getPrintDataForMiniStatement(), printerDeviceModel,
					bluetoothMacID, 238);
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}

	private String getPrintDataForMiniStatement () {
		// When the receipt is null, no keys are added and the method returns the text of an empty
		// JSON object after `replaceStrings`.
		JSONObject printData = new JSONObject();

		MiniStatementReceipt miniStatementReceipt = miniStatementResult.getBody().getCustomerReceipt();
		if (miniStatementReceipt != null) {
			try {
				printData.put("user", miniStatementResult.getBody().getCustomerReceipt().getUserName() +" ("+miniStatementResult.getBody().getCustomerReceipt().getUserName()+") ");
				printData.put("agentId", miniStatementResult.getBody().getCustomerReceipt().getAgentOid());
				printData.put("transactionCode", miniStatementResult.getBody().getCbsReferenceNo());
				printData.put("traceId", miniStatementResult.getBody().getTraceId());
				printData.put("accountName", miniStatementResult.getBody().getCustomerReceipt().getAccountName());
				printData.put("accountNumber", miniStatementResult.getBody().getCustomerReceipt().getBankAccountNo());
				printData.put("accountType", miniStatementResult.getBody().getCustomerReceipt().getProductName());
				printData.put("chargeAndVat", "BDT " + AppUtils.AmountInTakaFormat(miniStatementResult.getBody().getCustomerReceipt().getChargeAndVat()));
				printData.put("currentBalance", "BDT " + AppUtils.AmountInTakaFormat(miniStatementResult.getBody().getCustomerReceipt().getCurrentBalance()));
				printData.put("statement", new JSONArray(miniStatementResult.getBody().getCustomerReceipt().getStatement()));

			} catch (JSONException e) {
				// On a JSON or null-pointer failure, the keys put before the failing one remain,
				// and that partial object is still returned and printed.
				e.printStackTrace();
				AppUtils.showMessagebtnOK(this, "Ministatement", "Error: " + e.getMessage());
			} catch (NullPointerException e) {
				e.printStackTrace();
				AppUtils.showMessagebtnOK(this, "Ministatement", "Error: " + e.getMessage());
			}
		}

		// The JSON text is passed through `AppUtils.replaceStrings` before it reaches the printer
		// manager.
		return AppUtils.replaceStrings(printData.toString());
	}

	/** The statement rows as the screen and the print lay them out (the reprint too). */
	public static void layOutStatement(List<List<String>> list) {
		// Each row must have at least five columns. Column 0 must start with an eight-digit
		// yyyyMMdd date, and column 4 must parse as a double, or `Double.parseDouble` throws
		// `NumberFormatException`.
		for (int i = 0; i< list.size(); i++){
			String date = changeDateFormat(list.get(i).get(0));
			list.get(i).set(0, date);

			String amount = AppUtils.AmountInTakaFormat(Double.parseDouble(list.get(i).get(4)));
			list.get(i).set(4, amount);

		}

		// swap the third and fourth column of every statement row
		for (int k=0; k< list.size(); k++){
			// A row [a, b, c, d, e] becomes [a, b, d, c, e]. Because the list is changed in place,
			// laying out the same rows twice swaps the columns back and feeds an already-formatted
			// date to `changeDateFormat`.
			List<String>temp = list.get(k);
			Collections.swap(temp,2,3);
			list.set(k, temp);
		}
	}

	public static String changeDateFormat (String date) {
		// Characters 0–3, 4–5 and 6–7 are read as year, month and day and joined with dashes, so
		// any trailing time part is ignored. A string shorter than eight characters makes
		// `substring` throw.
		String formattedDate = AppUtils.getDateAsStringAlt((date.substring(0,4)+"-"+date.substring(4, 6)
				+"-"+date.substring(6,8)), "yyyy-MM-dd", "dd MMM yyyy");
		return formattedDate;
	}


	@Override protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		// A code 238 result other than `RESULT_OK` is treated as a failed print, and the user is
		// offered a reprint or a paper receipt.
		if (requestCode == 238) {
			if (resultCode == RESULT_OK) {
				ackSubmitApiRequests();
			}
			else {
				receiptPrintFailed();
			}
		}
		else if (requestCode == 112 && resultCode == RESULT_OK) {
			// Only a code 112 result with `RESULT_OK` gets here; a cancelled capture falls to the
			// final else and is just logged.
			try {

				picPath = data.getStringExtra("imagepath");
				File file = new File(picPath);
				// If the returned path does not point to an existing file, nothing is sent and
				// `isPaper` stays unchanged.
				if (file.exists()) {
					String imgFileByteString = AppUtils.bytesToHexString(AppUtils.convertFileToByte(picPath));
					picPathContent = imgFileByteString;
					isPaper = true;
					ackSubmitApiRequests();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			// Any other request code is only logged, with no visible effect.
			Log.d(TAG, "Other problems, requestCode: " + requestCode);
		}
	}

	private void ackSubmitApiRequests () {
		// `getCount()` returns 3 and `ackCount` grows only on "Try again", so calls are sent with
		// `ackCount` at 0, 1 and 2. The fourth entry shows the failure alert with the `requestId`
		// and then leads back to the dashboard.
		if (ackCount < getCount()) {
			// The dialog is not cancelable, and both buttons are hidden and disabled while the
			// request runs. The success or failure handler must re-enable a button, or the dialog
			// cannot be closed.
			final MaterialDialog pAdialog = new MaterialDialog.Builder(MiniStatementFinishActivity.this)
				.title(getResources().getString(R.string.lbl_print_acknowledgement)).titleColor(getResources().getColor(R.color.black))
				.cancelable(false).autoDismiss(false).content(getResources().getString(R.string.lbl_dial_print_acknowledgement_submit))
				.contentColor(getResources().getColor(R.color.gray_high))
				.positiveText(getResources().getString(R.string.lbl_submit)).positiveColor(getResources().getColor(R.color
						.colorPrimaryLight)).negativeText(getResources().getString(R.string.lbl_cancel))
				.negativeColor(getResources().getColor(R.color.colorPrimaryLight)).show();
					pAdialog.startAnimProgress(10);
					pAdialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
					pAdialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
					pAdialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
					pAdialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

					// The acknowledgement body carries the result header's `requestId` and a
					// status chosen by `isPaper`. The callback hands the raw response text to
					// `handleSuccessOfAck`, or an error message and code to `failureDialogue`.
					AppUtils.AsyncTaskApiCall apiCall = new AppUtils.AsyncTaskApiCall(HomeApiUrl.URL_RECEIPT_ACK,
							PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(
									MiniStatementFinishActivity.this),
							PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
							PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(
									miniStatementResult.getHeader().get(
									"requestId"), isPaper ? "PaperPrinted" : "Printed" ), new IAsyncTaskCallback() {
						@Override
						public void onResult (String result) {
							handleSuccessOfAck(pAdialog, result);
						}
						@Override public void onError (String msg, int errorCode) {
							failureDialogue(pAdialog, msg + " " + errorCode);

						}
					});
					apiCall.execute();

		}
		else {
			// The alert is reached after the third failed attempt is retried. Its OK button clears
			// the stored models like the Done button does before opening the dashboard.
			new MaterialDialog.Builder(this).autoDismiss(false).title(getResources().getString(R.string.lbl_alert)).content(
					getResources().getString(R.string.lbl_dial_print_ack_failed) + miniStatementResult.getHeader().get
							("requestId")).positiveColor(getResources().getColor(R.color.colorPrimaryLight)).positiveText(getResources()
					.getString(R.string.lbl_ok)).onPositive(new MaterialDialog.SingleButtonCallback() {
				@Override public void onClick (MaterialDialog dialog, DialogAction which) {
					dialog.dismiss();
					new ModelContainerDAO().removeAllExceptAgentResult();
					startActivity(MiniStatementFinishActivity.this, DashBoardActivity.class, true);
				}
			}).autoDismiss(false).show();
		}
	}

	/**
	 * Fixed limit of acknowledgement attempts checked against `ackCount`.
	 */
	private int getCount () {
		return 3;
	}

	private void handleSuccessOfAck (final MaterialDialog pAdialog, String result) {
		JSONObject ackResult;
		try {
			ackResult = new JSONObject(result);
			// Success needs `header.responseCode` equal to "200" and `body.ackStatus` equal to
			// "OK", both ignoring case. A missing key makes `getString` throw `JSONException`,
			// which is routed to the failure dialog with the exception message.
			String responseCode = ackResult.getJSONObject("header").getString("responseCode");
			String responseMessage = ackResult.getJSONObject("header").getString("responseMessage");
			if (responseCode.equalsIgnoreCase("200")) {
				String ackStatus = ackResult.getJSONObject("body").getString("ackStatus");
				if (ackStatus != null) {
					if (ackStatus.compareToIgnoreCase("OK") == 0) {
						// The success view appears only after a 3000 ms delay, so the progress
						// animation keeps running for three seconds after the response arrives.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								pAdialog.stopAnimProgress();
								pAdialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
								pAdialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
								pAdialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
								pAdialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
								pAdialog.getContentView().setText(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));
								pAdialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
								pAdialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Relabelling the Done button is what switches its click
										// handler from printing to leaving for the dashboard.
										btnDoneInMiniStatementFinish.setText(getResources()
												.getString(R.string.lbl_done));
										pAdialog.dismiss();

									}
								});
							}
						}, 3000);
					}
					else {
						failureDialogue(pAdialog, responseMessage);
					}
				}
				else {
					failureDialogue(pAdialog, responseMessage);
				}
			}
			else {
				failureDialogue(pAdialog, responseMessage);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
			failureDialogue(pAdialog, e.getMessage());
		}
	}

	/**
	 * Turns the progress dialog into an error state with the message in red and a single "Try
	 * again" button.
	 */
	public void failureDialogue (final MaterialDialog pAdialog, String responseMessage) {
		LoggerUtils.d(TAG, "failureDialogue()");
		pAdialog.stopAnimProgress();
		pAdialog.getContentView().setText(responseMessage);
		pAdialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
		pAdialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
		pAdialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));
		pAdialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
		pAdialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
		pAdialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
		pAdialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick (View v) {
				pAdialog.dismiss();
				// The count is raised before resending, so each retry uses up one of the three
				// attempts.
				ackCount++;
				ackSubmitApiRequests();
			}
		});
	}

	/**
	 * Offers a choice after a failed print: Print sends a new print job whose result returns under
	 * code 238 again. Paper receipt marks the receipt as paper and sends the acknowledgement at
	 * once, without an image.
	 */
	private void receiptPrintFailed () {
		new MaterialDialog.Builder(this).title(getResources().getString(R.string.lbl_print_failed)).titleColor(getResources().getColor(R.color
				.black)).cancelable(false).autoDismiss(false).content(getResources().getString(R.string.lbl_dial_print_again)).contentColor
				(getResources().getColor(R.color.gray_high)).positiveText(getResources().getString(R.string.lbl_print)).positiveColor
				(getResources().getColor(R.color.colorPrimaryLight)).negativeText(getResources().getString(R.string.lbl_paper_receipt))
				.negativeColor(getResources().getColor(R.color.colorPrimaryLight)).onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override public void onClick (MaterialDialog dialog, DialogAction which) {
				printReceipt();
				dialog.dismiss();
			}
		}).onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override public void onClick (MaterialDialog dialog, DialogAction which) {
				isPaper = true;
				ackSubmitApiRequests();
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Opens the capture screen under request code 112, passing any earlier image path. The
	 * returned image is then hex-encoded and acknowledged as paper printed in `onActivityResult`.
	 */
	private void takeScreenshotAndSendAck () {
		try {
			Intent intent = new Intent(MiniStatementFinishActivity.this, CustomerCaptureActivity.class);
			// `picPath` starts as an empty string, so this check always passes and an empty path
			// is sent when no image has been taken yet.
			if (picPath != null) {
				intent.putExtra("imagepath", picPath);
			}
			startActivityForResult(intent, 112);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the text from `getString` in the `print_dialog` layout inside an `AlertDialog` whose
	 * OK button only closes it.
	 */
	private void printECopy(MiniStatementResult miniStatementResult, List<MiniStatementData> transactionArrayList) throws Exception{

		LayoutInflater layoutInflater = getLayoutInflater();
		View customView = layoutInflater.inflate(R.layout.print_dialog, null);

		TextView lblPrintCopy = (TextView) customView.findViewById(R.id.lblPrintCopy);
		lblPrintCopy.setText(getString(miniStatementResult,transactionArrayList));

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setView(customView);
		dialogBuilder.setPositiveButton(getResources().getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		dialogBuilder.show();
	}

	// this method will return a string for print copy //
	private static String getString(MiniStatementResult miniStatementResult, List<MiniStatementData> transactionArrayList) throws Exception{

		// The receipt, body and list must be non-null, or the method throws; `printECopy` lets
		// that exception reach its caller.
		MiniStatementReceipt	miniStatementReceipt = miniStatementResult.getBody().getCustomerReceipt();

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.setLength(0);

		stringBuilder.append("     Print Copy     \n\n");

		stringBuilder.append("UserId: " + miniStatementReceipt.getUserId() + "\n");

		stringBuilder.append("AgentId: " + miniStatementReceipt.getAgentOid() + "\n");

		// Unlike the screen's reference row, a blank but non-null reference number is still
		// printed here.
		if (miniStatementResult.getBody().getCbsReferenceNo() != null) {
			stringBuilder.append("Transaction Code: " + miniStatementResult.getBody().getCbsReferenceNo() + "\n");
		}

		stringBuilder.append("TraceId: " + miniStatementResult.getBody().getTraceId() + "\n");

		stringBuilder.append("\n");

		stringBuilder.append("A/C Name: " + miniStatementResult.getBody().getCustomerReceipt().getAccountName() + "\n");
		stringBuilder.append("A/C Number: " + miniStatementResult.getBody().getCustomerReceipt().getBankAccountNo() + "\n");
		stringBuilder.append("A/C Type: " + miniStatementResult.getBody().getCustomerReceipt().getProductName() + "\n\n\n");

		stringBuilder.append("Charge and Vat: BDT " + AppUtils
				.AmountInTakaFormat(miniStatementResult.getBody().getCustomerReceipt().getChargeAndVat()) + "\n");

		stringBuilder.append("Current Balance: BDT " + AppUtils
				.AmountInTakaFormat(miniStatementResult.getBody().getCustomerReceipt().getCurrentBalance()) + "\n");

		stringBuilder.append("\n");

		// Transactions come from the separate transaction-info list, not from the laid-out
		// statement rows, so their dates are still raw and are reformatted here.
		for(int i = 0; i < transactionArrayList.size(); i++) {

			stringBuilder.append("Date: " + changeDateFormat(transactionArrayList.get(i).getTransDate()) + "\n");
			stringBuilder.append("Transaction Type: " + transactionArrayList.get(i).getTransType() + "\n");
			stringBuilder.append("Transaction ID: " + transactionArrayList.get(i).getTransId() + "\n");

			stringBuilder.append("Narrative: " + transactionArrayList.get(i).getNarrative() + "\n");

			// The credit amount is printed when non-zero, otherwise the debit when non-zero, and
			// no amount line when both are zero. The line has no label, so credit and debit look
			// the same.
			if (transactionArrayList.get(i).getCreditAmount() != 0) {
				stringBuilder.append(AppUtils.AmountInTakaFormat(Double.valueOf(transactionArrayList.get(i).getCreditAmount())) + "\n");
			}
			else if (transactionArrayList.get(i).getDebitAmount() != 0) {
				stringBuilder.append(AppUtils.AmountInTakaFormat(Double.valueOf(transactionArrayList.get(i).getDebitAmount())) + "\n");
			}

			stringBuilder.append("\n");

		}

		// The footer lines close every copy, including one with no transactions.
		stringBuilder.append("      Thank you\n");
		stringBuilder.append("Powered by lorvorix\n");

		return stringBuilder.toString();
	}

}
