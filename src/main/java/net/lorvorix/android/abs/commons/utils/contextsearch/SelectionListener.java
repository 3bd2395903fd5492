/*
 * Callback that receives the item tapped in the selection list.
 */
package net.lorvorix.android.abs.commons.utils.contextsearch;

public interface SelectionListener<T> {

    void onValueSelected(T value);
}
