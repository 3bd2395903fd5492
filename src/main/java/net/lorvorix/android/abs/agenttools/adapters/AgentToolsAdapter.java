/*
 * Array adapter that shows each given tool name as one single-line platform text row.
 */
package net.lorvorix.android.abs.agenttools.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * One plain text row per agent tool name, in the order given.
 */
public class AgentToolsAdapter extends ArrayAdapter<String> {

    public AgentToolsAdapter(Context context, ArrayList<String> menuItemNames) {
        // simple_list_item_1 holds one TextView, which ArrayAdapter fills with each item's
        // toString.
        super(context, android.R.layout.simple_list_item_1, menuItemNames);
    }
}
