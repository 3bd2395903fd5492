/*
 * Supplies list rows for TicketingService entries, each showing the transport name with coach
 * type, the fare and the departure time. Tapping a row's click area passes that row's entry to the
 * supplied listener. getView inflates a new row and a new ViewHolder on every call without using
 * convertView, so the holder lives only for that call. Missing values, or a null entry, show "Data
 * Not Available From Server".
 */
package net.lorvorix.android.collector.paribahan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.widget.HeaderTextView;
import net.lorvorix.android.collector.paribahan.models.TicketingService;

public class ScheduleAdapter extends BaseAdapter {
    private Context context;
    /**
     * Receives the single-argument onItemClick when a row's click area is tapped.
     */
    private OnItemClickListener onItemClickListener;
    private LayoutInflater inflater = null;
    private ArrayList<TicketingService> ticketingServices;

    public ScheduleAdapter(Context context, ArrayList<TicketingService> ticketingServices, OnItemClickListener onItemClickListener) {
        this.ticketingServices = ticketingServices;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return ticketingServices.size();
    }

    @Override
    public Object getItem(int position) {
        return ticketingServices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Unlike BusSearchResultAdapter, each row's id is its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The entry may be null. The click handler below captures it, so the listener can be
        // called with null.
        TicketingService info = ticketingServices.get(position);
        View view = inflater.inflate(R.layout.row_new, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imvButtonInRowNew = (ImageView) view.findViewById(R.id.imvButtonInRowNew);
        viewHolder.rl = (LinearLayout) view.findViewById(R.id.rl);
        viewHolder.rl2 = (LinearLayout) view.findViewById(R.id.rl2);

        viewHolder.clickAreaLl = view.findViewById(R.id.clickAreaLl);
        viewHolder.txtBusNameAndBusInfoInRowNew = view.findViewById(R.id.txtBusNameAndBusTypeInRowNew);
        viewHolder.txtPriceInRowNew = view.findViewById(R.id.txtPriceInRowNew);
        viewHolder.txtTimeInRowNew = view.findViewById(R.id.txtTimeInRowNew);
        // Only the clickAreaLl part of the row reacts to taps, and it calls the one-argument
        // overload.
        viewHolder.clickAreaLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(info);
            }
        });

        if (info == null) {
            viewHolder.txtBusNameAndBusInfoInRowNew.setText("Data Not Available From Server");
            viewHolder.txtPriceInRowNew.setText("Data Not Available From Server");
            viewHolder.txtTimeInRowNew.setText("Data Not Available From Server");
        } else {

            // A fare of exactly 0.0 counts as missing and shows the fallback text rather than a
            // formatted amount.
            if (info.getFare() != 0.0) {
                viewHolder.txtPriceInRowNew.setText(AppUtils.AmountInTKFormat(info.getFare()));
            } else {
                viewHolder.txtPriceInRowNew.setText("Data Not Available From Server");
            }

            // Both parts are required. For example, transport "X" with type "AC" shows "X/AC", and
            // if either part is null the fallback text is shown.
            if (info.getTransportName() != null && info.getCoachType() != null) {
                viewHolder.txtBusNameAndBusInfoInRowNew.setText(info.getTransportName() + "/" + info.getCoachType());

            } else {
                viewHolder.txtBusNameAndBusInfoInRowNew.setText("Data Not Available From Server");
            }

            if (info.getDepartureTime() != null) {
                viewHolder.txtTimeInRowNew.setText(AppUtils.getTimeIn12HourFormat(info.getDepartureTime()));
            } else {
                viewHolder.txtTimeInRowNew.setText("Data Not Available From Server");
            }
        }


        return view;
    }

    /**
     * Any implementer must provide both overloads, even though getView here calls only the one
     * that takes a TicketingService.
     */
    public interface OnItemClickListener {
        void onItemClick(TicketingService ticketingService);

        void onItemClick(AdapterView<?> listToBeHitted, TicketingService model, View listItem, int position, long index);
    }

    /**
     * Holds one freshly inflated row's views. As a non-static inner class, each instance also
     * keeps a reference to its adapter.
     */
    public class ViewHolder {
        ImageView imvButtonInRowNew;
        HeaderTextView txtBusNameAndBusInfoInRowNew, txtPriceInRowNew, txtTimeInRowNew;
        LinearLayout rl, rl2, clickAreaLl;
    }
}
