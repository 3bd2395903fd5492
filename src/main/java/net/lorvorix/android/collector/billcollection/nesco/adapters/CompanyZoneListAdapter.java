/*
 * Backs a list widget with CompanyZone entries from the list passed to the constructor. The
 * adapter holds that list as is and reads it directly in getCount, getItem and getView. Each row
 * is inflated from list_item_zonelist and shows one zone name in its label.
 */
package net.lorvorix.android.collector.billcollection.nesco.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.collector.billcollection.nesco.models.CompanyZone;

public class CompanyZoneListAdapter extends BaseAdapter {

    private Context context;
    private static LayoutInflater inflater = null;
    private OnItemClickListener onItemClickListener;
    ArrayList<CompanyZone> companyZoneList;

    public CompanyZoneListAdapter(Context iLocalStoreIBActivity, OnItemClickListener onItemClickListener, ArrayList<CompanyZone> zoneList) {
        this.context = iLocalStoreIBActivity;
        this.onItemClickListener = onItemClickListener;
        // The inflater is taken from the given context here, and getView relies on it being set.
        inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        this.companyZoneList = zoneList;
    }

    @Override
    public int getCount() {
        return companyZoneList.size();
    }

    @Override
    public CompanyZone getItem(int position) {
        return companyZoneList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the row position, so ids run 0, 1, 2 and so on, and do not stay with a
        // zone if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate( R.layout.list_item_zonelist, null );

        holder.lblZoneNameInListItem=rowView.findViewById(R.id.lblZoneNameInListItem);

        CompanyZone zone=companyZoneList.get(position);
        // A zone with a null name is shown as an empty label.
        holder.lblZoneNameInListItem.setText(companyZoneList.get(position).getZoneName()!=null?companyZoneList.get(position).getZoneName():"");
        return rowView;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, String id, int position);
    }

    private class Holder {
        TextView lblZoneNameInListItem;
        LinearLayout layoutZoneNameInListItem;
    }
}
