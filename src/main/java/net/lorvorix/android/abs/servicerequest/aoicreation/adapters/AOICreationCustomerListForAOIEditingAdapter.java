/*
 * Builds the rows of a customer list in which each row shows a photo, a name on a check box and an
 * add/remove image. Taps on the box or on the image go to a listener together with the row
 * position. Three constructors take parallel arrays indexed by position. The optional
 * verification-status array and the any-one-can-operate flag change how a row looks. Each getView
 * call inflates a fresh row and reads the arrays again, and the adapter never writes back to them,
 * so the caller changes what is shown by changing the arrays before rows are rebuilt.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import net.lorvorix.android.R;

public class AOICreationCustomerListForAOIEditingAdapter extends BaseAdapter {

    private     String[] names;
    private     Bitmap[] bitmaps;
    private     CheckBox[] checkBoxes;
    /**
     * Stays null when the second or third constructor is used; getView then skips the verified
     * styling.
     */
    private     boolean[] customerVerificationStatus;
    /**
     * Only the third constructor sets this; with the other two it stays false and rows keep their
     * visible check mark.
     */
    private     boolean isAnyOneCaneOperate;
    private Context context;
    /**
     * Static, so it is shared by every instance; each constructor overwrites it with the inflater
     * from its own context, and every adapter then inflates with the context of the one built
     * last.
     */
    private static LayoutInflater inflater=null;
    private int[] ids;
    private AOICreationCustomerListForAOIEditingAdapterListener customerListForFpVerificationAdapterListener;


    public interface AOICreationCustomerListForAOIEditingAdapterListener {
        void onCheckBoxClick(CheckBox customerCheckBox, int position, boolean isChecked);
        void onRemoveBoxClick(View v, ImageView imageView, int position);
    }


    public AOICreationCustomerListForAOIEditingAdapter(Context context, String[] names, Bitmap[] bitmaps, CheckBox[] checkBoxes, boolean[] customerVerificationStatus, int[] ids, AOICreationCustomerListForAOIEditingAdapterListener customerListForFpVerificationAdapterListener) {
        this.names = names;
        this.bitmaps = bitmaps;
        this.ids = ids;
        this.checkBoxes = checkBoxes;
        this.customerVerificationStatus = customerVerificationStatus;
        this.context = context;
        this.customerListForFpVerificationAdapterListener = customerListForFpVerificationAdapterListener;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Same as the first constructor but without verification status, so no row is ever shown as
     * verified.
     */
    public AOICreationCustomerListForAOIEditingAdapter(Context context,
                                                       String[] names, Bitmap[] bitmaps, CheckBox[] checkBoxes, int[] ids, AOICreationCustomerListForAOIEditingAdapterListener customerListForFpVerificationAdapterListener) {
        this.names = names;
        this.bitmaps = bitmaps;
        this.checkBoxes = checkBoxes;
        this.ids = ids;
        this.context = context;
        this.customerListForFpVerificationAdapterListener = customerListForFpVerificationAdapterListener;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public AOICreationCustomerListForAOIEditingAdapter(Context context, String[] names
            , Bitmap[] bitmaps, CheckBox[] checkBoxes
            , int[] ids, boolean isAnyOneCaneOperate
            , AOICreationCustomerListForAOIEditingAdapterListener customerListForFpVerificationAdapterListener) {
        this.names = names;
        this.bitmaps = bitmaps;
        this.isAnyOneCaneOperate = isAnyOneCaneOperate;
        this.checkBoxes = checkBoxes;
        this.ids = ids;
        this.context = context;
        this.customerListForFpVerificationAdapterListener = customerListForFpVerificationAdapterListener;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * The row count comes from bitmaps, so ids and checkBoxes need at least as many entries and
     * names needs one more, because getView reads names one ahead.
     */
    public int getCount() {
        return bitmaps.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    private class Holder {
        CheckBox checkBox;
        CircleImageView circleImageView;
        ImageView imvAddRemove;

    }

    @SuppressLint("ResourceAsColor")
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holder holder = new Holder();
        // convertView is ignored and a new row is inflated each time, so no state carries over
        // between rows; inflating with a null parent means layout parameters of the root are not
        // applied from the list.
        final View rowView = inflater.inflate(R.layout.customer_list_for_aoi_creation_editing_item_layout, null);
        holder.checkBox=(CheckBox) rowView.findViewById(R.id.checkBox);
        holder.imvAddRemove = (ImageView) rowView.findViewById(R.id.imvAddRemove);
        // The per-row resource id becomes the background of the add/remove image.
        holder.imvAddRemove.setBackgroundResource(ids[position]);
        holder.imvAddRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole row and the image are passed so the listener can restyle that row
                // directly.
                customerListForFpVerificationAdapterListener.onRemoveBoxClick(rowView, holder.imvAddRemove, position);
            }
        });
        holder.circleImageView = (CircleImageView) rowView.findViewById(R.id.circleImageView);
        // Names are offset by one: position 0 shows names[1], position 2 shows names[3]. The two
        // leading spaces separate the text from the box.
        holder.checkBox.setText("  "+names[position+1]);
        // The starting state is copied from the caller's CheckBox at this position; a tap
        // afterwards changes only the row's own box.
        holder.checkBox.setChecked(checkBoxes[position].isChecked());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CheckBox toggles before its click listener runs, so the value passed is the
                // state after the tap.
                customerListForFpVerificationAdapterListener.onCheckBoxClick(holder.checkBox, position, holder.checkBox.isChecked());
            }
        });

        holder.imvAddRemove.setClickable(true);
        holder.checkBox.setClickable(true);

        holder.circleImageView.setImageBitmap(bitmaps[position]);
        // A verified row gets a gray background, and the tick is set as the image content on top
        // of the background taken from ids.
        if(customerVerificationStatus != null && customerVerificationStatus[position]){
            rowView.setBackgroundColor(context.getResources().getColor(R.color.gray_color));
            holder.imvAddRemove.setImageResource(R.drawable.check_tick);
        }

        // The flag hides the check mark by giving the box a transparent button drawable, and the
        // 45-pixel left padding keeps the name off the row edge.
        if(isAnyOneCaneOperate) {
            holder.checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            holder.checkBox.setPadding(45,0,0,0);
        }
        return rowView;
    }
}
