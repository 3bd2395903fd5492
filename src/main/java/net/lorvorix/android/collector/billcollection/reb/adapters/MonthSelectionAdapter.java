/*
 * Backs a RecyclerView of month cells. Each cell shows a zero-padded index label and a month name
 * looked up from the matching entry of the supplied array. Two optional boolean arrays, one entry
 * per position, set how a cell looks: the toggle array switches between a plain and a highlighted
 * colour scheme, and the enability array greys out and disables cells whose entry is false. When
 * either array is null, its styling step is skipped. Taps on the cell or on either label reach the
 * listener with the cell's position.
 */
package net.lorvorix.android.collector.billcollection.reb.adapters;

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

public class MonthSelectionAdapter extends RecyclerView.Adapter<MonthSelectionAdapter.ViewHolder> {

	private String[] mDataset;
	private String[] mDatasetForView;
	private boolean[] mDatasetToggle;
	private boolean[] mDatasetEnability;
	private Context mContext;


	public interface RecyclerViewClickListener {
		public void recyclerViewListClicked(View v, int position);
	}

	private final RecyclerViewClickListener recyclerViewClickListener;

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView mTextViewIndex;
		public TextView mTextViewName;
		public View v;

		public ViewHolder(View v) {
			super(v);
			this.v = v;
			mTextViewIndex = (TextView) v.findViewById(R.id.txtMonthKeypadIndex);
			mTextViewName = (TextView) v.findViewById(R.id.txtMonthKeypadName);
		}
	}

	/**
	 * Neither optional array is set here, so cells keep the layout's own colours and stay
	 * clickable.
	 */
	public MonthSelectionAdapter(Context context, String[] myDataset,
                                 RecyclerViewClickListener recyclerViewClickListener) {
		mDataset = myDataset;
		mContext = context;
		this.recyclerViewClickListener = recyclerViewClickListener;
	}

	public MonthSelectionAdapter(Context context, String[] myDataset, boolean[] mDatasetToggle,
                                 RecyclerViewClickListener recyclerViewClickListener) {
		mDataset = myDataset;
		mContext = context;
		this.mDatasetToggle = mDatasetToggle;
		this.recyclerViewClickListener = recyclerViewClickListener;
	}

	/**
	 * Both boolean arrays are indexed by adapter position, so each must hold at least
	 * mDataset.length entries.
	 */
	public MonthSelectionAdapter(Context context, String[] myDataset, boolean[] mDatasetToggle, boolean[] mDatasetEnability,
                                 RecyclerViewClickListener recyclerViewClickListener) {
		mDataset = myDataset;
		mContext = context;
		this.mDatasetToggle = mDatasetToggle;
		this.mDatasetEnability = mDatasetEnability;
		this.recyclerViewClickListener = recyclerViewClickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.month_selection_layout, parent, false);

		// Index labels come from the serial array, skipping its first element and keeping one
		// entry per dataset item. Labels shorter than two characters get the zero string in front.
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
		holder.mTextViewIndex.setText(mDatasetForView[position]);
		// The month name is looked up from the dataset string itself, not from the position.
		holder.mTextViewName.setText(AppUtils.getMonthNameInBanglaFromIndex(mContext ,mDataset[position]));
		holder.v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recyclerViewClickListener.recyclerViewListClicked(holder.v, position);
            }
        });
		holder.mTextViewIndex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.v.performClick();
			}
		});
		holder.mTextViewName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.v.performClick();
			}
		});
		// Both branches set all three colours, so a recycled cell drops the scheme of its previous
		// item. A false entry gives light text on white; a true entry gives white text on a light
		// background.
		if(mDatasetToggle != null){
			if(!mDatasetToggle[position]){
				((TextView) holder.v.findViewById(R.id.txtMonthKeypadName)).setTextColor(mContext.getResources().getColor(
						R.color.colorPrimaryLight));
				((TextView) holder.v.findViewById(R.id.txtMonthKeypadIndex)).setTextColor(mContext.getResources().getColor(
						R.color.colorPrimaryLight));
				((LinearLayout) holder.v.findViewById(R.id.monthAreaLayout)).setBackgroundColor(mContext.getResources().getColor(
						R.color.white_color));
			}else {
				((TextView) holder.v.findViewById(R.id.txtMonthKeypadName)).setTextColor(mContext.getResources().getColor(
					R.color.white_color));
				((TextView) holder.v.findViewById(R.id.txtMonthKeypadIndex)).setTextColor(mContext.getResources().getColor(
					R.color.white_color));
				((LinearLayout) holder.v.findViewById(R.id.monthAreaLayout)).setBackgroundColor(mContext.getResources().getColor(
						R.color.colorPrimaryLight));
			}

		}
		// This step runs after the toggle step, so a disabled cell's red text on a gray background
		// overrides the toggle colours. An enabled cell keeps the toggle colours.
		if(mDatasetEnability != null){
			if(!mDatasetEnability[position]){
				((TextView) holder.v.findViewById(R.id.txtMonthKeypadName)).setTextColor(mContext.getResources().getColor(
						R.color.material_red_400));
				((TextView) holder.v.findViewById(R.id.txtMonthKeypadIndex)).setTextColor(mContext.getResources().getColor(
						R.color.material_red_400));
				((LinearLayout) holder.v.findViewById(R.id.monthAreaLayout)).setBackgroundColor(mContext.getResources().getColor(
						R.color.gray_high));
			}

			((TextView) holder.v.findViewById(R.id.txtMonthKeypadName)).setClickable(mDatasetEnability[position]);
			((TextView) holder.v.findViewById(R.id.txtMonthKeypadIndex)).setClickable(mDatasetEnability[position]);
			// These calls come after setOnClickListener, which marks a view clickable. Setting the
			// flag last is what lets a false entry block taps.
			holder.v.setClickable(mDatasetEnability[position]);
		}
	}

	@Override
	public int getItemCount() {
		return mDataset.length;
	}

}
