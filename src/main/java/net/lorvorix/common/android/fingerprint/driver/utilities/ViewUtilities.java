/*
 * Opens a non-cancelable spinner dialog over an activity and returns it so the caller can dismiss
 * it; the timed form dismisses it on its own.
 */
package net.lorvorix.common.android.fingerprint.driver.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

/**
 * Progress dialog the drivers show while a device connects.
 */
public class ViewUtilities {

    public static ProgressDialog showProgress(Activity activity, String message) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Shows the dialog for the given milliseconds, then closes it.
     */
    public static ProgressDialog showProgress(Activity activity, String message, int millis) {
        final ProgressDialog progressDialog = showProgress(activity, message);
        // new Handler() binds to the calling thread's Looper, so call this from the main thread;
        // with millis 2000 the dialog closes about two seconds after showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, millis);
        return progressDialog;
    }
}
