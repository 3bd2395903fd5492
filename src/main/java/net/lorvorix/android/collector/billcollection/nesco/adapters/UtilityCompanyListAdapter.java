/*
 * Backs a list widget with UtilityCompany entries from the list passed to the constructor. The
 * adapter holds that list and reads it directly for its count, items and rows. Each row is
 * inflated from list_item_companylist and shows one company name.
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
import net.lorvorix.android.collector.billcollection.nesco.models.UtilityCompany;

public class UtilityCompanyListAdapter extends BaseAdapter {
    ArrayList<UtilityCompany> utilityCompanyList;
    private Context context;
    private static LayoutInflater inflater = null;
    private OnItemClickListener onItemClickListener;

    public UtilityCompanyListAdapter(Context iLocalStoreIBActivity, OnItemClickListener onItemClickListener, ArrayList<UtilityCompany> companyList) {
        this.context = iLocalStoreIBActivity;
        this.onItemClickListener = onItemClickListener;
        // The inflater is taken from the given context here and used by every getView call.
        inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        this.utilityCompanyList = companyList;
    }

    @Override
    public int getCount() {
        // The count is the list's current size, so adding to or removing from the caller's list
        // changes it.
        return utilityCompanyList.size();
    }

    @Override
    public UtilityCompany getItem(int position) {
        // This returns the stored object itself, so changes made to it change the list's data.
        return utilityCompanyList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions, so the first company has id 0 and the third has id 2.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate( R.layout.list_item_companylist, null );

        holder.layoutCompanyNameInListItem=rowView.findViewById(R.id.layoutCompanyNameInListItem);
        holder.lblCompanyNameInListItem=rowView.findViewById(R.id.lblCompanyNameInListItem);

        UtilityCompany utilityCompany=utilityCompanyList.get(position);
        // A null company name is shown as an empty label.
        holder.lblCompanyNameInListItem.setText(utilityCompany.getCompanyName()!=null?utilityCompany.getCompanyName():"");
        return rowView;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, String id, int position);
    }

    private class Holder {
        TextView lblCompanyNameInListItem;
        LinearLayout layoutCompanyNameInListItem;
    }
}
