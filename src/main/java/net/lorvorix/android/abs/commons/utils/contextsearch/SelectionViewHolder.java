/*
 * Holds one row of the selection list and fills its text view from an item's display text.
 */
package net.lorvorix.android.abs.commons.utils.contextsearch;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.lorvorix.android.R;

public class SelectionViewHolder extends RecyclerView.ViewHolder {
    private View itemView;
    private TextView tv;

    public SelectionViewHolder(@NonNull View itemView) {
        super(itemView);
        this.itemView = itemView;
        tv = itemView.findViewById(R.id.tv_showable_text);
    }

    /**
     * Shows the same text that the adapter filter matches against.
     */
    public <T extends Showable> void bindData(T data) {
        tv.setText(data.getShowableValue());
    }

    public View getItemView() {
        return itemView;
    }
}
