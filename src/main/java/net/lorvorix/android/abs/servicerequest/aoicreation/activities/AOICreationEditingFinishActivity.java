/*
 * Shows the closing summary after an edit. It reads two stored results, the enquiry-context result
 * and the editing result, fills six labelled rows from them, and offers a single Done button that
 * goes to the dashboard. onCreate runs initializeUI, loadData and registerUI in that order.
 * initializeUI must come first because it binds the row views and also fetches the two result
 * objects that loadData reads. Any exception while the rows are filled turns into an alert, and
 * the alert's OK also starts the dashboard.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.activities;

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
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEditingResult;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEditingResultDAO;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEnquiryGetContextResult;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEnquiryGetContextResultDAO;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

public class AOICreationEditingFinishActivity extends BaseActivity {

    private static final String SUB_TAG = AOICreationEditingFinishActivity.class.getSimpleName();

    private View buttonAreaForCashWithdrawCompleteActivity;
    private View dateAreForCashDepositFinish;
    private View traceIDAreaForCashDepositFinishActivity;
    private View accountNumberAreaForCashDepositFinishActivity;
    private View accountTypeAreaForCashDepositFinishActivity;
    private View accountNameAreaForCashDepositFinishActivity;
    private View aoiAreaForCashDepositFinish;
    /**
     * Both are set once in initializeUI from their DAOs. loadData calls getBody() on both, so a
     * null here ends in the catch block's alert.
     */
    private AOICreationEnquiryGetContextResult aoiEnquiryGetContextResult;
    private AOICreationEditingResult aoiEditingResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aoi_creation_editing_finish);
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        // On this screen the header's logout icon only shows an OK message built from two string
        // resources, and the activity stays where it is.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showMessagebtnOK(AOICreationEditingFinishActivity.this, getResources().getString(R.string.lbl_cash_withdraw), getResources().getString(R.string.lbl_dial_print_receipt_first));
            }
        });

        ViewUtilities.singleButtonController(buttonAreaForCashWithdrawCompleteActivity, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View view) {
                // The container is cleared of everything but the agent result before the dashboard
                // starts, so the next screen opens after the clearing has run.
                new ModelContainerDAO().removeAllExceptAgentResult();
                startActivity(AOICreationEditingFinishActivity.this, DashBoardActivity.class, true);
            }
        }, getResources().getString(R.string.lbl_done));
    }

    private void loadData() {
        try {
            setTitle(getResources().getString(R.string.lbl_account_operation_instructions));
            // Each row gets a number label from a numberpad string resource, 1 to 6 in the order
            // these calls run, then a caption and a value. The date row shows the current device
            // time in the given pattern, not a value taken from either result.
            ViewUtilities.addRowItem(dateAreForCashDepositFinish, getResources().getString(R.string.label_1_numberpad), "", getResources().getString(R.string.lbl_date), 0, AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"), "", "", true, true, false);
            ViewUtilities.addRowItem(traceIDAreaForCashDepositFinishActivity, getResources().getString(R.string.label_2_numberpad), "", getResources().getString(R.string.lbl_trace_id), 0, aoiEditingResult.getBody().getTraceId(), "", "", true, true, false);
            // Two enquiry fields are joined as the number followed by the branch in parentheses.
            // For example, number 1234 and branch Main give "1234 (Main) ", with a trailing space.
            ViewUtilities.addRowItem(accountNumberAreaForCashDepositFinishActivity, getResources().getString(R.string.label_3_numberpad), "", getResources().getString(R.string.lbl_account_no), 0, aoiEnquiryGetContextResult.getBody().getAccountResponse().getBankAccountNo() + " (" + aoiEnquiryGetContextResult.getBody().getAccountResponse().getAccountBranchName() + ") ", "", "", true, true, false);
            ViewUtilities.addRowItem(accountNameAreaForCashDepositFinishActivity, getResources().getString(R.string.label_4_numberpad), "", getResources().getString(R.string.lbl_account_name), 0, aoiEditingResult.getBody().getAccountTitle(), "", "", true, true, false);
            // The account type is the enquiry result's customer-account relation, passed through
            // AppUtils.removeCharacter with the "_" and ' ' arguments before it is shown.
            ViewUtilities.addRowItem(accountTypeAreaForCashDepositFinishActivity, getResources().getString(R.string.label_5_numberpad), "", getResources().getString(R.string.lbl_account_type), 0, AppUtils.removeCharacter(aoiEnquiryGetContextResult.getBody().getAccountResponse().getCustomerAccountRelation(), "_", ' '), "", "", true, true, false);
            // The operator row shows the toString() form of StaticData.signatoryPersonNames, a
            // static value shared across screens, as it stands.
            ViewUtilities.addRowItem(aoiAreaForCashDepositFinish, getResources().getString(R.string.label_6_numberpad), "", getResources().getString(R.string.lbl_account_operator), 0, StaticData.signatoryPersonNames.toString(), "", "", true, true, false);

        } catch (Exception e) {
            e.printStackTrace();
            new MaterialDialog.Builder(AOICreationEditingFinishActivity.this)
                    .content("ERRROR OCCURED")
                    .title("ALERT!!!!")
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            startActivity(AOICreationEditingFinishActivity.this, DashBoardActivity.class, true);
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }


    private void initializeUI() {
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        // The header back icon is hidden, and nothing in this class sets a listener on it.
        imvBackInNewHeader.setVisibility(View.GONE);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        buttonAreaForCashWithdrawCompleteActivity = findViewById(R.id.buttonAreaForCashWithdrawCompleteActivity);
        dateAreForCashDepositFinish = findViewById(R.id.dateAreForCashDepositFinish);
        traceIDAreaForCashDepositFinishActivity = findViewById(R.id.traceIDAreaForCashDepositFinishActivity);
        accountNumberAreaForCashDepositFinishActivity = findViewById(R.id.accountNumberAreaForCashDepositFinishActivity);
        accountTypeAreaForCashDepositFinishActivity = findViewById(R.id.accountTypeAreaForCashDepositFinishActivity);
        accountNameAreaForCashDepositFinishActivity = findViewById(R.id.accountNameAreaForCashDepositFinishActivity);
        aoiAreaForCashDepositFinish = findViewById(R.id.aoiAreaForCashDepositFinish);

        // Both results are read once, so the rows show whatever the DAOs hold when the activity is
        // created.
        AOICreationEnquiryGetContextResultDAO aoiEnquiryGetContextResultDAO = new AOICreationEnquiryGetContextResultDAO();
        aoiEnquiryGetContextResult = aoiEnquiryGetContextResultDAO.getAOICreationEnquiryGetContextResultObject();
        AOICreationEditingResultDAO aoiEditingResultDAO = new AOICreationEditingResultDAO();
        aoiEditingResult = aoiEditingResultDAO.getAOICreationEditingResultObject();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
