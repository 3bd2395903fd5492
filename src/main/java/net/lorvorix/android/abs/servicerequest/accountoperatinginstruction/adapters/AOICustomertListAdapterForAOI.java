/*
 * Binds an array of customer names to list rows, each with a check box and an area that is shown
 * only when the matching entry in a parallel CheckBox array is checked. The CheckBox array is the
 * state source: every row reads its checked value from it, and the row's own box is made
 * non-clickable, so taps do not toggle it. Check changes on a row box are passed, with the row
 * position, to the supplied listener.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lorvorix.android.R;

public class AOICustomertListAdapterForAOI extends BaseAdapter {

	/**
	 * Static and replaced by every constructor call, so all instances inflate with the context of
	 * the most recently created adapter.
	 */
	private static LayoutInflater inflater = null;

	private String[] customerNames;

	private Context context;

	/**
	 * Parallel to customerNames and must have at least as many entries, since getView reads
	 * checkBoxes[position] for each position below the name count.
	 */
	private CheckBox[] checkBoxes;

	private OnCheckedChangeListenerWithPosition onCheckedChangeListenerWithPosition;

	private class Holder {
		CheckBox isCustomerMandatory;
		TextView txtCustomerName;
		LinearLayout llMandatoryArea;
	}

	public AOICustomertListAdapterForAOI(
			Context context,
			String[] customerNames,
			CheckBox[] checkBoxes,
			OnCheckedChangeListenerWithPosition onCheckedChangeListenerWithPosition
	) {
		this.customerNames = customerNames;
		this.checkBoxes = checkBoxes;
		this.context = context;
		this.onCheckedChangeListenerWithPosition = onCheckedChangeListenerWithPosition;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return customerNames.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder = new Holder();
		View rowView;
		rowView = inflater.inflate(R.layout.customer_list_item_for_aoi, null);

		holder.isCustomerMandatory = (CheckBox) rowView.findViewById(R.id.isCustomerMandatory);
		holder.txtCustomerName = (TextView) rowView.findViewById(R.id.txtCustomerName);
		holder.txtCustomerName.setText(customerNames[position]);
		holder.llMandatoryArea = (LinearLayout) rowView.findViewById(R.id.llMandatoryArea);


		// The listener is attached before the setChecked call below. If the freshly inflated box
		// starts in a different state, that call already fires this callback for the row's
		// position.
		holder.isCustomerMandatory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				onCheckedChangeListenerWithPosition.onCheckedChanged(compoundButton, isChecked, position);
			}
		});

		holder.isCustomerMandatory.setChecked(checkBoxes[position].isChecked());

		if(checkBoxes[position].isChecked()){
			holder.llMandatoryArea.setVisibility(View.VISIBLE);
		} else {
			holder.llMandatoryArea.setVisibility(View.GONE);
		}

		holder.isCustomerMandatory.setClickable(false);

		return rowView;
	}

	public interface OnCheckedChangeListenerWithPosition{
		void onCheckedChanged(CompoundButton compoundButton, boolean isChecked, int position);
	}
}
