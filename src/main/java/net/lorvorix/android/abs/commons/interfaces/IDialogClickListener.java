/*
 * Listener with one callback for each of a dialog's yes, no and cancel choices.
 */
package net.lorvorix.android.abs.commons.interfaces;

public interface IDialogClickListener {
    void onClickYes();
    void onClickNo();
    void onClickCancel();
}
