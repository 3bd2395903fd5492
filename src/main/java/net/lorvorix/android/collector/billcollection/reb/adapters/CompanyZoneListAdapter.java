/*
 * Shows a list of company zones as plain rows in an Android list view. The constructor stores the
 * zone list and gets a layout inflater from the given context. getView then uses that inflater to
 * build each row and writes the zone name at that position into the row's label. The count, the
 * item and the ID all come straight from the same list.
 */
package net.lorvorix.android.collector.billcollection.reb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.collector.billcollection.reb.models.CompanyZone;

public class CompanyZoneListAdapter extends BaseAdapter{

    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Static, so every instance of the adapter shares it; each constructor call replaces it with
     * an inflater from that call's context.
     */
    private static LayoutInflater inflater=null;
    ArrayList<CompanyZone> companyZoneList;

    public interface OnItemClickListener {
        void onItemClick(View view, String value, int pos);
    }

    public CompanyZoneListAdapter(Context context, OnItemClickListener onItemClickListener, ArrayList<CompanyZone> companyZoneList)
    {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.companyZoneList = companyZoneList;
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
    public long getItemId(int position) {
        // The row position is used as the ID, so an ID follows list order rather than a particular
        // zone.
        return position;
    }


    private class Holder
    {
        TextView lblZoneNameInListItem;
        LinearLayout layoutZoneNameInListItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder =new Holder();
        View rowView;

        rowView = inflater.inflate(R.layout.list_item_zonelist, null);

        holder.lblZoneNameInListItem = rowView.findViewById(R.id.lblZoneNameInListItem);

        CompanyZone companyZone = companyZoneList.get(position);

        // A null zone name is shown as an empty string.
        holder.lblZoneNameInListItem.setText(companyZoneList.get(position).getZoneName() != null ? companyZoneList.get(position).getZoneName() : "");

        return rowView;
    }
}
