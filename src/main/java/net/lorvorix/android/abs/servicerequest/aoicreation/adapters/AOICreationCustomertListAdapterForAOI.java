/*
 * Builds one row per customer name, with a check box and an area that is shown only when that box
 * is checked. The check states come from a parallel array of CheckBox objects owned by the caller.
 * Check changes are forwarded to a callback together with the row position. Each row is inflated
 * fresh on every getView call, so the displayed state always mirrors the caller's array at build
 * time.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.adapters;

import android.annotation.SuppressLint;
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

public class AOICreationCustomertListAdapterForAOI extends BaseAdapter {

    private     String[] customerNames;
    private     CheckBox[] checkBoxes;
    private Context context;
    /**
     * Static and shared by all instances; each constructor replaces it with the inflater of the
     * newest context.
     */
    private static LayoutInflater inflater=null;
    private OnCheckedChangeListenerWithPosition onCheckedChangeListenerWithPosition;


    public interface OnCheckedChangeListenerWithPosition{
        void onCheckedChanged(CompoundButton compoundButton, boolean isChecked, int position);
    }



    public AOICreationCustomertListAdapterForAOI(Context context, String[] customerNames, CheckBox[] checkBoxes,OnCheckedChangeListenerWithPosition onCheckedChangeListenerWithPosition) {
        this.customerNames = customerNames;
        this.checkBoxes = checkBoxes;
        this.context = context;
        this.onCheckedChangeListenerWithPosition = onCheckedChangeListenerWithPosition;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The count comes from customerNames, so checkBoxes must have at least as many entries.
     */
    public int getCount() {
        return customerNames.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    private class Holder {
        CheckBox isCustomerMandatory;
        TextView txtCustomerName;
        LinearLayout llMandatoryArea;
    }

    @SuppressLint("ResourceAsColor")
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holder holder = new Holder();
        final View rowView = inflater.inflate(R.layout.customer_list_item_for_aoi_creation, null);
        holder.isCustomerMandatory=(CheckBox) rowView.findViewById(R.id.isCustomerMandatory);
        holder.txtCustomerName = (TextView) rowView.findViewById(R.id.txtCustomerName);
        holder.txtCustomerName.setText(customerNames[position]);
        holder.llMandatoryArea = (LinearLayout) rowView.findViewById(R.id.llMandatoryArea);

        // The listener is attached before setChecked below. If copying the caller's state changes
        // the box, that change is already reported to the callback with this row's position.
        holder.isCustomerMandatory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                onCheckedChangeListenerWithPosition.onCheckedChanged(compoundButton,isChecked,position);
            }
        });
        holder.isCustomerMandatory.setChecked(checkBoxes[position].isChecked());
        // The mandatory area follows the caller's state: for example, a checked entry at position
        // 1 makes row 1 show llMandatoryArea, and an unchecked entry removes the area from the
        // layout with GONE.
        if(checkBoxes[position].isChecked()){
            holder.llMandatoryArea.setVisibility(View.VISIBLE);
        }else{
            holder.llMandatoryArea.setVisibility(View.GONE);
        }

        // The box is made non-clickable, so a tap does not toggle it and the row only displays the
        // state it was given.
        holder.isCustomerMandatory.setClickable(false);
        return rowView;
    }
}
