/*
 * Turns parallel string arrays into two-line list rows, sizing the list by the selections array.
 * Each getView call inflates a new row, fills the first text view from selections (plus a
 * bracketed value from the optional third array) and the second from subSelections at the same
 * index.
 */
package net.lorvorix.android.abs.commons.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.lorvorix.android.R;

public class WidgetListAdapterTwoItem extends BaseAdapter {

    private String[] selections;
    private String[] subSelections;
    /**
     * Static, so it is shared by every instance and replaced by whichever constructor runs last.
     */
    private static LayoutInflater inflater = null;
    private String[] subSelections2;
    private Context context;

    public class Holder {
        TextView tv1;
        TextView tv2;
    }

    public WidgetListAdapterTwoItem(Context context, String[] selections, String[] subSelections) {
        this.selections = selections;
        this.subSelections = subSelections;
        this.context = context;
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public WidgetListAdapterTwoItem(Context context, String[] selections, String[] subSelections, String[] subSelections2) {
        this.selections = selections;
        this.subSelections = subSelections;
        this.subSelections2 = subSelections2;
        this.context = context;
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // subSelections must be at least this long, or the read of it in getView throws for the
        // later positions.
        return selections.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the row's string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.selection_item_2_layout, null);

        holder.tv1 = (TextView) rowView.findViewById(R.id.textView1);
        holder.tv2 = (TextView) rowView.findViewById(R.id.textView2);

        /**
         * Shows "A (C)" when a second sub-selection is available for this row, else "A".
         */
        try {
            // With the three-argument constructor subSelections2 stays null, so this throws and
            // the catch shows the plain selection.
            holder.tv1.setText(selections[position] + " (" + subSelections2[position] + ")");
        } catch (Exception e) {
            holder.tv1.setText(selections[position]);
        }
        holder.tv2.setText(subSelections[position]);
        return rowView;
    }
}
