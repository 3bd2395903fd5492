/*
 * Two-value theme choice for dialogs: light or dark, nothing more.
 */
package net.lorvorix.common.android.materialdialogs;

public enum Theme {
    LIGHT,
    DARK
}
