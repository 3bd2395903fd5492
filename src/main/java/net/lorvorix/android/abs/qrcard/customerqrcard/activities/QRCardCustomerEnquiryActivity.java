/*
 * Runs the customer QR lookup. The hosted input fragment reports a captured QR text and an account
 * number through its listener; the QR text must have non-blank content, and then a get-context
 * request is sent while a progress dialog shows. On a 200 response the result is parsed with Gson
 * and saved through QRCardCustomerGetContextResultDAO, its trace id and hop count are copied into
 * RequestIDHandler, and the detail screen replaces this one; other responses turn the same dialog
 * into an alert. customreOid and bankAccountNo carry the fragment input into the request body.
 */
package net.lorvorix.android.abs.qrcard.customerqrcard.activities;

import android.os.Bundle;
import android.view.View;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.qrcard.customerqrcard.fragments.FragmentQRCardSearchByAccInput;
import net.lorvorix.android.abs.qrcard.customerqrcard.models.QRCardCustomerGetContextResult;
import net.lorvorix.android.abs.qrcard.customerqrcard.models.QRCardCustomerGetContextResultDAO;
import net.lorvorix.android.abs.qrcard.customerqrcard.models.QRCardCustomerRequestCreator;
import net.lorvorix.android.abs.qrcard.customerqrcard.utils.QRCardCustomerURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

/**
 * Scans a customer QR code and looks up the customer context. On success it stores the result and
 * moves on to the detail screen.
 */
public class QRCardCustomerEnquiryActivity extends BaseActivity implements FragmentQRCardSearchByAccInput.OnTransactionFragmentInteractionListener
{
    private static final String TAG = QRCardCustomerEnquiryActivity.class.getSimpleName();
    private FragmentQRCardSearchByAccInput fragmentTransactionInput;
    /**
     * Both start empty, so a request sent before the fragment reports an account number carries an
     * empty bankAccountNo.
     */
    private String customreOid = "", bankAccountNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_card_enquiry);

        // Order matters: initializeUI creates the fragment and finds the header views that
        // loadData and registerUI use, so running them first would pass null to the fragment
        // transaction or the listeners.
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(QRCardCustomerEnquiryActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, QRCardCustomerEnquiryActivity.this);
            }
        });
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_qr_card));

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.linearFragmentContainerForQRCustomer, fragmentTransactionInput)
                .commit();

    }

    private void initializeUI() {
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);

        fragmentTransactionInput = new FragmentQRCardSearchByAccInput();

    }

    /**
     * Skips super, so the system back key does nothing; the header back button, which calls
     * goingBack, is the way back from this screen.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public void onAccountNumberFragmentInteraction(String accountNumber) {
        // Only stored for the request body; onQrCaptured is what starts the lookup.
        bankAccountNo = accountNumber;
    }

    /**
     * These fragment events have no effect on this screen.
     */
    @Override
    public void onFinishButtonClicked(View v) {

    }


    @Override
    public void onDone(View v) {

    }

    @Override
    public void onCancel(View v) {

    }

    /**
     * Reads the saved result back through the DAO instead of using the parsed object, so it must
     * run after addQRCardCustomerGetContextResultToJSON. A null trace id becomes "". Any
     * exception, such as a missing header, resets the trace id to "" and the hop count to 0, so no
     * values from an earlier lookup remain.
     */
    private void setTraceIDAndHopCountFromFragmentQRCardGetContextResult() {
        try {
            QRCardCustomerGetContextResult qrCardCustomerGetContextResult
                    = new QRCardCustomerGetContextResultDAO().getQRCardCustomerGetContextResultObject();

            RequestIDHandler.setTraceIDFromPreviousRequest(qrCardCustomerGetContextResult.getHeader().getTraceId()!=null ? qrCardCustomerGetContextResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(qrCardCustomerGetContextResult.getHeader().getHopCount());

        } catch (Exception ex) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * This dialog is the only one for the lookup: both callbacks stop its animation and pass it
     * on, so the result handlers restyle it rather than open a new one.
     */
    private void promptForNetworkCallForGetFragmentQRCardContext() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(QRCardCustomerEnquiryActivity.this)
                .autoDismiss(false)
                .cancelable(false)
                .title(getResources().getString(R.string.lbl_customer_qr_service))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();
        materialDialog.startAnimProgress(10);

        new AppUtils.AsyncTaskApiCall(QRCardCustomerURL.URL_QR_CODE_GET_CONTEXT,
                QRCardCustomerRequestCreator.getHeaderForQRCardCustomerContext(QRCardCustomerEnquiryActivity.this),
                QRCardCustomerRequestCreator.getMetaForQRCardCustomerContext(),
                QRCardCustomerRequestCreator.getBodyForQRCardCustomerContext(customreOid, bankAccountNo),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        materialDialog.stopAnimProgress();
                        handleResultOfGetFragmentQRCardContext(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        materialDialog.stopAnimProgress();
                        failureDialogue(materialDialog, msg + " : " + errorCode);
                    }
                }
        ).execute();
    }

    /**
     * Parses the response twice: org.json reads the header codes and Gson maps the whole text to
     * the model. Codes are checked in order: "200" proceeds, "401" goes to the login page with the
     * server message, and any code containing "ics" in any case (for example "ICS-05" lowercases
     * to "ics-05") shows a fixed message. Every other code shows responseMessage, and parse,
     * mapping or storage errors show the exception message.
     */
    private void handleResultOfGetFragmentQRCardContext(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {

                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));


                QRCardCustomerGetContextResult qrCardCustomerGetContextResult = new GsonBuilder()
                        .disableHtmlEscaping()
                        .create().fromJson(result, QRCardCustomerGetContextResult.class);


                new QRCardCustomerGetContextResultDAO().addQRCardCustomerGetContextResultToJSON(qrCardCustomerGetContextResult);

                setTraceIDAndHopCountFromFragmentQRCardGetContextResult();

                // The enquiry activity finishes after the detail screen starts, so back navigation
                // cannot return to it.
                startActivity(QRCardCustomerEnquiryActivity.this, QRCardCustomerDetailViewActivity.class, true);
                this.finish();
                // finish only asks for the activity to close, so the dialog can still be dismissed
                // here.
                materialDialog.dismiss();
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(materialDialog, QRCardCustomerEnquiryActivity.this, responseMessage);
            } else if (responseCode.toLowerCase().contains("ics")) {
                failureDialogue(materialDialog, "কাস্টমারের আঙুলের ছাপ মেলেনি ");
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Turns the lookup dialog into an alert with the message in red and an OK button that only
     * dismisses it; the activity stays open.
     */
    private void failureDialogue(MaterialDialog materialDialog, String msg) {
        materialDialog.setTitle(getResources().getString(R.string.lbl_alert));
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.setContent(msg);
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

    @Override
    public void onCancelButtonClicked(View v) {
        cancelOperation(this);
    }

    /**
     * Each capture replaces customreOid and starts a new validation and lookup.
     */
    @Override
    public void onQrCaptured(String qrResult) {
        customreOid = qrResult;
        goForwardForEnquiry();
    }

    /**
     * The arrays line up by index: one field, its error message and its pattern. The pattern needs
     * at least one non-whitespace character, so "" or "   " fail while " a1" passes. The request
     * starts only when validateFields returns true, and the dialog callback here does nothing.
     */
    private void goForwardForEnquiry() {
        if (Validators.validateFields(QRCardCustomerEnquiryActivity.this,
                new String[]{
                        customreOid
                },
                new String[]{
                        getResources().getString(R.string.customer_search_qr_code_error_msg)
                },
                new String[]{
                        "^(?=\\s*\\S).*"
                },
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })) {
            promptForNetworkCallForGetFragmentQRCardContext();
        }
    }
}
