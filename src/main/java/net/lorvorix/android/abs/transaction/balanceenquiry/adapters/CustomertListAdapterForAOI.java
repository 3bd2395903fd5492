/*
 * Turns a names array and a parallel check box array into list rows. Each row shows the name, a
 * check box copying the matching entry's checked state, and a mandatory area that is visible only
 * when that entry is checked. Changes to a row's check box are reported with the row position
 * through OnCheckedChangeListenerWithPosition. The check box arrays act only as state holders:
 * their checked flags are read, and they are never added to the rows.
 */
package net.lorvorix.android.abs.transaction.balanceenquiry.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lorvorix.android.R;

public class CustomertListAdapterForAOI extends BaseAdapter {
    private String[] customerNames;
    private CheckBox[] checkBoxes;
    private Context context;
    private OnCheckedChangeListenerWithPosition onCheckedChangeListenerWithPosition;
    /**
     * Static, so it is replaced each time an adapter is constructed, and every instance inflates
     * with the most recently given context.
     */
    private static LayoutInflater inflater = null;

    public CustomertListAdapterForAOI(Context context,String []names,CheckBox[] checkBoxes, OnCheckedChangeListenerWithPosition onCheckedChangeListenerWithPosition) {
        customerNames=names;
        this.checkBoxes = checkBoxes;
        this.context=context;
        this.onCheckedChangeListenerWithPosition = onCheckedChangeListenerWithPosition;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count comes from the names alone, so checkBoxes must be at least as long,
        // because getView indexes both arrays by position.
        return customerNames.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the name at it.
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

        // convertView is ignored, so every call inflates a new row and wires a new listener.
        rowView = inflater.inflate(R.layout.customer_list_item_for_aoi, null);
        holder.isCustomerMandatory=(CheckBox) rowView.findViewById(R.id.isCustomerMandatory);
        holder.txtCustomerName =(TextView) rowView.findViewById(R.id.txtCustomerName);
        holder.txtCustomerName.setText(customerNames[position]);
        holder.llMandatoryArea = rowView.findViewById(R.id.llMandatoryArea);
        
        // The listener is attached before setChecked below. If the stored state differs from the
        // freshly inflated box's state, the callback fires with this row's position while the row
        // is being built.
        holder.isCustomerMandatory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onCheckedChangeListenerWithPosition.onCheckedChanged(buttonView, isChecked,position);
            }
        });

        holder.isCustomerMandatory.setChecked(checkBoxes[position].isChecked());

        // The mandatory area follows the source entry's state, for example shown for a checked
        // entry and GONE for an unchecked one.
        if (checkBoxes[position].isChecked())
            holder.llMandatoryArea.setVisibility(View.VISIBLE);
        else
            holder.llMandatoryArea.setVisibility(View.GONE);

        // The row box only displays state, so taps are not meant to toggle it.
        holder.isCustomerMandatory.setClickable(false);
       
        return rowView;
    }

    /**
     * Same shape as CompoundButton's listener, plus the index of the row whose box changed.
     */
    public interface OnCheckedChangeListenerWithPosition{
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int customerPosition);
    }

    /**
     * Built fresh on each getView call and never stored as a view tag.
     */
    private class Holder {
        TextView txtCustomerName;
        CheckBox isCustomerMandatory;
        LinearLayout llMandatoryArea;
    }
}
