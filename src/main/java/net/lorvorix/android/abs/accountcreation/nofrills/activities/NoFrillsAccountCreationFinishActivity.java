/*
 * Shows the result of a finished account creation as numbered rows and then drives the receipt
 * steps that follow it. onCreate runs initializeUI, loadData and registerUIEvents in that order,
 * because the rows and the click handlers all read casaAccountCreationResponse, which initializeUI
 * loads. A print request goes out through ReceiptPrintManager and its result returns in
 * onActivityResult. A successful print, or a chosen paper receipt, posts a print acknowledgement,
 * and its reply either reveals the Done button or offers a retry counted by ackCount up to
 * getCount(). Done clears the stored models except the agent result and opens the dashboard.
 */
package net.lorvorix.android.abs.accountcreation.nofrills.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import java.io.File;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.models.CasaAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.personal.models.CasaAccountCreationResponseDAO;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalAccountCreationReceipt;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.camera.cameraforcustomer.CustomerCaptureActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.audio.AudioReceiptPlayer;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.PrintAcknowledgementRequestModelCreator;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The header back button is hidden and back presses are ignored. The screen is left through Done,
 * or through the alert shown once the acknowledgement retries run out.
 */
public class NoFrillsAccountCreationFinishActivity extends BaseActivity {
	private String TAG = NoFrillsAccountCreationFinishActivity.class.getSimpleName();
	/**
	 * Loaded once in initializeUI before any other method reads it. Rows, receipt fields, the
	 * audio amount and the request id for the acknowledgement all come from it, and loadData
	 * dereferences it without a null check, so the DAO must have a response stored.
	 */
	CasaAccountCreationResponse casaAccountCreationResponse;
	/**
	 * Containers for the numbered rows, each filled by ViewUtilities.addRowItem in loadData.
	 */
	View customerIDAreaForPersonalCustomerCreationFinishActivity, bankAccountNoAreaForPersonalCustomerCreationFinishActivity, traceIDAreaForPersonalCustomerCreationFinishActivity, referenceIDAreaForPersonalCustomerCreationFinishActivity, transactionTimeAreaForPersonalCustomerCreationFinishActivity, accountNameAreaForPersonalCustomerCreationFinishActivity, initialDepositAreaForPersonalCustomerCreationFinishActivity;
	private AppCompatButton btnPlayAudioReceiptInPersonalCustomerCreationFinishActivity, btnPrintReceiptInPersonalCustomerCreationFinishActivity, btnDoneInPersonalCustomerCreationFinishActivity;
	private AudioReceiptPlayer audioReceiptPlayer;
	private AudioHandler audioHandler;
	/**
	 * Shared by playAudioReceipt and receiptPrintFailed, and each call replaces it.
	 * ackSubmitApiRequests uses its own local dialog of the same name, which hides this field.
	 */
	private MaterialDialog materialDialog;

	/**
	 * ackCount grows only when the user taps Try again in failureDialogue. ackSubmitApiRequests
	 * stops posting once it reaches getCount().
	 */
	int ackCount = 0, nackCount = 0;
	/**
	 * Set to true only by the paper receipt choice after a failed print, and nothing resets it. It
	 * makes the acknowledgement body report "PaperPrinted" rather than "Printed".
	 */
	private boolean isPaper = false;
	/**
	 * picPath is sent to and read back from the capture screen. picPathContent holds the captured
	 * file as a hex string.
	 */
	String picPath = "", picPathContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_frills_accountcreation_finish);
		// Must run before loadData and registerUIEvents, since it binds the views and loads the
		// response they use.
		initializeUI();
		loadData();
		registerUIEvents();
	}

	/**
	 * Upper bound on acknowledgement attempts. With 3, the requests sent at ackCount 0, 1 and 2
	 * can each fail and be retried; the retry after the third failure raises ackCount to 3 and
	 * shows the give-up alert instead.
	 */
	private int getCount() {
		return 3;
	}

	private void registerUIEvents() {
		btnPlayAudioReceiptInPersonalCustomerCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The amount comes from the response body's initial deposit, not from the customer
				// receipt, so audio plays even when loadData shows no deposit row.
				playAudioReceipt(String.valueOf(casaAccountCreationResponse.getBody().getInitialDeposit()), "1");
			}
		});

		btnPrintReceiptInPersonalCustomerCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				printReceipt();
			}
		});

		btnDoneInPersonalCustomerCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the stored models before going to the dashboard, so this response is not
				// reused afterwards.
				new ModelContainerDAO().removeAllExceptAgentResult();
				startActivity(NoFrillsAccountCreationFinishActivity.this, DashBoardActivity.class, true);
			}
		});

		// The logout control does not log out here. It shows a non-cancelable alert that asks for
		// the receipt to be printed first, and OK only closes the alert.
		imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new MaterialDialog.Builder(NoFrillsAccountCreationFinishActivity.this).content(NoFrillsAccountCreationFinishActivity.this.getResources().getString(R.string.lbl_dial_print_receipt_first)).contentColor(NoFrillsAccountCreationFinishActivity.this.getResources().getColor(R.color.gray_high)).title(NoFrillsAccountCreationFinishActivity.this.getResources().getString(R.string.lbl_alert)).titleColor(NoFrillsAccountCreationFinishActivity.this.getResources().getColor(R.color.black)).cancelable(false).positiveColor(NoFrillsAccountCreationFinishActivity.this.getResources().getColor(R.color.colorPrimaryLight)).onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						dialog.dismiss();
					}
				}).positiveText(NoFrillsAccountCreationFinishActivity.this.getResources().getString(R.string.lbl_ok)).show();
			}
		});
	}

	private void printReceipt() {
		// Both the printer model id and the printer identifier come from the stored role enquiry
		// response, read through a new DAO instance each time.
		String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
		String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();
		// receipt format "7", result delivered to onActivityResult with request code 238
		ReceiptPrintManager.startPrinting(this, "7", getPrintDataForAccountCreation(), modelID, address, 238);
	}

	/**
	 * Builds the receipt as a JSON object and uses "---" for each null field. If the customer
	 * receipt is null, the object stays empty. A JSONException is only logged, and whatever fields
	 * were already added are still returned.
	 */
	private String getPrintDataForAccountCreation() {
		JSONObject jsonObject = new JSONObject();

		try {


			if (casaAccountCreationResponse.getBody().getCustomerReceipt() != null) {
				PersonalAccountCreationReceipt personalAccountCreationReceipt = casaAccountCreationResponse.getBody().getCustomerReceipt();

				jsonObject.put("user", personalAccountCreationReceipt.getUserId() != null ? personalAccountCreationReceipt.getUserId() : "---( " + personalAccountCreationReceipt.getUserName() != null ? personalAccountCreationReceipt.getUserName() : "--- )");
				jsonObject.put("agentId", personalAccountCreationReceipt.getAgentId() != null ? personalAccountCreationReceipt.getAgentId() : "---");
				jsonObject.put("accountOpeningDate", AppUtils.formatDateForReceiptPrintDate(personalAccountCreationReceipt.getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
				jsonObject.put("productName", personalAccountCreationReceipt.getProductName() != null ? personalAccountCreationReceipt.getProductName() : "---");
				jsonObject.put("traceId", personalAccountCreationReceipt.getTraceId() != null ? personalAccountCreationReceipt.getTraceId() : "---");
				jsonObject.put("accountName", personalAccountCreationReceipt.getAccountName() != null ? personalAccountCreationReceipt.getAccountName() : "---");
				jsonObject.put("accountNumber", personalAccountCreationReceipt.getAccountNumber() != null ? personalAccountCreationReceipt.getAccountNumber() : "---");
				jsonObject.put("customerNumber", personalAccountCreationReceipt.getCbsCustomerId() != null ? personalAccountCreationReceipt.getCbsCustomerId() : "---");
				jsonObject.put("mobileNo", personalAccountCreationReceipt.getMobileNo() != null ? personalAccountCreationReceipt.getMobileNo() : "---");
				// The deposit line puts "BDT " before the formatted amount. The words line
				// converts the same amount through doubleValue. Both fall back to "---" when the
				// amount is null.
				jsonObject.put("initialDeposit", personalAccountCreationReceipt.getAmount() != null ? "BDT " + AppUtils.AmountInTakaFormat(personalAccountCreationReceipt.getAmount()) : "---");
				jsonObject.put("inWords", personalAccountCreationReceipt.getAmount() != null ? AppUtils.getCurrencyToWordsInBengali(personalAccountCreationReceipt.getAmount().doubleValue()) : "---");
				jsonObject.put("referenceNumber", personalAccountCreationReceipt.getTransactionId() != null ? personalAccountCreationReceipt.getTransactionId() : "---");
				// printDate is the device clock at print time. accountOpeningDate is the receipt's
				// transaction date, formatted with the same pattern.
				jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}

		// replaceStrings is applied to the whole serialized JSON, not to single values.
		return AppUtils.replaceStrings(jsonObject.toString());
	}

	/**
	 * Opens a non-cancelable dialog that does not close itself, then hands it to a new
	 * AudioHandler. The dialog closes only when the player reports status 2. Each tap builds a
	 * fresh dialog and player and overwrites both fields.
	 */
	private void playAudioReceipt(String amount, String receiptType) {
		materialDialog = new MaterialDialog.Builder(this).title(getResources().getString(R.string.lbl_audio)).titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false).content(getResources().getString(R.string.lbl_dial_audio_playing)).contentColor(getResources().getColor(R.color.gray_high)).show();
		materialDialog.startAnimProgress(10);

		this.audioHandler = new AudioHandler(materialDialog);
		this.audioReceiptPlayer = new AudioReceiptPlayer(this, this.audioHandler);
		audioReceiptPlayer.createPlayList(amount, receiptType);
		audioReceiptPlayer.play();
	}

	/**
	 * A static nested class holds no reference to the activity. It keeps only the dialog it must
	 * dismiss.
	 */
	private static class AudioHandler extends Handler {
		private MaterialDialog dialog;

		public AudioHandler(MaterialDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// A message with no status reads as -1, so it is ignored like any status other than 2.
			int result = msg.getData().getInt("status", -1);

			// status 2: playback completed
			if (result == 2) {
				dialog.dismiss();
			}
		}
	}


	/**
	 * Print calls printReceipt again, which starts another printing round. Paper receipt skips
	 * printing and posts the acknowledgement as a paper print. Neither choice changes ackCount.
	 */
	private void receiptPrintFailed() {
		materialDialog = new MaterialDialog.Builder(this).title(getResources().getString(R.string.lbl_print_failed)).titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false).content(getResources().getString(R.string.lbl_dial_print_again)).contentColor(getResources().getColor(R.color.gray_high)).positiveText(getResources().getString(R.string.lbl_print)).positiveColor(getResources().getColor(R.color.colorPrimaryLight)).negativeText(getResources().getString(R.string.lbl_paper_receipt)).negativeColor(getResources().getColor(R.color.colorPrimaryLight)).onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				printReceipt();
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
	 * Opens CustomerCaptureActivity under request code 112 and passes the current picPath as
	 * "imagepath". The captured path and its contents are taken in onActivityResult. A failure to
	 * start the activity is only logged.
	 */
	private void takeScreenshotAndSendAck() {
		try {
			Intent takePictureIntent = new Intent(this, CustomerCaptureActivity.class);

			if (picPath != null)
				takePictureIntent.putExtra("imagepath", picPath);

			startActivityForResult(takePictureIntent, 112);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a dialog with fixed English texts. SUBMIT only resets the content colour and leaves
	 * the dialog open; CANCEL closes it.
	 */
	private void ackRequestsDialog() {
		new MaterialDialog.Builder(this).title("Print Ack").titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false).content("Printing acknowledgement is submitting...").contentColor(getResources().getColor(R.color.gray_high)).positiveText("SUBMIT").positiveColor(getResources().getColor(R.color.colorPrimaryLight)).negativeText("CANCEL").negativeColor(getResources().getColor(R.color.colorPrimaryLight)).onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				dialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
			}
		}).onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Below the limit, posts one acknowledgement and routes its reply to handleSuccessOfAck or
	 * failureDialogue. At the limit, shows a final alert instead of posting.
	 */
	private void ackSubmitApiRequests() {
		if (ackCount < getCount()) {
			// Both buttons are disabled and hidden while the request runs. The dialog is also
			// non-cancelable and does not dismiss itself, so it stays open until one of the
			// handlers changes it.
			MaterialDialog materialDialog = new MaterialDialog.Builder(this).title(getResources().getString(R.string.lbl_print_acknowledgement)).titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false).content(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess)).contentColor(getResources().getColor(R.color.gray_high)).positiveText(getResources().getString(R.string.lbl_submit)).positiveColor(getResources().getColor(R.color.colorPrimaryLight)).negativeText(getResources().getString(R.string.lbl_cancel)).negativeColor(getResources().getColor(R.color.colorPrimaryLight)).show();
			materialDialog.startAnimProgress(10);
			materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
			materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
			materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
			materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);


			AppUtils.AsyncTaskApiCall call;
			// The body ties the acknowledgement to the request id in the creation response header,
			// and isPaper picks the reported print status.
			call = new AppUtils.AsyncTaskApiCall(HomeApiUrl.URL_RECEIPT_ACK, PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this), PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(), PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(casaAccountCreationResponse.getHeader().getRequestId(), (this.isPaper ? "PaperPrinted" : "Printed")), new IAsyncTaskCallback() {
				@Override
				public void onResult(String result) {
					handleSuccessOfAck(materialDialog, result);
				}

				@Override
				public void onError(String msg, int errorCode) {
					// The shown text is the error message and the error code joined by a space.
					failureDialogue(materialDialog, msg + " " + errorCode);
				}
			});
			call.execute();
		} else {
			// The alert text is the failure string followed by the request id. OK does what the
			// Done button does: it clears the stored models and opens the dashboard.
			new MaterialDialog.Builder(this).autoDismiss(false).title(getResources().getString(R.string.lbl_alert)).content(getResources().getString(R.string.lbl_dial_print_ack_failed) + casaAccountCreationResponse.getHeader().getRequestId()).positiveColor(getResources().getColor(R.color.colorPrimaryLight)).positiveText("OK").onPositive(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					dialog.dismiss();
					new ModelContainerDAO().removeAllExceptAgentResult();
					startActivity(NoFrillsAccountCreationFinishActivity.this, DashBoardActivity.class, true);

				}
			}).autoDismiss(false).show();
		}
	}

	/**
	 * Success needs header responseCode "200" and body ackStatus "OK", both compared without case.
	 * A 401 goes to gotoLoginPage. Any other code, status or missing key goes to failureDialogue,
	 * and a parse error passes on the exception message.
	 */
	private void handleSuccessOfAck(MaterialDialog dialog, String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

			if (responseCode.equalsIgnoreCase("200")) {
				String ackStatus = jsonObject.getJSONObject("body").getString("ackStatus");
				if (ackStatus != null) {
					if (ackStatus.compareToIgnoreCase("OK") == 0) {
						// The dialog keeps its progress animation for 3000 ms before it turns into
						// an OK state.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								dialog.stopAnimProgress();
								dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
								dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
								dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
								dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
								dialog.getContentView().setContentDescription(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));
								dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
								// This listener replaces the dialog's own button handling. Tapping
								// OK reveals Done and hides Print, so the receipt cannot be
								// printed again on this screen.
								dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										btnDoneInPersonalCustomerCreationFinishActivity.setVisibility(View.VISIBLE);
										btnPrintReceiptInPersonalCustomerCreationFinishActivity.setVisibility(View.GONE);
										dialog.dismiss();

									}
								});
							}
						}, 3000);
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
			e.printStackTrace();
			failureDialogue(dialog, e.getMessage());
		}
	}


	/**
	 * Turns the in-flight dialog into an error state with red text and a single Try again button,
	 * since Negative is hidden. Retrying closes it and raises ackCount before posting again. After
	 * three failures this reaches getCount() and the give-up alert appears.
	 */
	public void failureDialogue(MaterialDialog dialog, String responseMessage) {
		LoggerUtils.d(TAG, "failureDialogue()");
		dialog.stopAnimProgress();
		dialog.getContentView().setText(responseMessage);
		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
		dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
		dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));
		dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
		dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
		dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
		dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				ackCount++;
				ackSubmitApiRequests();
			}
		});
	}

	@Override
	public void hideKeyboard(AppCompatEditText appCompatEditText) {
		appCompatEditText.setFocusable(false);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(appCompatEditText.getWindowToken(), 0);
	}

	/**
	 * The first five rows are always added. The transaction time row shows the device clock when
	 * the screen loads, not a time from the response. The name and deposit rows need a non-null
	 * customer receipt and a non-null value for their field. The deposit row checks the receipt
	 * amount but shows the body's initial deposit.
	 */
	private void loadData() {
		setTitle("Account Creation");
		ViewUtilities.addRowItem(customerIDAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_1_numberpad), "", getString(R.string.lbl_customer_id), 0, casaAccountCreationResponse.getBody().getCbsCustomerId(), "", "", true, true, false);
		ViewUtilities.addRowItem(bankAccountNoAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_2_numberpad), "", getString(R.string.lbl_account_no), 0, casaAccountCreationResponse.getBody().getBankAccountNo(), "", "", true, true, false);
		ViewUtilities.addRowItem(traceIDAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_3_numberpad), "", getString(R.string.lbl_trace_id), 0, casaAccountCreationResponse.getHeader().getTraceId(), "", "", true, true, false);
		ViewUtilities.addRowItem(referenceIDAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_4_numberpad), "", getString(R.string.lbl_reference_id), 0, casaAccountCreationResponse.getBody().getCbsReferenceNo(), "", "", true, true, false);
		ViewUtilities.addRowItem(transactionTimeAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_5_numberpad), "", getString(R.string.lbl_transaction_time), 0, AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"), "", "", true, true, false);

		if (casaAccountCreationResponse.getBody().getCustomerReceipt() != null) {
			if (casaAccountCreationResponse.getBody().getCustomerReceipt().getAccountName() != null) {
				ViewUtilities.addRowItem(accountNameAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_6_numberpad), "", "হিসাবের নাম", 0, casaAccountCreationResponse.getBody().getCustomerReceipt().getAccountName(), "", "", true, true, false);
			}
			if (casaAccountCreationResponse.getBody().getCustomerReceipt().getAmount() != null) {
				ViewUtilities.addRowItem(initialDepositAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_7_numberpad), "", getString(R.string.lbl_initial_deposit), 0, AppUtils.AmountInTakaFormat(casaAccountCreationResponse.getBody().getInitialDeposit()), "", "", true, true, false);
			}
		}

	}

	private void initializeUI() {

		// The header views are fields inherited from BaseActivity and are bound here from this
		// layout.
		imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
		// Loaded before loadData runs, since loadData reads every row from it.
		casaAccountCreationResponse = new CasaAccountCreationResponseDAO().getCasaAccountCreationResponse();
		imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
		imvBackInNewHeader.setVisibility(View.GONE);

		btnPlayAudioReceiptInPersonalCustomerCreationFinishActivity = (AppCompatButton) findViewById(R.id.btnPlayAudioReceiptInPersonalCustomerCreationFinishActivity);
		btnPrintReceiptInPersonalCustomerCreationFinishActivity = (AppCompatButton) findViewById(R.id.btnPrintReceiptInPersonalCustomerCreationFinishActivity);
		btnDoneInPersonalCustomerCreationFinishActivity = (AppCompatButton) findViewById(R.id.btnDoneInPersonalCustomerCreationFinishActivity);

		customerIDAreaForPersonalCustomerCreationFinishActivity = (View) findViewById(R.id.customerIDAreaForPersonalCustomerCreationFinishActivity);
		bankAccountNoAreaForPersonalCustomerCreationFinishActivity = (View) findViewById(R.id.bankAccountNoAreaForPersonalCustomerCreationFinishActivity);
		traceIDAreaForPersonalCustomerCreationFinishActivity = (View) findViewById(R.id.traceIDAreaForPersonalCustomerCreationFinishActivity);
		referenceIDAreaForPersonalCustomerCreationFinishActivity = (View) findViewById(R.id.referenceIDAreaForPersonalCustomerCreationFinishActivity);
		transactionTimeAreaForPersonalCustomerCreationFinishActivity = (View) findViewById(R.id.transactionTimeAreaForPersonalCustomerCreationFinishActivity);
		accountNameAreaForPersonalCustomerCreationFinishActivity = (View) findViewById(R.id.accountNameAreaForPersonalCustomerCreationFinishActivity);
		initialDepositAreaForPersonalCustomerCreationFinishActivity = (View) findViewById(R.id.initialDepositAreaForPersonalCustomerCreationFinishActivity);

		// When printing is off, Done shows at once and Print is hidden, which skips the print and
		// acknowledgement path. Otherwise the buttons keep their layout visibility until an
		// acknowledgement succeeds.
		boolean isPrintable = MetaDataProvider.isPrintable;
		if (!isPrintable) {
			btnDoneInPersonalCustomerCreationFinishActivity.setVisibility(View.VISIBLE);
			btnPrintReceiptInPersonalCustomerCreationFinishActivity.setVisibility(View.GONE);
		}
	}

	/**
	 * These lifecycle overrides only call the superclass.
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
	 * The empty body makes the back key do nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 238: receipt printing result
		if (requestCode == 238) {
			// Both print outcomes are handled. Success posts the acknowledgement, and anything
			// else opens the print-again or paper-receipt choice.
			if (resultCode == RESULT_OK) {
				ackSubmitApiRequests();
			} else {
				receiptPrintFailed();
			}
		}

		// 112: captured picture of the paper receipt
		else if (requestCode == 112 && resultCode == RESULT_OK) {
			try {
				// The file is checked before it is read. If it does not exist, nothing else
				// happens and no acknowledgement is sent. Any exception here is only logged.
				picPath = data.getStringExtra("imagepath");
				File frontPicFile = new File(picPath);
				if (frontPicFile.exists()) {
					// The captured image is stored as hex text in picPathContent, and then the
					// acknowledgement is posted.
					String imageHexString = AppUtils.bytesToHexString(AppUtils.convertFileToByte(picPath));
					picPathContent = imageHexString;
					ackSubmitApiRequests();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Reached for any other request code, and also for request 112 when the capture did
			// not return RESULT_OK.
			Toast.makeText(this, "Problems Occurred", Toast.LENGTH_SHORT).show();
			Log.d(TAG, "Other problems, requestCode: " + requestCode);
		}
	}

}
