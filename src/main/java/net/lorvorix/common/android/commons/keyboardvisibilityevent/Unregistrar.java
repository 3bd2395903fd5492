package net.lorvorix.common.android.commons.keyboardvisibilityevent;

/**
 * Handle returned on registration; calling it detaches the listener.
 */
public interface Unregistrar {
    /**
     * Stops the listener from receiving any further updates.
     */
    void unregister();
}
