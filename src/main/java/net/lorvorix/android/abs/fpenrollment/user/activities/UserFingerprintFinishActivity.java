/*
 * Shows the closing summary of a user fingerprint enrollment. onCreate binds the header and row
 * views, reads the enrollment result and the login-id search result from their DAOs, fills four
 * numbered rows (device date-time, trace id from the enrollment result header, the user's full
 * name and role), and then wires the buttons. initializeUI must run before loadData, because
 * loadData reads both result objects that initializeUI stores. If any row fails to fill, a dialog
 * sends the operator back to the dashboard. The single Done button clears the stored models,
 * except the agent result, and returns to the dashboard.
 */
package net.lorvorix.android.abs.fpenrollment.user.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByLoginIdResult;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByUserIDResultDAO;
import net.lorvorix.android.abs.fpenrollment.user.models.UserFingerprintEnrollResult;
import net.lorvorix.android.abs.fpenrollment.user.models.UserFingerprintEnrollResultDAO;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.transaction.cashdeposit.activities.CashDepositFinishActivity;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

public class UserFingerprintFinishActivity extends BaseActivity {
    private static final String TAG = CashDepositFinishActivity.class.getSimpleName();
    private View dateAreForFundTransferFinish;
    private View traceIDAreaForFundTransferFinishActivity;
    private View accountNameArea1ForFundTransferFinishActivity;
    private View accountNameArea2ForFundTransferFinishActivity;
    private View buttonAreaForFundTransferFinish;
    /**
     * Set in initializeUI from its DAO and read only by loadData. If it is null, or its header is
     * missing, the trace-id row throws inside loadData's try and the error dialog appears.
     */
    private UserFingerprintEnrollResult userFingerprintEnrollResult;
    /**
     * Read for both the name row and the role row. A null object, body or data ends in loadData's
     * catch rather than leaving a blank row.
     */
    private SearchByLoginIdResult searchByLoginIdResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_fp_enrollment_finish);
        // The order matters: loadData dereferences the row views and result objects found here,
        // and registerUI attaches to the header and button views.
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        // The logout icon does not log out on this screen. It only shows an alert asking for the
        // receipt to be printed first, and dismissing it leaves the operator here.
        imvLogoutInNewHeader.setOnClickListener(v -> AppUtils.showOkButtonMaterialMessageDialog(this,
                getResources().getString(R.string.lbl_alert),
                getResources().getString(R.string.lbl_dial_print_receipt_first),
                (dialog, which) -> dialog.dismiss(),
                R.color.gray_high));

        //button area controller
        ViewUtilities.singleButtonController(buttonAreaForFundTransferFinish, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                // Clears the shared model store before leaving, so the next flow starts without
                // this enrollment's results. Only the agent result is kept.
                new ModelContainerDAO().removeAllExceptAgentResult();
                Intent intent = new Intent(UserFingerprintFinishActivity.this, DashBoardActivity.class);
                startActivity(intent);
                // Finishing removes this summary from the back stack, so Back from the dashboard
                // does not return to it.
                finish();
            }
        }, getResources().getString(R.string.lbl_done));

    }

    private void loadData() {
        // All four rows are filled inside one try. When a row throws, the rows after it are never
        // filled, and the dialog below replaces them as the outcome.
        try {
            setTitle(getResources().getString(R.string.lbl_user_fp_enrollment));

            //date row item
            ViewUtilities.addRowItem(dateAreForFundTransferFinish, getResources().getString(R.string.label_1_numberpad),
                    "", getResources().getString(R.string.lbl_date), 0,
                    AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"),
                    "", "", true,
                    true, false);

            //traceId row item
            ViewUtilities.addRowItem(traceIDAreaForFundTransferFinishActivity,
                    getResources().getString(R.string.label_2_numberpad),
                    "", getResources().getString(R.string.lbl_trace_id),
                    0,
                    userFingerprintEnrollResult.getHeader().getTraceId(),
                    "", "", true, true, false);


            //user name row item
            ViewUtilities.addRowItem(accountNameArea1ForFundTransferFinishActivity,
                    getResources().getString(R.string.label_3_numberpad),
                    "", getResources().getString(R.string.lbl_user_name),
                    0,
                    searchByLoginIdResult.getBody().getData().getFullName(),
                    "", "", true, true, false);

            //user role row item
            ViewUtilities.addRowItem(accountNameArea2ForFundTransferFinishActivity,
                    getResources().getString(R.string.label_4_numberpad),
                    "", getResources().getString(R.string.lbl_user_role),
                    0,
                    searchByLoginIdResult.getBody().getData().getRole(),
                    "", "", true, true, false);

        } catch (Exception e) {
            e.printStackTrace();
            // This is the only path out when filling fails: OK opens the dashboard through the
            // base activity's helper and then dismisses the dialog.
            new MaterialDialog.Builder(this)
                    .content("ERRROR OCCURED")
                    .title("ALERT!!!!")
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            startActivity(UserFingerprintFinishActivity.this, DashBoardActivity.class, true);
                            dialog.dismiss();
                        }

                    })
                    .show();
        }
    }

    private void initializeUI() {
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        // Hides the header back button, so this finish screen offers no back navigation from the
        // header.
        imvBackInNewHeader.setVisibility(View.GONE);
        dateAreForFundTransferFinish = findViewById(R.id.dateAreForFundTransferFinish);
        traceIDAreaForFundTransferFinishActivity = findViewById(R.id.traceIDAreaForFundTransferFinishActivity);
        accountNameArea1ForFundTransferFinishActivity = findViewById(R.id.accountNameArea1ForFundTransferFinishActivity);
        accountNameArea2ForFundTransferFinishActivity = findViewById(R.id.accountNameArea2ForFundTransferFinishActivity);
        buttonAreaForFundTransferFinish = findViewById(R.id.buttonAreaForFundTransferFinish);

        //get result object
        userFingerprintEnrollResult = new UserFingerprintEnrollResultDAO().getUserFingerprintEnrollResultObject();
        searchByLoginIdResult = new SearchByUserIDResultDAO().getSearchByUserIdResultObject();
    }

    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is dispatched here; any result that reaches this activity is only logged with
        // its request code.
        Log.d(TAG, "Other problems, requestCode: " + requestCode);
    }
}
