/*
 * Lists customers as rows of a photo, a check box with the name, and an add/remove image, and
 * reports taps on the image and on the box to a listener, with the row position. The caller
 * supplies photos, names, check states and an optional verification-flag array as parallel arrays,
 * and the row count comes from the photos. When verification flags are given, a row whose flag is
 * true gets a gray background and a tick image.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import net.lorvorix.android.R;

public class CustomerListForAOIEditingAdapter extends BaseAdapter {

    /**
     * Static, so each new instance replaces the inflater used by all instances.
     */
    private static LayoutInflater inflater = null;
    private CustomerListForAOIEditingAdapterListener customerListForFpVerificationAdapterListener;
    private String[] names;
    private CheckBox[] checkBoxes;
    private Context context;
    private boolean[] customerVerificationStatus;
    private Bitmap[] bitmaps;


    public CustomerListForAOIEditingAdapter(Context context, String[] names, Bitmap[] bitmaps, CheckBox[] checkBoxes, boolean[] customerVerificationStatus, CustomerListForAOIEditingAdapterListener listener) {
        this.names = names;
        this.bitmaps = bitmaps;
        this.checkBoxes = checkBoxes;
        this.customerVerificationStatus = customerVerificationStatus;
        this.context = context;
        customerListForFpVerificationAdapterListener = listener;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Leaves customerVerificationStatus null, which makes getView skip the gray-and-tick marking
     * for every row.
     */
    public CustomerListForAOIEditingAdapter(Context context, String[] names, Bitmap[] bitmaps, CheckBox[] checkBoxes, CustomerListForAOIEditingAdapterListener listener) {
        this.names = names;
        this.bitmaps = bitmaps;
        this.checkBoxes = checkBoxes;
        this.context = context;
        customerListForFpVerificationAdapterListener = listener;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }



    @Override
    public int getCount() {
        // The row count follows bitmaps, so checkBoxes and any verification array need at least as
        // many entries, and names needs one more.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.customer_list_for_aoi_editing_item_layout, null);
        holder.checkBox = (CheckBox) rowView.findViewById(R.id.checkBox);
        holder.imvAddRemove = (ImageView) rowView.findViewById(R.id.imvAddRemove);

        holder.imvAddRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customerListForFpVerificationAdapterListener.onRemoveBoxClick(rowView, holder.imvAddRemove, position);
            }
        });

        holder.circleImageView = (CircleImageView) rowView.findViewById(R.id.circleImageView);

        // Names are read one ahead of the row. With 3 bitmaps and names of length 4, rows 0 to 2
        // show names[1] to names[3], and names[0] is never shown. The two leading spaces separate
        // the text from the box.
        holder.checkBox.setText("  " + names[position + 1]);
        holder.checkBox.setChecked(checkBoxes[position].isChecked());
        // A CheckBox toggles itself before its click listener runs, so the value passed on is the
        // new state. The adapter does not write it back into checkBoxes, so a row built again
        // later shows checkBoxes[position] unless the listener updates that entry.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customerListForFpVerificationAdapterListener.onCheckBoxClick(holder.checkBox, position, holder.checkBox.isChecked());
            }
        });

        holder.imvAddRemove.setClickable(true);
        holder.checkBox.setClickable(true);


        holder.circleImageView.setImageBitmap(bitmaps[position]);

        if(customerVerificationStatus != null) {
            if (customerVerificationStatus[position]) {
                rowView.setBackgroundColor(context.getResources().getColor(R.color.gray_color));
                holder.imvAddRemove.setImageResource(R.drawable.check_tick);
            }
        }

        return rowView;
    }

    public interface CustomerListForAOIEditingAdapterListener {
        void onRemoveBoxClick(View v, ImageView imageView, int position);
        void onCheckBoxClick(CheckBox checkBox, int position, boolean isChecked);
    }

    private class Holder {
        ImageView imvAddRemove;
        CircleImageView circleImageView;
        CheckBox checkBox;
    }
}
