/*
 * Binds each string of the list to Android's simple_list_item_1 row, so the row count is the list
 * size and the text sits in android.R.id.text1.
 */
package net.lorvorix.android.abs.remittance.request.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.lorvorix.android.abs.commons.utils.WidgetUtilities;

/**
 * One-line rows of the alphabet selection dialog. A tap hands the dialog and the row position to
 * the listener (there is no AdapterView, so that argument is null); the listener closes the
 * dialog.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    /**
     * Kept as given; changes to this list show only after the adapter is notified of them.
     */
    private final List<String> values;
    private final AlertDialog dialog;
    private final WidgetUtilities.SelectionListener selectionListener;

    public RecyclerViewAdapter(List<String> values, AlertDialog dialog, WidgetUtilities.SelectionListener selectionListener) {
        this.values = values;
        this.dialog = dialog;
        this.selectionListener = selectionListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(android.R.id.text1);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.textView.setText(values.get(position));
        // A new listener is set on every bind, replacing the one from the row's previous item, so
        // a recycled row never reports an old selection.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, because
                // items can move after binding; it is RecyclerView.NO_POSITION (-1) if the row has
                // been removed.
                int position = holder.getAdapterPosition();
                // The position is passed twice, in the position and id slots of the
                // AdapterView-style callback.
                selectionListener.onItemClick(dialog, null, v, position, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return values.size();
    }
}
