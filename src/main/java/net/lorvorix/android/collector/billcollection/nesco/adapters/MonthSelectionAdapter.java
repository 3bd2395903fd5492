/*
 * Drives a RecyclerView of month keys. Each dataset entry becomes one cell showing a serial-number
 * label and a month name. A tap on the cell or on either label reaches the listener with the
 * cell's position. Two optional boolean arrays, matched to the dataset by position, restyle cells:
 * the toggle array marks selected cells with inverted colors, and the enability array greys out
 * disabled cells and blocks their clicks. onCreateViewHolder builds the serial labels that
 * onBindViewHolder reads.
 */
package net.lorvorix.android.collector.billcollection.nesco.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.AppUtils;

public class MonthSelectionAdapter extends RecyclerView.Adapter<MonthSelectionAdapter.ViewHolder>{
    private String[] mDataset;
    private String[] mDatasetForView;
    /**
     * When non-null, this must have an entry for every dataset position; true marks a cell as
     * selected.
     */
    private boolean[] mDatasetToggle;
    /**
     * When non-null, this must cover every dataset position; false disables that cell.
     */
    private boolean[] mDatasetEnability;
    private Context mContext;
    private final RecyclerViewClickListener recyclerViewClickListener;

    // Provide a suitable constructor (depends on the kind of dataset)
    public MonthSelectionAdapter(Context context,String[] myDataset,MonthSelectionAdapter.RecyclerViewClickListener listener) {
        // With this constructor both boolean arrays stay null, so every cell keeps the layout's
        // own colors and stays clickable.
        mDataset = myDataset;
        mContext = context;
        this.recyclerViewClickListener = listener;
    }

    public MonthSelectionAdapter(Context context, String[] myDataset, boolean[] toggle , MonthSelectionAdapter.RecyclerViewClickListener listener) {
        mDataset = myDataset;
        mContext = context;
        mDatasetToggle = toggle;
        this.recyclerViewClickListener = listener;
    }

    public MonthSelectionAdapter(Context context, String[] myDataset, boolean[] toggle, boolean[] enability , MonthSelectionAdapter.RecyclerViewClickListener listener) {
        mDataset = myDataset;
        mContext = context;
        mDatasetToggle = toggle;
        mDatasetEnability = enability;
        this.recyclerViewClickListener = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MonthSelectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.month_selection_layout, parent, false);

        // The serial resource is read again whenever a holder is created; the result depends only
        // on the dataset length, so it is the same each time.
        mDatasetForView = parent.getContext().getResources().getStringArray(R.array.serial);
        // This keeps resource entries 1 through n and skips entry 0. For a 12-entry dataset that
        // is indexes 1 to 12, giving one label per position.
        mDatasetForView = Arrays.copyOfRange(mDatasetForView,1,mDataset.length+1);

        for(int i=0;i<mDatasetForView.length;i++){
            // A one-character serial gets the R.string.zero text in front of it, while longer
            // serials such as 10 are left unchanged.
            if(mDatasetForView[i].length() < 2){
                mDatasetForView[i] = parent.getContext().getString(R.string.zero)+mDatasetForView[i];
            }
        }

        MonthSelectionAdapter.ViewHolder vh = new MonthSelectionAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MonthSelectionAdapter.ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.mTextViewIndex.setText(mDatasetForView[position]);
        // The serial label comes from the resource list, but the name comes from the dataset entry
        // passed through AppUtils.getMonthNameInBanglaFromIndex.
        holder.mTextViewName.setText(AppUtils.getMonthNameInBanglaFromIndex(mContext, mDataset[position]));
        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerViewClickListener.recyclerViewListClicked(holder.v,position);
            }
        });
        holder.mTextViewIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each label forwards to the root view, so a tap anywhere in the cell produces the
                // same single listener call.
                holder.v.performClick();
            }
        });
        holder.mTextViewName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.v.performClick();
            }
        });

        // With toggle false, the text is primary-light on white; with toggle true, it is white on
        // primary-light. Both branches set all three colors, so a reused holder never keeps the
        // previous cell's look.
        if(mDatasetToggle != null) {
            if(!mDatasetToggle[position]) {
                ((TextView) holder.v.findViewById(R.id.txtMonthKeypadName)).setTextColor(mContext.getResources().getColor(R.color.colorPrimaryLight));
                ((TextView) holder.v.findViewById(R.id.txtMonthKeypadIndex)).setTextColor(mContext.getResources().getColor(R.color.colorPrimaryLight));
                ((LinearLayout) holder.v.findViewById(R.id.monthAreaLayout)).setBackgroundColor(mContext.getResources().getColor(R.color.white_color));
            }else{
                ((TextView) holder.v.findViewById(R.id.txtMonthKeypadName)).setTextColor(mContext.getResources().getColor(R.color.white_color));
                ((TextView) holder.v.findViewById(R.id.txtMonthKeypadIndex)).setTextColor(mContext.getResources().getColor(R.color.white_color));
                ((LinearLayout) holder.v.findViewById(R.id.monthAreaLayout)).setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryLight));
            }
        }

        // This runs after the toggle block, so a disabled cell's red text on gray overrides the
        // toggle colors. An enabled cell keeps whatever the toggle block set.
        if(mDatasetEnability != null) {
            if(!mDatasetEnability[position]) {
                ((TextView) holder.v.findViewById(R.id.txtMonthKeypadName)).setTextColor(mContext.getResources().getColor(R.color.material_red_400));
                ((TextView) holder.v.findViewById(R.id.txtMonthKeypadIndex)).setTextColor(mContext.getResources().getColor(R.color.material_red_400));
                ((LinearLayout) holder.v.findViewById(R.id.monthAreaLayout)).setBackgroundColor(mContext.getResources().getColor(R.color.gray_high));
            }
            ((TextView) holder.v.findViewById(R.id.txtMonthKeypadName)).setClickable(mDatasetEnability[position]);
            ((TextView) holder.v.findViewById(R.id.txtMonthKeypadIndex)).setClickable(mDatasetEnability[position]);
            // This must come after the setOnClickListener calls above, because setting a listener
            // makes a view clickable again. Here the root and both labels follow the enability
            // flag.
            holder.v.setClickable(mDatasetEnability[position]);
        }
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
        public TextView mTextViewIndex,mTextViewName;
        public ViewHolder(View itemView) {
            super(itemView);
            this.v = itemView;
            mTextViewIndex = itemView.findViewById(R.id.txtMonthKeypadIndex);
            mTextViewName = itemView.findViewById(R.id.txtMonthKeypadName);
        }
    }
}
