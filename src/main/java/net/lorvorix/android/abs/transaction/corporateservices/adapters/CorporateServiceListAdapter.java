/*
 * Supplies rows for an Android list view from a list of corporate services, showing each service's
 * title in an inflated row layout. The list given to the constructor is kept as is, so the count,
 * item lookup and row content all read that same list, and every position asked for must be within
 * its size.
 */
package net.lorvorix.android.abs.transaction.corporateservices.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.transaction.corporateservices.models.getcorporateservicelist.CorporateService;

public class CorporateServiceListAdapter extends BaseAdapter {

    private Context context;
    private OnItemClickListener onItemClickListener;
    private static LayoutInflater inflater = null;
ArrayList<CorporateService> corporateServices;

    public CorporateServiceListAdapter(Context context,
                                       OnItemClickListener onItemClickListener,
                                       ArrayList<CorporateService> corporateServiceList) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        // The inflater field is static, so each construction replaces the inflater shared by every
        // instance of this adapter.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.corporateServices = corporateServiceList;
    }

    @Override
    public int getCount() {

        return corporateServices.size();
    }

    @Override
    public CorporateService getItem(int position) {

        return corporateServices.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is the position itself; for example, the third row has id 2.
        return position;
    }

    /**
     * Callback for row clicks, passing the clicked view, a tag string and the row position.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, String tag, int position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Holder holder = new Holder();

        // Each call inflates a new row from the layout, with no parent attached.
        final View rowView = inflater.inflate(R.layout.list_item_companylist, null);

        holder.layoutCompanyNameInListItem = (LinearLayout) rowView.findViewById(R.id.layoutCompanyNameInListItem);
        holder.lblCompanyNameInListItem = (TextView) rowView.findViewById((R.id.lblCompanyNameInListItem));

        CorporateService corporateService = corporateServices.get(position);

        // Only the service title is shown, placed in the row's label.
        holder.lblCompanyNameInListItem.setText(corporateService.getServiceTitle());

        return rowView;
    }

    private class Holder {

        LinearLayout layoutCompanyNameInListItem;
        TextView lblCompanyNameInListItem;

    }
}
