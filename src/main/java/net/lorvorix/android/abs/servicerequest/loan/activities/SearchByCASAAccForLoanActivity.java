/*
 * Looks up a customer for a loan request from either a typed CASA account number or a scanned QR
 * card, using an embedded FragmentTransactionInput that reports input, finish, cancel and QR
 * events back through its listener interface. Typed input is kept in accountNumber and in the
 * shared LoanSaveRequest. Finish validates it and calls the account-context service. On a "200"
 * header, the response is stored through its DAO, the trace id and hop count are copied into
 * RequestIDHandler, and the photo-ID fields are saved before the request is persisted and
 * CustomerDetailForLoanActivity starts. A QR scan calls a separate service whose accounts either
 * fill the fragment directly or are offered in a selection dialog.
 */
package net.lorvorix.android.abs.servicerequest.loan.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextResultDAO;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResultDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.AccountInfo;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.servicerequest.loan.models.LoanRequestCreator;
import net.lorvorix.android.abs.servicerequest.loan.models.LoanSaveRequest;
import net.lorvorix.android.abs.servicerequest.loan.models.LoanSaveRequestDao;
import net.lorvorix.android.abs.servicerequest.loan.utils.LoanUrls;
import net.lorvorix.android.abs.transaction.home.fragments.FragmentTransactionInput;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

/**
 * The header views imvBackInNewHeader and imvLogoutInNewHeader are not declared here and come from
 * BaseActivity; they are assigned in initializeUI.
 */
public class SearchByCASAAccForLoanActivity extends BaseActivity implements FragmentTransactionInput.OnTransactionFragmentInteractionListener {
   private static final String TAG = SearchByCASAAccForLoanActivity.class.getSimpleName();
   LinearLayout linearFragmentContainerForLoan;
   FragmentTransactionInput fragmentTransactionInput;
   LoanSaveRequest loanSaveRequest;
   /**
    * Starts empty and is replaced only by onInputListener; it is the single value
    * onFinishButtonClicked validates before any service call.
    */
   String accountNumber = "";
   /**
    * Holds the last scanned QR text, set in onQrCaptured before the QR lookup runs.
    */
   String qrResult="";

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_search_by_casa_acc_for_loan);
      // initializeUI must run first, because loadData commits fragmentTransactionInput and
      // registerUI attaches listeners to header views, and all of these are null until
      // initializeUI assigns them.
      initializeUI();
      loadData();
      registerUI();
   }

   private void registerUI() {
      imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            goingBack(SearchByCASAAccForLoanActivity.this);
         }
      });
      imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            userProfile(view, SearchByCASAAccForLoanActivity.this);
         }
      });
   }

   private void loadData() {
      setTitle(getResources().getString(R.string.lbl_title_apply_for_loan));
      setSubTitle(getResources().getString(R.string.lbl_search));
      // Puts the input fragment into the container, so it can call back the listener methods of
      // this activity.
      getSupportFragmentManager().beginTransaction().replace(R.id.linearFragmentContainerForSearchByCASAAcc, fragmentTransactionInput).commit();
   }

   private void initializeUI() {
      linearFragmentContainerForLoan = (LinearLayout) findViewById(R.id.linearFragmentContainerForSearchByCASAAcc);
      imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
      imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
      fragmentTransactionInput = new FragmentTransactionInput(false);
      // Created once per activity and filled in stages: the CASA number from onInputListener, then
      // the photo-ID fields from saveData, before addDataToDao persists it.
      loanSaveRequest = new LoanSaveRequest();
   }

   @Override
   public void onFinishButtonClicked(View v) {
      // Each value is checked against the error message at the same array index, and the service
      // call runs only when validation returns true. The callback is empty, so closing the
      // validation dialog does nothing else.
      if (Validators.validateFields(this,
            new String[]{accountNumber},
            new String[]{getResources().getString(R.string.account_number_error_msg)}, new Validators.FieldValidatorCallback() {
               @Override
               public void onClick(MaterialDialog dialog, DialogAction which) {

               }
            })) {
         serviceCallForGetAccountContext(accountNumber);
      }
   }

   private void addDataToDao() {
      // Persists whatever the request holds at call time, so it must run after saveData has set
      // the photo-ID fields.
      new LoanSaveRequestDao().addLoanRequestToJSON(loanSaveRequest);
   }

   private void serviceCallForGetAccountContext(String accountNumber) {
      // Non-cancelable, with autoDismiss off, so the dialog stays until code dismisses it; the
      // same instance goes to both callbacks so a failure can reuse it.
      MaterialDialog materialDialog = new MaterialDialog.Builder(this)
            .contentColor(getResources().getColor(R.color.gray_high))
            .cancelable(false)
            .autoDismiss(false)
            .title(getResources().getString(R.string.lbl_loan))
            .content(getResources().getString(R.string.lbl_dial_searching_account_information))
            .show();
      materialDialog.startAnimProgress(10);
      new AppUtils.AsyncTaskApiCall(LoanUrls.URL_GET_CONTEXT_BY_ACC, LoanRequestCreator.getHeaderForGetAccountContext(SearchByCASAAccForLoanActivity.this), LoanRequestCreator.getMetaForGetAccountContext(),
            LoanRequestCreator.getBodyForGetAccountContext(accountNumber), new IAsyncTaskCallback() {
         @Override
         public void onResult(String result) {
            handleGetAccountContextResult(materialDialog, result);
         }

         @Override
         public void onError(String msg, int errorCode) {
            // The error code is prefixed to the message, so code 500 with message "Timeout" shows
            // "500 Timeout".
            failureDialogue(materialDialog, errorCode + " " + msg);
         }
      }).execute();
   }

   private void handleGetAccountContextResult(MaterialDialog materialDialog, String result) {
      try {
         JSONObject jsonObject = new JSONObject(result);
         // getJSONObject and getString throw when "header" or either key is missing, which lands
         // in the catch below and shows the exception message.
         String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
         String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

         // The code is compared as text, so only a header value of "200" counts as success; any
         // other value shows the server's responseMessage.
         if (responseCode.equalsIgnoreCase("200")) {
            materialDialog.stopAnimProgress();
            materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
            materialDialog.setCancelable(false);
            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
            materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
            materialDialog.dismiss();

            // The raw response is mapped onto FDRGetAccountContextResult and stored through the
            // DAO, and setTraceIdAndHopCountFromGetContextByAccountResult then reads it back from
            // that DAO, so storing must come first.
            FDRGetAccountContextResult fdrAccountResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, FDRGetAccountContextResult.class);
            new FDRGetAccountContextResultDAO().addFDRAccountResponseToJSON(fdrAccountResponse);

            setTraceIdAndHopCountFromGetContextByAccountResult();
            // A null body, account response or person list throws here and is reported by the
            // catch below.
            setPhotoIDInfo(fdrAccountResponse.getBody().getAccountResponse().getPersonList());
            addDataToDao();
            startActivity(this, CustomerDetailForLoanActivity.class, true);
         } else {
            failureDialogue(materialDialog, responseMessage);
         }
      } catch (Exception e) {
         e.printStackTrace();
         failureDialogue(materialDialog, e.getMessage());
      }
   }

   private void setPhotoIDInfo(List<PersonInfo> personInfoList) {
      String photoIdType="";
      String photoId="";
      // Each pass overwrites both values, so only the last person's photo-ID type and number are
      // kept; with two persons the second one's are saved, and with an empty list both stay "".
      for (int i=0; i<personInfoList.size(); i++){
         photoIdType = personInfoList.get(i).getPhotoIdType();
         photoId = personInfoList.get(i).getPhotoIdNo();
      }
      saveData(photoIdType,photoId);
   }

   private void saveData(String photoIdType, String photoId) {
      loanSaveRequest.setPhotoId(photoId);
      loanSaveRequest.setPhotoIdType(photoIdType);
   }

   private void setTraceIdAndHopCountFromGetContextByAccountResult() {
      try {
         FDRGetAccountContextResult getCustomerByPhotoIDResult = new FDRGetAccountContextResultDAO().getFDRAccountResponseObject();
         // A null trace id becomes "" and a null hop count becomes 0; any exception, such as a
         // missing stored result or header, resets both to those defaults so the next request
         // still has values.
         RequestIDHandler.setTraceIDFromPreviousRequest(getCustomerByPhotoIDResult.getHeader().getTraceId()!= null
               ? getCustomerByPhotoIDResult.getHeader().getTraceId() : "");
         RequestIDHandler.setHopCountFromPreviousRequest(
               getCustomerByPhotoIDResult.getHeader().getHopCount()!= null
                     ? getCustomerByPhotoIDResult.getHeader().getHopCount(): 0);
      } catch (Exception ex) {
         ex.printStackTrace();
         RequestIDHandler.setTraceIDFromPreviousRequest("");
         RequestIDHandler.setHopCountFromPreviousRequest(0);
      }
   }

   @Override
   public void onCancelButtonClicked(View v) {
      // Cancelling goes through BaseActivity's cancelOperation, with no local state cleared here.
      cancelOperation(this);
   }

   @Override
   public void onInputListener(String data, String amount) {
      // Every input event overwrites the previous number in both places, and the amount argument
      // is ignored.
      accountNumber = data;
      loanSaveRequest.setCasaAccountNo(data);
   }

   /**
    * Turns the progress dialog into an error view in place: red text, and an OK button that only
    * dismisses it.
    */
   private void failureDialogue(MaterialDialog materialDialog, String msg) {
      materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
      materialDialog.setContent(msg);
      materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
      materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
      materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
      materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            materialDialog.dismiss();
         }
      });
   }

   /**
    * Same as failureDialogue, except OK also clears the fragment's input through its static
    * clearTextField, so a failed QR lookup leaves the field empty.
    */
   private void failureDialogueQr(MaterialDialog materialDialog, String msg) {
      materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
      materialDialog.setContent(msg);
      materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
      materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
      materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
      materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            materialDialog.dismiss();
            FragmentTransactionInput.clearTextField();
         }
      });
   }

   @Override
   public void onQrCaptured(String qrResult) {
      this.qrResult = qrResult;
      MaterialDialog materialDialog = new MaterialDialog.Builder(SearchByCASAAccForLoanActivity.this)
            .contentColor(getResources().getColor(R.color.gray_high))
            .cancelable(false)
            .autoDismiss(false)
            .title(getResources().getString(R.string.lbl_qr_card))
            .content(getResources().getString(R.string.lbl_dial_searching_customer))
            .show();
      materialDialog.startAnimProgress(10);

      // Unlike the account lookup, QR errors show only the message, without the error code prefix.
      new AppUtils.AsyncTaskApiCall(LoanUrls.URL_QR_CARD_GET_CONTEXT, LoanRequestCreator.getHeaderForQRCardContext(this),
            LoanRequestCreator.getMetaForQRCardContext(), LoanRequestCreator.getBodyHeaderForQRCardContext(qrResult), new IAsyncTaskCallback() {
         @Override
         public void onResult(String result) {
            handleResultOfGetAccountByQRCardCode(materialDialog, result);
         }

         @Override
         public void onError(String msg, int errorCode) {
            failureDialogueQr(materialDialog, msg);
         }
      }).execute();
   }

   /**
    * Follows the same pattern as handleGetAccountContextResult, but maps the response to
    * SearchByIDResult and ends by offering its accounts instead of opening the next screen.
    */
   private void handleResultOfGetAccountByQRCardCode(MaterialDialog materialDialog, String result) {
      try {
         JSONObject jsonObject = new JSONObject(result);
         String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
         String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

         if (responseCode.equalsIgnoreCase("200")) {

            materialDialog.stopAnimProgress();
            materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
            materialDialog.setCancelable(false);
            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
            materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
            materialDialog.dismiss();

            SearchByIDResult searchByIDResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, SearchByIDResult.class);
            // Stored before setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult runs, because
            // that method reads the result back from this DAO.
            new SearchByIDResultDAO().addSearchByIDResultToJSON(searchByIDResult);

            setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult();

            // A null body or account list throws and is shown by failureDialogueQr through the
            // catch below.
            callTOPopup(searchByIDResult.getBody().getAccounts());
         } else {
            failureDialogueQr(materialDialog, responseMessage);
         }
      } catch (Exception e) {
         e.printStackTrace();
         failureDialogueQr(materialDialog, e.getMessage());
      }
   }


   /**
    * Same defaults as the account-context version: a null trace id becomes "", a null hop count
    * becomes 0, and any exception resets both.
    */
   private void setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult() {
      try {
         SearchByIDResult getCustomerByPhotoIDResult = new SearchByIDResultDAO().getSearchByIDResultObject();
         RequestIDHandler.setTraceIDFromPreviousRequest(getCustomerByPhotoIDResult.getHeader().getTraceId()!= null
               ? getCustomerByPhotoIDResult.getHeader().getTraceId() : "");
         RequestIDHandler.setHopCountFromPreviousRequest(
               getCustomerByPhotoIDResult.getHeader().getHopCount()!= null
                     ? getCustomerByPhotoIDResult.getHeader().getHopCount(): 0);
      } catch (Exception ex) {
         ex.printStackTrace();
         RequestIDHandler.setTraceIDFromPreviousRequest("");
         RequestIDHandler.setHopCountFromPreviousRequest(0);
      }
   }

   /**
    * Builds two lists in the same order as accounts: a label "number - product" and the account
    * title. This shared order lets a dialog position index straight back into accounts.
    */
   private void callTOPopup(List<AccountInfo> accounts) {

      ArrayList<String> accountNumber = new ArrayList<>();
      ArrayList<String> accountTitle = new ArrayList<>();

      for (AccountInfo accountInfo : accounts) {
         accountNumber.add(accountInfo.getBankAccountNo()+" - "+accountInfo.getProductName());
         accountTitle.add(accountInfo.getAccountTitle());

         // With exactly one account, its number goes straight into the fragment and no dialog is
         // shown; with none, nothing is filled and no dialog appears.
         if(accounts.size() == 1){
         fragmentTransactionInput.loadDataFromActivity(accountInfo.getBankAccountNo());
         }
      }

      // With several accounts, for example three, the dialog lists three labels. Picking position
      // 2 loads the third account's number into the fragment, which is expected to report it back
      // through onInputListener.
      if (accounts.size() > 1) {
         WidgetUtilities.selectionDialogWithAddAction(
               this,
               AppUtils.toArray(accountNumber),
               AppUtils.toArray(accountTitle),
               false,
               new WidgetUtilities.SelectionListenerAddAction() {
                  @Override
                  public void onItemClick(AlertDialog selectionDialog, AdapterView<?> adapterView, View view, int position, long id) {
                     selectionDialog.dismiss();
                     fragmentTransactionInput.loadDataFromActivity(accounts.get(position).getBankAccountNo());
                  }

                  @Override
                  public void onClickAddNew(AlertDialog selectionDialog, View view) {

                  }
               });
      }
   }

}
