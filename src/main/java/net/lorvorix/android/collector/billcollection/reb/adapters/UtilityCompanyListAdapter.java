/*
 * Shows a list of utility companies as plain rows in an Android list view. The constructor stores
 * the list and gets a layout inflater from the given context. getView uses that inflater to build
 * each row and writes the company name at that position into the row's label. The count, the item
 * and the ID all come from the same list.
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
import net.lorvorix.android.collector.billcollection.reb.models.UtilityCompany;

public class UtilityCompanyListAdapter extends BaseAdapter{

    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Static, so every instance shares it; each new adapter replaces it with an inflater from its
     * own context.
     */
    private static LayoutInflater inflater=null;
    ArrayList<UtilityCompany> utilityCompanyList;

    public interface OnItemClickListener {
        void onItemClick(View view, String value, int pos);
    }

    public UtilityCompanyListAdapter(Context context, OnItemClickListener onItemClickListener, ArrayList<UtilityCompany> utilityCompanyList)
    {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.utilityCompanyList = utilityCompanyList;
    }

    @Override
    public int getCount() {
        return utilityCompanyList.size();
    }

    @Override
    public UtilityCompany getItem(int position) {
        return utilityCompanyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so they follow list order rather than a particular company.
        return position;
    }


    private class Holder
    {
        TextView lblCompanyNameInListItem;
        LinearLayout layoutCompanyNameInListItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder =new Holder();
        View rowView;

        rowView = inflater.inflate(R.layout.list_item_companylist, null);

        holder.layoutCompanyNameInListItem = rowView.findViewById(R.id.layoutCompanyNameInListItem);
        holder.lblCompanyNameInListItem = rowView.findViewById(R.id.lblCompanyNameInListItem);

        UtilityCompany utilityCompany = utilityCompanyList.get(position);

        // A null company name is shown as an empty string.
        holder.lblCompanyNameInListItem.setText(utilityCompany.getCompanyName() != null ? utilityCompany.getCompanyName() : "");

        return rowView;
    }
}
