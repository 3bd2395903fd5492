/*
 * Backs a RecyclerView of selectable day cells. The length of the supplied array sets the number
 * of cells, but each cell's label comes from the app's serial string array and is zero-padded. A
 * tap anywhere on a cell reports its position to the caller's listener.
 */
package net.lorvorix.android.collector.billcollection.reb.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import net.lorvorix.android.R;

public class DaySelectionAdapter extends RecyclerView.Adapter<DaySelectionAdapter.ViewHolder> {

	private String[] mDataset;
	private String[] mDatasetForView;


	public interface RecyclerViewClickListener {
		public void recyclerViewListClicked(View v, int position);
	}

	private final RecyclerViewClickListener recyclerViewClickListener;

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView mTextView;
		public View v;

		public ViewHolder(View v) {
			super(v);
			this.v = v;
			mTextView = (TextView) v.findViewById(R.id.txtDayKeypad);
		}
	}

	public DaySelectionAdapter(String[] myDataset, RecyclerViewClickListener recyclerViewClickListener) {
		mDataset = myDataset; 
		this.recyclerViewClickListener = recyclerViewClickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.day_selection_layout, parent, false);

		// Labels are rebuilt each time a holder is created. The serial array is cut to
		// mDataset.length entries, starting after its first element, so three dataset entries give
		// serial[1], serial[2] and serial[3]. Any label shorter than two characters gets the zero
		// string put in front.
		mDatasetForView = parent.getContext().getResources().getStringArray(R.array.serial);
		mDatasetForView = Arrays.copyOfRange(mDatasetForView, 1, mDataset.length+1);
		for(int i = 0 ; i<mDatasetForView.length; i++){
			if(mDatasetForView[i].length()<2){
				mDatasetForView[i] = parent.getContext().getString(R.string.zero) + mDatasetForView[i];
			}
		}
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		holder.mTextView.setText(mDatasetForView[position]);
		holder.v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is the value captured when this cell was bound; binding the holder
                // again replaces this listener.
                recyclerViewClickListener.recyclerViewListClicked(holder.v, position);
            }
        });

		holder.mTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Forwards taps on the label to the row, so the listener is reached through the
				// row's click handler alone.
				holder.v.performClick();
			}
		});
	}

	@Override
	public int getItemCount() {
		return mDataset.length;
	}
}
