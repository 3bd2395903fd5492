/*
 * Shows a list of strings in a RecyclerView, one row per string, with the string as the row's
 * label and the launcher icon as its image. The list given to the constructor is the backing data:
 * getItemCount reads its size, and each bind reads the entry at the bound position. A tap on a row
 * goes to the callback supplied at construction, along with the holder, its position and the row's
 * string.
 */
package net.lorvorix.android.abs.accountcreation.personal.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.lorvorix.android.R;

public class CommonRecyclerViewAdapter extends RecyclerView.Adapter<CommonRecyclerViewAdapter.CommonRecyclerViewViewHolder> {

    private ArrayList<String> stringArrayList;
    private String data = "";
    private OnCommonRecyclerViewItemClick onCommonRecyclerViewItemClick;

    public CommonRecyclerViewAdapter(
            ArrayList<String> stringArrayList,
            OnCommonRecyclerViewItemClick onCommonRecyclerViewItemClick
    ) {
        this.stringArrayList = stringArrayList;
        this.onCommonRecyclerViewItemClick = onCommonRecyclerViewItemClick;
    }

    /*-------------------------------ViewHolder for RecyclerView-----------------------*/

    public static class CommonRecyclerViewViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;
        ImageView imvBankingMenuItem;
        LinearLayout layoutMenuItem;

        /**
         * Looks up the label, icon and row layout once per inflated row so that later binds can
         * reuse them.
         */
        CommonRecyclerViewViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.lblInCommonItem);
            imvBankingMenuItem = v.findViewById(R.id.ImvInCommonItem);
            layoutMenuItem = v.findViewById(R.id.layoutInCommonItem);
        }
    }

    @NonNull
    @Override
    public CommonRecyclerViewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The cast needs the root of common_item_layout to be a LinearLayout. attachToRoot is
        // false because the RecyclerView adds the row itself.
        final LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_item_layout, parent, false);

        CommonRecyclerViewViewHolder vh = new CommonRecyclerViewViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final CommonRecyclerViewViewHolder holder, final int position) {

        holder.mTextView.setText(stringArrayList.get(position));
        holder.imvBankingMenuItem.setImageResource(R.mipmap.ic_launcher);
        // The handler keeps the position passed to this bind and reads the list entry at that
        // index when the tap happens.
        holder.layoutMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCommonRecyclerViewItemClick.onItemClicked(holder, position, stringArrayList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return stringArrayList.size();
    }

    public interface OnCommonRecyclerViewItemClick {
        void onItemClicked(CommonRecyclerViewViewHolder vh, int position, String stringText);
    }

}
