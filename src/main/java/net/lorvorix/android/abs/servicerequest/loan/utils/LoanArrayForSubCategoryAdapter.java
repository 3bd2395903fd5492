/*
 * Supplies SubCategory items to a drop-down. The ArrayAdapter superclass holds the list and builds
 * the closed view, while getDropDownView makes each open row from the given layout and fills it
 * with that item's name.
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

import net.lorvorix.android.abs.servicerequest.loan.models.SubCategory;

public class LoanArrayForSubCategoryAdapter extends ArrayAdapter<SubCategory> {
    private int textViewResourceId;
    private Activity context;
    ArrayList<SubCategory> subCategories;

    public LoanArrayForSubCategoryAdapter(Activity context, int textViewResourceId, ArrayList<SubCategory> subCategories) {
        super(context, textViewResourceId, subCategories);

        this.textViewResourceId = textViewResourceId;
        this.context = context;
        this.subCategories = subCategories;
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
        text.setText(subCategories.get(position).getName());

        return view;
    }

}
