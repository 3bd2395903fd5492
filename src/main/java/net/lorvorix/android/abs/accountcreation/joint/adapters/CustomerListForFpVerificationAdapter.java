/*
 * Backs the fingerprint-verification list: each row shows a customer photo, a name checkbox and a
 * fingerprint icon, and a tap on the icon is reported to the listener with the row index. Row
 * state is not kept in the adapter; getView reads it from the caller's checkBoxes array, so each
 * row shows that array's state as of its last getView. The row count follows bitmaps, names are
 * read one slot further on, and checkBoxes is indexed by row.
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
import android.widget.ImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import net.lorvorix.android.R;

public class CustomerListForFpVerificationAdapter extends BaseAdapter{

    private Context context;
    private String[] names;
    private Bitmap[] bitmaps;
    /**
     * Indexed by row, so it needs at least bitmaps.length entries; only the checked state of each
     * entry is read.
     */
    private CheckBox[] checkBoxes;
    private CustomerListForFpVerificationAdapterListener customerListForFpVerificationAdapterListener;
    private static LayoutInflater inflater=null;

    public CustomerListForFpVerificationAdapter(Context context,
                                                String[] names,
                                                Bitmap[] bitmaps,
                                                CheckBox[] checkBoxes,
                                                CustomerListForFpVerificationAdapterListener customerListForFpVerificationAdapterListener) {
        this.names = names;
        this.bitmaps = bitmaps;
        this.checkBoxes = checkBoxes;
        this.context = context;
        this.customerListForFpVerificationAdapterListener = customerListForFpVerificationAdapterListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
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
        View rowView = inflater.inflate(R.layout.customer_list_for_fpverification_selection_item_layout, null);

        holder.checkBox = rowView.findViewById(R.id.checkBox);
        holder.fpSample = rowView.findViewById(R.id.fpSample);
        // The click listener captures this call's position, so the host learns which customer's
        // fingerprint icon was tapped.
        holder.fpSample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customerListForFpVerificationAdapterListener.onClick(view,position);
            }
        });
        holder.circleImageView = rowView.findViewById(R.id.circleImageView);

        // names are offset by one against the bitmaps
        holder.checkBox.setText("  "+names[position+1]);

        // A checked entry marks the row checked and leaves the fingerprint icon as the layout
        // defines it; an unchecked entry makes the icon clickable and shows the gray fingerprint
        // drawable.
        if (checkBoxes[position].isChecked()){
            holder.checkBox.setChecked(true);
        }
        else{
            holder.fpSample.setClickable(true);
            holder.fpSample.setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray____px);
        }
        // Taps on the row's checkbox are ignored, so its state only mirrors checkBoxes[position].
        holder.checkBox.setClickable(false);

        holder.circleImageView.setImageBitmap(bitmaps[position]);
        return rowView;
    }

    public interface CustomerListForFpVerificationAdapterListener{
        void onCheckedChanged(CompoundButton compoundButton, boolean isChecked, int position);
        void onClick(View view,int position);
    }
    private class Holder{
        CheckBox checkBox;
        CircleImageView circleImageView;
        ImageView fpSample;
    }

}
