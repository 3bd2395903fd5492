/*
 * Backs the selection list with two lists: the full source and the filtered list currently on
 * screen. The filter builds matches from the full list and swaps in the result, and taps are
 * looked up in the visible list.
 */
package net.lorvorix.android.abs.commons.utils.contextsearch;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;

public class SelectionRecyclerViewAdapter<T extends Showable> extends RecyclerView.Adapter<SelectionViewHolder> implements Filterable {
    private Context context;
    /**
     * Full list used as the filter source; the constructor starts the visible list as the same
     * reference.
     */
    private List<T> dataSrc;
    private List<T> filterableDataSrc;
    private SelectionListener<T> listener;
    private AlertDialog dialog;

    public SelectionRecyclerViewAdapter(Context context, List<T> dataSrc, SelectionListener<T> listener, AlertDialog dialog) {
        this.context = context;
        this.dataSrc = dataSrc;
        this.filterableDataSrc = dataSrc;
        this.listener = listener;
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public SelectionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_selection_list_item, viewGroup, false);
        return new SelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectionViewHolder selectionViewHolder, int position) {
        selectionViewHolder.bindData(filterableDataSrc.get(position));

        // The position is read at tap time, so a tap maps to the item now shown after any
        // filtering.
        selectionViewHolder.getItemView().setOnClickListener(v ->
                {
                    listener.onValueSelected(filterableDataSrc.get(selectionViewHolder.getAdapterPosition()));
                    dialog.dismiss();
                }
        );
    }

    @Override
    public int getItemCount() {
        return filterableDataSrc.size();
    }

    /**
     * A new Filter is created on each call.
     */
    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<T> tempDataSrc = new ArrayList<>();
                for (T data: dataSrc) {
                    // Case-insensitive substring match; an empty query matches every item.
                    if (data.getShowableValue().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        tempDataSrc.add(data);
                    }
                }
                // The visible list is swapped in publishResults, on the UI thread, just before
                // notifying the view.
                results.values = tempDataSrc;
                results.count = tempDataSrc.size();

                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filterableDataSrc = (List<T>) results.values;
                notifyDataSetChanged();
            }
        };
        return filter;
    }
}
