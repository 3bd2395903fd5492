/*
 * Enumerates three dialog actions, whose ordinals follow declaration order: positive, neutral,
 * negative.
 */
package net.lorvorix.common.android.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
