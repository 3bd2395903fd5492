/*
 * Implementers accept a MaterialDialog through setDialog; no other members are declared.
 */
package net.lorvorix.common.android.materialdialogs.internal;

import net.lorvorix.common.android.materialdialogs.MaterialDialog;

public interface MDAdapter {
    void setDialog(MaterialDialog dialog);
}
