package net.lorvorix.common.android.commons.keyboardvisibilityevent;

/**
 * Callback for keyboard visibility changes; isOpen is the new state.
 */
public interface KeyboardVisibilityEventListener {

    /**
     * Called when the visibility of the keyboard is changed.
     */
    void onVisibilityChanged(boolean isOpen);

}
