/*
 * Shows a progress dialog that the user cannot cancel, then turns that same dialog into a failure
 * or success message rather than opening a new one. Callers call show first, then optionally one
 * of the takeFormOf methods, and finally dismiss, or let the revealed positive button do it. Every
 * method after show works on the one stored dialog and does nothing once that field is null.
 */
package net.lorvorix.android.abs.commons.utils;

import android.content.Context;
import android.view.View;

import net.lorvorix.android.R;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

public class MaterialLoadingAlert {
    private Context context;
    /**
     * Holds the dialog from the latest show call. It is null before the first show and after
     * dismiss, and while it is null the other methods do nothing.
     */
    private MaterialDialog materialDialog;

    public MaterialLoadingAlert(Context context) {
        this.context = context;
    }

    public void show(String title, String content) {

        // The dialog is built not cancelable and without auto-dismiss, so only dismiss or a button
        // listener set later closes it. A second show call replaces the field, and the earlier
        // dialog loses its reference.
        materialDialog = new MaterialDialog.Builder (context)
                .contentColor(context.getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(title)
                .content (content)
                .show ();
        materialDialog.startAnimProgress (10);
    }

    public void dismiss() {
        if (materialDialog != null) {
            materialDialog.dismiss ();
            // Clearing the field makes later takeFormOf calls do nothing instead of changing a
            // dialog that has already been dismissed.
            materialDialog = null;
        }
    }

    /**
     * Stops the progress animation and colors the message with the failure color. It then shows
     * the positive button with the OK label, and a click on that button runs dismiss.
     */
    public void takeFormOfFailureAlert(String message) {
        if (materialDialog != null) {
            materialDialog.setTitle(this.context.getResources().getString(R.string.lbl_alert));
            materialDialog.stopAnimProgress();
            materialDialog.setCancelable(false);
            materialDialog.setContent(message);
            materialDialog.getContentView().setTextColor(this.context.getResources().getColor(R.color.light_red));

            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
            materialDialog.getActionButton(DialogAction.POSITIVE).setText(this.context.getResources().getString(R.string.lbl_ok));
            materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(this.context.getResources().getColor(R.color.colorPrimaryLight));
            materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(v -> dismiss());
        }
    }
    public void takeFormOfFailureAlert(String message, View.OnClickListener onClickListener) {
        if (materialDialog != null) {
            materialDialog.setTitle(this.context.getResources().getString(R.string.lbl_alert));
            materialDialog.stopAnimProgress();
            materialDialog.setCancelable(false);
            materialDialog.setContent(message);
            materialDialog.getContentView().setTextColor(this.context.getResources().getColor(R.color.light_red));

            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
            materialDialog.getActionButton(DialogAction.POSITIVE).setText(this.context.getResources().getString(R.string.lbl_ok));
            materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(this.context.getResources().getColor(R.color.colorPrimaryLight));
            // A null listener falls back to dismiss, so the button always does something. A
            // supplied listener has to close the dialog itself if the dialog should close.
            materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(onClickListener==null? v -> dismiss() : onClickListener);
        }
    }

    public void takeFormOfSuccessAlert(String content, View.OnClickListener onClickListener, String positiveButtonTitle) {
        if (materialDialog != null) {
            materialDialog.setTitle(this.context.getResources().getString (R.string.lbl_success));
            materialDialog.stopAnimProgress();
            materialDialog.setCancelable(false);
            materialDialog.setContent(content);
            materialDialog.getContentView().setTextColor(context.getResources().getColor(R.color.blue));

            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
            // The caller's label is used only when it is non-null and non-empty. For example, both
            // null and "" give the OK string.
            materialDialog.getActionButton(DialogAction.POSITIVE).setText(positiveButtonTitle!=null && !positiveButtonTitle.isEmpty()? positiveButtonTitle : this.context.getResources().getString(R.string.lbl_ok));
            materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(this.context.getResources().getColor(R.color.colorPrimaryLight));
            materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(onClickListener == null? v -> dismiss() : onClickListener);
        }
    }



}
