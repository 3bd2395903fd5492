/*
 * Adds no behaviour: the constructor passes the context, layout resource and string array straight
 * to MyArrayAdapter, so any change there shows up here too.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.adapters;

import android.content.Context;

import net.lorvorix.android.abs.accountcreation.personal.adapters.MyArrayAdapter;

/**
 * The operating-instruction spinners' adapter: personal's {@link MyArrayAdapter} under the name this part uses.
 */
public class MyArrayAdapterForAOI extends MyArrayAdapter {

    public MyArrayAdapterForAOI(Context context, int resource, String[] objects) {
        super(context, resource, objects);
    }
}
