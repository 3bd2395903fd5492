/*
 * Backs a list of required documents with one checkbox row per document, remembering each row's
 * checked state by position and passing every toggle to a caller-supplied listener along with that
 * position. getView builds the row, restores the stored state and labels it with the document
 * name. When the mandatory flag is exactly "Yes" it adds a red asterisk. The checkbox callback
 * writes the new state back into checkedStates before notifying the caller.
 */
package net.lorvorix.android.abs.servicerequest.loan.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.servicerequest.loan.models.RequiredDocument;

public class RequiredDocumentsListAdapter extends BaseAdapter {
    private RequiredDocument[] names;
    private CheckBox[] checkBoxes;
    /**
     * One entry per document, sized from names in the constructor; every entry starts false, so no
     * row shows as ticked until the user toggles it.
     */
    private boolean[] checkedStates;
    private Context context;
    private OnCheckedChangeListenerWithPosition onCheckedChangeListenerWithPosition;
    /**
     * Static and reassigned by each constructor call, so all instances share the inflater from the
     * most recently created adapter's context.
     */
    private static LayoutInflater inflater = null;


    public RequiredDocumentsListAdapter(Context context, RequiredDocument[] names, CheckBox[] checkBoxes, OnCheckedChangeListenerWithPosition onCheckedChangeListenerWithPosition) {
        this.names = names;
        this.checkBoxes = checkBoxes;
        // names must be non-null; an empty array yields a list with no rows.
        this.checkedStates = new boolean[names.length];
        this.context = context;
        this.onCheckedChangeListenerWithPosition = onCheckedChangeListenerWithPosition;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the document; callers that want the
        // RequiredDocument index names themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One Holder shared by all rows; getView overwrites its checkBox on each call, so it only
     * refers to the most recently built row.
     */
    final Holder holder = new Holder();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so the checked
        // state of each row is kept in checkedStates and restored here.
        View rowView = inflater.inflate(R.layout.required_documents_list_selection_item_layout, null);
        holder.checkBox = (CheckBox) rowView.findViewById(R.id.checkBox);
        // Set before the listener is attached below, so restoring a stored state does not report a
        // toggle the user never made.
        holder.checkBox.setChecked(checkedStates[position]);
        // Case-sensitive: only exactly "Yes" adds the asterisk, so "yes" or "Y" shows the plain
        // name.
        if(names[position].getMandatory().equals("Yes")){
            // Html.fromHtml renders the font tag, so the asterisk appears red after the name; the
            // two leading spaces pad the label away from the box.
            holder.checkBox.setHint(Html.fromHtml("  "+ names[position].getName()+"<font color='#ff3333' size='10'>*</font>"));
        }else{
            holder.checkBox.setHint(Html.fromHtml("  "+ names[position].getName()));
        }

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Recording the state first means a row that scrolls away and is rebuilt later
                // comes back with this value.
                checkedStates[position] = isChecked;
                onCheckedChangeListenerWithPosition.onCheckedChanged(compoundButton, isChecked, position);
            }
        });
        return rowView;
    }

    public interface OnCheckedChangeListenerWithPosition {
        void onCheckedChanged(CompoundButton compoundButton, boolean isChecked, int position);
        void onInputListener(int position);
    }

    private class Holder {

        CheckBox checkBox;
    }
}
