/*
 * Callback that reports the selected position to whoever handles the selection.
 */
package net.lorvorix.android.abs.accountenrollment.personal.interfaces;

public interface ServicePointSelectionListener {
    public void onSelectionDone(int position);
}
