/*
 * Fills each grid cell with an Item's bitmap and title, using the layout given to the constructor.
 */
package net.lorvorix.android.collector.paribahan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.collector.paribahan.utils.Item;

/**
 * Seat grid adapter: each cell shows the seat picture with its label.
 */
public class SeatAdapter extends ArrayAdapter<Item> {
    /**
     * Any layout passed here must contain imvSeatInSeatRow and txtSeatInSeatRow, because getView
     * looks both up in every cell.
     */
    private final int layoutResourceId;

    public SeatAdapter(Context context, int layoutResourceId, ArrayList<Item> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused, and both image and text are set on every call, so no earlier
        // seat shows through.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        Item item = getItem(position);
        ((ImageView) row.findViewById(R.id.imvSeatInSeatRow)).setImageBitmap(item.getImage());
        ((TextView) row.findViewById(R.id.txtSeatInSeatRow)).setText(item.getTitle());
        return row;
    }
}
