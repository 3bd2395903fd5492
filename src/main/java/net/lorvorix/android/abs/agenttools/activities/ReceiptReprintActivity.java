/*
 * Lets an agent search earlier receipts by a search term and an optional date, pick one match and
 * send it to the receipt printer again. Taps on the two input fields open picker screens, and
 * their answers return through onActivityResult into the shared searchParams and date fields. The
 * positive button sends both to the reprint endpoint on a background task, stores the response in
 * ReceiptReprintDAO and lists the matches. getReceiptTypeNumber maps the chosen entry to a
 * print-type code. That code picks the Gson model and builder that produce the flat JSON passed to
 * ReceiptPrintManager.startRePrinting, with printer details from the role-info DAO.
 */
package net.lorvorix.android.abs.agenttools.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountactivation.models.AccountActivationReceipt;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalAccountCreationReceipt;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerReceipt;
import net.lorvorix.android.abs.agenttools.models.ReceiptData;
import net.lorvorix.android.abs.agenttools.models.ReceiptReprintDAO;
import net.lorvorix.android.abs.agenttools.models.ReceiptReprintRequestCreator;
import net.lorvorix.android.abs.agenttools.models.ReceiptReprintResult;
import net.lorvorix.android.abs.agenttools.utils.ReceiptReprintURL;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.remittance.disbursement.models.RemittanceDisbursementReceipt;
import net.lorvorix.android.abs.remittance.request.models.IFRRequestReceipt;
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryReceipt;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositReceipt;
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawReceipt;
import net.lorvorix.android.abs.transaction.corporateservices.models.corporatedeposit.CorporateDepositCustomerReceipt;
import net.lorvorix.android.abs.transaction.fundtransfer.models.FundTransferReceipt;
import net.lorvorix.android.abs.transaction.ministatement.activities.MiniStatementFinishActivity;
import net.lorvorix.android.abs.transaction.ministatement.models.MiniStatementReceipt;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSCustomerReceipt;
import net.lorvorix.android.collector.billcollection.bakhrabadgas.models.BakhrabadGasBillCustomerReceipt;
import net.lorvorix.android.collector.billcollection.jalalabadgas.models.JalalabadGasBillCustomerReceipt;
import net.lorvorix.android.collector.billcollection.reb.models.REBBillCollectionReceipt;
import net.lorvorix.android.collector.educationfee.activities.AcknowledgementActivity;
import net.lorvorix.android.collector.educationfee.models.response.payment.SchoolFeeReceipt;
import net.lorvorix.android.collector.paribahan.models.TicketServiceReceipt;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptReprintActivity extends BaseActivity {

    private static final String TAG = ReceiptReprintActivity.class.getSimpleName();
    /**
     * Container for the Search and Cancel buttons. It is found in initializeUi and handed to
     * ViewUtilities.buttonController in registerActions, which attaches the click handling to the
     * buttons inside it.
     */
    View buttonAreaForReceiptReprint;
    /**
     * Both fields are made non-focusable by hideKey, so a tap fires their click listener instead
     * of opening the keyboard. Their text is only ever set from onActivityResult after a picker
     * screen returns.
     */
    AppCompatEditText txtSearchParamTxtInReceiptReprint, txtDateInReceiptReprint;
    /**
     * Current search term. It starts empty, and the TextWatcher in registerActions rewrites it on
     * every text change of the search field, including changes made by setText. It is sent in the
     * request body and shown in the title of the result list.
     */
    String searchParams = "";
    /**
     * Raw date string from the date picker's "selectedDate" key, kept unformatted for the request
     * body while the field shows a reformatted copy. It stays empty until a date is picked, and
     * the request then sends it as an empty string.
     */
    String date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_reprint);
        // The order matters: initializeUi must look up the views before registerActions attaches
        // listeners to them, or every listener call would hit a null view.
        initializeUi();
        loadData();
        registerActions();
    }

    /**
     * Wires every interactive element of the screen: the two header icons, the search field's
     * watcher and click handler, the date field's click handler, and the Search/Cancel button
     * pair. Only the Search button starts network work; everything else opens another screen or
     * dialog.
     */
    private void registerActions() {

        // The header image views used here and below are assigned in initializeUi, which onCreate
        // runs first.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, ReceiptReprintActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(ReceiptReprintActivity.this);
            }
        });

        // Only afterTextChanged does anything. The other two callbacks are required by the
        // TextWatcher interface and are left empty.
        txtSearchParamTxtInReceiptReprint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Because the field is not focusable, the text normally changes only through
                // setText in onActivityResult, and that call also triggers this callback. That is
                // how a term chosen in the search widget reaches searchParams.
                searchParams = editable.toString();
            }
        });

        // Opens the shared date-selection widget. The config is built as JSON, and the picked date
        // comes back under request code 2001.
        txtDateInReceiptReprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starting from an empty object means that if the literal fails to parse, an empty
                // config is still passed on below instead of null.
                JSONObject jsonObjectSelectDate = new JSONObject();
                try {
                    jsonObjectSelectDate = new JSONObject("{\"title\":\"বিল পরিষদের শেষ তারিখ \",\"inputTextHint\":\"বিল পরিষদের শেষ তারিখ \",\"helperText\":\"সঠিক তারিখ প্রবেশ করুন\",\"widgetType\":\"201\",\"widgetName\":\"dateselection\"}");
                    // Replaces the title taken from the literal with a shorter one. The hint and
                    // helper text keep the values from the literal.
                    jsonObjectSelectDate.put("title", "তারিখ");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 2001 is the request code that the date branch of onActivityResult checks.
                // Changing one without the other drops the selected date.
                WidgetUtilities.newDateSelectionMethod(ReceiptReprintActivity.this, jsonObjectSelectDate.toString(), 2001);

            }
        });

        // Taps open WidgetActivity as a free-text search dialog instead of editing in place. The
        // typed value comes back under request code 1000.
        txtSearchParamTxtInReceiptReprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent searchReceiptIntent = new Intent(ReceiptReprintActivity.this, WidgetActivity.class);

                    // The config carries the widget's title, hints, error texts, a character
                    // whitelist and a length regex of 1 to 50 characters. The regex and whitelist
                    // are double-escaped because they sit inside both a Java string and a JSON
                    // string.
                    JSONObject jsonObjectWidget = new JSONObject("{\"title\":\"Search\",\"selectionHint\":\"\",\"selectionValues\":[\"Search\"],\"selectionTextErrorText\":\"Please enter a search parameter\",\"inputTextHint\":\"সার্চ করুন\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/\\\\,.<>?= -]{1,50}\"],\"inputTextErrorText\":\"Please enter a search parameter\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.#/\\\\\"],\"widgetType\":\"1\",\"widgetName\":\"search\"}");
                    // Preloads the widget with whatever the field already shows, so reopening the
                    // search keeps the previous term editable.
                    jsonObjectWidget.put("inputText", txtSearchParamTxtInReceiptReprint.getText().toString());

                    searchReceiptIntent.putExtra("WIDGET_COM_DATA_EXTRA", jsonObjectWidget.toString());
                    startActivityForResult(searchReceiptIntent, 1000);
                } catch (JSONException e) {
                    // If the JSON work fails, the same config is sent unparsed as a plain string.
                    // That copy has an empty inputText, so the widget opens blank.
                    e.printStackTrace();

                    Intent searchReceiptIntent = new Intent(ReceiptReprintActivity.this, WidgetActivity.class);
                    String jsonString = "{\"title\":\"Search\",\"selectionHint\":\"\",\"selectionValues\":[\"Search\"],\"selectionTextErrorText\":\"Please enter a search parameter\",\"inputTextHint\":\"সার্চ করুন\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/\\\\,.<>?= -]{1,50}\"],\"inputTextErrorText\":\"Please enter a search parameter\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.#/\\\\\"],\"widgetType\":\"1\",\"widgetName\":\"search\"}";
                    searchReceiptIntent.putExtra("WIDGET_COM_DATA_EXTRA", jsonString);
                    startActivityForResult(searchReceiptIntent, 1000);
                }
            }
        });

        // The last two arguments are the labels for the positive and negative buttons, here Search
        // and Cancel.
        ViewUtilities.buttonController(buttonAreaForReceiptReprint, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {

                // Only the search text is validated, paired with one error message. The date is
                // not part of this check, so a search may go out with an empty date. The callback
                // passed here is empty, and the request starts only when validateFields returns
                // true.
                if (Validators.validateFields(ReceiptReprintActivity.this, new String[]{txtSearchParamTxtInReceiptReprint.getText().toString()}, new String[]{getResources().getString(R.string.search_param_receipt_print_error_msg)}, new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })) {

                    // The dialog cannot be cancelled and does not dismiss itself, so it stays up
                    // until handleReceiptReprintSuccess dismisses it or failureDialog turns it
                    // into an error message with an OK button. The same instance is passed to both
                    // callbacks below.
                    final MaterialDialog materialDialog = new MaterialDialog.Builder(ReceiptReprintActivity.this)
                            .contentColor(getResources().getColor(R.color.gray_high))
                            .cancelable(false)
                            .autoDismiss(false)
                            .title(getResources().getString(R.string.lbl_receipt_reprint))
                            .content(getResources().getString(R.string.lbl_dial_searching))
                            .show();

                    materialDialog.startAnimProgress(10);

                    // The header, meta and body are built by ReceiptReprintRequestCreator. The
                    // body takes the current searchParams and date fields plus an empty third
                    // argument. The callbacks below route the raw response text or the error back
                    // through this dialog.
                    new AppUtils.AsyncTaskApiCall(ReceiptReprintURL.URL_RECEIPT_REPRINT,
                            ReceiptReprintRequestCreator.getHeaderForReceiptReprint(ReceiptReprintActivity.this),
                            ReceiptReprintRequestCreator.getMetaForReceiptReprint(),
                            ReceiptReprintRequestCreator.getBodyForReceiptReprint(searchParams,
                                    date, ""),
                            new IAsyncTaskCallback() {
                                @Override
                                public void onResult(String result) {
                                    handleReceiptReprintSuccess(materialDialog, result);
                                }

                                @Override
                                public void onError(String msg, int errorCode) {
                                    // The message and code are joined with " : ". For example, msg
                                    // "Timeout" with code 408 is shown as "Timeout : 408".
                                    failureDialog(materialDialog, msg + " : " + errorCode);
                                }
                            }).execute();
                }
            }

            @Override
            public void onNegativeClick(View v) {
                // Cancel leaves the screen through cancelOperation, and no request is sent.
                cancelOperation(ReceiptReprintActivity.this);
            }
        }, getString(R.string.lbl_search), getString(R.string.lbl_cancel));
    }

    /**
     * Handles the raw response text. It reads header.responseCode and header.responseMessage
     * first, and only the code "200" (compared as text) counts as success. On success it closes
     * the progress dialog, parses the whole response with Gson, stores the body in
     * ReceiptReprintDAO and shows the match list. Any other code shows responseMessage in the same
     * dialog. Malformed JSON, a missing header or message, or a null body all land in the catch
     * and show the exception message instead.
     */
    private void handleReceiptReprintSuccess(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Both header values are read before the code is checked, so a response that lacks
            // responseMessage fails here even when its code is 200.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // The code is compared as a string, so "200" matches but a numeric JSON value is read
            // through getString and compared as its text form.
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.dismiss();

                ReceiptReprintResult receiptReprintResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, ReceiptReprintResult.class);
                // The body is stored in ReceiptReprintDAO before the list is shown, so other
                // screens can read the latest search result from there.
                new ReceiptReprintDAO().addReceiptReprintDataToDAO(receiptReprintResult.getBody());
                System.out.println("receiptReprintResult" + result);
                // The cast requires the model's data list to be an ArrayList. Any other List type
                // throws ClassCastException, which the catch below shows as a failure.
                callToPopup((ArrayList<ReceiptData>) receiptReprintResult.getBody().getData());
            } else {
                failureDialog(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            // The progress dialog is reused to show the error, so the user always gets a visible
            // end state even when parsing fails.
            e.printStackTrace();
            failureDialog(materialDialog, e.getMessage());
        }
    }

    /**
     * Builds one label per receipt in the same order as the input list, in the form "type -
     * traceId". For example, type SelfDeposit and trace id T42 give "SelfDeposit - T42". Keeping
     * the order is what lets callToPopup map a clicked row index straight back to a ReceiptData.
     * An empty list gives an empty label list.
     */
    public ArrayList<String> receiptTypeAndTraceIdList(ArrayList<ReceiptData> data) {
        ArrayList<String> nameAndTraceId = new ArrayList<>();
        for (ReceiptData r : data) {
            nameAndTraceId.add(r.getReceipttype() + " - " + r.getTraceid());
        }
        return nameAndTraceId;
    }

    /**
     * An empty result shows a "no data" alert instead of an empty picker. Otherwise the labels
     * from receiptTypeAndTraceIdList are shown in a single-choice dialog titled with the search
     * term in quotes.
     */
    private void callToPopup(List<ReceiptData> data) {
        if (data.size() > 0) {
            WidgetUtilities.searchResultDialog(ReceiptReprintActivity.this, AppUtils.toArray(receiptTypeAndTraceIdList((ArrayList<ReceiptData>) data)), false, getString(R.string.lbl_search_by) + " \"" + searchParams + "\"", new WidgetUtilities.SelectionListener() {
                @Override
                public void onItemClick(AlertDialog selectionDialog, AdapterView<?> items, View view, int position, long l) {
                    selectionDialog.dismiss();
                    // position indexes the label array, which was built from data in the same
                    // order, so it also indexes the matching ReceiptData. The picker is closed
                    // before printing starts.
                    proceedToPrintData((ArrayList<ReceiptData>) data, position);
                }
            });
        } else {
            // The only button just closes the alert and leaves the search screen as it was, so the
            // agent can change the term and search again.
            AppUtils.showOkButtonMaterialMessageDialog(ReceiptReprintActivity.this, getString(R.string.lbl_alert), getString(R.string.lbl_no_data_found), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            }, R.color.light_red);
        }
    }

    /**
     * Reprints one receipt from the search result. The receipt type, plus a substring test on the
     * stored JSON, gives a print-type code. Each code branch parses receiptdata with Gson into its
     * model, builds the print JSON with the matching builder and passes the code, the JSON, the
     * printer model id and the printer identifier to startRePrinting. An unknown code shows a
     * print-failed alert. Any exception thrown inside the try shows an error dialog, and its OK
     * button clears the stored models and goes to the dashboard.
     */
    private void proceedToPrintData(ArrayList<ReceiptData> data, int position) {
        ReceiptData receiptData = data.get(position);
        // The raw receipt JSON is passed as well because one receipt type maps to two codes
        // depending on its content.
        String printType = getReceiptTypeNumber(receiptData.getReceipttype(), receiptData.getReceiptdata());

        System.out.println("PrintType = " + printType + "  PrintType");

        // The printer details come from the stored role-info response, not from the receipt. Both
        // reads sit before the try below, so an exception here does not reach that block's error
        // dialog.
        String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
        String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();

        try {

            // For these digit-only codes, compareToIgnoreCase returning 0 means plain string
            // equality. An empty code matches no branch and falls through to the alert at the end.
            if (printType.compareToIgnoreCase("2") == 0) {
                CashDepositReceipt cashDepositReceipt = new GsonBuilder().disableHtmlEscaping().create().fromJson(receiptData.getReceiptdata(), CashDepositReceipt.class);
                // Every branch passes the same final argument, 238, to startRePrinting. Only the
                // model class and the builder differ between branches.
                ReceiptPrintManager.startRePrinting(this, printType, getPrintDataForCashDeposit(cashDepositReceipt), modelID, address, 238);
            } else if (printType.compareToIgnoreCase("3") == 0) {
                CashWithdrawReceipt cashWithdrawalReceipt = new GsonBuilder().disableHtmlEscaping().create().fromJson(receiptData.getReceiptdata(), CashWithdrawReceipt.class);
                ReceiptPrintManager.startRePrinting(this, printType, getPrintDataForCashWithdraw(cashWithdrawalReceipt), modelID, address, 238);
            } else if (printType.compareToIgnoreCase("42") == 0) {
                RTGSCustomerReceipt rtgsCustomerReceipt = new GsonBuilder().disableHtmlEscaping().create().fromJson(receiptData.getReceiptdata(), RTGSCustomerReceipt.class);
                ReceiptPrintManager.startRePrinting(this, printType, getPrintDataJSONForRTGS(rtgsCustomerReceipt), modelID, address, 238);

            } else if (printType.compareToIgnoreCase("41") == 0) {
                CorporateDepositCustomerReceipt customerReceipt = new GsonBuilder().disableHtmlEscaping().create().fromJson(receiptData.getReceiptdata(), CorporateDepositCustomerReceipt.class);
                ReceiptPrintManager.startRePrinting(this, printType, getPrintDataJSONForCorporateService(customerReceipt), modelID, address, 238);

            } else if (printType.compareToIgnoreCase("1") == 0) {
                BalanceEnquiryReceipt balanceEnquiryReceipt = new GsonBuilder().disableHtmlEscaping().create().fromJson(receiptData.getReceiptdata(), BalanceEnquiryReceipt.class);
                ReceiptPrintManager.startRePrinting(this, printType, getPrintDataForBalanceEnquiry(balanceEnquiryReceipt), modelID, address, 238);
            } else if (printType.compareToIgnoreCase("6") == 0) {
                FundTransferReceipt fundTransferReceipt = new GsonBuilder().disableHtmlEscaping().create().fromJson(receiptData.getReceiptdata(), FundTransferReceipt.class);
                ReceiptPrintManager.startRePrinting(this, printType, getPrintDataJSONForFundTransfer(fundTransferReceipt), modelID, address, 238);
            } else if (printType.compareToIgnoreCase("7") == 0) {
                PersonalAccountCreationReceipt personalAccountCreationReceipt = new GsonBuilder().disableHtmlEscaping().create().fromJson(receiptData.getReceiptdata(), PersonalAccountCreationReceipt.class);
                ReceiptPrintManager.startRePrinting(this, printType, getPrintDataForAccountCreation(personalAccountCreationReceipt), modelID, address, 238);
            } else if (printType.compareToIgnoreCase("17") == 0) {
                MiniStatementReceipt miniStatementReceipt = new GsonBuilder().disableHtmlEscaping().create().fromJson(receiptData.getReceiptdata(), MiniStatementReceipt.class);
                ReceiptPrintManager.startRePrinting(this, printType, getPrintDataForMiniStatement(miniStatementReceipt), modelID, address, 238);
            } else if (printType.compareToIgnoreCase("24") == 0) {
                CashDepositReceipt cashDepositReceipt = new GsonBuilder().disableHtmlEscaping().create().fromJson(receiptData.getReceiptdata(), CashDepositReceipt.class);
                // Code "24" parses the same CashDepositReceipt model as code "2" but uses the
                // bearer builder, which also prints the bearer's name and mobile number.
                ReceiptPrintManager.startRePrinting(this, printType, getPrintDataForCashDepositBearer(cashDepositReceipt), modelID, address, 238);
            } else if (printType.compareToIgnoreCase("25") == 0) {
                REBBillCollectionReceipt rebBillCollectionReceipt = new GsonBuilder().disableHtmlEscaping().create().fromJson(receiptData.getReceiptdata(), REBBillCollectionReceipt.class);
                ReceiptPrintManager.startRePrinting(this, printType, getPrintDataForPayREBBillCollectionRequest(rebBillCollectionReceipt), modelID, address, 238);
            } else if (printType.compareToIgnoreCase("18") == 0) {
                IFRRequestReceipt ifrRequestReceipt = new GsonBuilder().disableHtmlEscaping().create().fromJson(receiptData.getReceiptdata(), IFRRequestReceipt.class);
                ReceiptPrintManager.startRePrinting(this, printType, getPrintDataForRemittanceSaveRequest(ifrRequestReceipt), modelID, address, 238);
            } else if (printType.compareToIgnoreCase("19") == 0) {
                RemittanceDisbursementReceipt remittanceDisbursementReceipt = new GsonBuilder().disableHtmlEscaping().create().fromJson(receiptData.getReceiptdata(), RemittanceDisbursementReceipt.class);
                ReceiptPrintManager.startRePrinting(this, printType, getPrintDataForRemittanceDisbursement(remittanceDisbursementReceipt), modelID, address, 238);
            } else if (printType.compareToIgnoreCase("20") == 0) {
                AccountActivationReceipt accountActivationReceipt = new GsonBuilder().disableHtmlEscaping().create().fromJson(receiptData.getReceiptdata(), AccountActivationReceipt.class);
                ReceiptPrintManager.startRePrinting(this, printType, getPrintDataForAccountActivation(accountActivationReceipt), modelID, address, 238);
            } else if (printType.compareToIgnoreCase("30") == 0) {
                ExistingPersonalCustomerReceipt existingPersonalCustomerReceipt = new GsonBuilder().disableHtmlEscaping().create().fromJson(receiptData.getReceiptdata(), ExistingPersonalCustomerReceipt.class);
                ReceiptPrintManager.startRePrinting(this, printType, getPrintDataForExistingPersonalCustomer(existingPersonalCustomerReceipt), modelID, address, 238);
            } else if (printType.compareToIgnoreCase("27") == 0) {
                TicketServiceReceipt ticketServiceReceipt = new GsonBuilder().disableHtmlEscaping().create().fromJson(receiptData.getReceiptdata(), TicketServiceReceipt.class);
                ReceiptPrintManager.startRePrinting(this, printType, getPrintDataForParibahanSerivce(ticketServiceReceipt), modelID, address, 238);
            } else if (printType.compareToIgnoreCase("33") == 0) {
                BakhrabadGasBillCustomerReceipt bakhrabadGasBillCustomerReceipt = new GsonBuilder().disableHtmlEscaping().create().fromJson(receiptData.getReceiptdata(), BakhrabadGasBillCustomerReceipt.class);
                ReceiptPrintManager.startRePrinting(this, printType, getPrintDataForBakhrabadCollectionRequest(bakhrabadGasBillCustomerReceipt), modelID, address, 238);
            } else if (printType.compareToIgnoreCase("26") == 0) {
                JalalabadGasBillCustomerReceipt jalalabadGasBillCustomerReceipt = new GsonBuilder().disableHtmlEscaping().create().fromJson(receiptData.getReceiptdata(), JalalabadGasBillCustomerReceipt.class);
                ReceiptPrintManager.startRePrinting(this, printType, getPrintDataForPayJalalabadGasBillCollectionRequest(jalalabadGasBillCustomerReceipt), modelID, address, 238);

            } else if (printType.compareToIgnoreCase("46") == 0) {

                SchoolFeeReceipt schoolFeeReceipt = new GsonBuilder().disableHtmlEscaping().create().fromJson(receiptData.getReceiptdata(), SchoolFeeReceipt.class);
                // This is the only builder that also gets the list entry itself, because its
                // reference number comes from ReceiptData instead of the parsed receipt.
                ReceiptPrintManager.startRePrinting(this, printType, getPrintDataJSONForSchoolFee(schoolFeeReceipt, receiptData), modelID, address, 238);
            } else {
                // Reached when getReceiptTypeNumber returned an empty code, meaning the receipt
                // type matched none of its names.
                AppUtils.showMessagebtnOK(this, getString(R.string.lbl_alert), getString(R.string.lbl_print_failed));
            }

        } catch (Exception e) {
            // Catches errors from Gson parsing and from the builders that let exceptions through,
            // such as a receiptdata string that does not fit the chosen model.
            AppUtils.showOkButtonMaterialMessageDialog(ReceiptReprintActivity.this, "Receipt reprint", "Error :" + e.getMessage(), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    // Clears all stored models except the agent result before going to the
                    // dashboard, so no data from this search is carried into the next flow.
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(ReceiptReprintActivity.this, DashBoardActivity.class);

                }
            }, R.color.light_red);

        }
    }

    /**
     * Maps a receipt type name to the print-type code used by proceedToPrintData. Both sides are
     * lowercased and then compared ignoring case, so "selfdeposit" and "SELFDEPOSIT" match alike.
     * A type that matches nothing returns "", which proceedToPrintData treats as unprintable.
     */
    private String getReceiptTypeNumber(String receiptType, String receiptdata) {
        String printType = "";
        // This test must come before the plain SelfDeposit test below, or code "41" could never be
        // chosen. contains is a raw substring search over the whole JSON text. A SelfDeposit
        // receipt whose JSON has "serviceName" anywhere, as a key or inside a value, gives "41",
        // and one without it gives "2".
        if (receiptType.toLowerCase().equalsIgnoreCase("SelfDeposit".toLowerCase()) && receiptdata.contains("serviceName")) {
            printType = "41";
        } else if (receiptType.toLowerCase().equalsIgnoreCase("SelfDeposit".toLowerCase())) {
            printType = "2";

        } else if (receiptType.toLowerCase().equalsIgnoreCase("Withdrawal".toLowerCase())) {
            printType = "3";

        } else if (receiptType.toLowerCase().equalsIgnoreCase("RTGS".toLowerCase())) {
            printType = "42";

        } else if (receiptType.toLowerCase().equalsIgnoreCase("SchoolFee".toLowerCase())) {
            printType = "46";

        } else if (receiptType.toLowerCase().equalsIgnoreCase("BalanceEnquiry".toLowerCase())) {
            printType = "1";

        } else if (receiptType.toLowerCase().equalsIgnoreCase("Transfer".toLowerCase())) {
            printType = "6";

        } else if (receiptType.toLowerCase().equalsIgnoreCase("InitialDeposit".toLowerCase())) {
            printType = "7";

        } else if (receiptType.toLowerCase().equalsIgnoreCase("MiniStatement".toLowerCase())) {
            printType = "17";

        } else if (receiptType.toLowerCase().equalsIgnoreCase("BearerDeposit".toLowerCase())) {
            printType = "24";

        } else if (receiptType.toLowerCase().equalsIgnoreCase("BillDeposit".toLowerCase())) {
            printType = "25";

        } else if (receiptType.toLowerCase().equalsIgnoreCase("JalalabadGasBill".toLowerCase())) {
            printType = "26";

        } else if (receiptType.toLowerCase().equalsIgnoreCase("IfrRequest".toLowerCase())) {
            printType = "18";

        } else if (receiptType.toLowerCase().equalsIgnoreCase("IfrWithdrawal".toLowerCase())) {
            printType = "19";

        } else if (receiptType.toLowerCase().equalsIgnoreCase("ActiveAccount".toLowerCase())) {
            printType = "20";

        } else if (receiptType.toLowerCase().equalsIgnoreCase("Enrollment".toLowerCase())) {
            printType = "30";

        } else if (receiptType.toLowerCase().equalsIgnoreCase("TicketService".toLowerCase())) {
            printType = "27";

        } else if (receiptType.toLowerCase().equalsIgnoreCase("BakhrabadBillDeposit".toLowerCase())) {
            printType = "33";

        } else if (receiptType.toLowerCase().equalsIgnoreCase("BakhrabadBillDeposit".toLowerCase())) {
            printType = "33";

        }
        // The result is one of the codes that proceedToPrintData checks, or "" when nothing
        // matched.
        return printType;
    }

    /**
     * Turns the still-open progress dialog into an error message instead of opening a new dialog.
     * It stops the animation, shows msg in red and reveals a positive button labelled OK. Since
     * the dialog was built with autoDismiss off, the button gets its own listener that dismisses
     * it.
     */
    private void failureDialog(MaterialDialog materialDialog, String msg) {
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        materialDialog.setContent(msg);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        // The positive button is made visible here because the dialog was first shown as a
        // progress indicator.
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getText(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        // materialDialog is effectively final, so the anonymous listener can capture it and close
        // this exact dialog.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
    }

    /**
     * Sets only the screen title. No other data is loaded when the screen opens.
     */
    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_reprint));

    }

    /**
     * Looks up all views, including the header icons used in registerActions. It then makes both
     * input fields act as tap targets and marks only the search field as mandatory, matching the
     * single field checked by the Search button.
     */
    private void initializeUi() {

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        txtSearchParamTxtInReceiptReprint = findViewById(R.id.txtSearchParamTxtInReceiptReprint);
        txtDateInReceiptReprint = findViewById(R.id.txtDateInReceiptReprint);
        buttonAreaForReceiptReprint = findViewById(R.id.buttonAreaForReceiptReprint);


        // After these calls neither field can take focus, so a tap goes straight to its click
        // listener and opens a picker screen.
        hideKey(txtSearchParamTxtInReceiptReprint);
        hideKey(txtDateInReceiptReprint);

        // Only the search field gets the mandatory marker, using the lbl_search_with label and a
        // soft red color. The date field stays optional.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtSearchParamTxtInReceiptReprint}, new String[]{getString(R.string.lbl_search_with)}, getResources().getColor(R.color.soft_red));

    }

    /**
     * Makes the given field non-focusable and keeps the soft keyboard hidden for the window.
     * Because the field cannot take focus, later taps reach its OnClickListener directly. The
     * window-level hidden state is set again on each call, which has the same effect as setting it
     * once.
     */
    public void hideKey(AppCompatEditText editText) {
        editText.setFocusable(false);
        // Asks the window to start with the keyboard hidden. The next line also hides any keyboard
        // already attached to this field's window.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) ReceiptReprintActivity.this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // for Search Param Values
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            // The search widget returns a comma-separated string, and the second piece becomes the
            // term. For example, "Search, INV7" gives "INV7". A term that itself contains a comma
            // is cut: "Search, A,B" gives "A". A string with no comma has no second piece and
            // throws ArrayIndexOutOfBoundsException.
            String dataString = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            String[] split = dataString.split(",");
            txtSearchParamTxtInReceiptReprint.setText(split[1].trim());
        }

        // for Date Selection
        else if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            // The date widget normally returns JSON with a "selectedDate" key in yyyy-MM-dd form.
            // Without that key, nothing changes.
            String dateResponse = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            try {
                JSONObject jsonObject = new JSONObject(dateResponse);
                if (jsonObject.has("selectedDate")) {
                    String selectedBillingPeriod = jsonObject.getString("selectedDate").trim();
                    date = selectedBillingPeriod;
                    // The request keeps the yyyy-MM-dd form in date, and only the field's text is
                    // converted to dd MMM yyyy for display.
                    txtDateInReceiptReprint.setText(AppUtils.getDateAsStringAlt(selectedBillingPeriod, "yyyy-MM-dd", "dd MMM yyyy"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The fallback runs when the response is not JSON. It accepts exactly two
                // comma-separated pieces and shows the second one as is. This path updates only
                // the displayed text, not date, so the request keeps the previously picked date or
                // an empty one.
                if (dateResponse != null) {
                    String[] commaSeparatedData = dateResponse.split(",");
                    if (commaSeparatedData.length == 2) {
                        if (commaSeparatedData[1] != null) {
                            txtDateInReceiptReprint.setText(commaSeparatedData[1]);
                        }
                    }
                }
            }
        }

    }


    /**
     * Builds the print JSON for code "2". Amounts are prefixed with "BDT " and passed through
     * AmountInTakaFormat, and the amount also appears in Bengali words in upper case. depositDate
     * is the transaction time, while printDate is the device time of this reprint, so the two
     * differ on any reprint. All three catches show the same message. Keys put before an error
     * stay in the JSON, and this partial JSON is still returned and printed.
     */
    private String getPrintDataForCashDeposit(CashDepositReceipt cashDepositReceipt) {
        // Pattern used for both dates: short weekday, short month, day, four-digit year and
        // 12-hour time with AM/PM.
        String formatForPrint = "EEE, MMM d, yyyy hh:mm a";
        JSONObject jsonObject = new JSONObject();
        try {
            // The user line is the user id followed by the name in parentheses with inner spaces.
            // This builder adds spaces inside the parentheses, while most others do not.
            jsonObject.put("user", cashDepositReceipt.getUserId() + " ( " + cashDepositReceipt.getUserName() + " ) ");
            jsonObject.put("agentId", cashDepositReceipt.getAgentOid());
            jsonObject.put("depositDate", AppUtils.formatDateForReceiptPrintDate(cashDepositReceipt.getTransactionDate(), formatForPrint));
            jsonObject.put("transactionCode", cashDepositReceipt.getTransactionId());
            jsonObject.put("traceId", cashDepositReceipt.getTraceId());
            jsonObject.put("accountName", cashDepositReceipt.getAccountName());
            jsonObject.put("accountNumber", cashDepositReceipt.getAccountNumber());
            jsonObject.put("accountType", cashDepositReceipt.getProductName());
            jsonObject.put("depositAmount", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(cashDepositReceipt.getAmount())));
            jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(cashDepositReceipt.getAmount()).toUpperCase());
            jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(cashDepositReceipt.getChargeAndVat())));
            jsonObject.put("printDate", AppUtils.getSystemDateTime(formatForPrint));
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Cash Deposit", "Error: " + e.getMessage());

        } catch (NullPointerException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Cash Deposit", "Error: " + e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Cash Deposit", "Error: " + e.getMessage());

        }

        // replaceStrings post-processes the serialized text before it reaches the printer. Only
        // the transport-ticket builder skips this step.
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Builds the print JSON for code "1". A missing transaction code prints as "----". Only
     * JSONException and NullPointerException are caught here. Other runtime errors, such as a
     * failed number conversion, propagate to proceedToPrintData and show its error dialog instead
     * of returning partial data.
     */
    private String getPrintDataForBalanceEnquiry(BalanceEnquiryReceipt balanceEnquiryReceipt) {
        String formatForPrint = "EEE, MMM d, yyyy hh:mm a";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user", balanceEnquiryReceipt.getUserId() + " (" + balanceEnquiryReceipt.getUserName() + ")");
            jsonObject.put("agentId", balanceEnquiryReceipt.getAgentId());
            jsonObject.put("balanceDate", AppUtils.formatDateForReceiptPrintDate(balanceEnquiryReceipt.getTransactionDate(), formatForPrint));
            // The fallback here is four dashes, while most other builders use three.
            jsonObject.put("transactionCode", balanceEnquiryReceipt.getTransactionCode() != null ? balanceEnquiryReceipt.getTransactionCode() : "----");
            jsonObject.put("traceId", balanceEnquiryReceipt.getTraceId());
            jsonObject.put("accountName", balanceEnquiryReceipt.getAccountName());
            jsonObject.put("accountNumber", balanceEnquiryReceipt.getAccountNumber());
            jsonObject.put("accountType", balanceEnquiryReceipt.getProductName());
            jsonObject.put("balanceAmount", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(balanceEnquiryReceipt.getAmount())));
            jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(balanceEnquiryReceipt.getAmount()).toUpperCase());
            jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(balanceEnquiryReceipt.getChargeAndVat())));
            jsonObject.put("printDate", AppUtils.getSystemDateTime(formatForPrint));
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Balance Enquiry", "Error: " + e.getMessage());

        } catch (NullPointerException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Balance Enquiry", "Error: " + e.getMessage());

        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Builds the print JSON for code "3", with the same layout as the cash deposit receipt but
     * under withdraw-specific keys. As there, any error shows a message and the partial JSON is
     * still returned for printing.
     */
    private String getPrintDataForCashWithdraw(CashWithdrawReceipt cashWithdrawalReceipt) {
        String formatForPrint = "EEE, MMM d, yyyy hh:mm a";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user", cashWithdrawalReceipt.getUserId() + " (" + cashWithdrawalReceipt.getUserName() + ") ");
            jsonObject.put("agentId", cashWithdrawalReceipt.getAgentId());
            jsonObject.put("withdrawDate", AppUtils.formatDateForReceiptPrintDate(cashWithdrawalReceipt.getTransactionDate(), formatForPrint));
            jsonObject.put("transactionCode", cashWithdrawalReceipt.getTransactionCode());
            jsonObject.put("traceId", cashWithdrawalReceipt.getTraceId());
            jsonObject.put("accountName", cashWithdrawalReceipt.getAccountName());
            jsonObject.put("accountNumber", cashWithdrawalReceipt.getAccountNumber());
            jsonObject.put("accountType", cashWithdrawalReceipt.getProductName());
            jsonObject.put("withdrawAmount", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(cashWithdrawalReceipt.getAmount())));
            jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(cashWithdrawalReceipt.getAmount()).toUpperCase());
            jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(cashWithdrawalReceipt.getChargeAndVat())));
            jsonObject.put("printDate", AppUtils.getSystemDateTime(formatForPrint));
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Cash Withdraw", "Error: " + e.getMessage());

        } catch (NullPointerException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Cash Withdraw", "Error: " + e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Cash Withdraw", "Error: " + e.getMessage());

        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Builds the print JSON for code "42". A null receipt returns an empty object. The user id is
     * the logged-in id from StaticData and the agent id comes from the role-info DAO, not from the
     * receipt. Only JSONException is caught, so a NullPointerException or a number-format error
     * propagates to proceedToPrintData.
     */
    public String getPrintDataJSONForRTGS(RTGSCustomerReceipt rtgsCustomerReceipt) {

        String formatForPrint = "EEE, MMM d, yyyy hh:mm a";
        JSONObject jsonObject = new JSONObject();
        if (rtgsCustomerReceipt != null) {
            try {
                // Unlike most builders, the receipt's own user id is ignored. Only its user name
                // is printed in parentheses after the logged-in id.
                jsonObject.put("user", StaticData.loginId + " (" + rtgsCustomerReceipt.getUserName() + ")");
                jsonObject.put("agentId", (new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()).getBody().getAgentOid());
                jsonObject.put("fundTransferDate", AppUtils.formatDateForReceiptPrintDate(rtgsCustomerReceipt.getTransactionDate(), formatForPrint));
                jsonObject.put("transactionCode", rtgsCustomerReceipt.getTransactionId());
                jsonObject.put("traceId", rtgsCustomerReceipt.getTraceId());
                jsonObject.put("senderAccountNumber", rtgsCustomerReceipt.getSenderAccountNumber());
                jsonObject.put("receiverAccountNumber", rtgsCustomerReceipt.getReceiverAccountNumber());
                jsonObject.put("transferAmount", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(rtgsCustomerReceipt.getAmount())));
                jsonObject.put("receiverRoutingNumber", rtgsCustomerReceipt.getReceiverBranchRoutingNumber());
                // The amount is read as text and parsed with parseDouble here. The words are not
                // uppercased, unlike most builders.
                jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(Double.parseDouble(rtgsCustomerReceipt.getAmount())));
                jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(rtgsCustomerReceipt.getChargeAndVat())));
                jsonObject.put("printDate", AppUtils.getSystemDateTime(formatForPrint));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Builds the print JSON for code "41", the self-deposit receipts that carry a serviceName. The
     * common fields are always put. The service name, compared ignoring case, then adds labelled
     * reference pairs: one pair for the first and third names, four pairs for the second, and none
     * for any other name. A null service name throws NullPointerException, which only
     * proceedToPrintData's catch handles.
     */
    public String getPrintDataJSONForCorporateService(CorporateDepositCustomerReceipt customerReceipt) {

        String formatForPrint = "EEE, MMM d, yyyy hh:mm a";
        JSONObject jsonObject = new JSONObject();
        if (customerReceipt != null) {
            try {
                // Only the logged-in id is printed as the user, with no name, and the agent id
                // comes from the role-info DAO.
                jsonObject.put("user", StaticData.loginId);
                jsonObject.put("agentId", (new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()).getBody().getAgentOid());
                jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(customerReceipt.getChargeAndVat())));
                jsonObject.put("depositDate", AppUtils.formatDateForReceiptPrintDate(customerReceipt.getTransactionDate(), formatForPrint));
                jsonObject.put("transactionCode", customerReceipt.getTransactionId());
                jsonObject.put("traceId", customerReceipt.getTraceId());
                jsonObject.put("accountName", customerReceipt.getCompanyName());
                jsonObject.put("accountNumber", customerReceipt.getCompanyBankAccountNo());
                jsonObject.put("bearerMobileNo", customerReceipt.getMobileNo());

                // Each value key gets a companion "...Lable" key holding a translated caption from
                // resources, so the printer output can label fields that differ between services.
                if (customerReceipt.getServiceName().equalsIgnoreCase("ACIGODREJ")) {

                    jsonObject.put("debitRef", customerReceipt.getDealerId());
                    jsonObject.put("debitRefLable", getString(R.string.lbl_dealer_id));

                } else if (customerReceipt.getServiceName().equalsIgnoreCase("ARABIC")) {

                    jsonObject.put("debitRef", customerReceipt.getTransactionalId());
                    jsonObject.put("debitRefLable", getString(R.string.lbl_transactional_id));

                    jsonObject.put("creditRef", customerReceipt.getEiinNo());
                    jsonObject.put("creditRefLable", getString(R.string.lbl_eiin_no));

                    jsonObject.put("cellcenterCode", customerReceipt.getAccountCode());
                    jsonObject.put("cellcenterCodeLable", getString(R.string.lbl_account_code));

                    jsonObject.put("numberOfStudents", customerReceipt.getNumberOfStudents());
                    jsonObject.put("numberOfStudentsLable", getString(R.string.lbl_number_of_students));

                } else if (customerReceipt.getServiceName().equalsIgnoreCase("PRANRFL")) {
                    jsonObject.put("debitRef", customerReceipt.getDealerId());
                    jsonObject.put("debitRefLable", getString(R.string.lbl_dealer_id));
                }
                // These fields are put after the service-specific block, so an exception there
                // also leaves out the amount and print date.
                jsonObject.put("accountType", customerReceipt.getProductName());
                jsonObject.put("depositAmount", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(customerReceipt.getDepositAmount())));
                jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(Double.valueOf(customerReceipt.getDepositAmount()).doubleValue()).toUpperCase());
                jsonObject.put("printDate", AppUtils.getSystemDateTime(formatForPrint));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Builds the print JSON for code "6". The receipt is not null-checked, and only JSONException
     * is caught, so a null receipt or a failed amount conversion propagates to
     * proceedToPrintData's error dialog. The amount in words is not uppercased here.
     */
    public String getPrintDataJSONForFundTransfer(FundTransferReceipt fundTransferReceipt) {
        String formatForPrint = "EEE, MMM d, yyyy hh:mm a";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user", fundTransferReceipt.getUserId() + " (" + fundTransferReceipt.getUserName() + ")");
            jsonObject.put("agentId", fundTransferReceipt.getAgentId());
            jsonObject.put("fundTransferDate", AppUtils.formatDateForReceiptPrintDate(fundTransferReceipt.getTransactionDate(), formatForPrint));
            jsonObject.put("transactionCode", fundTransferReceipt.getTransactionId());
            jsonObject.put("traceId", fundTransferReceipt.getTraceId());
            jsonObject.put("senderAccountNumber", fundTransferReceipt.getSenderAccountNumber());
            jsonObject.put("receiverAccountNumber", fundTransferReceipt.getReceiverAccountNumber());
            jsonObject.put("transferAmount", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(fundTransferReceipt.getAmount())));
            jsonObject.put("accountType", fundTransferReceipt.getProductName());
            jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(fundTransferReceipt.getAmount()));
            jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(fundTransferReceipt.getChargeAndVat())));
            jsonObject.put("printDate", AppUtils.getSystemDateTime(formatForPrint));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Builds the print JSON for code "7". A null receipt returns an empty object. Every text field
     * falls back to "---" when null, so the receipt prints with dashes instead of the text "null".
     */
    private String getPrintDataForAccountCreation(PersonalAccountCreationReceipt personalAccountCreationReceipt) {
        String formatForPrint = "EEE, MMM d, yyyy hh:mm a";
        JSONObject jsonObject = new JSONObject();

        if (personalAccountCreationReceipt != null) {
            try {
                // The ternary covers only the id. With a user id of U1 the line is just "U1", and
                // the name is shown only in the fallback, for example "---( N )" when the id is
                // null and the name is N.
                jsonObject.put("user", personalAccountCreationReceipt.getUserId() != null ? personalAccountCreationReceipt.getUserId() : "---( " + (personalAccountCreationReceipt.getUserName() != null ? personalAccountCreationReceipt.getUserName() : "---") + " )");
                jsonObject.put("agentId", personalAccountCreationReceipt.getAgentId() != null ? personalAccountCreationReceipt.getAgentId() : "---");
                jsonObject.put("accountOpeningDate", AppUtils.formatDateForReceiptPrintDate(personalAccountCreationReceipt.getTransactionDate(), formatForPrint));
                jsonObject.put("productName", personalAccountCreationReceipt.getProductName() != null ? personalAccountCreationReceipt.getProductName() : "---");
                jsonObject.put("traceId", personalAccountCreationReceipt.getTraceId() != null ? personalAccountCreationReceipt.getTraceId() : "---");
                jsonObject.put("accountName", personalAccountCreationReceipt.getAccountName() != null ? personalAccountCreationReceipt.getAccountName() : "---");
                jsonObject.put("accountNumber", personalAccountCreationReceipt.getAccountNumber() != null ? personalAccountCreationReceipt.getAccountNumber() : "---");
                jsonObject.put("customerNumber", personalAccountCreationReceipt.getCbsCustomerId() != null ? personalAccountCreationReceipt.getCbsCustomerId() : "---");
                jsonObject.put("mobileNo", personalAccountCreationReceipt.getMobileNo() != null ? personalAccountCreationReceipt.getMobileNo() : "---");
                // A null amount prints "---". Otherwise it gets the "BDT " prefix and the taka
                // formatter directly, without a Double.valueOf step.
                jsonObject.put("initialDeposit", personalAccountCreationReceipt.getAmount() != null ? "BDT " + AppUtils.AmountInTakaFormat(personalAccountCreationReceipt.getAmount()) : "---");
                jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(personalAccountCreationReceipt.getAmount()));
                jsonObject.put("referenceNumber", personalAccountCreationReceipt.getTransactionId() != null ? personalAccountCreationReceipt.getTransactionId() : "---");
                jsonObject.put("printDate", AppUtils.getSystemDateTime(formatForPrint));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Builds the print JSON for code "17". A null receipt shows the print-failed alert and returns
     * an empty object, which proceedToPrintData still sends to the printer. The statement rows are
     * added as a JSON array after the layout call below.
     */
    private String getPrintDataForMiniStatement(MiniStatementReceipt miniStatementReceipt) {
        JSONObject jsonObject = new JSONObject();

        if (miniStatementReceipt != null) {
            try {
                jsonObject.put("user", miniStatementReceipt.getUserName() + " (" + miniStatementReceipt.getUserName() + ") ");
                jsonObject.put("agentId", miniStatementReceipt.getAgentOid());
                jsonObject.put("transactionCode", miniStatementReceipt.getTransactionId());
                jsonObject.put("traceId", miniStatementReceipt.getTraceId());
                jsonObject.put("accountName", miniStatementReceipt.getAccountName());
                jsonObject.put("accountNumber", miniStatementReceipt.getBankAccountNo());
                jsonObject.put("accountType", miniStatementReceipt.getProductName());
                jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTakaFormat(miniStatementReceipt.getChargeAndVat()));
                // The "BDT " prefix is always present, so a missing balance prints as "BDT N/A".
                jsonObject.put("currentBalance", "BDT " + (miniStatementReceipt.getCurrentBalance() == null ? "N/A" : AppUtils.AmountInTakaFormat(miniStatementReceipt.getCurrentBalance())));
                MiniStatementFinishActivity.layOutStatement(miniStatementReceipt.getStatement()); // as the first print lays the rows out
                jsonObject.put("statement", new JSONArray(miniStatementReceipt.getStatement()));

            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "Ministatement", "Error: " + e.getMessage());

            } catch (NullPointerException e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "Ministatement", "Error: " + e.getMessage());

            }
        } else {
            AppUtils.showMessagebtnOK(this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_print_failed));

        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Builds the print JSON for code "24", the same fields as the cash deposit receipt plus the
     * bearer's name and mobile number. On error it shows a dialog whose OK clears the stored
     * models and opens the dashboard. The method still returns the partial JSON right away, so
     * printing starts before the user taps OK.
     */
    private String getPrintDataForCashDepositBearer(CashDepositReceipt cashDepositReceipt) {
        String formatForPrint = "EEE, MMM d, yyyy hh:mm a";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user", cashDepositReceipt.getUserId() + " (" + cashDepositReceipt.getUserName() + ") ");
            jsonObject.put("agentId", cashDepositReceipt.getAgentOid());
            jsonObject.put("depositDate", AppUtils.formatDateForReceiptPrintDate(cashDepositReceipt.getTransactionDate(), formatForPrint));
            jsonObject.put("transactionCode", cashDepositReceipt.getTransactionId());
            jsonObject.put("traceId", cashDepositReceipt.getTraceId());
            jsonObject.put("accountName", cashDepositReceipt.getAccountName());
            jsonObject.put("accountNumber", cashDepositReceipt.getAccountNumber());
            // These two bearer fields are what set this builder apart from the code "2" builder,
            // which parses the same model.
            jsonObject.put("bearerName", cashDepositReceipt.getBearerName());
            jsonObject.put("bearerMobileNo", cashDepositReceipt.getBearerMobileNo());
            jsonObject.put("accountType", cashDepositReceipt.getProductName());
            jsonObject.put("depositAmount", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(cashDepositReceipt.getAmount())));
            jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(cashDepositReceipt.getAmount()).toUpperCase());
            jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(cashDepositReceipt.getChargeAndVat())));
            jsonObject.put("printDate", AppUtils.getSystemDateTime(formatForPrint));
        } catch (JSONException e) {
            e.printStackTrace();
            // All three catch blocks show the same dialog. They differ only in which exception
            // type reached them.
            AppUtils.showOkButtonMaterialMessageDialog(ReceiptReprintActivity.this, "Cash Deposit", "Error :" + e.getMessage(), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(ReceiptReprintActivity.this, DashBoardActivity.class);

                }
            }, R.color.light_red);
        } catch (NullPointerException e) {
            e.printStackTrace();

            AppUtils.showOkButtonMaterialMessageDialog(ReceiptReprintActivity.this, "Cash Deposit", "Error :" + e.getMessage(), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(ReceiptReprintActivity.this, DashBoardActivity.class);

                }
            }, R.color.light_red);

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showOkButtonMaterialMessageDialog(ReceiptReprintActivity.this, "Cash Deposit", "Error :" + e.getMessage(), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(ReceiptReprintActivity.this, DashBoardActivity.class);

                }
            }, R.color.light_red);
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Builds the print JSON for code "26". A null receipt returns an empty object. Text fields
     * fall back to "---", and a transaction time of 0 also prints "---". Any exception shows a
     * dialog that returns to the dashboard, while the partial JSON is still returned for printing.
     */
    private String getPrintDataForPayJalalabadGasBillCollectionRequest(JalalabadGasBillCustomerReceipt jalalabadGasBillCustomerReceipt) {

        String formatForPrint = "EEE, MMM d, yyyy hh:mm a";
        JSONObject jsonObject = new JSONObject();
        if (jalalabadGasBillCustomerReceipt != null) {

            try {
                jsonObject.put("user", jalalabadGasBillCustomerReceipt.getUserId() + " (" + jalalabadGasBillCustomerReceipt.getUserName() + ") ");
                jsonObject.put("agentId", jalalabadGasBillCustomerReceipt.getAgentOid() != null ? jalalabadGasBillCustomerReceipt.getAgentOid() : "---");
                jsonObject.put("userName", jalalabadGasBillCustomerReceipt.getUserName() != null ? jalalabadGasBillCustomerReceipt.getUserName() : "---");
                jsonObject.put("mobileNo", jalalabadGasBillCustomerReceipt.getMobileNo() != null ? jalalabadGasBillCustomerReceipt.getMobileNo() : "---");
                jsonObject.put("customerId", jalalabadGasBillCustomerReceipt.getCustomerId() != null ? jalalabadGasBillCustomerReceipt.getCustomerId() : "---");
                jsonObject.put("transactionCode", jalalabadGasBillCustomerReceipt.getTransactionId() != null ? jalalabadGasBillCustomerReceipt.getTransactionId() : "---");
                // A value of 0 is the only case treated as missing time. Any other value is
                // formatted with the shared print pattern.
                jsonObject.put("transactionTime", jalalabadGasBillCustomerReceipt.getTransactionTime() != 0 ? AppUtils.formatDateForReceiptPrintDate(jalalabadGasBillCustomerReceipt.getTransactionTime(), formatForPrint) : "---");
                jsonObject.put("traceId", jalalabadGasBillCustomerReceipt.getTraceId() != null ? jalalabadGasBillCustomerReceipt.getTraceId() : "---");
                // A null month list prints as the text "---" instead of an array, so the key holds
                // a string or an array depending on the data.
                jsonObject.put("billPaymentMonth", jalalabadGasBillCustomerReceipt.getBillingMonths() != null ? new JSONArray(Arrays.asList(jalalabadGasBillCustomerReceipt.getBillingMonths())) : "---");
                jsonObject.put("billAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(Double.valueOf(jalalabadGasBillCustomerReceipt.getBillAmount())));
                jsonObject.put("surcharge", "BDT " + AppUtils.AmountInTWoFractionPointFormat(Double.valueOf(jalalabadGasBillCustomerReceipt.getSurcharge())));
                jsonObject.put("paymentAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(Double.valueOf(jalalabadGasBillCustomerReceipt.getPaymentAmount())));
                // The total is the payment amount plus charge and VAT. For example, 500 plus 10
                // prints as BDT 510 in the two-decimal format.
                jsonObject.put("totalBillAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(Double.valueOf(jalalabadGasBillCustomerReceipt.getPaymentAmount()+jalalabadGasBillCustomerReceipt.getChargeAndVat())));
                // The total is formatted to two decimals and parsed back before conversion, so the
                // words describe the rounded figure shown on the receipt and not any extra binary
                // digits.
                jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(Double.parseDouble(AppUtils.AmountInTWoFractionPointFormat(Double.valueOf(jalalabadGasBillCustomerReceipt.getPaymentAmount()+jalalabadGasBillCustomerReceipt.getChargeAndVat())))));
                jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTWoFractionPointFormat(Double.valueOf(jalalabadGasBillCustomerReceipt.getChargeAndVat())).toUpperCase());

                jsonObject.put("printDate", AppUtils.getSystemDateTime(formatForPrint));

            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showOkButtonMaterialMessageDialogue(ReceiptReprintActivity.this, getString(R.string.lbl_tab_title_reb), "Error :" + e.getMessage(), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(ReceiptReprintActivity.this, DashBoardActivity.class);
                    }
                }, R.color.light_red);

            }

        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Builds the print JSON for code "33", with the same shape and error handling as the code "26"
     * builder. Two things differ: months come from getSelectedBillMonths, which always gives an
     * array, and the total and the words use the payment amount alone, without charge and VAT.
     */
    public String getPrintDataForBakhrabadCollectionRequest(BakhrabadGasBillCustomerReceipt bakhrabadGasBillCustomerReceipt) {

        String formatForPrint = "EEE, MMM d, yyyy hh:mm a";
        JSONObject jsonObject = new JSONObject();
        if (bakhrabadGasBillCustomerReceipt != null) {

            try {
                jsonObject.put("user", bakhrabadGasBillCustomerReceipt.getUserId() + " (" + bakhrabadGasBillCustomerReceipt.getUserName() + ") ");
                jsonObject.put("agentId", bakhrabadGasBillCustomerReceipt.getAgentOid() != null ? bakhrabadGasBillCustomerReceipt.getAgentOid() : "---");
                jsonObject.put("userName", bakhrabadGasBillCustomerReceipt.getUserName() != null ? bakhrabadGasBillCustomerReceipt.getUserName() : "---");
                jsonObject.put("mobileNo", bakhrabadGasBillCustomerReceipt.getMobileNo() != null ? bakhrabadGasBillCustomerReceipt.getMobileNo() : "---");
                jsonObject.put("customerId", bakhrabadGasBillCustomerReceipt.getCustomerId() != null ? bakhrabadGasBillCustomerReceipt.getCustomerId() : "---");
                jsonObject.put("transactionCode", bakhrabadGasBillCustomerReceipt.getTransactionId() != null ? bakhrabadGasBillCustomerReceipt.getTransactionId() : "---");
                jsonObject.put("transactionTime", bakhrabadGasBillCustomerReceipt.getTransactionTime() != 0 ? AppUtils.formatDateForReceiptPrintDate(bakhrabadGasBillCustomerReceipt.getTransactionTime(), formatForPrint) : "---");
                jsonObject.put("traceId", bakhrabadGasBillCustomerReceipt.getTraceId() != null ? bakhrabadGasBillCustomerReceipt.getTraceId() : "---");
                // The helper turns a null month list into an empty array, so this key is always an
                // array here.
                jsonObject.put("billPaymentMonth", getSelectedBillMonths(bakhrabadGasBillCustomerReceipt));
                jsonObject.put("billAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(Double.valueOf(bakhrabadGasBillCustomerReceipt.getBillAmount())));
                jsonObject.put("surcharge", "BDT " + AppUtils.AmountInTWoFractionPointFormat(Double.valueOf(bakhrabadGasBillCustomerReceipt.getSurcharge())));
                jsonObject.put("paymentAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(Double.valueOf(bakhrabadGasBillCustomerReceipt.getPaymentAmount())));
                // The total here is the payment amount alone, so it always equals paymentAmount.
                jsonObject.put("totalBillAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(Double.valueOf(bakhrabadGasBillCustomerReceipt.getPaymentAmount())));
                jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(Double.parseDouble(AppUtils.AmountInTWoFractionPointFormat(Double.valueOf(bakhrabadGasBillCustomerReceipt.getPaymentAmount())))));
                jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTWoFractionPointFormat(Double.valueOf(bakhrabadGasBillCustomerReceipt.getChargeAndVat())).toUpperCase());
                jsonObject.put("printDate", AppUtils.getSystemDateTime(formatForPrint));

            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showOkButtonMaterialMessageDialogue(ReceiptReprintActivity.this, getString(R.string.lbl_title_bakhrabad_gas_bill), "Error :" + e.getMessage(), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(ReceiptReprintActivity.this, DashBoardActivity.class);
                    }
                }, R.color.light_red);

            }

        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Builds the print JSON for code "25". A null receipt returns an empty object. Charge and VAT
     * are summed as Doubles, while the bill, VAT and total amounts are printed as they come from
     * the model, without the taka formatter. Every error shows a dialog that returns to the
     * dashboard, and the partial JSON is still returned.
     */
    private String getPrintDataForPayREBBillCollectionRequest(REBBillCollectionReceipt billCollectionReceipt) {
        String formatForPrint = "EEE, MMM d, yyyy hh:mm a";
        JSONObject jsonObject = new JSONObject();
        if (billCollectionReceipt != null) {

            try {

                // These are boxed Doubles, so a null in either one throws NullPointerException
                // during the addition below. That exception is caught by the second catch block.
                Double chargeAmount = billCollectionReceipt.getChargeAmount();
                Double chargesVat = billCollectionReceipt.getChargesVat();
                // The sum is turned into text with String.valueOf and no formatter. For example,
                // 10.0 and 1.5 give "11.5".
                String chargeAndVat = String.valueOf(chargeAmount + chargesVat);

                jsonObject.put("user", billCollectionReceipt.getUserId() + " (" + billCollectionReceipt.getUserName() + ") ");
                jsonObject.put("agentId", billCollectionReceipt.getAgentOid() != null ? billCollectionReceipt.getAgentOid() : "---");
                jsonObject.put("transactionCode", billCollectionReceipt.getTransactionId() != null ? billCollectionReceipt.getTransactionId() : "---");
                // The billing date is stored under the key transactionTime. A value of 0 prints as
                // "---".
                jsonObject.put("transactionTime", billCollectionReceipt.getBillingDate() != 0 ? AppUtils.formatDateForReceiptPrintDate(billCollectionReceipt.getBillingDate(), formatForPrint) : "---");
                jsonObject.put("traceId", billCollectionReceipt.getTraceId() != null ? billCollectionReceipt.getTraceId() : "---");
                jsonObject.put("zoneName", billCollectionReceipt.getZoneName() != null ? billCollectionReceipt.getZoneName() : "---");
                jsonObject.put("billPaymentMonth", billCollectionReceipt.getBillingMonths() != null ? new JSONArray(Arrays.asList(billCollectionReceipt.getBillingMonths())) : "---");
                jsonObject.put("traceId", billCollectionReceipt.getTraceId() != null ? billCollectionReceipt.getTraceId() : "---");
                jsonObject.put("lastPaymentDate", billCollectionReceipt.getLastPaymentDate() != null ? billCollectionReceipt.getLastPaymentDate() : "---");
                jsonObject.put("bookNo", billCollectionReceipt.getBookNumber() != null ? billCollectionReceipt.getBookNumber() : "---");
                jsonObject.put("billAccountNumber", billCollectionReceipt.getBillAccountNumber() != null ? billCollectionReceipt.getBillAccountNumber() : "---");

                // These values are joined to the prefix as they are, so a Double prints in Java's
                // default form, such as "BDT 250.0".
                jsonObject.put("billVatAmount", "BDT " + billCollectionReceipt.getBillVatAmount());
                jsonObject.put("totalBill", "BDT " + billCollectionReceipt.getTotalBill());
                jsonObject.put("totalPayableBill", "BDT " + billCollectionReceipt.getTotalPayableBill());
                jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(billCollectionReceipt.getTotalPayableBill()).toUpperCase());
                jsonObject.put("chargeAndVat", "BDT " + chargeAndVat);

                jsonObject.put("printDate", AppUtils.getSystemDateTime(formatForPrint));

            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showOkButtonMaterialMessageDialogue(ReceiptReprintActivity.this, getString(R.string.lbl_tab_title_reb), "Error :" + e.getMessage(), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(ReceiptReprintActivity.this, DashBoardActivity.class);
                    }
                }, R.color.light_red);

            } catch (NullPointerException e) {
                e.printStackTrace();
                AppUtils.showOkButtonMaterialMessageDialogue(ReceiptReprintActivity.this, getString(R.string.lbl_tab_title_reb), "Error :" + e.getMessage(), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(ReceiptReprintActivity.this, DashBoardActivity.class);
                    }
                }, R.color.light_red);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showOkButtonMaterialMessageDialogue(ReceiptReprintActivity.this, getString(R.string.lbl_tab_title_reb), "Error :" + e.getMessage(), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(ReceiptReprintActivity.this, DashBoardActivity.class);
                    }
                }, R.color.light_red);

            }

        }

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Builds the print JSON for code "18". A null receipt returns an empty object. Text fields
     * fall back to "---", the amount is put raw, and the amount is also written out in English
     * words in upper case. Every error shows a dialog that returns to the dashboard.
     */
    private String getPrintDataForRemittanceSaveRequest(IFRRequestReceipt ifrRequestReceipt) {
        String formatForPrint = "EEE, MMM d, yyyy hh:mm a";
        JSONObject jsonObject = new JSONObject();

        if (ifrRequestReceipt != null) {
            try {
                jsonObject.put("user", ifrRequestReceipt.getUserId() + " (" + ifrRequestReceipt.getUserName() + ") ");
                jsonObject.put("agentId", ifrRequestReceipt.getAgentId() != null ? ifrRequestReceipt.getAgentId() : "---");
                jsonObject.put("recipientName", ifrRequestReceipt.getRecipientName() != null ? ifrRequestReceipt.getRecipientName() : "---");
                jsonObject.put("exchangeHouse", ifrRequestReceipt.getExHouseName() != null ? ifrRequestReceipt.getExHouseName() : "---");
                jsonObject.put("pin", ifrRequestReceipt.getPin() != null ? ifrRequestReceipt.getPin() : "---");
                // An empty or null TT number prints "N/A". Other missing text fields print "---".
                jsonObject.put("ttNumber", ifrRequestReceipt.getTtNumber() != null && ifrRequestReceipt.getTtNumber().length() != 0 ? ifrRequestReceipt.getTtNumber() : "N/A");
                jsonObject.put("traceId", ifrRequestReceipt.getTraceId() != null ? ifrRequestReceipt.getTraceId() : "---");
                jsonObject.put("senderName", ifrRequestReceipt.getSenderName() != null ? ifrRequestReceipt.getSenderName() : "---");
                jsonObject.put("senderCountry", ifrRequestReceipt.getSenderCountry() != null ? ifrRequestReceipt.getSenderCountry() : "---");
                // The amount is put unformatted, without the "BDT " prefix, unlike most other
                // builders.
                jsonObject.put("actualPayableAmount", ifrRequestReceipt.getAmount());
                // English words are used here, while the other builders use Bengali words.
                jsonObject.put("amountInWords", AppUtils.getCurrencyToWordsInEnglish(ifrRequestReceipt.getAmount()).toUpperCase());
                jsonObject.put("idType", ifrRequestReceipt.getPhotoIdType() != null ? ifrRequestReceipt.getPhotoIdType() : "---");
                jsonObject.put("idNumber", ifrRequestReceipt.getPhotoId() != null ? ifrRequestReceipt.getPhotoId() : "---");

                jsonObject.put("printDate", AppUtils.getSystemDateTime(formatForPrint));

            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showOkButtonMaterialMessageDialogue(ReceiptReprintActivity.this, "Remittance Save Request", "Error :" + e.getMessage(), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(ReceiptReprintActivity.this, DashBoardActivity.class);
                    }
                }, R.color.light_red);
            } catch (NullPointerException e) {
                e.printStackTrace();
                AppUtils.showOkButtonMaterialMessageDialogue(ReceiptReprintActivity.this, "Remittance Save Request", "Error :" + e.getMessage(), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(ReceiptReprintActivity.this, DashBoardActivity.class);
                    }
                }, R.color.light_red);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showOkButtonMaterialMessageDialogue(ReceiptReprintActivity.this, "Remittance Save Request", "Error :" + e.getMessage(), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(ReceiptReprintActivity.this, DashBoardActivity.class);
                    }
                }, R.color.light_red);
            }
        }

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Builds the print JSON for code "19". It has the same fields as the save-request builder plus
     * the transaction code and the transaction date, with the same fallbacks and the same
     * dashboard-returning error dialog.
     */
    private String getPrintDataForRemittanceDisbursement(RemittanceDisbursementReceipt disbursementReceipt) {
        String formatForPrint = "EEE, MMM d, yyyy hh:mm a";
        JSONObject jsonObject = new JSONObject();

        if (disbursementReceipt != null) {
            try {
                jsonObject.put("user", disbursementReceipt.getUserId() + " (" + disbursementReceipt.getUserName() + ") ");
                jsonObject.put("agentId", disbursementReceipt.getAgentId() != null ? disbursementReceipt.getAgentId() : "---");
                jsonObject.put("recipientName", disbursementReceipt.getRecipientName() != null ? disbursementReceipt.getRecipientName() : "---");
                jsonObject.put("exchangeHouse", disbursementReceipt.getExHouseName() != null ? disbursementReceipt.getExHouseName() : "---");
                jsonObject.put("pin", disbursementReceipt.getPin() != null ? disbursementReceipt.getPin() : "---");
                jsonObject.put("ttNumber", disbursementReceipt.getTtNumber() != null && disbursementReceipt.getTtNumber().length() != 0 ? disbursementReceipt.getTtNumber() : "N/A");
                jsonObject.put("traceId", disbursementReceipt.getTraceId() != null ? disbursementReceipt.getTraceId() : "---");
                jsonObject.put("transactionCode", disbursementReceipt.getTransactionId() != null ? disbursementReceipt.getTransactionId() : "---");
                // A null transaction date prints "---" instead of being passed to the date
                // formatter.
                jsonObject.put("transactionDate", disbursementReceipt.getTransactionDate() != null ? AppUtils.formatDateForReceiptPrintDate(disbursementReceipt.getTransactionDate(), formatForPrint) : "---");
                jsonObject.put("senderName", disbursementReceipt.getSenderName() != null ? disbursementReceipt.getSenderName() : "---");
                jsonObject.put("senderCountry", disbursementReceipt.getSenderCountry() != null ? disbursementReceipt.getSenderCountry() : "---");
                jsonObject.put("actualPayableAmount", disbursementReceipt.getAmount());
                jsonObject.put("amountInWords", AppUtils.getCurrencyToWordsInEnglish(disbursementReceipt.getAmount()).toUpperCase());
                jsonObject.put("idType", disbursementReceipt.getPhotoIdType() != null ? disbursementReceipt.getPhotoIdType() : "---");
                jsonObject.put("idNumber", disbursementReceipt.getPhotoId() != null ? disbursementReceipt.getPhotoId() : "---");

                jsonObject.put("printDate", AppUtils.getSystemDateTime(formatForPrint));

            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showOkButtonMaterialMessageDialogue(ReceiptReprintActivity.this, "Remittance Save Request", "Error :" + e.getMessage(), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(ReceiptReprintActivity.this, DashBoardActivity.class);
                    }
                }, R.color.light_red);
            } catch (NullPointerException e) {
                e.printStackTrace();
                AppUtils.showOkButtonMaterialMessageDialogue(ReceiptReprintActivity.this, "Remittance Save Request", "Error :" + e.getMessage(), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(ReceiptReprintActivity.this, DashBoardActivity.class);
                    }
                }, R.color.light_red);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showOkButtonMaterialMessageDialogue(ReceiptReprintActivity.this, "Remittance Save Request", "Error :" + e.getMessage(), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(ReceiptReprintActivity.this, DashBoardActivity.class);
                    }
                }, R.color.light_red);
            }
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Builds the print JSON for code "20". A null receipt returns an empty object. Text fields
     * fall back to "---", and errors show a plain message while the partial JSON is still
     * returned.
     */
    private String getPrintDataForAccountActivation(AccountActivationReceipt accountActivationReceipt) {
        String formatForPrint = "EEE, MMM d, yyyy hh:mm a";
        JSONObject jsonObject = new JSONObject();
        if (accountActivationReceipt != null) {
            try {
                // A null id prints "---". The name is added as "(name)" only when present, so id
                // U1 with no name prints just "U1".
                jsonObject.put("user", (accountActivationReceipt.getUserId() != null ? accountActivationReceipt.getUserId() : "---") + (accountActivationReceipt.getUserName() != null ? "(" + accountActivationReceipt.getUserName() + ")" : ""));
                // This receipt prints a service point id in place of the agent id used elsewhere.
                jsonObject.put("servicePointId", accountActivationReceipt.getServicePointOid() != null ? accountActivationReceipt.getServicePointOid() : "---");
                jsonObject.put("activationDate", AppUtils.formatDateForReceiptPrintDate(accountActivationReceipt.getTransactionDate(), formatForPrint));
                jsonObject.put("traceId", accountActivationReceipt.getTraceId() != null ? accountActivationReceipt.getTraceId() : "---");
                jsonObject.put("accountName", accountActivationReceipt.getAccountName() != null ? accountActivationReceipt.getAccountName() : "---");
                jsonObject.put("accountNumber", accountActivationReceipt.getAccountNumber() != null ? accountActivationReceipt.getAccountNumber() : "---");
                jsonObject.put("accountType", accountActivationReceipt.getProductName() != null ? accountActivationReceipt.getProductName() : "---");
                jsonObject.put("mobileNo", accountActivationReceipt.getMobileNo() != null ? accountActivationReceipt.getMobileNo() : "---");
                jsonObject.put("initialDepositAmount", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(accountActivationReceipt.getAmount())));
                jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(accountActivationReceipt.getAmount()).toUpperCase());
                jsonObject.put("printDate", AppUtils.getSystemDateTime(formatForPrint));

            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "Cash Withdraw", "Error: " + e.getMessage());

            } catch (NullPointerException e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "Cash Withdraw", "Error: " + e.getMessage());

            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "Cash Withdraw", "Error: " + e.getMessage());

            }

        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Builds the print JSON for code "30". The receipt is not null-checked, so a null receipt
     * throws inside the try and is caught by the general catch, which shows a message and returns
     * an empty object. The receipt carries no amounts, only account and customer details.
     */
    private String getPrintDataForExistingPersonalCustomer(ExistingPersonalCustomerReceipt existingPersonalCustomerReceipt) {
        String formatForPrint = "EEE, MMM d, yyyy hh:mm a";
        JSONObject jsonObject = new JSONObject();

        try {
            // As in the account-creation builder, the name appears only in the fallback text used
            // when the user id is null.
            jsonObject.put("user", existingPersonalCustomerReceipt.getUserId() != null ? existingPersonalCustomerReceipt.getUserId() : "---( " + (existingPersonalCustomerReceipt.getUserName() != null ? existingPersonalCustomerReceipt.getUserName() : "---") + " )");
            jsonObject.put("agentId", existingPersonalCustomerReceipt.getAgentId() != null ? existingPersonalCustomerReceipt.getAgentId() : "---");
            jsonObject.put("enrollmentDate", AppUtils.formatDateForReceiptPrintDate(existingPersonalCustomerReceipt.getEnrollmentDate(), formatForPrint));
            jsonObject.put("productName", existingPersonalCustomerReceipt.getProductName() != null ? existingPersonalCustomerReceipt.getProductName() : "---");
            jsonObject.put("traceId", existingPersonalCustomerReceipt.getTraceId() != null ? existingPersonalCustomerReceipt.getTraceId() : "---");
            jsonObject.put("accountName", existingPersonalCustomerReceipt.getAccountName() != null ? existingPersonalCustomerReceipt.getAccountName() : "---");
            jsonObject.put("accountNumber", existingPersonalCustomerReceipt.getAccountNumber() != null ? existingPersonalCustomerReceipt.getAccountNumber() : "---");
            jsonObject.put("customerNumber", existingPersonalCustomerReceipt.getCsbCustomerId() != null ? existingPersonalCustomerReceipt.getCsbCustomerId() : "---");
            jsonObject.put("mobileNo", existingPersonalCustomerReceipt.getMobileNo() != null ? existingPersonalCustomerReceipt.getMobileNo() : "---");
            jsonObject.put("printDate", AppUtils.getSystemDateTime(formatForPrint));
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Enrollment", "Error: " + e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Enrollment", "Error: " + e.getMessage());

        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Builds the print JSON for code "27". Every error is caught and only logged, with no message
     * to the user. The result is not passed through replaceStrings, unlike every other builder.
     * When an error occurs, the keys after the failing line are missing from the returned JSON.
     */
    private String getPrintDataForParibahanSerivce(TicketServiceReceipt ticketServiceReceipt) {
        String formatForPrint = "EEE, MMM d, yyyy hh:mm a";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user", ticketServiceReceipt.getUserName());
            jsonObject.put("agentId", ticketServiceReceipt.getAgentOid());
            jsonObject.put("traceId", ticketServiceReceipt.getTraceId());
            // This date uses its own pattern, day-month-year with seconds. The last field uses the
            // shared print pattern.
            jsonObject.put("date", AppUtils.getSystemDateTime("dd-MMM-yyyy hh:mm:ss"));
            jsonObject.put("customerName", ticketServiceReceipt.getCustomerName());
            jsonObject.put("mobileNumber", ticketServiceReceipt.getMobileNo());
            jsonObject.put("route", ticketServiceReceipt.getRoute());
            jsonObject.put("ticketNumber", ticketServiceReceipt.getTicketNumber());
            jsonObject.put("numberOfSeats", ticketServiceReceipt.getNumberOfSeats());
            jsonObject.put("seatNumber", ticketServiceReceipt.getSeatNumber());
            jsonObject.put("totalPayableAmount", AppUtils.AmountInTKFormat(Double.valueOf(ticketServiceReceipt.getTotalPayableAmount())));
            jsonObject.put("transactionCode", ticketServiceReceipt.getTransactionCode());
            jsonObject.put("ticketBusName", ticketServiceReceipt.getTicketBusName());
            jsonObject.put("coachNumber", ticketServiceReceipt.getCoachNumber());
            // The last five characters are taken as a 24-hour HH:mm time and converted by
            // getTime24to12Hour, and the rest is kept as it is. For example, a value ending in
            // "14:30" keeps its prefix and gets the 12-hour form of 14:30. A string shorter than
            // five characters throws StringIndexOutOfBoundsException, which skips all later keys.
            String journeyTime = ticketServiceReceipt.getJourneyDateAndTime().substring(0, ticketServiceReceipt.getJourneyDateAndTime().length() - 5) + AppUtils.getTime24to12Hour(this, ticketServiceReceipt.getJourneyDateAndTime().substring(ticketServiceReceipt.getJourneyDateAndTime().length() - 5));
            jsonObject.put("journeyDateAndTime", journeyTime);
            // The boarding point id is first resolved to a display name. That name's last five
            // characters are then treated as a time and converted the same way as the journey
            // time.
            String boardinPoint = AppUtils.getBoardingPointNameFromBoardingPointID(ticketServiceReceipt.getBoardingPoint());
            boardinPoint = boardinPoint.substring(0, boardinPoint.length() - 5) + AppUtils.getTime24to12Hour(this, boardinPoint.substring(boardinPoint.length() - 5));
            jsonObject.put("boardingPoint", boardinPoint);
            jsonObject.put("printDate", AppUtils.getSystemDateTime(formatForPrint));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Builds the print JSON for code "46". The user line uses the logged-in id and the agent id
     * comes from the role-info DAO. The reference number is read from the list entry instead of
     * the parsed receipt. Only JSONException is caught, so other errors propagate to
     * proceedToPrintData.
     */
    public String getPrintDataJSONForSchoolFee(SchoolFeeReceipt schoolFeeReceipt, ReceiptData receiptData) {

        String formatForPrint = "EEE, MMM d, yyyy hh:mm a";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user", StaticData.loginId + " (" + schoolFeeReceipt.getUserName() + ")");
            jsonObject.put("agentId", (new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()).getBody().getAgentOid());
            jsonObject.put("paymentDate", AcknowledgementActivity.getDate(schoolFeeReceipt.getTransactionTime(), formatForPrint));
            // cbsref is a field of the search-result entry, which is why proceedToPrintData passes
            // receiptData into this builder.
            jsonObject.put("referenceNumber", receiptData.getCbsref());
            jsonObject.put("traceId", schoolFeeReceipt.getTraceId());
            jsonObject.put("eiin", schoolFeeReceipt.getEiinNumber());
            jsonObject.put("schoolName", schoolFeeReceipt.getInstitutionName());
            jsonObject.put("schoolAccountNumber", schoolFeeReceipt.getCreditedAccountNo());
            jsonObject.put("studentName", schoolFeeReceipt.getStudentName());
            jsonObject.put("studentId", schoolFeeReceipt.getStudentId());
            // The whole receipt is embedded again as a JSON string, alongside the individual
            // fields that follow.
            jsonObject.put("schoolFeeReceipt", schoolFeeReceipt.toJsonString());
            jsonObject.put("fee", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(schoolFeeReceipt.getTotalFeeAmount())));
            jsonObject.put("charge", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(schoolFeeReceipt.getChargeAmount())));
            jsonObject.put("vat", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(schoolFeeReceipt.getVatAmount())));
            jsonObject.put("total", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(schoolFeeReceipt.getTotalPaidAmount())));
            jsonObject.put("printDate", AppUtils.getSystemDateTime(formatForPrint));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Returns the Bakhrabad receipt's billing months as a JSONArray. A null list is replaced by an
     * empty one, so the caller always gets an array. The months are copied one by one into a new
     * ArrayList in their original order before wrapping, so the array never refers to the
     * receipt's own list.
     */
    private JSONArray getSelectedBillMonths(BakhrabadGasBillCustomerReceipt bakhrabadGasBillCustomerReceipt) {
        List<String> selectedBillingMonths;
        if (bakhrabadGasBillCustomerReceipt.getBillingMonths() != null) {
            selectedBillingMonths = bakhrabadGasBillCustomerReceipt.getBillingMonths();
        } else {
            selectedBillingMonths = new ArrayList<>();
        }

        List<String> selectedBillingMonthList = new ArrayList<>();

        // The copy keeps the original order and any duplicates. An empty or null source gives an
        // empty array.
        for (int i = 0; i < selectedBillingMonths.size(); i++) {
            selectedBillingMonthList.add(selectedBillingMonths.get(i));
        }

        return new JSONArray(selectedBillingMonthList);
    }


}
