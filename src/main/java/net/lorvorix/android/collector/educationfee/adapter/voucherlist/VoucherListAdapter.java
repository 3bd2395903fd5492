/*
 * Shows voucher rows in a RecyclerView and tracks which ones the user has ticked. Each row's
 * checkbox reports back through a callback that sets the selected flag on the shared model list
 * and redraws every row. getSelectedVouchers later reads those flags.
 */
package net.lorvorix.android.collector.educationfee.adapter.voucherlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.collector.educationfee.models.view.VoucherUIModel;

public class VoucherListAdapter extends RecyclerView.Adapter<VoucherViewHolder> {
    
    /**
     * Holds the caller's list itself, not a copy, so changes made by either side are visible to
     * the other.
     */
    private List<VoucherUIModel> voucherUIModels;
    
    public VoucherListAdapter(List<VoucherUIModel> vouchers) {
        this.voucherUIModels = vouchers;
    }
    
    @NonNull
    @Override
    public VoucherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.voucher_list_item, parent, false);
        return new VoucherViewHolder(itemView, (position, isSelected) -> {
            voucherUIModels.get(position).setSelected(isSelected);
            notifyDataSetChanged();
        });
    }
    
    @Override
    public void onBindViewHolder(@NonNull VoucherViewHolder holder, int position) {
        holder.setData(voucherUIModels.get(position));
    }
    
    @Override
    public int getItemCount() {
        return voucherUIModels.size();
    }
    
    public List<VoucherUIModel> getSelectedVouchers() {
        // Copies Guava's live filtered view into a new list so the result stays fixed even if
        // selections change later.
        return new ArrayList<>(Collections2.filter(voucherUIModels, input -> input.isSelected()));
    }
    
}
