/*
 * Shows the result of a completed bus seat purchase, prints its customer receipt, and tells the
 * server whether a receipt was produced. onCreate reads the stored purchase response into fields,
 * fills the read-only fields and wires the buttons, in that order. The print button passes a JSON
 * receipt to ReceiptPrintManager with request code 238, and onActivityResult picks up the outcome.
 * A successful print or a chosen paper receipt starts an acknowledgement call inside a progress
 * dialog, which handleSuccessOfAck or failureDialogue then updates. The Done button, shown only
 * once that point is reached, clears the stored models and returns to the dashboard.
 */
package net.lorvorix.android.collector.paribahan.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.PrintAcknowledgementRequestModelCreator;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.collector.paribahan.models.ParibahanBuySeatResponse;
import net.lorvorix.android.collector.paribahan.models.ParibahanBuySeatResponseBody;
import net.lorvorix.android.collector.paribahan.models.ParibahanBuySeatResponseDAO;
import net.lorvorix.android.collector.paribahan.models.ParibahanBuySeatResponseHeader;
import net.lorvorix.android.collector.paribahan.models.TicketServiceReceipt;
import net.lorvorix.android.collector.paribahan.utils.ParibahanUtils;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ParibahanPrintingActivity extends BaseActivity{
	EditText txtTransactionIDInParibahanTransactionCompleteActivity;
	EditText txtTicketNumberInParibahanPrintingActivity;
	EditText txtTransactionTimeInParibahanTransactionCompleteActivity;
	EditText txtTransactionAmountInParibahanTransactionCompleteActivity;
	EditText txtSeatsNoInParibahanPrintingActivity;
	EditText txtBusNameInParibahanPrintingActivity;
	Button btnPrintReceiptInParibahanTransactionCompleteActivity;
	Button btnDoneInParibahanTransactionCompleteActivity;
	/**
	 * Set in loadTransactionInformation; ackSubmitApiRequests reads its header request id, both
	 * for the acknowledgement body and for the final failure alert.
	 */
	private ParibahanBuySeatResponse paribahanBuySeatResponse;
	/**
	 * Filled in initializeUI, which must run before loadTransactionInformation because that method
	 * reads the view values from this field.
	 */
	private ParibahanBuySeatResponseBody body;
	private ParibahanBuySeatResponseHeader header;
	/**
	 * Tag for the LoggerUtils line that logs the receipt JSON built for printing.
	 */
	private String SUB_TAG = ParibahanPrintingActivity.class.getSimpleName();
	private LinearLayout imvBackInNewHeader;
	private TextView txtTitleInNewHeader;
	private LinearLayout imvLogoutInNewHeader;
	private TextView txtSubtitleInNewHeader;
	/**
	 * Counts acknowledgement attempts across every call to ackSubmitApiRequests; once it reaches
	 * getCount(), no further request is sent.
	 */
	private int ackCount = 0;
	/**
	 * Chooses the status text in the acknowledgement body: true sends "PaperPrinted", false sends
	 * "Printed".
	 */
	private boolean isPaper = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paribahan_transaction_complete);
		// initializeUI must come first: it binds the views and loads body, both of which loadData
		// needs.
		initializeUI();
		loadData();
		register();
	}
	
	private void register() {
		btnPrintReceiptInParibahanTransactionCompleteActivity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The printer model and device identifier come from the stored role-info response,
				// so that model must already be populated when the button is pressed.
				String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
				String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();

				// Request code 238 is the value onActivityResult checks, so the printing result
				// returns to this screen's acknowledgement logic.
				ReceiptPrintManager.startPrinting(
						ParibahanPrintingActivity.this,
						"27",
						getPrintDataForParibahanSerivce(),
						modelID,
						address,
						238);
			}
		});

		// The Done button stays invisible until a print succeeds or a paper receipt is chosen, so
		// this handler only runs after an acknowledgement has been started.
		btnDoneInParibahanTransactionCompleteActivity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ParibahanUtils.destroyParibahanActivity();
				ParibahanPrintingActivity.this.finish();
				// Clears the shared model container except the agent result before the dashboard
				// opens, so the next transaction does not see this purchase's data.
				new ModelContainerDAO().removeAllExceptAgentResult();
				startActivity(ParibahanPrintingActivity.this, DashBoardActivity.class, true);
			}
		});

		// The back and logout controls get listeners here, but initializeUI makes both invisible.
		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goingBack(ParibahanPrintingActivity.this);
			}
		});
		
		imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				userProfile(v, ParibahanPrintingActivity.this);
			}
		});
	}
	/**
	 * Builds the printer payload from the customer receipt in the stored purchase response, plus
	 * two timestamps taken from the device clock at print time. Any exception stops it from adding
	 * keys, and the keys already put are still returned and logged.
	 */
	public String getPrintDataForParibahanSerivce(){
		TicketServiceReceipt ticketServiceReceipt = new ParibahanBuySeatResponseDAO().getParibahanBuySeatsResponseObject().getBody().getCustomerReceipt();
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("user", ticketServiceReceipt.getUserName());
			jsonObject.put("agentId", ticketServiceReceipt.getAgentOid());
			jsonObject.put("traceId", ticketServiceReceipt.getTraceId());
			jsonObject.put("date", AppUtils.getSystemDateTime("dd-MMM-yyyy hh:mm:ss"));
			jsonObject.put("customerName", ticketServiceReceipt.getCustomerName());
			jsonObject.put("mobileNumber", ticketServiceReceipt.getMobileNo());
			jsonObject.put("route", ticketServiceReceipt.getRoute());
			jsonObject.put("ticketNumber", ticketServiceReceipt.getTicketNumber());
			jsonObject.put("numberOfSeats", ticketServiceReceipt.getNumberOfSeats());
			jsonObject.put("seatNumber", ticketServiceReceipt.getSeatNumber());
			// The amount string is parsed as a double and reformatted; a value that does not parse
			// throws, and every key after this one is left out.
			jsonObject.put("totalPayableAmount", AppUtils.AmountInTKFormat(Double.valueOf(ticketServiceReceipt.getTotalPayableAmount())));
			jsonObject.put("transactionCode", ticketServiceReceipt.getTransactionCode());
			jsonObject.put("ticketBusName", ticketServiceReceipt.getTicketBusName());
			jsonObject.put("coachNumber", ticketServiceReceipt.getCoachNumber());
			jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));

			// Treats the last five characters of the journey value as a 24-hour time. A value
			// ending in 14:30 keeps everything before those five characters and passes 14:30 to
			// getTime24to12Hour, which turns it into 12-hour form. A value shorter than five
			// characters throws and ends the method early.
			String journeyTime = ticketServiceReceipt.getJourneyDateAndTime().substring(0,ticketServiceReceipt.getJourneyDateAndTime().length()-5) + AppUtils.getTime24to12Hour(this,ticketServiceReceipt.getJourneyDateAndTime().substring(ticketServiceReceipt.getJourneyDateAndTime().length()-5));
			jsonObject.put("journeyDateAndTime", journeyTime);
			
			String boardingPoint = AppUtils.getBoardingPointNameFromBoardingPointID(ticketServiceReceipt.getBoardingPoint());
			// The boarding point name from AppUtils is split the same way, with its last five
			// characters converted to 12-hour time, so that name is expected to end in a 24-hour
			// time.
			boardingPoint = boardingPoint.substring(0,boardingPoint.length() - 5)+ AppUtils.getTime24to12Hour(this,boardingPoint.substring(boardingPoint.length() - 5));
			jsonObject.put("boardingPoint", boardingPoint);

		} catch (Exception e) {
			e.printStackTrace();
		}
		LoggerUtils.d(SUB_TAG, jsonObject.toString());
		return jsonObject.toString();
	}
	private void loadAgentInformation() {
		
	}

	private void loadData() {
		// Fills the screen from the stored purchase response; loadAgentInformation has an empty
		// body.
		loadTransactionInformation();
		loadAgentInformation();
	}

	private void loadTransactionInformation() {
		// Keeps the whole response for the acknowledgement step, while the displayed values come
		// from body, which initializeUI has already loaded.
		paribahanBuySeatResponse = new ParibahanBuySeatResponseDAO().getParibahanBuySeatsResponseObject();
		txtTransactionIDInParibahanTransactionCompleteActivity.setText(body.getCbsTransactionId());
		txtTicketNumberInParibahanPrintingActivity.setText(body.getTicketId());
		// Shows the device's current time, not a time from the server response.
		txtTransactionTimeInParibahanTransactionCompleteActivity.setText(AppUtils.getSystemDateTime("dd-MMM-yyyy hh:mm:ss"));
		txtTransactionAmountInParibahanTransactionCompleteActivity.setText(AppUtils.AmountInBDTFormat(body.getTotalAmount()));
		txtSeatsNoInParibahanPrintingActivity.setText(body.getCustomerReceipt().getSeatNumber());
		txtBusNameInParibahanPrintingActivity.setText(body.getCustomerReceipt().getTicketBusName());
	}
	
	@Override
	public void onBackPressed() {
	        // Back press is ignored on this screen.
	}

	private void initializeUI() {
		// Body and header are read from the purchase DAO here, before the views are bound, so
		// loadTransactionInformation can use body right away.
		body = new ParibahanBuySeatResponseDAO().getParibahanBuySeatsResponseObject().getBody();
		header = new ParibahanBuySeatResponseDAO().getParibahanBuySeatsResponseObject().getHeader();
		txtTransactionIDInParibahanTransactionCompleteActivity = (EditText)findViewById(R.id.txtTransactionIDInParibahanPrintingActivity);
		txtTicketNumberInParibahanPrintingActivity = (EditText)findViewById(R.id.txtTicketNumberInParibahanPrintingActivity);
		txtTransactionTimeInParibahanTransactionCompleteActivity = (EditText)findViewById(R.id.txtTransactionTimeInParibahanPrintingActivity);
		txtTransactionAmountInParibahanTransactionCompleteActivity = (EditText)findViewById(R.id.txtTransactionAmountInParibahanPrintingActivity);
		txtSeatsNoInParibahanPrintingActivity = (EditText)findViewById(R.id.txtSeatsNoInParibahanPrintingActivity);
		txtBusNameInParibahanPrintingActivity = (EditText)findViewById(R.id.txtBusNameInParibahanPrintingActivity);
		btnPrintReceiptInParibahanTransactionCompleteActivity = (Button)findViewById(R.id.btnPrintReceiptInParibahanPrintingActivity);
		btnDoneInParibahanTransactionCompleteActivity = (Button)findViewById(R.id.btnDoneInParibahanPrintingActivity);
		
		imvBackInNewHeader = (LinearLayout)findViewById(R.id.imvBackInNewHeader);
		txtTitleInNewHeader = (TextView)findViewById(R.id.txtTitleInNewHeader);
		imvLogoutInNewHeader = (LinearLayout)findViewById(R.id.imvLogoutInNewHeader);
		txtSubtitleInNewHeader = (TextView)findViewById(R.id.txtSubtitleInNewHeader);
		
		// With back and logout hidden and back press ignored, the Done button is the only way off
		// this screen, and it starts out hidden.
		txtTitleInNewHeader.setText("Booking Complete");
		imvBackInNewHeader.setVisibility(View.INVISIBLE);
		imvLogoutInNewHeader.setVisibility(View.INVISIBLE);
		btnDoneInParibahanTransactionCompleteActivity.setVisibility(View.INVISIBLE);
	}
	/**
	 * Sets the maximum number of acknowledgement attempts; with 3, the fourth call to
	 * ackSubmitApiRequests shows the failure alert instead of sending a request.
	 */
	private int getCount() {
		return 3;
	}
	private void ackSubmitApiRequests(){
		if(ackCount < getCount()){
			// Counted before the request is sent, so an attempt that fails still uses up one of
			// the allowed attempts.
			ackCount++;
			final MaterialDialog materialDialog = new MaterialDialog
	                .Builder(this)
	                .title(getResources().getString(R.string.lbl_print_acknowledgement))
	                .titleColor(getResources().getColor(R.color.black))
	                .cancelable(false)
	                .autoDismiss(false)
	                .content(getResources().getString(R.string.lbl_dial_print_acknowledgement_submit))
	                .contentColor(getResources().getColor(R.color.gray_high))
	                .positiveText(getResources().getString(R.string.lbl_submit))
	                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
	                .negativeText(getResources().getString(R.string.lbl_cancel))
	                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
	                .show();
			
			// The dialog cannot be cancelled and does not dismiss itself, and both buttons are
			// disabled and hidden next, so only the callbacks below can close it or give it a
			// usable button.
			materialDialog.startAnimProgress(10);
			
			materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
	        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
	        
	        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
	        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
	        
			// Posts the acknowledgement for this purchase's request id, with isPaper deciding the
			// status text; the result goes to handleSuccessOfAck and any error text plus code goes
			// to failureDialogue.
			new AppUtils.AsyncTaskApiCall(
					HomeApiUrl.URL_RECEIPT_ACK,
					PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
					PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
					PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(paribahanBuySeatResponse.getHeader().getRequestId(), isPaper? "PaperPrinted" : "Printed"),
					new IAsyncTaskCallback() {

						@Override
						public void onResult(String result) {
							
							handleSuccessOfAck(materialDialog, result);
						}

						@Override
						public void onError(String msg, int errorCode) {
							failureDialogue(materialDialog, msg +" "+ errorCode);
						}
					}).execute();
		}
		else {
			// Once every allowed attempt is used, shows an alert that ends with the purchase
			// request id; its OK button clears the stored models and opens the dashboard.
			new MaterialDialog.Builder(this)
				.autoDismiss(false)
		        .title(getResources().getString(R.string.lbl_alert))
		        .content(getResources().getString(R.string.lbl_dial_print_ack_failed) + paribahanBuySeatResponse.getHeader().getRequestId())
		        .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
		        .positiveText(getResources().getString(R.string.lbl_ok))
		        .onPositive(new MaterialDialog.SingleButtonCallback() {
		            @Override
		            public void onClick(MaterialDialog dialog, DialogAction which) {
		            	dialog.dismiss();
		            	new ModelContainerDAO().removeAllExceptAgentResult();
						startActivity(ParibahanPrintingActivity.this, DashBoardActivity.class, true);
					}
				}).autoDismiss(false).show();
		}
		
	}
	
	/**
	 * Success needs the header responseCode to equal "200" ignoring case and the body ackStatus to
	 * equal "OK" ignoring case. Any other code or status, or a JSON parse failure, goes to
	 * failureDialogue, with responseMessage or the exception message as the text.
	 */
	private void handleSuccessOfAck(MaterialDialog dialog, String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// getJSONObject and getString throw JSONException when the key is missing, so a
			// response without header, responseCode or responseMessage reaches the catch block.
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
			
			if(responseCode.equalsIgnoreCase("200")) {
				String ackStatus = jsonObject.getJSONObject("body").getString("ackStatus");

				if(ackStatus!=null){
					if(ackStatus.compareToIgnoreCase("OK")==0){
						final MaterialDialog dialogFinal = dialog;
						Handler handler=new Handler();
						// The Runnable turns the progress dialog into a success message with a
						// single enabled OK button that dismisses it.
						Runnable r=new Runnable() {
						     public void run() {
						    	 dialogFinal.stopAnimProgress();
						 		dialogFinal.getActionButton(DialogAction.POSITIVE).setEnabled(true);
						    	 dialogFinal.getActionButton(DialogAction.POSITIVE).
						    	 setText(getResources().getString(R.string.lbl_ok));
								dialogFinal.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
								dialogFinal.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
								dialogFinal.getContentView().setText(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));
								dialogFinal.getActionButton(DialogAction.POSITIVE).setEnabled
								(true);
								dialogFinal.getActionButton(DialogAction.POSITIVE).
								setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialogFinal.dismiss();
									}
								});
						     
						     }
						};
						// Keeps the progress animation running for 3000 ms after a successful
						// response before the success message appears.
						handler.postDelayed(r, 3000);
					} else {
						failureDialogue(dialog, responseMessage);
					}
				}else{
					failureDialogue(dialog, responseMessage);
				}
			} else {
				failureDialogue(dialog, responseMessage);
			}
		} catch (JSONException e) {
			failureDialogue(dialog, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Reuses the open progress dialog to show a failure: stops the animation, puts the message in
	 * red, and turns the positive button into an OK that dismisses it. Nothing here retries; a new
	 * acknowledgement is only sent when ackSubmitApiRequests is called again.
	 */
	private void failureDialogue(MaterialDialog materialDialog, String msg) {
		materialDialog.stopAnimProgress();
		try {
			materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
		}catch (Exception e){
			// If recolouring the content fails, the dialog is dismissed and a separate message box
			// shows the exception text; the steps below still run on the dismissed dialog.
			materialDialog.dismiss();
			AppUtils.showMessagebtnOK(this, "Ticket Service", "Error: "+e.getMessage());
		}
		materialDialog.setContent(msg);
		materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
		materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
		materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
		materialDialog.getActionButton(DialogAction.POSITIVE).
		setTextColor(getResources().getColor(R.color.colorPrimaryLight));
		materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				materialDialog.dismiss();
			}
		});
	}

	/**
	 * Offers two ways on after a failed print: print again, or switch to a paper receipt. Neither
	 * one changes ackCount by itself.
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
	            	
	            	// Clicks the print button again, which runs the same printing flow and request
	            	// code, so the new result also comes back through onActivityResult.
	            	btnPrintReceiptInParibahanTransactionCompleteActivity.performClick();
					dialog.dismiss();
				}
			}).onNegative(new MaterialDialog.SingleButtonCallback() {
				
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					// Choosing a paper receipt marks the acknowledgement as PaperPrinted and shows
					// Done before the acknowledgement is submitted, the same state a successful
					// print leads to.
					isPaper = true;
					btnPrintReceiptInParibahanTransactionCompleteActivity.setVisibility(View.INVISIBLE);
					btnDoneInParibahanTransactionCompleteActivity.setVisibility(View.VISIBLE);
	            	ackSubmitApiRequests();
					dialog.dismiss();
				}
			}).show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code passed to startPrinting is handled; results for other request
		// codes are ignored here.
		if (requestCode == 238) {
			if (resultCode == Activity.RESULT_OK) {
				// A successful print resets isPaper, so an earlier paper choice does not turn the
				// status into PaperPrinted.
				isPaper = false;
				btnPrintReceiptInParibahanTransactionCompleteActivity.setVisibility(View.INVISIBLE);
				btnDoneInParibahanTransactionCompleteActivity.setVisibility(View.VISIBLE);
				ackSubmitApiRequests();
			}
			else {
				// Any result other than RESULT_OK, including a cancelled print, leads to the
				// reprint or paper receipt choice.
				receiptPrintFailed();
			}
		}
	}
}
