/*
 * Shows the final receipt screen of an incentive request, prints the customer receipt and reports
 * to the server that it was printed. onCreate loads the stored incentive response, fills numbered
 * read-only rows from its customer receipt and wires the header control and the main button. The
 * main button starts printing through ReceiptPrintManager with request code 238, and
 * onActivityResult then either submits a print acknowledgement or offers to print again or fall
 * back to a paper receipt. The acknowledgement runs as an async API call behind a progress dialog
 * and is retried from its failure dialog until ackCount reaches getCount(); after that the request
 * ID is shown and the user is sent to the dashboard. A successful acknowledgement relabels the
 * main button, so the next tap clears stored models and opens the dashboard instead of printing.
 */
package net.lorvorix.android.abs.remittancev2.incentive.request.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.interfaces.IHeaderViewInterface;
import net.lorvorix.android.abs.commons.interfaces.IUserProfileInterface;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.IncentiveCustomerReceipt;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.IncentiveRequestResponse;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.IncentiveRequestResponseDAO;
import net.lorvorix.android.abs.remittancev2.request.models.IFRRequestModelCreator;
import net.lorvorix.android.abs.remittancev2.request.utils.RemittanceRequestURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Back navigation does nothing and the header logout control only shows a reminder, so the screen
 * is left only through the main button or the dialogs that follow printing.
 */
public class IncentiveRequestFinishActivity extends BaseActivity implements IUserProfileInterface, IHeaderViewInterface{
    
    /**
     * Log tag used by the Gson dump in loadData and by showDetailLOG.
     */
    public static String TAG = IncentiveRequestFinishActivity.class.getSimpleName();

    /**
     * Counts retries taken from the acknowledgement failure dialog. ackSubmitApiRequests compares
     * it with getCount(), which is 3, so at most three submissions are made before the fallback
     * alert. Only failureDialogue changes it and nothing resets it, so a paper-receipt
     * acknowledgement after earlier failures shares the same budget.
     */
    int ackCount = 0;
    
    /**
     * Header control whose click only shows a "print receipt first" alert; it does not log the
     * user out.
     */
    public LinearLayout imvLogoutInNewHeader;
    
  
    /**
     * Holds the btnNext button. Its text also acts as screen state: while it reads "print" a tap
     * prints, and any other text sends the user to the dashboard.
     */
    View buttonAreaForIncentiveRequestFinish;
    
    /**
     * Row containers for the receipt. Each is filled by ViewUtilities.addRowItem in loadData or
     * hidden with View.GONE.
     */
    View dateAreaForIncentiveRequestFinish;
    View traceIDAreaForIncentiveRequestFinish;
    
    
    /**
     * Hidden when the receipt has no exchange house name. Its presence also decides which number
     * label each later row gets.
     */
    View exchangeHouseNameAreaForIncentiveRequestFinish;
    View pinAreaForIncentiveRequestFinish;
    View ttNumberAreaForIncentiveRequestFinish;
    View receipientNameAreaForIncentiveRequestFinish;
    View receipientMobileNoAreaForIncentiveRequestFinish;
    View photoIDTypeAreaForIncentiveRequestFinish;
    View photoIDNumberAreaForIncentiveRequestFinish;
    View senderNameAreaForIncentiveRequestFinish;
    
    View senderCountryAreaForIncentiveRequestFinish;
    View payableAmountAreaForIncentiveRequestFinish;
    View incentivePayableAmountAreaForIncentiveRequestFinish;
    
    /**
     * Loaded from IncentiveRequestResponseDAO in initializeUIControls. Its header supplies the
     * trace ID shown on screen and the request ID sent with the acknowledgement, and its body
     * holds the customer receipt.
     */
    IncentiveRequestResponse incentiveRequestResponse;
    /**
     * Set only in loadData and only when the body has a customer receipt. The print data reads the
     * receipt from incentiveRequestResponse again rather than from this field.
     */
    IncentiveCustomerReceipt incentiveRequestReceipt;
    
    /**
     * Chooses the acknowledgement status: false sends "Printed" and true sends "PaperPrinted".
     * Once set by the paper-receipt choice it stays true for every later submission.
     */
    private boolean isPaper=false;
    
    
    /**
     * The steps must run in this order: initializeUIControls sets incentiveRequestResponse and the
     * row views that loadData reads, and registerUIControlEvents needs the button area to be found
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Any exception skips the remaining steps and is only printed. For example, a failure in
        // initializeUIControls leaves the rows empty and the button without a listener.
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_remittance_incentive_request_finish);
            
            initializeUIControls();
            loadData();
            registerUIControlEvents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
    
    /**
     * Shown when the printing activity returns a result other than OK. cancelable(false) and
     * autoDismiss(false) keep it open until one of the two callbacks dismisses it, so the user
     * must choose to print again or take a paper receipt.
     */
    private void receiptPrintFailed()
    {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_print_failed))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_print_again))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_print))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight)
                )
                .negativeText(getResources().getString(R.string.lbl_paper_receipt))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    // Printing again starts the printing activity once more, and its result
                    // returns to onActivityResult. This print-and-fail loop has no limit of its
                    // own, unlike the acknowledgement retries.
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which)
                    {
                        printReceipt();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which)
                    {
                        // Choosing a paper receipt records isPaper and sends the acknowledgement.
                        // The ack body built in ackSubmitApiRequests reads isPaper to send
                        // "PaperPrinted" rather than "Printed".
                        isPaper=true;
                        ackSubmitApiRequests();
                        dialog.dismiss();
                    }
                })
                .show();
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 238 is the request code printReceipt passes to ReceiptPrintManager.startPrinting.
        // Results for other request codes are ignored here.
        if (requestCode == 238) {
            // On success the receipt is acknowledged; the acknowledgement's OK turns the button into
            // "Done", so the next tap leaves the screen instead of printing again. Any other result
            // code, including a cancel, offers the print-again dialog.
            if (resultCode == Activity.RESULT_OK) {
                ackSubmitApiRequests();
            } else {
                receiptPrintFailed();
            }
        }
    }
    
    /**
     * The empty body consumes the back press, so the system never finishes the activity from the
     * back key.
     */
    @Override
    public void onBackPressed()
    {
    }
    
    /**
     * Fills each receipt row with a number label, a caption and a value. Every failure is caught
     * here, so the throws clause never reaches onCreate from inside this method.
     */
    private void loadData() throws Exception
    {
        try
        {
            // Dumps the whole response as JSON at debug level through LoggerUtils.
            LoggerUtils.d(TAG, new Gson().toJson(incentiveRequestResponse));

            setTitle(getResources().getString(R.string.lbl_incentive_request));
            
            // The date row shows the device's current time in the same pattern the print data uses
            // for printDate. Both are taken at different moments, so the two can differ by the
            // time the user spends on the screen.
            ViewUtilities.addRowItem(dateAreaForIncentiveRequestFinish, getResources().getString(R.string.label_1_numberpad), "", getResources().getString(R.string.lbl_date),
                    0, AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"), "", "",  true, true, false);
    
    
            // The trace ID on screen comes from the response header, while the printed receipt
            // uses the trace ID inside the customer receipt.
            ViewUtilities.addRowItem(traceIDAreaForIncentiveRequestFinish, getResources().getString(R.string.label_2_numberpad), "", getResources().getString(R.string.lbl_trace_id),
                    0, incentiveRequestResponse.getHeader().getTraceId(), "", "",true, true, false);
            
            
            // Without a customer receipt, only the date and trace ID rows are filled and the other
            // rows stay as the layout defines them.
            if(incentiveRequestResponse.getBody().getCustomerReceipt()!=null){
                incentiveRequestReceipt = incentiveRequestResponse.getBody().getCustomerReceipt();
               
                if(incentiveRequestReceipt.getExHouseName()!=null){
                    ViewUtilities.addRowItem(exchangeHouseNameAreaForIncentiveRequestFinish, getResources().getString(R.string.label_3_numberpad), "", getString(R.string.lbl_exchange_house),
                            0, incentiveRequestReceipt.getExHouseName(), "", "",true, true, false);
                } else
                    exchangeHouseNameAreaForIncentiveRequestFinish.setVisibility(View.GONE);
                
                
                // Number labels run 3 to 13 when an exchange house is present. Without one its row
                // is hidden and each later row moves down one, so the PIN takes label 3. The
                // higher label is used only when both the row's own value and the exchange house
                // name are non-null. For example, exchange house "X" with a PIN gives the PIN
                // label 4, and a null exchange house gives it label 3. Rows from PIN to sender
                // country are added even when their value is null.
                if(incentiveRequestReceipt.getPin()!=null && incentiveRequestReceipt.getExHouseName()!=null) {
                    ViewUtilities.addRowItem(pinAreaForIncentiveRequestFinish, getResources().getString(R.string.label_4_numberpad), "", getString(R.string.lbl_pin_number),
                            0, incentiveRequestReceipt.getPin(), "", "",true, true, false);
                }else {
                    ViewUtilities.addRowItem(pinAreaForIncentiveRequestFinish, getResources().getString(R.string.label_3_numberpad), "", getString(R.string.lbl_pin_number),
                            0, incentiveRequestReceipt.getPin(), "", "",true, true, false);
                }
                
                // A null, empty or whitespace-only TT number shows the not-available text. For
                // example, "  " trims to length 0 and shows the placeholder.
                String tt = incentiveRequestReceipt.getTtNumber()!=null && incentiveRequestReceipt.getTtNumber().trim().length()!=0?incentiveRequestReceipt.getTtNumber() : getResources().getString(R.string.lbl_not_availlable);
                
                // The label choice tests the raw getTtNumber(), not tt, so a blank but non-null TT
                // number with an exchange house still gets label 5.
                if(incentiveRequestReceipt.getTtNumber()!=null && incentiveRequestReceipt.getExHouseName()!=null) {
                    ViewUtilities.addRowItem(ttNumberAreaForIncentiveRequestFinish, getResources().getString(R.string.label_5_numberpad), "", getString(R.string.lbl_tt_number),
                            0, tt, "", "", true, true, false);
                }else{
                    ViewUtilities.addRowItem(ttNumberAreaForIncentiveRequestFinish, getResources().getString(R.string.label_4_numberpad), "", getString(R.string.lbl_tt_number),
                            0, tt, "", "", true, true, false);
                }
                
                if(incentiveRequestReceipt.getRecipientName()!=null && incentiveRequestReceipt.getExHouseName()!=null){
                    ViewUtilities.addRowItem(receipientNameAreaForIncentiveRequestFinish, getResources().getString(R.string.label_6_numberpad), "", getString(R.string.lbl_receivers_name),
                            0, incentiveRequestReceipt.getRecipientName(), "", "", true, true, false);
                }else{
                    ViewUtilities.addRowItem(receipientNameAreaForIncentiveRequestFinish, getResources().getString(R.string.label_5_numberpad), "", getString(R.string.lbl_receivers_name),
                            0, incentiveRequestReceipt.getRecipientName(), "", "", true, true, false);
                }
                
                if(incentiveRequestReceipt.getMobileNo()!=null && incentiveRequestReceipt.getExHouseName()!=null){
                    ViewUtilities.addRowItem(receipientMobileNoAreaForIncentiveRequestFinish, getResources().getString(R.string.label_7_numberpad), "", getString(R.string.lbl_mobile_number),
                            0, incentiveRequestReceipt.getMobileNo(), "", "", true, true, false);
                }else{
                    ViewUtilities.addRowItem(receipientMobileNoAreaForIncentiveRequestFinish, getResources().getString(R.string.label_6_numberpad), "", getString(R.string.lbl_mobile_number),
                            0, incentiveRequestReceipt.getMobileNo(), "", "", true, true, false);
                }
                
                if(incentiveRequestReceipt.getPhotoIdType()!=null && incentiveRequestReceipt.getExHouseName()!=null){
                    ViewUtilities.addRowItem(photoIDTypeAreaForIncentiveRequestFinish, getResources().getString(R.string.label_8_numberpad), "", getString(R.string.lbl_photo_id_type),
                            0, incentiveRequestReceipt.getPhotoIdType(), "", "", true, true, false);
                }else{
                    ViewUtilities.addRowItem(photoIDTypeAreaForIncentiveRequestFinish, getResources().getString(R.string.label_7_numberpad), "", getString(R.string.lbl_photo_id_type),
                            0, incentiveRequestReceipt.getPhotoIdType(), "", "", true, true, false);
                }
    
                if(incentiveRequestReceipt.getPhotoId()!=null && incentiveRequestReceipt.getExHouseName()!=null){
                    ViewUtilities.addRowItem(photoIDNumberAreaForIncentiveRequestFinish, getResources().getString(R.string.label_9_numberpad), "", getString(R.string.lbl_photo_id_number),
                            0, incentiveRequestReceipt.getPhotoId(), "", "", true, true, false);
                }else{
                    ViewUtilities.addRowItem(photoIDNumberAreaForIncentiveRequestFinish, getResources().getString(R.string.label_8_numberpad), "", getString(R.string.lbl_photo_id_number),
                            0, incentiveRequestReceipt.getPhotoId(), "", "", true, true, false);
                }
                
                
                if(incentiveRequestReceipt.getSenderName()!=null && incentiveRequestReceipt.getExHouseName()!=null){
                    ViewUtilities.addRowItem(senderNameAreaForIncentiveRequestFinish, getResources().getString(R.string.label_10_numberpad), "", getString(R.string.lbl_sender),
                            0, incentiveRequestReceipt.getSenderName(), "", "", true, true, false);
                }else{
                    ViewUtilities.addRowItem(senderNameAreaForIncentiveRequestFinish, getResources().getString(R.string.label_9_numberpad), "", getString(R.string.lbl_sender),
                            0, incentiveRequestReceipt.getSenderName(), "", "", true, true, false);
                }
                
                if(incentiveRequestReceipt.getSenderCountry()!=null && incentiveRequestReceipt.getExHouseName()!=null){
                    ViewUtilities.addRowItem(senderCountryAreaForIncentiveRequestFinish, getResources().getString(R.string.label_11_numberpad), "", getString(R.string.lbl_sender_country),
                            0, incentiveRequestReceipt.getSenderCountry(), "", "", true, true, false);
                }else{
                    ViewUtilities.addRowItem(senderCountryAreaForIncentiveRequestFinish, getResources().getString(R.string.label_10_numberpad), "", getString(R.string.lbl_sender_country),
                            0, incentiveRequestReceipt.getSenderCountry(), "", "", true, true, false);
                }
                
                
                // Amounts go through AppUtils.AmountInTakaFormat for display. The remittance
                // amount row is added on both branches, with only its label number changing.
                if(incentiveRequestReceipt.getAmount()!=null && incentiveRequestReceipt.getExHouseName()!=null) {
                    ViewUtilities.addRowItem(payableAmountAreaForIncentiveRequestFinish, getString(R.string.label_12_numberpad), "", getString(R.string.lbl_remittance_amount),
                            0, AppUtils.AmountInTakaFormat(incentiveRequestReceipt.getAmount()), "", "", true, true, false);
                }else {
                    ViewUtilities.addRowItem(payableAmountAreaForIncentiveRequestFinish, getString(R.string.label_11_numberpad), "", getString(R.string.lbl_remittance_amount),
                            0, AppUtils.AmountInTakaFormat(incentiveRequestReceipt.getAmount()), "", "", true, true, false);
                }
                
                // Besides the exchange house row, this is the only row that can be hidden. It
                // disappears when the incentive amount or the exchange house name is null.
                if(incentiveRequestReceipt.getIncentiveAmount()!=null && incentiveRequestReceipt.getExHouseName()!=null){
                    ViewUtilities.addRowItem(incentivePayableAmountAreaForIncentiveRequestFinish, getString(R.string.label_13_numberpad), "", getString(R.string.lbl_incentive_amount),
                            0, AppUtils.AmountInTakaFormat(incentiveRequestReceipt.getIncentiveAmount()), "", "",true, true, false);
                }else{
                    incentivePayableAmountAreaForIncentiveRequestFinish.setVisibility(View.GONE);
                }
                
                
            }
        } catch (Exception ex)
        {
            // An exception part-way through leaves the rows after it unfilled, with no message to
            // the user.
            ex.printStackTrace();
        }
    }
    
  
    
    private void registerUIControlEvents()
    {
    
        
        // Logging out is blocked here: the click only tells the user to print the receipt first.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showMessagebtnOK(
                        IncentiveRequestFinishActivity.this,
                        IncentiveRequestFinishActivity.this.getResources().getString(R.string.lbl_alert),
                        IncentiveRequestFinishActivity.this.getResources().getString(R.string.lbl_print_receipt_first)
                );
            }
        });
       
        
        // The button starts with the lbl_print text. The same listener serves both phases of the
        // screen, and its behaviour depends only on the button's current text.
        ViewUtilities.singleButtonController(buttonAreaForIncentiveRequestFinish, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
              // The text is compared with the literal "print", ignoring case. After a successful
              // acknowledgement the text becomes lbl_done, so the else branch runs.
              if( ((Button)buttonAreaForIncentiveRequestFinish.findViewById(R.id.btnNext)).getText().toString().compareToIgnoreCase("print")==0 ){
                printReceipt();
              }else{
                  // Stored models are cleared, except the agent result, before the dashboard
                  // opens.
                  new ModelContainerDAO().removeAllExceptAgentResult();
                  startActivity(IncentiveRequestFinishActivity.this,DashBoardActivity.class,true);
              }
            }
        },getResources().getString(R.string.lbl_print));
        
    }
    
    
    /**
     * Each call makes one acknowledgement attempt while retries remain. Trace: the first call runs
     * with ackCount 0; each Try again raises it to 1, then 2, then 3. At 3 the else branch shows
     * the request ID instead of calling the server, so three submissions is the most.
     */
    private void ackSubmitApiRequests(){
    
        if(ackCount<getCount()) {
            // The dialog is built with Submit and Cancel buttons and then shown as a bare spinner.
            // It cannot be cancelled, so the user waits until handleSuccessOfAck or
            // failureDialogue changes it.
            final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.lbl_print_acknowledgement))
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .autoDismiss(false)
                    .content(getResources().getString(R.string.lbl_dial_print_acknowledgement_submit))
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .positiveText(getResources().getString(R.string.lbl_submit))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight)
                    )
                    .negativeText(getResources().getString(R.string.lbl_cancel))
                    .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                    .show();
            
            materialDialog.startAnimProgress(10);
            // Both buttons are disabled and hidden while the call runs. The two result handlers
            // later reveal and relabel only the positive one.
            materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
            
            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
            
            
            
            AppUtils.AsyncTaskApiCall call;
    
            // The request combines the receipt-acknowledgement URL with a header, meta and body
            // from IFRRequestModelCreator. The body carries the response's request ID and the
            // status chosen by isPaper.
            call = new AppUtils.AsyncTaskApiCall(
                    RemittanceRequestURL.URL_RECEIPT_ACK,
                    IFRRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(IncentiveRequestFinishActivity.this),
                    IFRRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                    IFRRequestModelCreator.getBodyForPrintReceiptAcknowledgement(incentiveRequestResponse.getHeader().getRequestId(), isPaper?"PaperPrinted":"Printed"),
                    new IAsyncTaskCallback() {
                        @Override
                        public void onResult(String result) {
                            handleSuccessOfAck(materialDialog,result);
                        }
                        
                        @Override
                        public void onError(String msg, int errorCode) {
                            // Network or API errors reach the same failure dialog as a bad
                            // response. The message and error code are joined with a space, for
                            // example "Timeout 408".
                            failureDialogue(materialDialog, msg + " " + errorCode);
                        }
                    }
            );
            
            // Runs the call asynchronously. Both callbacks update the same progress dialog, never
            // a new one.
            call.execute();
        }else{
            // Shown once the retry budget is used up. It appends the request ID to the failure
            // text, and its OK clears the stored models and opens the dashboard.
            new MaterialDialog.Builder(this)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed)+ incentiveRequestResponse.getHeader().getRequestId())
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText(getResources().getString(R.string.lbl_ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(IncentiveRequestFinishActivity.this,DashBoardActivity.class,true);
                        }
                    })
                    .autoDismiss(false)
                    .show();
        }
       
    }
    
    /**
     * Sends the print data to the printer recorded in the stored role-info response. The result
     * comes back through onActivityResult with code 238.
     */
    private void printReceipt()
    {
        // Both printer lookups run outside the try. Only failures from building the print data or
        // from startPrinting reach the error dialog below.
        String printerModelId =
                new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()
                        .getBody().getPrinterDeviceModelOid();
        String printerAddress =
                new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()
                        .getBody().getPrinterDeviceIdentifierId();
        try{
            // The printer type code is passed to ReceiptPrintManager as it is.
            String printerType = "37";
            ReceiptPrintManager
                    .startPrinting(this, printerType, getPrintDataForRemittanceSaveRequest(), printerModelId,
                            printerAddress, 238);
            
        }catch (Exception e){
        
            // When printing cannot start, the error is shown and its OK clears the stored models
            // and opens the dashboard without an acknowledgement.
            AppUtils.showOkButtonMaterialMessageDialogue(
                    this,
                    "Remittamce Save Request",
                    "Error :"+e.getMessage(),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(IncentiveRequestFinishActivity.this, DashBoardActivity.class);
                        }
                    },
                    R.color.light_red
            );
        }
        
    }
    
    /**
     * Builds the flat JSON object of strings that ReceiptPrintManager prints. Each text field
     * falls back to "---", while the TT number and the incentive-based fields fall back to "N/A".
     */
    private String getPrintDataForRemittanceSaveRequest(){
        JSONObject jsonObject = new JSONObject();
        
        try {
           
      
            // Without a customer receipt, the object stays empty and the method returns "{}" after
            // replaceStrings.
            if (incentiveRequestResponse.getBody().getCustomerReceipt() != null) {
                IncentiveCustomerReceipt incentiveCustomerReceipt= incentiveRequestResponse.getBody().getCustomerReceipt();
               
                // Joins user ID and name. For example, ID 15 and name "teller" become "15 (teller)
                // ", including the trailing space.
                jsonObject.put("user", "" + incentiveCustomerReceipt.getUserId() + " (" + incentiveCustomerReceipt.getUserName() + ") ");
                jsonObject.put("agentId", incentiveCustomerReceipt.getAgentId()!=null ? incentiveCustomerReceipt.getAgentId() : "---");
                jsonObject.put("recipientName", incentiveCustomerReceipt.getRecipientName()!=null ? incentiveCustomerReceipt.getRecipientName() : "---");
                jsonObject.put("exchangeHouse", incentiveCustomerReceipt.getExHouseName()!=null ? incentiveCustomerReceipt.getExHouseName() : "---");
                jsonObject.put("pin", incentiveCustomerReceipt.getPin()!=null ? incentiveCustomerReceipt.getPin() : "---");
                // Unlike the screen row, this check does not trim, so a whitespace-only TT number
                // prints as it is instead of "N/A".
                jsonObject.put("ttNumber", incentiveCustomerReceipt.getTtNumber()!=null && incentiveCustomerReceipt.getTtNumber().length()!=0 ? incentiveCustomerReceipt.getTtNumber() : "N/A");
                jsonObject.put("traceId", incentiveCustomerReceipt.getTraceId()!=null ? incentiveCustomerReceipt.getTraceId() : "---");
                jsonObject.put("senderName", incentiveCustomerReceipt.getSenderName()!=null ? incentiveCustomerReceipt.getSenderName() : "---");
                jsonObject.put("senderCountry", incentiveCustomerReceipt.getSenderCountry()!=null ? incentiveCustomerReceipt.getSenderCountry() : "---");
                // totalPayableAmount and incentiveAmount both take the incentive amount, so the
                // two printed totals always match.
                jsonObject.put("totalPayableAmount", incentiveCustomerReceipt.getIncentiveAmount()==null ? "N/A" : AppUtils.AmountInTakaFormat(incentiveCustomerReceipt.getIncentiveAmount()));
                jsonObject.put("incentiveAmount", incentiveCustomerReceipt.getIncentiveAmount()==null ? "N/A" : AppUtils.AmountInTakaFormat(incentiveCustomerReceipt.getIncentiveAmount()));
                // The remittance amount goes to AmountInTakaFormat with no null check, unlike the
                // fields around it.
                jsonObject.put("remittanceAmount", AppUtils.AmountInTakaFormat(incentiveCustomerReceipt.getAmount()));
                // The incentive amount is turned into English words and upper-cased. Without an
                // incentive amount this field is "N/A".
                jsonObject.put("amountInWords",  incentiveCustomerReceipt.getIncentiveAmount() != null ? AppUtils.getCurrencyToWordsInEnglish(incentiveCustomerReceipt.getIncentiveAmount().doubleValue()).toUpperCase() : "N/A");
                jsonObject.put("idType", incentiveCustomerReceipt.getPhotoIdType()!=null ? incentiveCustomerReceipt.getPhotoIdType() : "---");
                jsonObject.put("idNumber", incentiveCustomerReceipt.getPhotoId()!=null ? incentiveCustomerReceipt.getPhotoId() : "---");
                jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));
                
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showOkButtonMaterialMessageDialogue(
                    this,
                    "Incentive Save Request",
                    "Error :"+e.getMessage(),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(IncentiveRequestFinishActivity.this, DashBoardActivity.class);
                        }
                    },
                    R.color.light_red
            );
        } catch (NullPointerException e) {
            e.printStackTrace();
            AppUtils.showOkButtonMaterialMessageDialogue(
                    this,
                    "Incentive Save Request",
                    "Error :"+e.getMessage(),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(IncentiveRequestFinishActivity.this, DashBoardActivity.class);
                        }
                    },
                    R.color.light_red
            );
        }catch (Exception e){
            e.printStackTrace();
            AppUtils.showOkButtonMaterialMessageDialogue(
                    this,
                    "Incentive Save Request",
                    "Error :"+e.getMessage(),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(IncentiveRequestFinishActivity.this, DashBoardActivity.class);
                        }
                    },
                    R.color.light_red
            );
        }
        
        
        // The serialized JSON is passed through AppUtils.replaceStrings before it is returned.
        String returnVal = jsonObject.toString();
        
        returnVal = AppUtils.replaceStrings(returnVal);
        
        return  returnVal;
    }
    
    
    
    
    
    /**
     * Acknowledgement retry limit checked against ackCount. With 3, the server is called at most
     * three times.
     */
    private int getCount() {
        return 3;
    }
    
    /**
     * Turns the spinning acknowledgement dialog into a success or failure state based on the
     * server's reply.
     */
    private void handleSuccessOfAck(final MaterialDialog dialog, String result) {
        try {
            // A reply without a header object, responseCode or responseMessage throws
            // JSONException and takes the failure path with its message.
            final JSONObject jsonObject = new JSONObject(result);
            
            final String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            final String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // Success means responseCode is the string "200", compared ignoring case. Any other
            // code shows the server's responseMessage with a retry option.
            if (responseCode.equalsIgnoreCase("200")) {
                // The success view appears only after a 3000 ms delay, and the spinner keeps
                // running until then. The Handler is created on the thread running this callback.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.stopAnimProgress();
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                        dialog.getContentView().setText(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                        // Replacing the positive button's click listener means only this code runs
                        // on OK: it relabels the main button to lbl_done and dismisses the dialog.
                        // The next tap on the main button therefore goes to the dashboard.
                        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((Button)buttonAreaForIncentiveRequestFinish.findViewById(R.id.btnNext)).setText(getResources().getString(R.string.lbl_done));
                                dialog.dismiss();
                            }
                        });
                    }
                }, 3000); // 3000 is the delayed time in milliseconds.
            } else {
                 failureDialogue(dialog, responseMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }
    }
    
    /**
     * Shared by network errors and bad replies. It stops the spinner, shows the message in red,
     * hides the negative button and leaves only Try again, which consumes one retry.
     */
    public void failureDialogue(final MaterialDialog dialog, String responseMessage) {
        dialog.stopAnimProgress();
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        // Try again dismisses this dialog, counts one retry and starts a new attempt with a fresh
        // dialog. Once ackCount reaches 3, that next call shows the request-ID alert instead.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ackCount++;
                ackSubmitApiRequests();
            }
        });
    }
    
    private void initializeUIControls()
    {
        
        // imvBackInNewHeader is not declared in this class, so it is inherited from BaseActivity.
        // Hiding it, together with the empty onBackPressed, removes every back route from the
        // screen.
        imvBackInNewHeader=findViewById(R.id.imvBackInNewHeader);
        imvBackInNewHeader.setVisibility(View.GONE);
        
        imvLogoutInNewHeader=findViewById(R.id.imvLogoutInNewHeader);
    
    
        buttonAreaForIncentiveRequestFinish = findViewById(R.id.buttonAreaForIncentiveRequestFinish);

        dateAreaForIncentiveRequestFinish = findViewById(R.id.dateAreaForIncentiveRequestFinish);
    
        traceIDAreaForIncentiveRequestFinish = findViewById(R.id.traceIDAreaForIncentiveRequestFinish);
    
        exchangeHouseNameAreaForIncentiveRequestFinish = findViewById(R.id.exchangeHouseNameAreaForIncentiveRequestFinish);
        receipientNameAreaForIncentiveRequestFinish = findViewById(R.id.receipientNameAreaForIncentiveRequestFinish);
        photoIDTypeAreaForIncentiveRequestFinish = findViewById(R.id.photoIDTypeAreaForIncentiveRequestFinish);
        photoIDNumberAreaForIncentiveRequestFinish = findViewById(R.id.photoIDNumberAreaForIncentiveRequestFinish);
        
        pinAreaForIncentiveRequestFinish = findViewById(R.id.pinAreaForIncentiveRequestFinish);
        ttNumberAreaForIncentiveRequestFinish = findViewById(R.id.ttNumberAreaForIncentiveRequestFinish);
        senderNameAreaForIncentiveRequestFinish = findViewById(R.id.senderNameAreaForIncentiveRequestFinish);
        senderCountryAreaForIncentiveRequestFinish = findViewById(R.id.senderCountryAreaForIncentiveRequestFinish);
        payableAmountAreaForIncentiveRequestFinish = findViewById(R.id.payableAmountAreaForIncentiveRequestFinish);
        receipientMobileNoAreaForIncentiveRequestFinish = findViewById(R.id.receipientMobileNoAreaForIncentiveRequestFinish);
        incentivePayableAmountAreaForIncentiveRequestFinish = findViewById(R.id.incentivePayableAmountAreaForIncentiveRequestFinish);
    
        // The response is read once here, before loadData and any printing or acknowledgement uses
        // it.
        incentiveRequestResponse = new IncentiveRequestResponseDAO().getIncentiveRequestResponseObject();
    }
    
    
    /**
     * Takes focus away from the given field, sets the window to keep the soft keyboard hidden,
     * then hides it using the field's window token.
     */
    private void hideKeyboard(EditText asd)
    {
        asd.setFocusable(false);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.// or LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN to always hide
                        SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(asd.getWindowToken(), 0);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
        {
            // The settings item is consumed with no action. Every other item goes to the
            // superclass.
            return true;
        }
        
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Logs long text in pieces of at most 4000 characters. Shorter text is logged whole.
     */
    private void showDetailLOG(String result)
    {
        if (result.length() > 4000)
        {
            Log.v(TAG, "sb.length = " + result.length());
            // For a length of 9000, chunkCount is 2 and the loop runs i = 0, 1, 2. It logs
            // characters 0 to 4000, 4000 to 8000, and then the last 1000 from 8000 to the end.
            int chunkCount = result.length() / 4000;     // integer division
            for (int i = 0; i <= chunkCount; i++)
            {
                int max = 4000 * (i + 1);
                // When the chunk's end reaches or passes the text length, the rest of the string
                // is logged. This avoids an out-of-range substring end.
                if (max >= result.length())
                {
                    Log.v(TAG, "chunk " + i + " of " + chunkCount + ":" + result.substring(4000 * i));
                }
                else
                {
                    Log.v(TAG, "chunk " + i + " of " + chunkCount + ":" + result.substring(4000 * i, max));
                }
            }
        }
        else
        {
            Log.v(TAG, result.toString());
        }
    }
    
}
