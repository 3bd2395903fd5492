/*
 * Sends a print-receipt acknowledgement for one request id and moves a single progress dialog
 * through it. submitAcknowledgement builds the header, meta and body, opens the dialog through
 * showDialog and starts an async API call with this object as its callback. onResult and onError
 * then turn that same dialog into a success or try-again prompt, so showDialog must set the
 * materialDialog field before either callback runs. managePrintingFailure is a separate entry
 * point after a failed print: it either asks the caller to reprint or switches to the
 * paper-receipt status and submits.
 */
package net.lorvorix.android.abs.home.utils;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatButton;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.home.models.PrintAcknowledgementRequestModelCreator;
import net.lorvorix.android.abs.transaction.corporateservices.activities.islamic_arabic_university.IslamicArabicUniversityTrxnConfirmationActivity;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptAcknowledgement implements IAsyncTaskCallback {
    private Activity activity;
    /**
     * Its label becomes the done text after a successful acknowledgement; it can be a container
     * holding a btnNext button or a button itself.
     */
    private View doneButtonView;
    /**
     * Dialog of the latest submission: each submitAcknowledgement call replaces it, and onResult
     * and failureDialogue update it in place.
     */
    private MaterialDialog materialDialog;
    private String requestId;
    /**
     * Counts try-again clicks; only the retry click in failureDialogue increments it, and nothing
     * resets it, so the limit applies for the whole life of this object.
     */
    private int ackCount = 0;
    /**
     * On the retry path, requests go out while ackCount is 0, 1 and 2, which makes three in all;
     * the third try-again click raises ackCount to 3 and sends nothing.
     */
    private final int ACK_SUBMISSION_LIMIT = 3;
    /**
     * Picks the printStatus sent in the body: "Printed" by default and "PaperPrinted" once the
     * paper-receipt choice sets it; it is never set back to false.
     */
    private boolean isPaper = false;

    public ReceiptAcknowledgement(Activity activity, String requestId, View doneButtonView) {
        this.activity = activity;
        this.requestId = requestId;
        this.doneButtonView = doneButtonView;
    }

    /**
     * Builds a non-cancelable dialog with autoDismiss off, so it closes only through the explicit
     * dismiss calls in the handlers. Both action buttons start disabled and hidden while the
     * progress animation runs; the result handlers later re-enable the positive one.
     */
    private void showDialog() {
        materialDialog = new MaterialDialog.Builder(activity)
                .title(activity.getResources().getString(R.string.lbl_print_acknowledgement))
                .titleColor(activity.getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .cancelable(false)
                .content(activity.getResources().getString(R.string.lbl_dial_print_acknowledgement_submit))
                .contentColor(activity.getResources().getColor(R.color.gray_high))
                .positiveText(activity.getResources().getString(R.string.lbl_submit))
                .positiveColor(activity.getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(activity.getResources().getString(R.string.lbl_cancel))
                .negativeColor(activity.getResources().getColor(R.color.colorPrimaryLight))
                .show();

        materialDialog.startAnimProgress(10);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
    }

    /**
     * At the limit this does nothing, and no dialog stays on screen because the retry click has
     * already dismissed the previous one. Otherwise the dialog is shown before the call starts, so
     * this call's callbacks find materialDialog set.
     */
    public void submitAcknowledgement() {
        if(ackCount < ACK_SUBMISSION_LIMIT) {
            showDialog();

            String header = PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(activity);
            String meta = PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement();
            String printStatus = isPaper ? "PaperPrinted" : "Printed";
            String body = PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(requestId, printStatus);

            AppUtils.AsyncTaskApiCall apiCall = new AppUtils.AsyncTaskApiCall(HomeApiUrl.URL_RECEIPT_ACK, header, meta, body, this);
            apiCall.execute();
        }
    }

    /**
     * Reuses the open progress dialog as an error prompt: it stops the animation, shows
     * responseMessage in red and leaves only a try-again button.
     */
    private void failureDialogue(String responseMessage) {
        LoggerUtils.d(IslamicArabicUniversityTrxnConfirmationActivity.TAG, "failureDialogue()");
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        materialDialog.getContentView().setText(responseMessage);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(activity.getResources().getString(R.string.lbl_button_try_again));
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getContentView().setTextColor(activity.getResources().getColor(R.color.light_red));
        // Try again closes this dialog and resubmits; submitAcknowledgement then opens a fresh
        // dialog, or does nothing once the increment reaches ACK_SUBMISSION_LIMIT.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
                ackCount++;
                submitAcknowledgement();
            }
        });
    }

    /**
     * Offers two choices after a print failure. Print hands control to the caller's
     * ReprintListener; paper receipt marks the receipt as paper-printed and sends the
     * acknowledgement. Because autoDismiss is off, each handler closes the dialog itself.
     */
    public void managePrintingFailure(ReprintListener reprintListener){
        new MaterialDialog.Builder(activity)
                .title(activity.getResources().getString(R.string.lbl_print_failed))
                .titleColor(activity.getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(activity.getResources().getString(R.string.lbl_dial_print_again))
                .contentColor(activity.getResources().getColor(R.color.gray_high))
                .positiveText(activity.getResources().getString(R.string.lbl_print))
                .positiveColor(activity.getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(activity.getResources().getString(R.string.lbl_paper_receipt))
                .negativeColor(activity.getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        reprintListener.onReprint();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        // Set before submitting, so the body built in submitAcknowledgement
                        // carries "PaperPrinted".
                        isPaper = true;
                        submitAcknowledgement();
                    }
                }).show();
    }

    /**
     * Success needs a header responseCode of "200" (any case) and a body ackStatus equal to "OK"
     * ignoring case. Any other code or status goes to failureDialogue with the server's
     * responseMessage. A missing header or body key makes getJSONObject or getString throw
     * JSONException, and the catch shows the exception message instead.
     */
    @Override
    public void onResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                String ackStatus = jsonObject.getJSONObject("body").getString("ackStatus");
                if (ackStatus != null) {
                    if (ackStatus.compareToIgnoreCase("OK") == 0) {
                        // The success view appears 3000 ms later, posted through a Handler bound
                        // to the Looper of the thread running onResult; the progress animation
                        // keeps running until then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                materialDialog.stopAnimProgress();
                                materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                materialDialog.getActionButton(DialogAction.POSITIVE).setText(activity.getResources().getString(R.string.lbl_ok));
                                materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                                materialDialog.getContentView().setText(activity.getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));
                                materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                // OK relabels the done button: first a btnNext found under
                                // doneButtonView, otherwise doneButtonView itself when it is a
                                // button. Any other view is left unchanged, and the dialog is
                                // dismissed either way.
                                materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Button btnNext = doneButtonView.findViewById(R.id.btnNext);
                                        if(btnNext != null){
                                            btnNext.setText(
                                                    activity.getResources().getString(R.string.lbl_done));
                                        }else{
                                            if(doneButtonView  instanceof AppCompatButton){
                                                AppCompatButton button= (AppCompatButton) doneButtonView;
                                                button.setText(activity.getResources().getString(R.string.lbl_done));
                                            }else if(doneButtonView instanceof Button){
                                                Button button= (Button) doneButtonView;
                                                button.setText(activity.getResources().getString(R.string.lbl_done));
                                            }
                                        }
                                        materialDialog.dismiss();
                                    }
                                });
                            }
                        }, 3000);
                    } else {
                        failureDialogue(responseMessage);
                    }
                } else {
                    failureDialogue(responseMessage);
                }
            } else {
                failureDialogue(responseMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(e.getMessage());
        }
    }

    @Override
    public void onError(String msg, int errorCode) {
        // Joins the message and the code with a space, for example msg "x" with code 500 gives "x
        // 500", and shows it in the same try-again prompt.
        failureDialogue(msg+" "+errorCode);
    }

    /**
     * Callback through which managePrintingFailure asks the caller to print again; it is called
     * before that dialog is dismissed.
     */
    public interface ReprintListener{
        void onReprint();
    }
}
