/*
 * Supplies list rows that show TicketingService entries: transport name, coach number with coach
 * type, fare, and departure time. A row is inflated only when no reusable view is offered. Its
 * text views are then cached in a ViewHolder stored in the view's tag, and every later getView
 * call writes every field of that holder. Writing every field keeps a recycled row from showing
 * text left over from an earlier entry. Missing values show "N/A". A null entry fills all nine
 * fields with "N/A".
 */
package net.lorvorix.android.collector.paribahan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.collector.paribahan.models.TicketingService;

public class BusSearchResultAdapter extends BaseAdapter {

    /**
     * The constructor stores the caller's list by reference, so items added to or removed from
     * that list change what getCount and getView report.
     */
    ArrayList<TicketingService> ticketingServices;
    Context context;

    /**
     * Every constructor call overwrites this static inflater, so all instances share the one
     * created from the most recent context.
     */
    private static LayoutInflater inflater = null;

    public BusSearchResultAdapter(Context context, ArrayList<TicketingService> ticketingServiceArrayAdapter) {
        this.ticketingServices = ticketingServiceArrayAdapter;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Every row reports id 0, so ids cannot tell items apart. Use getItem(position) to
        // identify the entry.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        BusSearchResultAdapter.ViewHolder holder;
        if (vi == null) {
            // Passing the parent with false applies the parent's layout parameters without
            // attaching the view, because the list attaches it itself.
            vi = inflater.inflate(R.layout.bus_search_result_item, parent, false);
            holder = new BusSearchResultAdapter.ViewHolder();

            holder.txtCoachNameInBusSearchResultItem = vi.findViewById(R.id.txtCoachNameInBusSearchResultItem);
            holder.txtCoachIDInBusSearchResultItem = vi.findViewById(R.id.txtCoachIDInBusSearchResultItem);
            holder.txtPriceInBusSearchResultItem = vi.findViewById(R.id.txtPriceInBusSearchResultItem);
            holder.txtTimeInBusSeatResultItem = vi.findViewById(R.id.txtTimeInBusSeatResultItem);
            holder.txtAmAndPmInBusSeatInBusSeatResultItem = vi.findViewById(R.id.txtAmAndPmInBusSeatInBusSeatResultItem);
            holder.txtEstimatedTimeInBusSearchResultItem = vi.findViewById(R.id.txtEstimatedTimeInBusSearchResultItem);
            holder.txtEndTimeInBusSeatResultItem = vi.findViewById(R.id.txtEndTimeInBusSeatResultItem);
            holder.txtAmAndPmENDInBusSeatInBusSeatResultItem = vi.findViewById(R.id.txtAmAndPmENDInBusSeatInBusSeatResultItem);
            holder.txtSeatsAvailableInBusSearchResultItem = vi.findViewById(R.id.txtSeatsAvailableInBusSearchResultItem);

            vi.setTag(holder);

        } else {
            // Any convertView reaching this branch was inflated by this adapter earlier, so its
            // tag holds a ViewHolder.
            holder = (BusSearchResultAdapter.ViewHolder) convertView.getTag();

        }

        // The position comes from the list, in the range 0 to getCount()-1, so get does not go out
        // of bounds while the list is unchanged.
        TicketingService ticketingService = ticketingServices.get(position);
        if (ticketingService != null) {
            if (ticketingService.getTransportName() != null) {
                holder.txtCoachNameInBusSearchResultItem.setText(ticketingService.getTransportName());
            } else {
                holder.txtCoachNameInBusSearchResultItem.setText("N/A");
            }

            if (ticketingService.getCoachNo() != null && ticketingService.getCoachType() != null) {
                // Both parts are required. For example, coach number "12" with type "AC" shows
                // "12, AC", but if either part is null the whole field shows "N/A".
                holder.txtCoachIDInBusSearchResultItem.setText(ticketingService.getCoachNo() + ", " + ticketingService.getCoachType());
            } else {
                holder.txtCoachIDInBusSearchResultItem.setText("N/A");
            }

            // A fare of exactly 0.0 counts as missing, so a zero fare shows "N/A" rather than a
            // formatted amount. A fare such as 450.0 is formatted by AmountInTKFormat.
            if (ticketingService.getFare() != 0.0) {
                holder.txtPriceInBusSearchResultItem.setText(AppUtils.AmountInTKFormat(ticketingService.getFare()));
            } else {
                holder.txtPriceInBusSearchResultItem.setText("N/A");
            }

            if (ticketingService.getDepartureTime() != null) {
                holder.txtTimeInBusSeatResultItem.setText(AppUtils.getTimeIn12HourFormat(ticketingService.getDepartureTime()));
            } else {
                holder.txtTimeInBusSeatResultItem.setText("N/A");
            }

            // These five fields are cleared for a real entry. A recycled row that last showed a
            // null entry would otherwise keep its "N/A" text.
            holder.txtAmAndPmInBusSeatInBusSeatResultItem.setText("");
            holder.txtEstimatedTimeInBusSearchResultItem.setText("");
            holder.txtEndTimeInBusSeatResultItem.setText("");
            holder.txtAmAndPmENDInBusSeatInBusSeatResultItem.setText("");

            holder.txtSeatsAvailableInBusSearchResultItem.setText("");
        } else {
            holder.txtCoachNameInBusSearchResultItem.setText("N/A");
            holder.txtCoachIDInBusSearchResultItem.setText("N/A");
            holder.txtPriceInBusSearchResultItem.setText("N/A");
            holder.txtTimeInBusSeatResultItem.setText("N/A");
            holder.txtAmAndPmInBusSeatInBusSeatResultItem.setText("N/A");
            holder.txtEstimatedTimeInBusSearchResultItem.setText("N/A");
            holder.txtEndTimeInBusSeatResultItem.setText("N/A");
            holder.txtAmAndPmENDInBusSeatInBusSeatResultItem.setText("N/A");
            holder.txtSeatsAvailableInBusSearchResultItem.setText("N/A");
        }


        return vi;
    }

    /**
     * Caches the row's nine text views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView txtCoachNameInBusSearchResultItem, txtCoachIDInBusSearchResultItem, txtPriceInBusSearchResultItem, txtTimeInBusSeatResultItem, txtAmAndPmInBusSeatInBusSeatResultItem, txtEndTimeInBusSeatResultItem, txtAmAndPmENDInBusSeatInBusSeatResultItem, txtSeatsAvailableInBusSearchResultItem, txtEstimatedTimeInBusSearchResultItem;
    }


}
