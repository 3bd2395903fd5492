/*
 * Hosts the fund transfer form fragment and runs the two server lookups it can trigger. The
 * fragment pushes the sender account, receiver account and amount into this activity's fields
 * through its callback; the Done button checks those fields and then calls the get-context API. On
 * a 200 response the result is stored through its DAO, the trace ID and hop count are copied into
 * RequestIDHandler, and FundTransferDetailsActivity is opened. A captured QR code calls the QR
 * card context API instead, and the chosen account number is pushed back into the fragment. Each
 * request reuses a single progress dialog, which the handlers turn into a success or failure
 * message.
 */
package net.lorvorix.android.abs.transaction.fundtransfer.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResultDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.AccountInfo;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.transaction.fundtransfer.fragments.FragmentFundTransfer;
import net.lorvorix.android.abs.transaction.fundtransfer.models.FundTransferGetContextResult;
import net.lorvorix.android.abs.transaction.fundtransfer.models.FundTransferGetContextResultDAO;
import net.lorvorix.android.abs.transaction.fundtransfer.models.FundTransferRequestCreator;
import net.lorvorix.android.abs.transaction.fundtransfer.utils.FundTransferURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

public class FundTransferActivity extends BaseActivity implements FragmentFundTransfer.OnFundTransferFragmentInteraction {

    /**
     * Starting as empty strings keeps compareToIgnoreCase and trim from failing before the
     * fragment reports values. If Done is pressed first, "" equals "" and the same-account alert
     * is shown.
     */
    String senderAccountNumber = "";
    String receiverAccountNumber = "";
    String amount = "";
    String qrResult = "";
    FragmentFundTransfer fragmentFundTransfer;
    LinearLayout llFragmentForFundTransfer;

    /**
     * initializeUI must run before registerUI, because the listeners are attached to the header
     * views that initializeUI looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_fund_transfer);
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, FundTransferActivity.this);
            }
        });
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(FundTransferActivity.this);
            }
        });
    }

    /**
     * Left empty, so the system back key does nothing here; leaving the screen goes through the
     * header back button, which calls goingBack.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Puts a new fragment into the llFragmentForFundTransfer container. The reference is kept so
     * that callTOPopup can later push a QR-selected account number into it.
     */
    private void loadData() {

        setTitle(getResources().getString(R.string.lbl_title_transaction));
        fragmentFundTransfer = new FragmentFundTransfer();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.llFragmentForFundTransfer, fragmentFundTransfer)
                .commit();
    }

    private void initializeUI() {
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        llFragmentForFundTransfer = (LinearLayout) findViewById(R.id.llFragmentForFundTransfer);
    }

    /**
     * Called by the fragment with its current field values; onFundTransferDoneButtonClicked reads
     * these cached copies rather than querying the fragment.
     */
    @Override
    public void onFundTransferFragmentInteraction(String senderAccountNumber, String receiverAccountNumber, String amount) {
        this.senderAccountNumber = senderAccountNumber;
        this.receiverAccountNumber = receiverAccountNumber;
        this.amount = amount;
    }

    /**
     * Checks run in order, and only the first failure is reported. First, equal accounts (ignoring
     * case) raise the same-account alert. Next, a blank or non-numeric amount raises the amount
     * alert. Finally, both account numbers must match the 13-digit pattern. For example, sender
     * and receiver both "1234567890123" stop at the first check, and amount "abc" stops at the
     * second.
     */
    @Override
    public void onFundTransferDoneButtonClicked(View v) {
        if (receiverAccountNumber.compareToIgnoreCase(senderAccountNumber) == 0) {
            new MaterialDialog.Builder(this)
                    .content(getResources().getString(R.string.sender_receiver_account_should_not_be_same))
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .title(getResources().getString(R.string.lbl_alert))
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .positiveText(getResources().getString(R.string.lbl_ok))
                    .show();
        } else if (amount.trim().length() <= 0 || !AppUtils.isDoubleString(amount)) {
            // Reached for an amount that is blank after trimming or that AppUtils.isDoubleString
            // rejects. This test is what later lets Double.valueOf(amount) parse it.
            new MaterialDialog.Builder(this)
                    .content(getResources().getString(R.string.amount_error_msg))
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .title(getResources().getString(R.string.lbl_alert))
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .positiveText(getResources().getString(R.string.lbl_ok))
                    .show();

        } else {
            // The three arrays line up by index: value i is matched against pattern i and reported
            // with message i. "[0-9]{13}" needs exactly thirteen digits, so a 12-digit receiver
            // fails. The network call happens only when validateFields returns true.
            if (Validators.validateFields(this, new String[]{receiverAccountNumber, senderAccountNumber},
                    new String[]{
                            getResources().getString(R.string.receiver_account_number_error_msg),
                            getResources().getString(R.string.sender_account_number_error_msg)},
                    new String[]{"[0-9]{13}", "[0-9]{13}"}, new Validators.FieldValidatorCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                        }
                    })) {
                // Disables the fragment's Done button while the request is in flight. onError and
                // handleResultOfFundTransferGetContext turn it back on.
                FragmentFundTransfer.setButtonEnability(false);
                networkCallForFundTransferGetContext();
            }
        }


    }

    /**
     * Reads the result back from the DAO's stored copy, not from the object just parsed. That is
     * why handleResultOfFundTransferGetContext must store it first. A null trace ID becomes "".
     * Any exception, such as a missing header, resets both values to "" and 0.
     */
    private void setTraceIDAndHopCountFromFundTransferGetContextResult() {
        try {
            FundTransferGetContextResult fundTransferGetContextResult = new FundTransferGetContextResultDAO().getFundTransferGetContextResultObject();

            RequestIDHandler.setTraceIDFromPreviousRequest(fundTransferGetContextResult.getHeader().getTraceId() != null ? fundTransferGetContextResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(fundTransferGetContextResult.getHeader().getHopCount());
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * The dialog cannot be cancelled and does not auto-dismiss. It therefore stays on screen until
     * a result or failure handler changes or dismisses it, and it is handed to both paths.
     */
    private void networkCallForFundTransferGetContext() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .cancelable(false)
                .contentColor(getResources().getColor(R.color.gray_high))
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_fund_transfer))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();
        materialDialog.startAnimProgress(10);

        // The request body is built on the calling thread before execute(). Besides the two
        // accounts and the parsed amount, it takes the stored enquiry response and the role ID
        // from the stored enquiry request, both read through their DAOs.
        new AppUtils.AsyncTaskApiCall(
                FundTransferURL.URL_FUND_TRANSFER_GET_CONTEXT,
                FundTransferRequestCreator.getHeaderForFundTransferGetContext(this),
                FundTransferRequestCreator.getMetaForFundTransferGetContext(),
                FundTransferRequestCreator.getBodyForFundTransferGetContext(receiverAccountNumber,
                        senderAccountNumber, Double.valueOf(amount),
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleResultOfFundTransferGetContext(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int ex) {
                        // Re-enables Done and shows the error text joined to the integer code, in
                        // the form "msg : code".
                        FragmentFundTransfer.setButtonEnability(true);
                        failureDialogue(materialDialog, msg + " : " + ex);
                    }
                }).execute();
    }

    /**
     * Done is re-enabled first, so it is usable again whether the response is 200, another code,
     * or unparseable. responseCode is compared as the string "200". A missing "header" or key
     * throws JSONException, and the catch shows that exception's message through failureDialogue.
     */
    private void handleResultOfFundTransferGetContext(MaterialDialog materialDialog, String result) {
        FragmentFundTransfer.setButtonEnability(true);
        try {
            materialDialog.stopAnimProgress();
            JSONObject jsonObject = new JSONObject(result);
            final String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // On success the response is parsed with Gson and stored through the DAO before the
            // trace ID and hop count are set, because that step reads the stored copy. The details
            // screen is then started and the dialog dismissed.
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                FundTransferGetContextResult fundTransferGetContextResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, FundTransferGetContextResult.class);
                new FundTransferGetContextResultDAO().addFundTransferGetContextResultToJSON(fundTransferGetContextResult);
                setTraceIDAndHopCountFromFundTransferGetContextResult();

                startActivity(FundTransferActivity.this, FundTransferDetailsActivity.class, true);
                materialDialog.dismiss();
            } else {
                // A non-200 code shows the server's responseMessage unchanged, apart from the
                // account-regex substitution in failureDialogue.
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Cancel is handed to BaseActivity's cancelOperation with no local state reset.
     */
    @Override
    public void onFundTransferCancelButtonClicked(View v) {
        cancelOperation(this);
    }

    /**
     * Unlike the Done path, this does not disable the Done button. Errors go to failureDialogueQr
     * with the message only, without the integer code.
     */
    @Override
    public void onQrCaptured(String qrResult) {
        this.qrResult = qrResult;
        final MaterialDialog materialDialog = new MaterialDialog.Builder(FundTransferActivity.this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_qr_card))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();
        materialDialog.startAnimProgress(10);
        new AppUtils.AsyncTaskApiCall(FundTransferURL.URL_FUND_TRANSFER_GET_CONTEXT_BY_QR_CARD,
                FundTransferRequestCreator.getHeaderForQRCardContext(this),
                FundTransferRequestCreator.getMetaForQRCardContext(),
                FundTransferRequestCreator.getBodyForQRCardContext(qrResult), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleResultOfGetAccountByQRCardCode(materialDialog, result);
            }

            @Override
            public void onError(String message, int ex) {
                failureDialogueQr(materialDialog, message);
            }
        }).execute();

    }

    /**
     * The progress animation is stopped here only on 200; failureDialogueQr stops it on the other
     * paths. Any non-200 code shows a fixed localized message instead of the server's text. On
     * success the SearchByIDResult is stored before the trace step reads it back, and its account
     * list then goes to callTOPopup. A null body or account list throws inside this try and ends
     * in failureDialogueQr.
     */
    private void handleResultOfGetAccountByQRCardCode(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            final String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            final String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.dismiss();
                SearchByIDResult searchByIDResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, SearchByIDResult.class);
                new SearchByIDResultDAO().addSearchByIDResultToJSON(searchByIDResult);
                setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult();
                callTOPopup(searchByIDResult.getBody().getAccounts());
            } else {
                failureDialogueQr(materialDialog, getResources().getString(R.string.lbl_please_contact_doer_for_activate_qr_card));
            }

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogueQr(materialDialog, e.getMessage());
        }
    }

    /**
     * Like the get-context version, but a null hop count also becomes 0 before being passed on.
     * Any exception resets both values to "" and 0.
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
     * Builds two lists in the same order as accounts: labels of the form "accountNo - productName"
     * and the account titles. With exactly one account, its number goes straight into the fragment
     * from inside the loop and no dialog opens. With two or more, a selection dialog opens. With
     * zero accounts nothing happens.
     */
    private void callTOPopup(List<AccountInfo> accounts) {
        ArrayList<String> accountNumber = new ArrayList<>();
        ArrayList<String> accountTitle = new ArrayList<>();
        for (AccountInfo accountInfo : accounts) {
            accountNumber.add(accountInfo.getBankAccountNo() + " - " + accountInfo.getProductName());
            accountTitle.add(accountInfo.getAccountTitle());
            if (accounts.size() == 1) {
                fragmentFundTransfer.loadDataFromActivity(accountInfo.getBankAccountNo());
            }
        }
        if (accounts.size() > 1) {
            WidgetUtilities.selectionDialogWithAddAction(FundTransferActivity.this, AppUtils.toArray(accountNumber), AppUtils.toArray(accountTitle), false, new WidgetUtilities.SelectionListenerAddAction() {
                @Override
                public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int pos, long id) {
                    selectionDialog.dismiss();
                    // pos indexes accounts directly, which works because the label lists were
                    // filled in the same order.
                    fragmentFundTransfer.loadDataFromActivity(accounts.get(pos).getBankAccountNo());
                }

                @Override
                public void onClickAddNew(AlertDialog selectionDialog, View view) {
                }
            });
        }

    }

    /**
     * Turns the in-progress dialog into an alert: the title becomes the alert label, the text
     * turns red, and only the OK button is shown. Any message containing the server's
     * "bankAccountNo must match following regex" text is replaced by a localized prompt to enter a
     * correct account number. OK only dismisses the dialog and leaves the form as it is.
     */
    private void failureDialogue(MaterialDialog materialDialog, String msg) {
        materialDialog.setTitle(getResources().getString(R.string.lbl_alert));
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        if (msg != null && msg.contains("bankAccountNo must match following regex")) {
            materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
        } else {
            materialDialog.setContent(msg);
        }
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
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
     * QR counterpart of failureDialogue. It keeps the dialog's QR card title, shows msg without
     * any substitution, and on OK also clears the fragment's text field through its static
     * clearTextField after dismissing.
     */
    private void failureDialogueQr(MaterialDialog materialDialog, String msg) {
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.setContent(msg);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
                FragmentFundTransfer.clearTextField();
            }
        });
    }
}
