/*
 * Backs a list of people where each row shows a name and a checkbox mirrored from a parallel array
 * of CheckBox objects. The row's mandatory area is visible only when that box is checked. The
 * caller keeps the state in those CheckBox objects, and rows cannot be toggled by tapping. Any
 * change to a row's box is reported with its row index through
 * OnCheckedChangeListenerWithPosition.
 */
package net.lorvorix.android.abs.transaction.cashdeposit.fragments;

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

public class CustomerCashDepositListAdapter extends BaseAdapter {
    /**
     * Static, so each new adapter replaces the inflater used by every instance.
     */
    private static LayoutInflater inflater = null;
    private String[] names;
    private Bitmap[] bitmaps;
    private Context context;
    private CheckBox[] checkBoxes;
    private OnCheckedChangeListenerWithPosition onCheckedChangeListenerWithPosition;


    public CustomerCashDepositListAdapter(Context mainActivity, String[] prgmNameList, Bitmap[] prgmImages, CheckBox[] chkBox, OnCheckedChangeListenerWithPosition onCheckedChangeListener) {
        names = prgmNameList;
        bitmaps = prgmImages;
        checkBoxes = chkBox;
        context = mainActivity;
        this.onCheckedChangeListenerWithPosition = onCheckedChangeListener;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The bitmaps array sets the row count, so names and checkBoxes must hold at least as many
        // entries. getView shows only names and checked state; bitmaps serve only this count.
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
        // A new row is inflated on every call and convertView is not reused, so no state carries
        // from one row to another.
        final Holder holder = new Holder();

        final View rowView = inflater.inflate(R.layout.customer_cash_deposit_list_selection_item_layout, null);
        holder.checkBox = (CheckBox) rowView.findViewById(R.id.checkBox);
        holder.txtName = (TextView) rowView.findViewById(R.id.txtName);
        holder.llMandatoryArea = (LinearLayout) rowView.findViewById(R.id.llMandatoryArea);
        holder.txtName.setText(names[position]);

        // Attached before the setChecked call below, so a state change made by that call is also
        // passed on with this row's position.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onCheckedChangeListenerWithPosition.onCheckedChanged(buttonView, isChecked, position);

            }
        });

        holder.checkBox.setChecked(checkBoxes[position].isChecked());

        // Checked rows (for example mandatory signatories) show the mandatory area; unchecked rows
        // remove it from the layout.
        if (checkBoxes[position].isChecked()) {
            holder.llMandatoryArea.setVisibility(View.VISIBLE);
        } else {
            holder.llMandatoryArea.setVisibility(View.GONE);
        }

        // Taps do not toggle the box; its state comes only from the checkBoxes array.
        holder.checkBox.setClickable(false);

        return rowView;
    }

    private class Holder {
        CheckBox checkBox;
        TextView txtName;
        LinearLayout llMandatoryArea;
    }

    /**
     * Same arguments as CompoundButton's listener plus the row index, so the caller can find the
     * matching array entry.
     */
    public interface OnCheckedChangeListenerWithPosition {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position);
    }
}
