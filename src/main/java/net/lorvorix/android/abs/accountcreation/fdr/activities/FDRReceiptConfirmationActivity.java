/*
 * Confirmation screen for an FDR receipt result. On creation it binds the views, reads the stored
 * receipt through FDRReceiptResultDAO and adds labelled rows for the trace ID and, when present,
 * the base account number and FDR receipt number. The header back button is hidden and the back
 * key ignored, and the header logout button only shows a reminder, so Done is the exit handled
 * here: it clears stored models except the agent result and opens the dashboard. failureDialogue
 * and hideKeyboard act only on the dialog or field passed to them.
 */
package net.lorvorix.android.abs.accountcreation.fdr.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRReceiptResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRReceiptResultDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

public class FDRReceiptConfirmationActivity extends BaseActivity {

    private String TAG = FDRReceiptConfirmationActivity.class.getSimpleName();
    private AppCompatButton btnDoneInFDRReceiptConfirmationActivity;

    View traceIDAreaForFDRReceiptConfirmationActivity, fdrReceiptNoAreaForFDRReceiptConfirmationActivity, baseAccountNoAreaForFDRReceiptConfirmationActivity;
    int ackCount = 0, nackCount = 0;
    private boolean isPaper = false;
    private FDRReceiptResult fdrReceiptResult;
    private MaterialDialog materialDialog;
    String picPath="", picPathContent="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fdr_receipt_confirmation);

        // Must run first: loadData and registerUIEvents use the view fields this call assigns.
        initializeUI();
        loadData();
        registerUIEvents();



    }

    private int getCount(){
        int count = 3;

        return count;
    }



    private void registerUIEvents() {
        btnDoneInFDRReceiptConfirmationActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModelContainerDAO modelContainerDAO = new ModelContainerDAO();
                // Clears the shared stored models, keeping the agent result, before leaving, so
                // the dashboard starts without this receipt's data.
                modelContainerDAO.removeAllExceptAgentResult();

                startActivity(FDRReceiptConfirmationActivity.this, DashBoardActivity.class, true);
            }
        });

        // Logout is intercepted here: the dialog only reminds the user to print the receipt, and
        // its OK button just dismisses it.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(FDRReceiptConfirmationActivity.this)
                        .content(getResources().getString(R.string.lbl_dial_print_receipt_first))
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
            }
        });
    }


    /**
     * Turns an open progress dialog into an error state showing message in red. Only the retry button
     * stays visible, and pressing it just dismisses the dialog.
     */
    public void failureDialogue(MaterialDialog materialDialog, String message) {
        LoggerUtils.d(TAG, "failureDialogue()");
        materialDialog.stopAnimProgress();
        materialDialog.getContentView().setText(message);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

        // The click listener is set directly on the button view, so pressing it only dismisses the
        // dialog and starts no new attempt.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });
    }

    @Override
    public void hideKeyboard(AppCompatEditText editText) {
        // Making the field unfocusable keeps a later tap from reopening the keyboard until focus
        // is enabled again.
        editText.setFocusable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 closes the keyboard for this field's window regardless of how it was opened.
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    private void loadData() {

        setTitle(getResources().getString(R.string.lbl_confirmation));
        // Fetched again here, replacing the value read in initializeUI.
        fdrReceiptResult = new FDRReceiptResultDAO().getFDRReceiptResultObject();


        // Added unconditionally, so the DAO must hold a result with a non-null body, or getBody()
        // throws here.
        ViewUtilities.addRowItem(
                traceIDAreaForFDRReceiptConfirmationActivity,
                getResources().getString(R.string.label_1_numberpad),
                "",
                getString(R.string.lbl_trace_id),
                0,
                fdrReceiptResult.getBody().getTraceId(),
                "",
                "",
                true,
                true,
                false);


        // The account number row is added only when the value is non-null; otherwise its area
        // stays empty.
        if(fdrReceiptResult.getBody().getBaseAccountNo()!=null){

            ViewUtilities.addRowItem(
                    baseAccountNoAreaForFDRReceiptConfirmationActivity,
                    getResources().getString(R.string.label_2_numberpad),
                    "",
                    getString(R.string.lbl_account_no),
                    0,
                    fdrReceiptResult.getBody().getBaseAccountNo(),
                    "",
                    "",
                    true,
                    true,
                    false);
        }


        // The receipt number row keeps label 3 even when row 2 was skipped, so the numbering can
        // show a gap.
        if(fdrReceiptResult.getBody().getFdrReceiptNo()!=null){

            ViewUtilities.addRowItem(
                    fdrReceiptNoAreaForFDRReceiptConfirmationActivity,
                    getResources().getString(R.string.label_3_numberpad),
                    "",
                    getString(R.string.lbl_fdr_receipt_no),
                    0,
                    fdrReceiptResult.getBody().getFdrReceiptNo(),
                    "",
                    "",
                    true,
                    true,
                    false);
        }
    }


    /**
     * Initialize all the Ui elements
     */
    private void initializeUI() {
        // imvLogoutInNewHeader and imvBackInNewHeader are inherited from BaseActivity and are
        // assigned here before registerUIEvents adds the logout listener.
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        fdrReceiptResult = new FDRReceiptResultDAO().getFDRReceiptResultObject();
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        // Hiding the back button works together with the empty onBackPressed to keep the user on
        // this screen.
        imvBackInNewHeader.setVisibility(View.GONE);
        btnDoneInFDRReceiptConfirmationActivity = (AppCompatButton) findViewById(R.id.btnDoneInFDRReceiptConfirmationActivity);
        traceIDAreaForFDRReceiptConfirmationActivity  = findViewById(R.id.traceIDAreaForFDRReceiptConfirmationActivity );
        fdrReceiptNoAreaForFDRReceiptConfirmationActivity  = findViewById(R.id.fdrReceiptNoAreaForFDRReceiptConfirmationActivity );
        baseAccountNoAreaForFDRReceiptConfirmationActivity  = findViewById(R.id.baseAccountNoAreaForFDRReceiptConfirmationActivity );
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
     * super is not called, so the back key does nothing and the activity stays open.
     */
    @Override
    public void onBackPressed() {
    }
}
