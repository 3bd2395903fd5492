/*
 * Supplies the two pages of the bill collection pager: page 0 is the due-date fragment and page 1
 * is the bill fragment. Both are built with the same BaseViewPager.
 */
package net.lorvorix.android.collector.billcollection.reb.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.collector.billcollection.reb.fragments.FragmentBillColeectionDueDateView;
import net.lorvorix.android.collector.billcollection.reb.fragments.FragmentBillCollectionBillView;

public class REBBillCollectionPagerAdapter extends FragmentPagerAdapter {

	private BaseViewPager baseViewPager;

	public REBBillCollectionPagerAdapter(FragmentManager fm,BaseViewPager baseViewPager) {
		super(fm);
		this.baseViewPager = baseViewPager;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new FragmentBillColeectionDueDateView(this.baseViewPager);
		case 1:
			return new FragmentBillCollectionBillView(this.baseViewPager);
		// Any position beyond 1 also returns the bill fragment, though getCount limits the pager
		// to positions 0 and 1.
		default:
			return new FragmentBillCollectionBillView(this.baseViewPager);
		}
	}

	@Override
	public int getCount() {
		return 2;
	}
}
