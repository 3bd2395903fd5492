/*
 * Shows a list of strings as RecyclerView cells inflated from layout_selection_view, keeping at
 * most one cell drawn as pressed. A tap stores the tapped position in lastPos and rebinds both the
 * old and the new row, so the border look always comes from onBindViewHolder. The tapped string
 * then goes to the listener given through setSelectionViewDataListener. That listener must be set
 * before the first tap, because onClick calls it directly.
 */
package net.lorvorix.android.collector.paribahan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.lorvorix.android.R;

/**
 * Shows a list of strings as selectable cells and reports the tapped string to one listener.
 * lastPos starts at -1, so no row is shown selected before the first tap.
 */
public class SelectionViewAdapter extends RecyclerView.Adapter<SelectionViewAdapter.ViewHolder> {

    private final String TAG = SelectionViewAdapter.class.getSimpleName();
    /**
     * Held by reference, so changes made to this list elsewhere only appear once the adapter is
     * notified.
     */
    private ArrayList<String> strings;
    private SelectionViewDataListener selectionViewDataListener;
    private int lastPos = -1;
    private Context context;

    public SelectionViewAdapter(ArrayList<String> strings, Context context) {

        this.strings = strings;
        this.context = context;
    }

    public interface SelectionViewDataListener {
        public void onDataPass(String data);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        RelativeLayout relativeLayout;

        ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.txt_selectionView);
            relativeLayout = itemView.findViewById(R.id.container);
        }
    }


    @Override
    public SelectionViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_selection_view, parent, false);

        return new SelectionViewAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SelectionViewAdapter.ViewHolder holder, final int position) {

        final String item = strings.get(position);

        // Every bind resets color to the unselected look and sets the background from lastPos.
        // Without this, a recycled view would keep the pressed border of whatever row it showed before.
        holder.mTextView.setTextColor(context.getResources().getColor(R.color.bill_label_color));
        holder.itemView.setBackground(context.getResources().getDrawable(position == lastPos
                ? R.drawable.keypad_month_border_pressed : R.drawable.keypad_month_border_unselected));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draws the pressed border at once; the rebind requested below draws the same look
                // again from lastPos.
                holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.keypad_month_border_pressed));
                // Rebinding the previous row makes onBindViewHolder see position != lastPos and
                // restore its unselected border. For example, tapping row 3 and then row 5 rebinds
                // row 3 as unselected and row 5 as pressed.
                if (lastPos >= 0) notifyItemChanged(lastPos);
                // position is the value captured when this row was bound, and it becomes the
                // single selected index.
                lastPos = position;
                notifyItemChanged(lastPos);
                selectionViewDataListener.onDataPass(item);
            }
        });

        int size = strings.size();
        holder.mTextView.setText(strings.get(position));
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no cells and never calls the
        // listener.
        return strings.size();
    }

    public void setSelectionViewDataListener(SelectionViewDataListener selectionViewDataListener) {
        this.selectionViewDataListener = selectionViewDataListener;
    }
}
