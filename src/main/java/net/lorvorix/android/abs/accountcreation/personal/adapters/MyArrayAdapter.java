/*
 * Adds nothing to ArrayAdapter: each array entry is shown as one row, in the TextView of the
 * layout resource the caller passes.
 */
package net.lorvorix.android.abs.accountcreation.personal.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter over a plain list of texts, shown with the row layout the caller names.
 */
public class MyArrayAdapter extends ArrayAdapter<String> {

    public MyArrayAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
    }
}
