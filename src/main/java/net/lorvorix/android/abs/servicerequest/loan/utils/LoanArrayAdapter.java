/*
 * Supplies LoanProduct items to a drop-down. The ArrayAdapter superclass holds the list and builds
 * the closed view, while getDropDownView makes each open row from the given layout and fills it
 * with that item's product name.
 */
package net.lorvorix.android.abs.servicerequest.loan.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import net.lorvorix.android.abs.servicerequest.loan.models.LoanProduct;

public class LoanArrayAdapter extends ArrayAdapter<LoanProduct> {
    private int textViewResourceId;
    private Activity context;
    ArrayList<LoanProduct> loanProducts;

    public LoanArrayAdapter(Activity context, int textViewResourceId, ArrayList<LoanProduct> loanProducts) {
        super(context, textViewResourceId, loanProducts);

        this.textViewResourceId = textViewResourceId;
        this.context = context;
        this.loanProducts = loanProducts;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as it is, and only its text is replaced. A new row is inflated
        // without attaching it, because the parent adds the returned view itself.
        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(textViewResourceId, parent, false);
        }


        // The layout resource must have a TextView as its root, because the row is cast straight
        // to TextView.
        TextView text = (TextView) view;
        text.setText(loanProducts.get(position).getProductName());

        return view;
    }

}
