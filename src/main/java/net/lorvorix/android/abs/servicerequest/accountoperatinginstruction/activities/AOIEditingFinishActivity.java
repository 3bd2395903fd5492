/*
 * Shows a read-only summary after account operating instructions have been edited and lets the
 * user return to the dashboard. initializeUI finds the six row containers and the button area and
 * loads two stored results from their DAOs. loadData then fills numbered rows from those results,
 * the current time and StaticData.signatoryPersonNames, and registerUI wires the header icon and
 * the done button. Done clears the shared model container except the agent result before opening
 * the dashboard. Any exception while the rows are filled shows an alert whose OK button also goes
 * to the dashboard.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEditingResult;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEditingResultDAO;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEnquiryGetContextResult;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEnquiryGetContextResultDAO;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

public class AOIEditingFinishActivity extends BaseActivity {

    private static final String SUB_TAG = AOIEditingFinishActivity.class.getSimpleName();
    private View dateAreForCashDepositFinish;
    private View traceIDAreaForCashDepositFinishActivity;
    private View accountNumberAreaForCashDepositFinishActivity;
    private View accountTypeAreaForCashDepositFinishActivity;
    private View accountNameAreaForCashDepositFinishActivity;
    private View aoiAreaForCashDepositFinish;
    private View buttonAreaForCashWithdrawCompleteActivity;
    /**
     * Edit outcome read from its DAO; it supplies the trace ID and account title rows.
     */
    private AOIEditingResult aoiEditingResult;
    /**
     * Context from the enquiry step; it supplies the account number, branch and account relation
     * rows.
     */
    private AOIEnquiryGetContextResult aoiEnquiryGetContextResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aoi_editing_finish);

        // initializeUI must run first because it loads both results and finds the views that
        // loadData and registerUI use.
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logout icon only shows an OK-only message built from the cash-withdraw title
                // and print-receipt string resources; it does not leave the screen.
                AppUtils.showMessagebtnOK(AOIEditingFinishActivity.this,
                        getResources().getString(R.string.lbl_cash_withdraw),
                        getResources().getString(R.string.lbl_dial_print_receipt_first));
            }
        });

        ViewUtilities.singleButtonController(buttonAreaForCashWithdrawCompleteActivity, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View view) {
                (new ModelContainerDAO()).removeAllExceptAgentResult();
                startActivity(AOIEditingFinishActivity.this, DashBoardActivity.class, true);
            }
        }, getResources().getString(R.string.lbl_done));

    }

    private void loadData() {
        // One try covers all six rows, so a null anywhere in the results stops filling at that row
        // and falls through to the alert, while the earlier rows stay filled.
        try {
            setTitle(getResources().getString(R.string.lbl_account_operation_instructions));

            //interface Date and time
            ViewUtilities.addRowItem(dateAreForCashDepositFinish,
                    getResources().getString(R.string.label_1_numberpad), "",
                    getResources().getString(R.string.lbl_date),
                    0, AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"),
                    "", "", true, true, false);

            //interface Trace ID
            ViewUtilities.addRowItem(traceIDAreaForCashDepositFinishActivity,
                    getResources().getString(R.string.label_2_numberpad), "",
                    getResources().getString(R.string.lbl_trace_id),
                    0, aoiEditingResult.getBody().getTraceId(),
                    "", "", true, true, false);

            //interface Account Number
            ViewUtilities.addRowItem(accountNumberAreaForCashDepositFinishActivity,
                    getResources().getString(R.string.label_3_numberpad), "",
                    getResources().getString(R.string.lbl_account_no),
                    0, aoiEnquiryGetContextResult.getBody().getAccountResponse().getBankAccountNo()
                            + " ("
                            + aoiEnquiryGetContextResult.getBody().getAccountResponse().getAccountBranchName()
                            + ") ",
                    "", "", true, true, false);

            //interface Account Name:
            ViewUtilities.addRowItem(accountNameAreaForCashDepositFinishActivity,
                    getResources().getString(R.string.label_4_numberpad), "",
                    getResources().getString(R.string.lbl_account_name),
                    0, aoiEditingResult.getBody().getAccountTitle(),
                    "", "", true, true, false);

            //interface Account Type
            ViewUtilities.addRowItem(accountTypeAreaForCashDepositFinishActivity,
                    getResources().getString(R.string.label_5_numberpad), "",
                    getResources().getString(R.string.lbl_account_type),
                    0, AppUtils.removeCharacter(aoiEnquiryGetContextResult.getBody().getAccountResponse().getCustomerAccountRelation(), "_", ' '),
                    "", "", true, true, false);

            //interface aoi
            ViewUtilities.addRowItem(aoiAreaForCashDepositFinish,
                    getResources().getString(R.string.label_6_numberpad), "",
                    getResources().getString(R.string.lbl_account_operator),
                    0, StaticData.signatoryPersonNames.toString(),
                    "", "", true, true, false);

        } catch (Exception e) {
            e.printStackTrace();
            // The alert text is hardcoded; OK opens the dashboard and then dismisses the dialog,
            // so OK never leaves the user on a half-filled summary.
            new MaterialDialog.Builder(this)
                    .content("ERRROR OCCURED")
                    .title("ALERT!!!!")
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText("OK")
                    .onPositive((dialog, which) -> {
                        startActivity(AOIEditingFinishActivity.this, DashBoardActivity.class, true);
                        dialog.dismiss();
                    })
                    .show();
        }
    }

    private void initializeUI() {

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        // The back icon is hidden, so the on-screen ways out are the done button and the error
        // alert.
        imvBackInNewHeader.setVisibility(View.GONE);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        buttonAreaForCashWithdrawCompleteActivity = findViewById(R.id.buttonAreaForCashWithdrawCompleteActivity);

        dateAreForCashDepositFinish = findViewById(R.id.dateAreForCashDepositFinish);
        traceIDAreaForCashDepositFinishActivity = findViewById(R.id.traceIDAreaForCashDepositFinishActivity);
        accountNumberAreaForCashDepositFinishActivity = findViewById(R.id.accountNumberAreaForCashDepositFinishActivity);
        accountTypeAreaForCashDepositFinishActivity = findViewById(R.id.accountTypeAreaForCashDepositFinishActivity);
        accountNameAreaForCashDepositFinishActivity = findViewById(R.id.accountNameAreaForCashDepositFinishActivity);
        aoiAreaForCashDepositFinish = findViewById(R.id.aoiAreaForCashDepositFinish);

        // Both results are read here, before loadData uses them; if either DAO returns null, the
        // first row that touches it throws and the alert is shown.
        aoiEnquiryGetContextResult = new AOIEnquiryGetContextResultDAO().getAOIEnquiryGetContextResultObject();
        aoiEditingResult = new AOIEditingResultDAO().getAOIEditingResultObject();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
