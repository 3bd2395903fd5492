/*
 * Shows each string of the list in row_location_selection, inflating rows through the hosting
 * Activity's inflater.
 */
package net.lorvorix.android.collector.paribahan.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.lorvorix.android.R;

/**
 * List of place names, one row each with a ring that FragmentSelection ticks when chosen.
 */
public class LocationSelectionAdapter extends ArrayAdapter<String> {

    public LocationSelectionAdapter(Activity context, ArrayList<String> values) {
        super(context, R.layout.row_location_selection, values);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Casting getContext to Activity works because the constructor accepts only an Activity. A
        // recycled row gets only its text reset, so any other state set on it stays.
        View row = convertView != null ? convertView : ((Activity) getContext()).getLayoutInflater().inflate(R.layout.row_location_selection, parent, false);
        ((TextView) row.findViewById(R.id.txtLocationInLocationSelection)).setText(getItem(position));
        return row;
    }
}
