/*
 * Measures the keyboard from the activity's content root and listens to that view's tree. Each
 * global layout measures again, and the listener is told only when the result changes. The
 * returned Unregistrar removes that same listener instance from the same observer.
 */
package net.lorvorix.common.android.commons.keyboardvisibilityevent;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Tells whether the soft keyboard covers the activity: it is taken as open when the visible part
 * of the window is shorter than the root view by more than 15% of the root view's height.
 */
public class KeyboardVisibilityEvent {

    private static final double KEYBOARD_MIN_HEIGHT_RATIO = 0.15;

    /**
     * Reports each change of keyboard visibility to the listener until the returned Unregistrar
     * is called.
     */
    public static Unregistrar registerEventListener(final Activity activity, final KeyboardVisibilityEventListener listener) {
        // Found once at registration, so the activity must already have its content view set.
        final View activityRoot = getActivityRoot(activity);
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false: a keyboard already open at registration is reported as opening on the
            // first layout, and a closed one is not reported.
            private boolean wasOpened = false;

            @Override
            public void onGlobalLayout() {
                boolean isOpen = isKeyboardVisible(activity);
                if (isOpen == wasOpened) {
                    return;
                }
                wasOpened = isOpen;
                listener.onVisibilityChanged(isOpen);
            }
        };
        // Holding the root and listener in the closure is what lets unregister remove the exact
        // instance that was added.
        activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return new Unregistrar() {
            @Override
            public void unregister() {
                activityRoot.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        };
    }

    public static boolean isKeyboardVisible(Activity activity) {
        Rect visible = new Rect();
        View activityRoot = getActivityRoot(activity);
        activityRoot.getWindowVisibleDisplayFrame(visible);
        int screenHeight = activityRoot.getRootView().getHeight();
        // Example: a root of 2000 px with 1100 px visible gives 900 > 300, so open; a 200 px gap
        // for system bars stays under the threshold.
        int heightDiff = screenHeight - visible.height();
        return heightDiff > screenHeight * KEYBOARD_MIN_HEIGHT_RATIO;
    }

    private static View getActivityRoot(Activity activity) {
        // The first child of the content frame, that is the view set with setContentView; with
        // none set, getChildAt returns null.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
