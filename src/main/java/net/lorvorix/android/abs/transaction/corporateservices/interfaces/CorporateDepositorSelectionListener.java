/*
 * Callback that hands its listener the position of a finished selection.
 */
package net.lorvorix.android.abs.transaction.corporateservices.interfaces;

public interface CorporateDepositorSelectionListener {
    void onSelectionDone(int position);
}
