/*
 * Array adapter that shows each selection string as one single-line platform text row.
 */
package net.lorvorix.android.abs.commons.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One-line list of the selection values for the widget selection dialogs.
 */
public class WidgetListAdapter extends ArrayAdapter<String> {

    public WidgetListAdapter(Context context, String[] selections) {
        // The array is wrapped as a fixed-size list, so add and remove on this adapter throw.
        super(context, android.R.layout.simple_list_item_1, selections);
    }
}
