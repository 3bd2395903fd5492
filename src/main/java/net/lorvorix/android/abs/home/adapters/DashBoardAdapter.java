/*
 * Feeds a list or grid view with dashboard menu rows built from two parallel string arrays, one of
 * labels and one of drawable resource names. The constructor keeps the arrays and caches a layout
 * inflater, and getView inflates a fresh row for each position, resolving the icon name to a
 * drawable id at runtime.
 */
package net.lorvorix.android.abs.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lorvorix.android.R;

public class DashBoardAdapter extends BaseAdapter {

  /**
   * Callback that receives the clicked row's view, its label and its index.
   */
  public interface OnMenuItemClickListener {
    void onItemClick(View view, String menuName, int position);
  }

  /**
   * Labels whose length sets the row count, so menuIconIds must have at least as many entries.
   */
  private String[] menuNames;
  private String[] menuIconIds;
  private Context context;
  /**
   * Static, so it is shared by every adapter instance and replaced by each constructor call.
   */
  private static LayoutInflater inflater = null;
  private OnMenuItemClickListener onMenuItemClickListener;

  public DashBoardAdapter (Context context, String[] menuNames, String[] menuIconIds, OnMenuItemClickListener onMenuItemClickListener) {
    this.context = context;
    this.menuNames = menuNames;
    this.menuIconIds = menuIconIds;
    this.onMenuItemClickListener = onMenuItemClickListener;
    inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  private class Holder {
    LinearLayout layoutMenuItem;
    ImageView ImvBankingMenuItem;
    TextView lblBankingMenuItem;
  }

  @Override
  public int getCount() {
    return menuNames.length;
  }

  @Override
  public Object getItem(int position) {
    // Returns the index rather than menu data; callers that need the label read it from menuNames.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    Holder holder = new Holder();
    View rowView = null;

    rowView = inflater.inflate(R.layout.menu_item_layout, null);
    // getIdentifier looks the name up among this app's drawables and returns 0 when none matches,
    // in which case the row falls back to the default menu icon.
    int drawableResourceId = this.context.getResources().getIdentifier(menuIconIds[position], "drawable", this.context.getPackageName());

    holder.ImvBankingMenuItem = (ImageView) rowView.findViewById(R.id.ImvBankingMenuItem);
    holder.lblBankingMenuItem = (TextView) rowView.findViewById(R.id.lblBankingMenuItem);
    holder.ImvBankingMenuItem.setImageResource(
        drawableResourceId != 0 ? drawableResourceId : R.drawable.vector_ic_menu_default
    );
    holder.lblBankingMenuItem.setText(menuNames[position]);

    return rowView;
  }

}
