/*
 * Binds one voucher to a list row and handles the row's two kinds of clicks. setData fills the
 * text fields and checkbox from the model. A checkbox click passes the row position and new
 * checked state to the listener the adapter supplies. A click on the row toggles an expandable
 * detail section with an animated layout change.
 */
package net.lorvorix.android.collector.educationfee.adapter.voucherlist;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import net.lorvorix.android.R;
import net.lorvorix.android.collector.educationfee.models.view.VoucherUIModel;

class VoucherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    
    /**
     * Supplied by the adapter; it receives the row position and the checkbox state after the
     * click.
     */
    private SelectionChangeListener selectionChangeListener;
    
    private TextView voucherTitleTV;
    
    private CardView cardView;
    private ConstraintLayout constraintLayout;
    private TextView voucherNoTV;
    private TextView lastDateOfPaymentTV;
    private TextView dueAmountTV;
    private AppCompatCheckBox checkBox;
    private TextView feeAmountTV;
    private TextView waverAmountTV;
    private TextView discountAmountTV;
    private TextView dueAmountInDetailTV;
    private TextView paymentStatusTV;
    
    private ImageView downArrow;
    private ImageView takaIconIV;
    
    VoucherViewHolder(View itemView, SelectionChangeListener selectionChangeListener) {
        super(itemView);
        
        this.selectionChangeListener = selectionChangeListener;
        
        voucherTitleTV = itemView.findViewById(R.id.tv_voucher_title);
        
        cardView = itemView.findViewById(R.id.card_voucher_list_item);
        constraintLayout = itemView.findViewById(R.id.cl_expandable);
        voucherNoTV = itemView.findViewById(R.id.tv_voucher_no);
        lastDateOfPaymentTV = itemView.findViewById(R.id.tv_last_date);
        dueAmountTV = itemView.findViewById(R.id.tv_due_amount);
        checkBox = itemView.findViewById(R.id.cb_voucher_selector);
        feeAmountTV = itemView.findViewById(R.id.tv_fee_amount);
        waverAmountTV = itemView.findViewById(R.id.tv_waver_amount);
        discountAmountTV = itemView.findViewById(R.id.tv_discount_amount);
        dueAmountInDetailTV = itemView.findViewById(R.id.tv_due_amount_in_voucher);
        paymentStatusTV = itemView.findViewById(R.id.tv_status_value_in_voucher);
        downArrow = itemView.findViewById(R.id.iv_voucher_list_dropdown);
        takaIconIV = itemView.findViewById(R.id.iv_taka_icon);
        
        // Listeners are registered only once here, because the same holder is reused for other
        // vouchers through setData.
        registerEvents(itemView);
    }
    
    private void registerEvents(View itemView) {
        checkBox.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }
    
    void setData(VoucherUIModel voucherUIModel) {
        voucherTitleTV.setText(voucherUIModel.getVoucher().getVoucherNameEn());
        voucherNoTV.setText(voucherUIModel.getVoucher().getVoucherNo());
        lastDateOfPaymentTV.setText(voucherUIModel.getVoucher().getPaymentLastDate());
        dueAmountTV.setText(voucherUIModel.getVoucher().getFormattedDueAmount());
        feeAmountTV.setText(voucherUIModel.getVoucher().getFormattedFeeAmount());
        discountAmountTV.setText(voucherUIModel.getVoucher().getFormattedDiscountAmount());
        waverAmountTV.setText(voucherUIModel.getVoucher().getFormattedWaverAmount());
        dueAmountInDetailTV.setText(voucherUIModel.getVoucher().getFormattedDueAmount());
        paymentStatusTV.setText(voucherUIModel.getVoucher().getStatus());
        // Resetting the checkbox on every bind keeps a reused row from showing the previous
        // voucher's selection.
        checkBox.setChecked(voucherUIModel.isSelected());
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the row and the checkbox use this holder as their listener, so the clicked view's
        // id decides which action runs; any other id is ignored.
        if (id == R.id.card_voucher_list_item) {
            onItemViewClicked();
        } else if (id == R.id.cb_voucher_selector) {
            onCheckBoxClicked();
        }
    }
    
    private void onCheckBoxClicked() {
        int position = getAdapterPosition();
        // The holder has no adapter position while it is being removed or before pending updates
        // are laid out. Using NO_POSITION (-1) as a list index would throw.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // A checkbox toggles its own checked state before its click listener runs, so isChecked
        // already reflects the user's new choice.
        selectionChangeListener.onSelectionChange(position, checkBox.isChecked());
    }
    
    private void onItemViewClicked() {
        // The detail section's visibility is the only record of whether the row is expanded: if it
        // is visible the row collapses, otherwise it expands.
        if(constraintLayout.getVisibility() == View.VISIBLE) {
            downArrow.setRotation(0f);
            dueAmountTV.setVisibility(View.VISIBLE);
            takaIconIV.setVisibility(View.VISIBLE);
            cardView.setCardBackgroundColor(Color.TRANSPARENT);
            cardView.setCardElevation(0);
            // Started just before the visibility change, so the transition captures the current
            // layout and animates the change made right after it inside the card.
            TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
            constraintLayout.setVisibility(View.GONE);
        } else {
            // An expanded row turns the arrow around and hides the summary due amount and its
            // icon, since the detail section also shows the due amount. It also lifts the card on
            // a white background.
            downArrow.setRotation(180f);
            dueAmountTV.setVisibility(View.GONE);
            takaIconIV.setVisibility(View.GONE);
            cardView.setCardBackgroundColor(Color.WHITE);
            cardView.setCardElevation(4);
            TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
            constraintLayout.setVisibility(View.VISIBLE);
        }
    }
    
    interface SelectionChangeListener {
        void onSelectionChange(int position, boolean isSelected);
    }
    
}
