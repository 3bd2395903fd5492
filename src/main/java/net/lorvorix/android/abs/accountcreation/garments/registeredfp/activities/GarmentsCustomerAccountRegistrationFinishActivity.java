/*
 * Shows the closing summary of a garments customer account registration, built from two stored
 * results: the account search result and the fingerprint/image save result. From this screen the
 * user can play an audio receipt, print a receipt, or go back to the dashboard. Printing goes
 * through ReceiptPrintManager under request code 238. onActivityResult then either submits a print
 * acknowledgement or offers to print again or use a paper receipt. The acknowledgement runs
 * asynchronously and its progress dialog is handed to handleSuccessOfAck or failureDialogue. Each
 * retry raises ackCount until getCount() is reached.
 */
package net.lorvorix.android.abs.accountcreation.garments.registeredfp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import java.io.File;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsCustomerReceipt;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSaveFPAndImageResult;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSaveFPAndImageResultDAO;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSearchByAccNoResult;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSearchByAccNoResultDAO;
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

public class GarmentsCustomerAccountRegistrationFinishActivity extends BaseActivity {
  /**
   * Log tag used by failureDialogue and by the unmatched-request branch of onActivityResult.
   */
  private String TAG = GarmentsCustomerAccountRegistrationFinishActivity.class.getSimpleName();

  /**
   * Row containers filled by loadData through ViewUtilities.addRowItem; each is looked up in
   * initializeUI.
   */
  View customerIDAreaForPersonalCustomerCreationFinishActivity;
  View bankAccountNoAreaForPersonalCustomerCreationFinishActivity;
  View traceIDAreaForPersonalCustomerCreationFinishActivity;
  View referenceIDAreaForPersonalCustomerCreationFinishActivity;
  View transactionTimeAreaForPersonalCustomerCreationFinishActivity;
  View accountNameAreaForPersonalCustomerCreationFinishActivity;
  View initialDepositAreaForPersonalCustomerCreationFinishActivity;

  /**
   * Read once in initializeUI from its DAO; loadData, the receipt payload and the final alert
   * dereference it with no null check, so a missing stored result would throw.
   */
  GarmentsSearchByAccNoResult garmentsSearchByAccNoResult;
  /**
   * Also read once in initializeUI; its body supplies the receipt, and its header supplies the
   * trace id shown and the requestId sent in every acknowledgement.
   */
  GarmentsSaveFPAndImageResult garmentsSaveFPAndImageResult;

  /**
   * Audio objects are rebuilt on each audio button tap; materialDialog is also reassigned by
   * receiptPrintFailed, so it holds whichever dialog was built last.
   */
  private AudioHandler audioHandler;
  private MaterialDialog materialDialog;
  private AudioReceiptPlayer audioReceiptPlayer;
  private AppCompatButton btnPlayAudioReceiptInPersonalCustomerCreationFinishActivity;
  private AppCompatButton btnPrintReceiptInPersonalCustomerCreationFinishActivity;
  private AppCompatButton btnDoneInPersonalCustomerCreationFinishActivity;

  /**
   * Number of acknowledgement retries already used; failureDialogue raises it before calling
   * ackSubmitApiRequests again, which compares it with getCount().
   */
  int ackCount=0;
  int nackCount=0;

  /**
   * Set to true only when the user picks the paper receipt after a failed print; it makes the
   * acknowledgement report "PaperPrinted" instead of "Printed", and nothing in this class sets it
   * back.
   */
  private boolean isPaper=false;

  /**
   * picPath is sent to the capture screen and replaced by the path it returns; picPathContent then
   * holds that image file as a hex string.
   */
  String picPath = "";
  String picPathContent = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      // The layout must be set before initializeUI looks up views, and initializeUI must run
      // before loadData and registerUIEvents because both read the views and result models it
      // assigns.
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_garments_accountcreation_finish);

      initializeUI();
      loadData();
      registerUIEvents();
  }

  /**
   * Acknowledgement attempt limit: with 3, ackCount values 0, 1 and 2 each send a request, so the
   * first try plus two retries; at 3 the give-up alert is shown instead.
   */
  private int getCount() {
      return 3;
  }

  private void registerUIEvents() {
      btnPlayAudioReceiptInPersonalCustomerCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The amount falls back to 0.0 when the receipt or its amount is missing, so the
              // player then gets "0.0"; "1" is passed as the receipt type.
              GarmentsCustomerReceipt receipt = garmentsSaveFPAndImageResult.getBody().getCustomerReceipt();
              String amount = String.valueOf(receipt != null && receipt.getAmount() != null ? receipt.getAmount() : 0.0);
              playAudioReceipt(amount, "1");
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
              // Clears the stored models except the agent result before opening the dashboard, so
              // the registration results read above are not kept.
              new ModelContainerDAO().removeAllExceptAgentResult();
              startActivity(GarmentsCustomerAccountRegistrationFinishActivity.this, DashBoardActivity.class, true);
          }
      });

      // The header logout icon does not log out on this screen; it only shows an alert that the
      // user dismisses with OK.
      imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              new MaterialDialog.Builder(GarmentsCustomerAccountRegistrationFinishActivity.this)
                      .content(getResources().getString(R.string.lbl_dial_print_receipt_first))
                      .contentColor(getResources().getColor(R.color.gray_high))
                      .title(getResources().getString(R.string.lbl_alert))
                      .titleColor(getResources().getColor(R.color.black))
                      .cancelable(false)
                      .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                      .onPositive(new MaterialDialog.SingleButtonCallback() {
                          @Override
                          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                              dialog.dismiss();
                          }
                      })
                      .positiveText(getResources().getString(R.string.lbl_ok))
                      .show();
          }
      });
  }

  /**
   * The printer model and device identifier come from the role enquiry result; 238 is the request
   * code that onActivityResult matches to learn whether printing succeeded.
   */
  private void printReceipt() {
      String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
      String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();
      ReceiptPrintManager.startPrinting(GarmentsCustomerAccountRegistrationFinishActivity.this, "40", getPrintDataForAccountCreation(), modelID, address, 238);
  }

  /**
   * Builds the receipt fields as JSON from the customer receipt and the account search response.
   * Missing text values fall back to "---" or "N/A". With no receipt the object stays empty and
   * "{}" is passed to replaceStrings. Example: user id "U7" with no user name gives "U7( --- )".
   */
  private String getPrintDataForAccountCreation() {
      JSONObject jsonObject = new JSONObject();
      try {
          if (garmentsSaveFPAndImageResult.getBody().getCustomerReceipt() != null) {
              GarmentsCustomerReceipt garmentsCustomerReceipt = garmentsSaveFPAndImageResult.getBody().getCustomerReceipt();
              jsonObject.put("user", (garmentsCustomerReceipt.getUserId() != null ? garmentsCustomerReceipt.getUserId() : "---") + "( " + (garmentsCustomerReceipt.getUserName() != null ? garmentsCustomerReceipt.getUserName() : "---") + " )");
              // The EC flag is matched by substring and ignoring case, so "Yes" and "YES" both
              // print " (EC Verified) ". A missing value prints " (Not EC Verified) ".
              jsonObject.put("ecVerifiedText", garmentsCustomerReceipt.getIsEcVerified() != null && garmentsCustomerReceipt.getIsEcVerified().toLowerCase().contains("yes") ? " (EC Verified) " : " (Not EC Verified) ");
              jsonObject.put("agentId", garmentsCustomerReceipt.getAgentId() != null ? garmentsCustomerReceipt.getAgentId() : "N/A");
              // The transaction date from the receipt is reformatted for printing, while printDate
              // below is the device clock at the moment this payload is built.
              jsonObject.put("accountOpeningDate", AppUtils.formatDateForReceiptPrintDate(garmentsCustomerReceipt.getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
              jsonObject.put("productName", garmentsSearchByAccNoResult.getBody().getAccountResponse().getProductName() != null ? garmentsSearchByAccNoResult.getBody().getAccountResponse().getProductName() : "---");
              jsonObject.put("traceId", garmentsCustomerReceipt.getTraceId() != null ? garmentsCustomerReceipt.getTraceId() : "N/A");
              jsonObject.put("accountName", garmentsSearchByAccNoResult.getBody().getAccountResponse().getAccountTitle() != null ? garmentsSearchByAccNoResult.getBody().getAccountResponse().getAccountTitle() : "---");
              jsonObject.put("accountNumber", garmentsCustomerReceipt.getAccountName());
              jsonObject.put("accountNumber", garmentsCustomerReceipt.getBankAccountNo() != null ? garmentsCustomerReceipt.getBankAccountNo() : "N/A");
              jsonObject.put("customerNumber", garmentsSearchByAccNoResult.getBody().getAccountResponse().getCustomerOid() != null ? garmentsSearchByAccNoResult.getBody().getAccountResponse().getCustomerOid() : "N/A");
              jsonObject.put("mobileNo", garmentsSearchByAccNoResult.getBody().getAccountResponse().getMobileNo() != null ? garmentsSearchByAccNoResult.getBody().getAccountResponse().getMobileNo() : "---");
              // Initial deposit and its amount in words are always printed as "N/A" for this flow.
              jsonObject.put("initialDeposit", "N/A");
              jsonObject.put("inWords", "N/A");
              jsonObject.put("referenceNumber", garmentsCustomerReceipt.getTransactionId() != null ? garmentsCustomerReceipt.getTransactionId() : "N/A");
              jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));
          }
      } catch (JSONException e) {
          e.printStackTrace();
      }
      return AppUtils.replaceStrings(jsonObject.toString());
  }

  /**
   * The dialog has no buttons and cannot be cancelled, so it stays open until AudioHandler
   * dismisses it in response to a message from the player.
   */
  private void playAudioReceipt(String amount, String receiptType) {
      materialDialog = new MaterialDialog.Builder(GarmentsCustomerAccountRegistrationFinishActivity.this)
              .title(getResources().getString(R.string.lbl_audio))
              .titleColor(getResources().getColor(R.color.black))
              .cancelable(false)
              .autoDismiss(false)
              .content(getResources().getString(R.string.lbl_dial_audio_playing))
              .contentColor(getResources().getColor(R.color.gray_high))
              .show();

      materialDialog.startAnimProgress(10);

      // A new handler and player are made on each tap, each bound to the dialog just shown.
      audioHandler = new AudioHandler(materialDialog);

      audioReceiptPlayer = new AudioReceiptPlayer(this, audioHandler);

      audioReceiptPlayer.createPlayList(amount, receiptType);
      audioReceiptPlayer.play();
  }

  /**
   * Shown when the print activity returns a non-OK result. Print calls printReceipt again, which
   * leads to another request 238 result. Paper receipt sets isPaper before submitting the
   * acknowledgement, so the server is told the receipt was paper-printed.
   */
  private void receiptPrintFailed() {
      materialDialog = new MaterialDialog.Builder(GarmentsCustomerAccountRegistrationFinishActivity.this)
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
                  public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                      printReceipt();
                      dialog.dismiss();
                  }
              })
              .onNegative(new MaterialDialog.SingleButtonCallback() {
                  @Override
                  public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                      isPaper = true;
                      ackSubmitApiRequests();
                      dialog.dismiss();
                  }
              })
              .show();
  }

  /**
   * Opens CustomerCaptureActivity under request code 112, passing the current picPath when set;
   * onActivityResult handles the returned path.
   */
  private void takeScreenshotAndSendAck()
  {
      try {
          Intent captureImage = new Intent(GarmentsCustomerAccountRegistrationFinishActivity.this, CustomerCaptureActivity.class);
          if(picPath!=null) {
              captureImage.putExtra("imagepath", picPath);
          }
          startActivityForResult(captureImage, 112);
      }catch (Exception e){
          e.printStackTrace();
      }

  }

  /**
   * Builds a standalone acknowledgement dialog: its submit button only resets the content colour
   * and its cancel button dismisses it; it sends no request.
   */
  private void ackRequestsDialog() {
      MaterialDialog materialDialog = new MaterialDialog.Builder(GarmentsCustomerAccountRegistrationFinishActivity.this)
              .title("Print Ack")
              .titleColor(getResources().getColor(R.color.black))
              .cancelable(false)
              .autoDismiss(false)
              .content("Printing acknowledgement is submitting...")
              .contentColor(getResources().getColor(R.color.gray_high))
              .positiveText("SUBMIT")
              .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
              .negativeText("CANCEL")
              .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
              .onPositive(new MaterialDialog.SingleButtonCallback() {
                  @Override
                  public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                      dialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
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
   * Sends one print acknowledgement while ackCount is below getCount(); otherwise shows a final
   * alert and leaves for the dashboard.
   */
  private void ackSubmitApiRequests() {
      if (ackCount < getCount()) {
          final MaterialDialog materialDialog = new MaterialDialog.Builder(GarmentsCustomerAccountRegistrationFinishActivity.this)
                  .title(getResources().getString(R.string.lbl_print_acknowledgement))
                  .titleColor(getResources().getColor(R.color.black))
                  .cancelable(false)
                  .autoDismiss(false)
                  .content(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess))
                  .contentColor(getResources().getColor(R.color.gray_high))
                  .positiveText(getResources().getString(R.string.lbl_submit))
                  .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                  .negativeText(getResources().getString(R.string.lbl_cancel))
                  .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                  .show();

          // Both buttons are disabled and hidden while the request runs; the dialog is not
          // cancelable, so the user waits until handleSuccessOfAck or failureDialogue brings a
          // button back.
          materialDialog.startAnimProgress(10);
          materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
          materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
          materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
          materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

          // The body carries the requestId from the save result header and the status
          // "PaperPrinted" or "Printed", depending on isPaper.
          AppUtils.AsyncTaskApiCall call = new AppUtils.AsyncTaskApiCall(HomeApiUrl.URL_RECEIPT_ACK, PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this), PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(), PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(garmentsSaveFPAndImageResult.getHeader().get("requestId"), isPaper ? "PaperPrinted" : "Printed"), new IAsyncTaskCallback() {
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
      }
      else {
          // Give-up alert: its text is followed by the requestId from the account search result
          // header, and OK clears the stored models and opens the dashboard.
          new MaterialDialog.Builder(this).autoDismiss(false)
              .title(getResources().getString(R.string.lbl_alert))
              .content(getResources().getString(R.string.lbl_dial_print_ack_failed) + garmentsSearchByAccNoResult.getHeader().get("requestId"))
              .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
              .positiveText("OK")
              .onPositive(new MaterialDialog.SingleButtonCallback() {
                  @Override
                  public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                      dialog.dismiss();
                      new ModelContainerDAO().removeAllExceptAgentResult();
                      startActivity(GarmentsCustomerAccountRegistrationFinishActivity.this, DashBoardActivity.class, true);
                  }
              })
              .autoDismiss(false)
              .show();
      }
  }

  /**
   * Reads header.responseCode and header.responseMessage from the reply. A "200" whose
   * body.ackStatus equals "OK", ignoring case, is a success. Any other code or status sends the
   * message to failureDialogue. A missing key or bad JSON throws JSONException, which is caught
   * and also ends in failureDialogue.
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

                      // After a 3000 ms delay the progress stops and OK is shown; pressing it
                      // reveals Done, hides Print and dismisses the dialog, which ends the print
                      // flow.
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
                  }
                  else {
                      failureDialogue(dialog, responseMessage);
                  }
              }
              else {
                  failureDialogue(dialog, responseMessage);
              }
          }
          else if (responseCode.equalsIgnoreCase("401")) {
              // A "401" response is treated as an expired session and sends the user to the login
              // page instead of offering a retry. Its OK was hidden while the call ran.
              dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
              gotoLoginPage(dialog, GarmentsCustomerAccountRegistrationFinishActivity.this, responseMessage);
          }
          else {
              failureDialogue(dialog, responseMessage);
          }
      } catch (JSONException e) {
          e.printStackTrace();
          failureDialogue(dialog, e.getMessage());
      }
  }

  /**
   * Turns the running acknowledgement dialog into an error view. The message is shown in red with
   * a single Try again button and the negative button hidden. Pressing Try again dismisses this
   * dialog, raises ackCount and calls ackSubmitApiRequests, which builds a new dialog for the next
   * attempt or shows the give-up alert.
   */
  public void failureDialogue(final MaterialDialog dialog, String responseMessage) {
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
      // Takes focus off the field, asks the window to keep the soft keyboard hidden, and hides any
      // keyboard already showing for that field's window.
      appCompatEditText.setFocusable(false);
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
      InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      im.hideSoftInputFromWindow(appCompatEditText.getWindowToken(), 0);
  }

  /**
   * Sets the title and adds the summary rows. Customer id and branch name come from the account
   * search result, and the trace id comes from the save result header. The bank account row is
   * added only when a receipt exists.
   */
  private void loadData() {
      setTitle(getResources().getString(R.string.lbl_garment_acc_reg));
      ViewUtilities.addRowItem(customerIDAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_1_numberpad), "", getString(R.string.lbl_customer_id), 0,
              garmentsSearchByAccNoResult.getBody().getAccountResponse().getCustomerOid(), "", "", true, true, false);

      if (garmentsSaveFPAndImageResult.getBody().getCustomerReceipt() != null) {
          ViewUtilities.addRowItem(bankAccountNoAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_2_numberpad), "", getString(R.string.lbl_account_no), 0,
                  garmentsSaveFPAndImageResult.getBody().getCustomerReceipt().getBankAccountNo(), "", "", true, true, false);
      }

      ViewUtilities.addRowItem(traceIDAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_3_numberpad), "", getString(R.string.lbl_trace_id), 0,
              garmentsSaveFPAndImageResult.getHeader().get("traceId"), "", "", true, true, false);

      ViewUtilities.addRowItem(referenceIDAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_4_numberpad), "", getString(R.string.lbl_branch_name), 0,
              garmentsSearchByAccNoResult.getBody().getAccountResponse().getAccountBranchName(), "", "", true, true, false);

      // The time shown is the device clock when the screen loads, not a time from either result.
      ViewUtilities.addRowItem(transactionTimeAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_5_numberpad), "", getString(R.string.lbl_transaction_time), 0,
              AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"), "", "", true, true, false);

      // The account name row is added only when a receipt and its account name exist, while the
      // bank account row above needs only the receipt.
      if (garmentsSaveFPAndImageResult.getBody().getCustomerReceipt() != null) {
          if (garmentsSaveFPAndImageResult.getBody().getCustomerReceipt().getAccountName() != null) {
              ViewUtilities.addRowItem(accountNameAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_6_numberpad), "", "হিসাবের নাম", 0,
                      garmentsSaveFPAndImageResult.getBody().getCustomerReceipt().getAccountName(), "", "", true, true, false);
          }
      }
  }

  /**
   * Assigns the header icons and the stored result models, and hides the back icon. When
   * MetaDataProvider.isPrintable is false, Done is shown and Print is hidden at once. Otherwise
   * the layout's visibility stays until an acknowledged print swaps them in handleSuccessOfAck.
   */
  private void initializeUI() {
      imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

      garmentsSearchByAccNoResult = new GarmentsSearchByAccNoResultDAO().getGarmentsSearchByAccNoResultObject();
      garmentsSaveFPAndImageResult = new GarmentsSaveFPAndImageResultDAO().getGarmentsSaveFPAndImageResultObject();

      imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
      imvBackInNewHeader.setVisibility(View.GONE);

      btnPlayAudioReceiptInPersonalCustomerCreationFinishActivity = findViewById(R.id.btnPlayAudioReceiptInPersonalCustomerCreationFinishActivity);
      btnPrintReceiptInPersonalCustomerCreationFinishActivity = findViewById(R.id.btnPrintReceiptInPersonalCustomerCreationFinishActivity);
      btnDoneInPersonalCustomerCreationFinishActivity = findViewById(R.id.btnDoneInPersonalCustomerCreationFinishActivity);

      customerIDAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.customerIDAreaForPersonalCustomerCreationFinishActivity);
      bankAccountNoAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.bankAccountNoAreaForPersonalCustomerCreationFinishActivity);
      traceIDAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.traceIDAreaForPersonalCustomerCreationFinishActivity);
      referenceIDAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.referenceIDAreaForPersonalCustomerCreationFinishActivity);
      transactionTimeAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.transactionTimeAreaForPersonalCustomerCreationFinishActivity);
      accountNameAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.accountNameAreaForPersonalCustomerCreationFinishActivity);
      initialDepositAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.initialDepositAreaForPersonalCustomerCreationFinishActivity);

      if (!MetaDataProvider.isPrintable) {
          btnDoneInPersonalCustomerCreationFinishActivity.setVisibility(View.VISIBLE);
          btnPrintReceiptInPersonalCustomerCreationFinishActivity.setVisibility(View.GONE);
      }
  }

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
   * Back presses are ignored, so Done or the acknowledgement flow is the way off this screen.
   */
  @Override
  public void onBackPressed() {

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Request 238 is the print result: OK goes on to the acknowledgement, and any other result
      // offers a reprint or a paper receipt.
      if (requestCode == 238) {
          if (resultCode == Activity.RESULT_OK) {
              ackSubmitApiRequests();
          }
          else {
              receiptPrintFailed();
          }
      }
      else if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
          try {
              picPath = data.getStringExtra("imagepath");
              File frontPicFile = new File(picPath);
              if(frontPicFile.exists()) {
                  String imageHexString = AppUtils.bytesToHexString(AppUtils.convertFileToByte(picPath));
                  picPathContent = imageHexString;
                  ackSubmitApiRequests();
              }
          }catch (Exception e) {
              e.printStackTrace();
          }
      }
      else {
          // Every other request code, and a request 112 that is not OK, shows a short toast and
          // logs the code.
          Toast.makeText(this, "Problems Occurred", Toast.LENGTH_SHORT).show();
          Log.d(TAG, "Other problems, requestCode: " + requestCode);
      }
  }

  /**
   * Declared static, so it holds no implicit reference to the activity, only to the audio dialog
   * it may dismiss.
   */
  private static class AudioHandler extends Handler {

      private MaterialDialog dialog;

      public AudioHandler(MaterialDialog dialog) {
          this.dialog = dialog;
      }

      @Override
      public void handleMessage(Message msg) {
          super.handleMessage(msg);
          // A message without a status reads as -1 and leaves the dialog open.
          int result = msg.getData().getInt("status", -1);
          // status 2: audio playback finished
          if (result == 2) {
              dialog.dismiss();
          }
      }
  }
}
