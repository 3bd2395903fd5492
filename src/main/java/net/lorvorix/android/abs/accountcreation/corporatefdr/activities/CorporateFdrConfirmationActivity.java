/*
 * Shows a read-only confirmation screen for a corporate fixed-deposit request, then sends the user
 * to the dashboard. onCreate finds the views, copies string extras from the launching intent into
 * them, and then wires the single bottom button. The button area is kept in a static field, so the
 * static setButtonEnability and the dialog callbacks all reach btnNext through whichever instance
 * last ran initializeUI. A failed receipt print (request code 238) opens a dialog offering another
 * print or a paper receipt. Acknowledgement responses turn a caller-supplied progress dialog into
 * either a success state or a try-again state.
 */
package net.lorvorix.android.abs.accountcreation.corporatefdr.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CorporateFdrConfirmationActivity extends BaseActivity  {
    private static final String TAG = CorporateFdrConfirmationActivity.class.getSimpleName();

    /**
     * Static, so it holds the button area of the most recently created instance of this screen
     * rather than one per instance.
     */
    private static View buttonAreaForRTGS;

    private TextView amountTV;

    private TextView
            txtHintTextInRTGSTV,
            txtHighLightHintTextInRTGSTV,
            chargeVatTV;

    private TextView accountTitleTV, institutionNameTV, interestRateTV, productTypeTV, productNameTV, startDateTV, endDateTV, liqAccountTV;
    private TextView baseAccountTV;


    /**
     * Set to true only when the user picks the paper-receipt option in the print-failed dialog.
     */
    private boolean isPaper = false;


    /**
     * Increased by one each time the try-again button set up by failureDialogue is pressed.
     */
    int ackCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_corporate_fdr_confirmation);

        // Order matters: loadData writes into the TextViews that initializeUI finds, and
        // registerUI reads buttonAreaForRTGS, which initializeUI assigns.
        initializeUI();
        loadData();
        registerUI();

    }


    /**
     * Turns the button area into a single action labelled with lbl_done, which leaves for the
     * dashboard and may clear stored model data.
     */
    private void registerUI() {
        ViewUtilities.singleButtonController(buttonAreaForRTGS,
                new ViewUtilities.SingleButtonActions() {
                    @Override
                    public void onClick(View v) {

                        // The dashboard is started before the label check, so navigation happens
                        // whatever the label reads.
                        CorporateFdrConfirmationActivity.this.startActivity(
                                CorporateFdrConfirmationActivity.this,
                                DashBoardActivity.class,
                                true);

                        Button button = buttonAreaForRTGS.findViewById(R.id.btnNext);
                        // compareToIgnoreCase returns 0 only for a case-insensitive match, so
                        // labels such as "Print" or "PRINT" keep the stored data. Any other label
                        // clears everything except the agent result.
                        if (button.getText().toString().compareToIgnoreCase("print") != 0) {
                            new ModelContainerDAO().removeAllExceptAgentResult();

                        }

                    }
                },
                getResources().getString(R.string.lbl_done));
    }

    /**
     * Only request code 238 is handled; any other code is only logged, and a 238 result equal to
     * RESULT_OK does nothing further.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 238 is the receipt print request
        if (requestCode == 238) {
            if (resultCode != RESULT_OK) {
                receiptPrintFailed();
            }
        } else {
            Log.d(TAG, "Other problems, requestCode: " + requestCode);
        }
    }

    /**
     * The dialog is neither cancelable nor auto-dismissing, so back presses and outside taps leave
     * it open and each button must dismiss it itself. The print button only closes it, while the
     * paper-receipt button also records the choice in isPaper.
     */
    private void receiptPrintFailed() {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_print_failed))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_print_again))
                .contentColor(getResources().getColor(R.color.gray_high))

                .positiveText(getResources().getString(R.string.lbl_print))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))

                .negativeText(getResources().getString(R.string.lbl_paper_receipt))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))

                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();

                    }
                })

                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        isPaper = true;
                    }
                })
                .show();
    }



    /**
     * Reuses an already-shown progress dialog as an error dialog. It stops the animation, shows
     * the message in red, hides the negative button and turns the positive button into a try-again
     * button that dismisses the dialog and counts the attempt.
     */
    public void failureDialogue(MaterialDialog dialog, String responseMessage) {
        LoggerUtils.d(TAG, "failureDialogue()");

        dialog.stopAnimProgress();
        dialog.setCancelable(false);
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ackCount++;

            }
        });
    }

    /**
     * Always returns 3.
     */
    private int getCount() {
        return 3;

    }

    /**
     * Expects JSON with header.responseCode, header.responseMessage and, on success,
     * body.ackStatus. For example,
     * {"header":{"responseCode":"200","responseMessage":"x"},"body":{"ackStatus":"ok"}} passes
     * both case-insensitive checks and shows success after three seconds, whereas responseCode
     * "500" shows "x" through failureDialogue.
     */
    private void handleSuccessOfAck(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                String ackStatus = jsonObject.getJSONObject("body").getString("ackStatus");
                if (ackStatus != null) {
                    if (ackStatus.compareToIgnoreCase("OK") == 0) {
                        // Handler() with no arguments posts to the calling thread's Looper, so
                        // this must run on a thread that has one, normally the main thread. The
                        // 3000 ms delay keeps the progress animation visible before the result
                        // replaces it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.stopAnimProgress();
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                                dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                                dialog.getContentView().setText(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Relabelling the bottom button to lbl_done means its next
                                        // tap goes through the label check in registerUI, so
                                        // whether stored data is cleared depends on that label.
                                        Button button = buttonAreaForRTGS.findViewById(R.id.btnNext);
                                        button.setText(getResources().getString(R.string.lbl_done));
                                        dialog.dismiss();

                                    }
                                });
                            }
                        }, 3000);

                    } else {
                        failureDialogue(dialog, responseMessage);
                    }

                } else {
                    failureDialogue(dialog, responseMessage);
                }
            } else {
                failureDialogue(dialog, responseMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }
    }


    /**
     * Reads nine string extras by fixed keys and shows each one as given, with no formatting of
     * amount, rate or dates.
     */
    private void loadData() {
        setTitle(getString(R.string.lbl_title_corporate_fdr));

        Intent incomingIntent = getIntent();
        // Only the intent itself is checked; the extras bundle is dereferenced directly for every
        // key.
        if (incomingIntent != null) {
            String accountTitle = incomingIntent.getExtras().getString("accountTitle");
            String institutionName = incomingIntent.getExtras().getString("institutionName");
            String productType = incomingIntent.getExtras().getString("productType");
            String productName = incomingIntent.getExtras().getString("productName");
            String amount = incomingIntent.getExtras().getString("amount");
            String valueOfInterestRate = incomingIntent.getExtras().getString("interestRate");
            String startDate = incomingIntent.getExtras().getString("startDate");
            String endDate = incomingIntent.getExtras().getString("endDate");
            String liqAcc = incomingIntent.getExtras().getString("liquidAccount");

            amountTV.setText(amount);
            institutionNameTV.setText(institutionName);
            accountTitleTV.setText(accountTitle);
            productTypeTV.setText(productType);
            productNameTV.setText(productName);
            interestRateTV.setText(valueOfInterestRate);
            startDateTV.setText(startDate);
            endDateTV.setText(endDate);
            liqAccountTV.setText(liqAcc);

        }
    }

    /**
     * Leaves the hint and charge TextViews and baseAccountTV unassigned; only the views filled by
     * loadData are looked up.
     */
    private void initializeUI() {

        amountTV = findViewById(R.id.Amount);

        buttonAreaForRTGS = findViewById(R.id.buttonAreaForRTGSConfirmation);

        accountTitleTV = findViewById(R.id.accountTitle);
        institutionNameTV = findViewById(R.id.institutionName);
        interestRateTV = findViewById(R.id.interestRate);
        productTypeTV = findViewById(R.id.productType);
        productNameTV = findViewById(R.id.productName);
        startDateTV = findViewById(R.id.startDate);
        endDateTV = findViewById(R.id.endDate);
        liqAccountTV = findViewById(R.id.liqAccount);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Empty and without a super call, so the system back action does nothing here and the user can
     * leave only through the bottom button.
     */
    @Override
    public void onBackPressed() {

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
     * The flag goes straight to setEnabled, so true enables the button.
     */
    public static void setButtonEnability(boolean enabled) {
        // Relies on the static button area, so a call before any instance has run initializeUI
        // throws NullPointerException. After that instance is destroyed, it still acts on that
        // instance's button.
        Button button = buttonAreaForRTGS.findViewById(R.id.btnNext);
        button.setEnabled(enabled);
    }
}
