/*
 * Turns parallel arrays of names and check states into list rows, each showing a name, a check box
 * and an area that is shown only while that row is checked. The row count comes from the bitmap
 * array, so the names and checkBoxes arrays must hold at least that many entries. Check changes go
 * to the supplied OnCheckedChangeListenerWithPosition together with the row index.
 */
package net.lorvorix.android.abs.transaction.fundtransfer.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lorvorix.android.R;

public class FundTransferListAdapter extends BaseAdapter {
    private String[] names;
    private Bitmap[] bitmaps;
    private CheckBox[] checkBoxes;
    private Context context;
    /**
     * Static, so every adapter instance shares it, and it holds whatever the most recently run
     * constructor obtained.
     */
    private static LayoutInflater inflater = null;
    private OnCheckedChangeListenerWithPosition onCheckedChangeListenerWithPosition;

    public FundTransferListAdapter(Context mainActivity, String[] names, Bitmap[] images, CheckBox[] checkBoxes,OnCheckedChangeListenerWithPosition onCheckedChangeListenerWithPosition) {
        this.names = names;
        this.bitmaps =images;
        this.checkBoxes = checkBoxes;
        this.context = mainActivity;
        this.onCheckedChangeListenerWithPosition = onCheckedChangeListenerWithPosition;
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


        try {
            Holder holder = new Holder();
            View rowView;

            // A fresh row is inflated on every call and convertView is not reused, so each row's
            // state is rebuilt entirely from the arrays.
            rowView = inflater.inflate(R.layout.fund_transfer_list_view, null);

            holder.checkBox = rowView.findViewById(R.id.checkBox_ftEnroll);
            holder.txtName = rowView.findViewById(R.id.txtName_ftEnroll);
            holder.llMandatoryArea  = rowView.findViewById(R.id.llMandatoryArea_ftEnroll);

            holder.txtName.setText(names[position]);

            // The listener is attached before setChecked below, so restoring a checked state from
            // checkBoxes[position] can itself call back with this position.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onCheckedChangeListenerWithPosition.onCheckedChanged(buttonView,isChecked,position);
                }
            });

            holder.checkBox.setChecked(checkBoxes[position].isChecked());
            if (checkBoxes[position].isChecked()){
                holder.llMandatoryArea.setVisibility(View.VISIBLE);
            }
            else {
                holder.llMandatoryArea.setVisibility(View.GONE);
            }
            holder.checkBox.setChecked(checkBoxes[position].isChecked());

            // Taps on the box itself do not toggle it, so the shown state follows
            // checkBoxes[position].
            holder.checkBox.setClickable(false);

            return rowView;
        }catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
    }

    private class Holder {
        CheckBox checkBox ;
        TextView txtName;
        LinearLayout llMandatoryArea;
    }

    /**
     * Carries the usual CompoundButton callback arguments plus the row index of the box that
     * changed.
     */
    public interface OnCheckedChangeListenerWithPosition {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position);
    }

}
