/*
 * Backs a customer list whose rows each show a round photo and a checkbox labelled with a name,
 * and reports checkbox toggles to a caller-supplied listener along with the row index. The row
 * count comes from the bitmap array, while each label is read from the names array one slot
 * further on, so both arrays must be filled in step before the adapter is built.
 */
package net.lorvorix.android.abs.accountcreation.joint.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import de.hdodenhof.circleimageview.CircleImageView;

import net.lorvorix.android.R;

public class CustomerListAdapter extends BaseAdapter{

    private Context context;
    /**
     * Must hold at least bitmaps.length + 1 entries: with 3 bitmaps, rows 0 to 2 read names[1] to
     * names[3].
     */
    private String[] names;
    private Bitmap[] bitmaps;
    private CheckBox[] checkBoxes;
    private OnCheckedChangeListenerWithPosition onCheckedChangeListenerWithPosition;
    /**
     * Static, so every instance shares it, and each constructor replaces it with one obtained from
     * its own context.
     */
    private static LayoutInflater inflater=null;
    public CustomerListAdapter(Context context,
                               String[] names,
                               Bitmap[] bitmaps,
                               CheckBox[] checkBoxes,
                               OnCheckedChangeListenerWithPosition onCheckedChangeListenerWithPosition) {
        this.names = names;
        this.bitmaps = bitmaps;
        this.checkBoxes = checkBoxes;
        this.context = context;
        this.onCheckedChangeListenerWithPosition = onCheckedChangeListenerWithPosition;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count follows the bitmap array; getItem and getItemId both return the position
        // itself.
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

        // A new row is inflated on every call rather than reusing convertView, so the label,
        // listener and photo below are set on a fresh view each time.
        rowView = inflater.inflate(R.layout.customer_list_selection_item_layout, null);

            holder.checkBox = rowView.findViewById(R.id.checkBox);
            holder.circleImageView = rowView.findViewById(R.id.circleImageView);

        // names are offset by one against the bitmaps
        holder.checkBox.setText("  "+names[position+1]);

        // The anonymous listener captures this call's position, so the callback tells the caller
        // which row was toggled.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                onCheckedChangeListenerWithPosition.onCheckedChanged(compoundButton,isChecked,position);
            }
        });

        holder.circleImageView.setImageBitmap(bitmaps[position]);
            return rowView;
    }
    public interface OnCheckedChangeListenerWithPosition{
        void onCheckedChanged(CompoundButton compoundButton, boolean isChecked, int position);
    }
    private class Holder{
        CheckBox checkBox;
        CircleImageView circleImageView;
    }
}
