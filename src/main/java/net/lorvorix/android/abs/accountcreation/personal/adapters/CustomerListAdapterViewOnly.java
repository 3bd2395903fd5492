/*
 * Builds read-only rows for a customer selection list. Each row shows a name, a round photo and a
 * checkbox that copies the checked and enabled state of a matching CheckBox from the caller. The
 * row count comes from the bitmap array, and row i takes bitmaps[i] and checkBoxes[i] but names[i
 * + 1].
 */
package net.lorvorix.android.abs.accountcreation.personal.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import de.hdodenhof.circleimageview.CircleImageView;

import net.lorvorix.android.R;

public class CustomerListAdapterViewOnly extends BaseAdapter {
    private Context context;
    private String[] names;
    private Bitmap[] bitmaps;
    private CheckBox[] checkBoxes;
    /**
     * This field is static, so each constructor call replaces the inflater used by every instance
     * of this adapter.
     */
    private static LayoutInflater inflater = null;

    public CustomerListAdapterViewOnly(Context context, String[] names, Bitmap[] bitmaps, CheckBox[] checkBoxes) {
        this.names = names;
        this.bitmaps = bitmaps;
        this.checkBoxes = checkBoxes;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Because getView indexes the other arrays from this count, names must hold at least one
        // more entry than bitmaps, and checkBoxes must hold at least as many.
        return bitmaps.length;
    }

    @Override
    public Object getItem(int position) {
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
        rowView = inflater.inflate(R.layout.customer_list_selection_item_layout_view_only, null);
        holder.checkBox = (CheckBox) rowView.findViewById(R.id.checkBoxViewOnly);
        holder.circleImageView = (CircleImageView) rowView.findViewById(R.id.circleImageViewViewOnly);
        // Names are offset by one, so row 0 shows names[1] and row 2 shows names[3]. The two
        // leading spaces separate the text from the box.
        holder.checkBox.setText("  " + names[position + 1]);

        holder.circleImageView.setImageBitmap(bitmaps[position]);
        holder.checkBox.setChecked(checkBoxes[position].isChecked());
        holder.checkBox.setEnabled(checkBoxes[position].isEnabled());

        return rowView;
    }

    //////////////////////////////////////// Holder ////////////////////////////////////////////////

    private class Holder {
        CheckBox checkBox;
        CircleImageView circleImageView;
    }
}
