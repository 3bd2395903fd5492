package net.lorvorix.android.collector.billcollection.nesco.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import net.lorvorix.android.R;

/**
 * RecyclerView adapter for a day keypad; labels come from the serial string array, not from the
 * dataset values.
 */
public class DaySelectionAdapter extends RecyclerView.Adapter<DaySelectionAdapter.ViewHolder>{
    private String[] mDataset;
    private String[] mDatasetForView;
    private final RecyclerViewClickListener recyclerViewClickListener;

    // Provide a suitable constructor (depends on the kind of dataset)
    public DaySelectionAdapter(String[] myDataset,DaySelectionAdapter.RecyclerViewClickListener listener) {
        mDataset = myDataset;
        this.recyclerViewClickListener = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public DaySelectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.day_selection_layout, parent, false);

        // The label array is rebuilt each time a view holder is created; it depends only on the
        // dataset length, so the result is the same every time.
        mDatasetForView = parent.getContext().getResources().getStringArray(R.array.serial);
        // Skips index 0 of the serial array and keeps one label per dataset entry, e.g. 31 entries
        // take serial[1..31]. The serial array must hold at least mDataset.length + 1 items.
        mDatasetForView = Arrays.copyOfRange(mDatasetForView,1,mDataset.length+1);       //for getting only requstted srial number

        // Single-character labels are prefixed with the zero string, e.g. "5" becomes "05", so
        // every label is two characters wide.
        for(int i=0;i<mDatasetForView.length;i++){                             //for two digit day
            if(mDatasetForView[i].length() < 2){
                mDatasetForView[i] = parent.getContext().getString(R.string.zero) + mDatasetForView[i];
            }
        }

        DaySelectionAdapter.ViewHolder vh = new DaySelectionAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final DaySelectionAdapter.ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.mTextView.setText(mDatasetForView[position]);
        // The position captured here is the one at bind time; it is passed unchanged to the
        // listener.
        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerViewClickListener.recyclerViewListClicked(holder.v,position);
            }
        });
        // Taps on the text are forwarded to the row so both report the same click.
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.v.performClick();
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.length;
    }

    public interface RecyclerViewClickListener{
        void recyclerViewListClicked(View v, int position);
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // each data item is just a string in this case
        public View v;
        public TextView mTextView;
        public ViewHolder(View itemView) {
            super(itemView);
            this.v = itemView;
            mTextView = itemView.findViewById(R.id.txtDayKeypad);
        }
    }
}
