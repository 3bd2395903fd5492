/*
 * Shows the closing summary of the QR card customer flow. onCreate looks up the views, fills them
 * with labelled rows and the customer photo, then wires the header and done buttons; this order
 * matters because loadData and registerUI use views that initializeUI looks up. Account number,
 * full name, bank customer id and branch name come from the stored context result body, while the
 * success-row name and the photo come from static fields of QRCardCustomerDetailViewActivity. The
 * done button clears stored models except the agent result and returns to the dashboard, and
 * failureDialogue separately turns a progress MaterialDialog into a failure message.
 */
package net.lorvorix.android.abs.qrcard.customerqrcard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.qrcard.customerqrcard.models.PersonForQRCard;
import net.lorvorix.android.abs.qrcard.customerqrcard.models.PersonForQRCardDAO;
import net.lorvorix.android.abs.qrcard.customerqrcard.models.QRCardCustomerGetContextBody;
import net.lorvorix.android.abs.qrcard.customerqrcard.models.QRCardCustomerGetContextResultDAO;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

public class QRCardCustomerFinishActivity extends BaseActivity {

    private static final String TAG = QRCardCustomerFinishActivity.class.getSimpleName();
    /**
     * Containers for the date row, the done button and the success row; each is looked up in
     * initializeUI and filled through ViewUtilities in loadData or registerUI.
     */
    private View buttonAreaForQRCardCustomerFinish;
    private View dateAreaForQRCardCustomerFinish;
    private View qrCardReceiverAreaForQRCardCustomerFinish;

    /**
     * Row containers for the account details; the contents follow loadData rather than the names,
     * so widgetBranchName holds the account-title row and widgetServicePointName holds the
     * branch-name row.
     */
    private View widgetUniqueId, widgetBranchName,  widgetServicePointName, widgetBankCustomerId;

    private ImageView imvCustomerPhoto;
    private PersonForQRCard personForQRCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_card_verify_and_update_finish);

        // initializeUI must run first: loadData writes into the views it finds, and registerUI
        // attaches a listener to imvLogoutInNewHeader, which it assigns.
        initializeUI();
        loadData();
        registerUI();
    }



    private void registerUI() {

        // imvLogoutInNewHeader is an inherited field assigned in initializeUI; on this screen,
        // tapping it only shows an OK message and starts no sign-out.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showMessagebtnOK(
                        QRCardCustomerFinishActivity.this,
                        QRCardCustomerFinishActivity.this.getResources().getString(R.string.lbl_qr_card),
                        QRCardCustomerFinishActivity.this.getResources().getString(R.string.lbl_dial_print_receipt_first)
                );
            }
        });

        ViewUtilities.singleButtonController(buttonAreaForQRCardCustomerFinish, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                // Clears every stored model except the agent result before the dashboard opens.
                new ModelContainerDAO().removeAllExceptAgentResult();

                // This BaseActivity helper is called with the true flag on both exit paths of this
                // screen: here and in the error dialog in loadData.
                startActivity(QRCardCustomerFinishActivity.this, DashBoardActivity.class, true);
            }
        }, getResources().getString(R.string.lbl_done));

        ImageView imvAutio = (ImageView) findViewById(R.id.imvAutio);
        imvAutio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void loadData() {

        QRCardCustomerGetContextResultDAO qrCardCustomerGetContextResultDAO = new QRCardCustomerGetContextResultDAO();
        // Read once, outside the try below; its body supplies the values of rows two to five.
        QRCardCustomerGetContextBody qrCardCustomerGetContextBody = qrCardCustomerGetContextResultDAO.getQRCardCustomerGetContextResultObject().getBody();


        try{
            setTitle(getResources().getString(R.string.lbl_qr_card));

            // The date row shows the current system time, formatted as an abbreviated weekday,
            // month, day and year followed by a 12-hour time with an AM or PM marker.
            ViewUtilities.addRowItem(
                    dateAreaForQRCardCustomerFinish,
                    getResources().getString(R.string.label_1_numberpad),
                    "",
                    getResources().getString(R.string.lbl_date),
                    0,
                    AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"),
                    "",
                    "",
                    true,
                    true,
                    false
            );

            // Each addRowItem call here passes the same flags and empty strings; only the
            // container, the numbered label, the caption and the value differ.
            ViewUtilities.addRowItem(
                    widgetUniqueId,
                    getResources().getString(R.string.label_2_numberpad),
                    "",
                    getResources().getString(R.string.lbl_account_no),
                    0,
                    qrCardCustomerGetContextBody.getBankAccountNo(),
                    "",
                    "",
                    true,
                    true,
                    false
            );



            ViewUtilities.addRowItem(
                    widgetBranchName,
                    getResources().getString(R.string.label_3_numberpad),
                    "",
                    getResources().getString(R.string.lbl_account_title),
                    0,
                    qrCardCustomerGetContextBody.getFullName(),
                    "",
                    "",
                    true,
                    true,
                    false
            );

            ViewUtilities.addRowItem(
                    widgetBankCustomerId,
                    getResources().getString(R.string.label_4_numberpad),
                    "",
                    getResources().getString(R.string.lbl_bank_customer_id),
                    0,
                    qrCardCustomerGetContextBody.getBankCustomerId(),
                    "",
                    "",
                    true,
                    true,
                    false
            );


            ViewUtilities.addRowItem(
                    widgetServicePointName,
                    getResources().getString(R.string.label_5_numberpad),
                    "",
                    getResources().getString(R.string.branch_name),
                    0,
                    qrCardCustomerGetContextBody.getBranchName(),
                    "",
                    "",
                    true,
                    true,
                    false
            );

            // The success row has no number label, and its value is the person name held in a
            // static field of QRCardCustomerDetailViewActivity rather than a field of the context
            // body.
            ViewUtilities.addRowItem(
                    qrCardReceiverAreaForQRCardCustomerFinish,
                    "",
                    "",
                    getResources().getString(R.string.lbl_qr_customer_card_success_message),
                    0,
                    QRCardCustomerDetailViewActivity.qrCustomerPersonName,
                    "",
                    "",
                    true,
                    true,
                    false
            );


            // Decodes the photo string held by QRCardCustomerDetailViewActivity into a bitmap; an
            // exception from this step or from any row above lands in the catch below.
            imvCustomerPhoto.setImageBitmap(AppUtils.createImageFromString(QRCardCustomerDetailViewActivity.personPhoto));
        }catch(Exception e){
            e.printStackTrace();
            // Shows an alert whose OK button returns to the dashboard instead of leaving the
            // screen on whatever rows were filled before the exception.
            new MaterialDialog.Builder(QRCardCustomerFinishActivity.this)
                    .content("ERRROR OCCURED")
                    .title("ALERT!!!!")
                    .positiveColor(QRCardCustomerFinishActivity.this.getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            startActivity(QRCardCustomerFinishActivity.this, DashBoardActivity.class, true);
                            dialog.dismiss();
                        }
                    }).show();

        }
    }

    private void initializeUI() {

        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        // Hides the header back button, so it offers no way back into the finished flow.
        imvBackInNewHeader.setVisibility(View.GONE);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);

        buttonAreaForQRCardCustomerFinish = findViewById(R.id.buttonAreaForQRCardCustomerFinish);
        dateAreaForQRCardCustomerFinish = findViewById(R.id.dateAreaForBalanceEnquiryFinish);
        qrCardReceiverAreaForQRCardCustomerFinish = findViewById(R.id.qrCardReceiverAreaForQRCardCustomerFinish);

        widgetUniqueId = findViewById(R.id.widgetUniqueId);
        widgetBranchName = findViewById(R.id.widgetBranchName);
        widgetBankCustomerId = findViewById(R.id.widgetBankCustomerId);
        widgetServicePointName = findViewById(R.id.widgetServicePointName);

        imvCustomerPhoto = (ImageView) findViewById(R.id.imvCustomerPhoto);
        personForQRCard = new PersonForQRCardDAO().getPersonForQRCardObject();
    }

    /**
     * Left empty and does not call super, so results delivered to this activity are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    /**
     * Turns a dialog that is showing progress into a failure message. The animation stops,
     * failedCaption replaces the content in light red, the negative button is enabled and then
     * hidden, and the positive button is enabled, shown and relabelled with the try-again string.
     */
    public void failureDialogue(final MaterialDialog verifyDialog, String failedCaption) {
        LoggerUtils.d(TAG, "failureDialogue()");
        verifyDialog.stopAnimProgress();
        verifyDialog.getContentView().setText(failedCaption);

        verifyDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        verifyDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);

        verifyDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));
        verifyDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        verifyDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        verifyDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

        // The positive button only dismisses the dialog, so despite its try-again label it starts
        // no new attempt from here.
        verifyDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                verifyDialog.dismiss();
            }
        });
    }

}
