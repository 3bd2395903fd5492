package net.lorvorix.common.android.materialdialogs;

/**
 * How a dialog lays out its action buttons.
 */
public enum StackingBehavior {
    ALWAYS,  // Enforce button stacking
    ADAPTIVE, // Decide when stacking is needed
    NEVER // Never allow button stacking

}
