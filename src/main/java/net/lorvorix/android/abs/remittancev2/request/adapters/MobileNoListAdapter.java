/*
 * Shows a list of MobileNo entries in a list view, one text row each with the number and a
 * verified or not-verified label from string resources. getView builds a new row on every call,
 * using the inflater the constructor sets.
 */
package net.lorvorix.android.abs.remittancev2.request.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.remittancev2.request.models.MobileNo;

public class MobileNoListAdapter extends BaseAdapter {

    Context context;
    ArrayList<MobileNo> mobileNoList;
    /**
     * Static: one inflater is shared by all instances and replaced each time a constructor runs.
     */
    private static LayoutInflater inflater = null;

    public MobileNoListAdapter(Context context, ArrayList<MobileNo> mobileNoList) {
        this.context = context;
        // A null list becomes empty, so getCount returns 0.
        this.mobileNoList = mobileNoList == null ? new ArrayList<MobileNo>() : mobileNoList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mobileNoList.size();
    }

    @Override
    public Object getItem(int i) {
        return mobileNoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = new Holder();
        View rowView = inflater.inflate(R.layout.mobilenolist_item_layout, null);
        holder.lblMobileNoInItem = rowView.findViewById(R.id.lblMobileNoInItem);

        // A null number gives an empty row. Otherwise a flag of "YES" yields "number - " plus the
        // verified label, because case is ignored, and any other flag gets the not-verified label.
        holder.lblMobileNoInItem.setText(mobileNoList.get(i).getMobileNo()==null ? "" : mobileNoList.get(i).getMobileNo()+" - "+(mobileNoList.get(i).getIsMobileNoVerified().compareToIgnoreCase("yes") == 0 ? context.getString(R.string.lbl_verified) : context.getString(R.string.lbl_not_verified)));

        return rowView;
    }

    private class Holder {
        TextView lblMobileNoInItem;
    }

}
