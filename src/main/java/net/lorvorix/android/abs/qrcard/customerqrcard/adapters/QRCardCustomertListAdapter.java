/*
 * Backs a list of customers in which row i shows customerNames[i] with imvCustomerPhoto[i]. The
 * names array sets the count, so the photo array needs at least as many entries. Each row is
 * inflated anew and disabled, leaving the name text as its only clickable part, and tapping it
 * opens an OK dialog showing that name.
 */
package net.lorvorix.android.abs.qrcard.customerqrcard.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.AppUtils;

public class QRCardCustomertListAdapter extends BaseAdapter{
	private Context context;
	private String[] customerNames;
	private Bitmap[] imvCustomerPhoto;
	/**
	 * Static and reassigned by each constructor call, so all instances share the inflater from the
	 * last context given.
	 */
	private static LayoutInflater inflater=null;

	public QRCardCustomertListAdapter(Context context, String[] customerNames,  Bitmap[] imvCustomerPhoto) {
		this.customerNames = customerNames;
		this.imvCustomerPhoto = imvCustomerPhoto;
		this.context = context;
		inflater = ( LayoutInflater )context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return customerNames.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, rather than a customer entry.
		return  position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder = new Holder();

		// Inflates a new row on every call and does not reuse convertView; the Holder only groups
		// the views looked up here and is not stored on the row.
		View rowView = inflater.inflate(R.layout.qr_card_customer_list_item, null);
		
		holder.txtCustomerName = (TextView) rowView.findViewById(R.id.txtCustomerName);
		holder.imvCustomerPhoto = (ImageView) rowView.findViewById(R.id.imvCustomerPhoto);

		holder.txtCustomerName.setText(customerNames[position]);
		
		// A null photo leaves whatever image the row layout sets.
		if(imvCustomerPhoto[position] != null){
			holder.imvCustomerPhoto.setImageBitmap(imvCustomerPhoto[position]);
		}
		
		// Makes the whole row inert, so taps reach only the name-text listener below.
		rowView.setOnClickListener(null);
		rowView.setClickable(false);
		rowView.setEnabled(false);
		
		holder.txtCustomerName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				AppUtils.showMessagebtnOK(QRCardCustomertListAdapter.this.context,
						QRCardCustomertListAdapter.this.context.getResources().getString(R.string.lbl_qr_card),
						"Customer Name: " + customerNames[position]);
			}
		});
		
		return rowView;
	}

	private class Holder
	{
		TextView txtCustomerName;
		ImageView imvCustomerPhoto;
	}
}
