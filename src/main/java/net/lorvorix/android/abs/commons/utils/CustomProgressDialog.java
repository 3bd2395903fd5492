/*
 * A ProgressDialog subclass that adds nothing beyond the context constructor, giving the screens
 * one named type to build.
 */
package net.lorvorix.android.abs.commons.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog of the bus ticket screens, shown and hidden through AppUtils.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }
}
