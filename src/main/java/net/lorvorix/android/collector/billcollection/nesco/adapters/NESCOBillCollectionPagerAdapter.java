/*
 * Supplies the two pages of a bill collection pager: page 0 is a due-date view fragment and page 1
 * is a bill view fragment. Both are built with the same BaseViewPager handed to the constructor.
 */
package net.lorvorix.android.collector.billcollection.nesco.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.collector.billcollection.reb.fragments.FragmentBillColeectionDueDateView;
import net.lorvorix.android.collector.billcollection.reb.fragments.FragmentBillCollectionBillView;

public class NESCOBillCollectionPagerAdapter extends FragmentPagerAdapter {
    private BaseViewPager baseViewPager;

    public NESCOBillCollectionPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager) {
        super(fm);
        this.baseViewPager = baseViewPager;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new FragmentBillColeectionDueDateView(baseViewPager);
            case 1:
                return new FragmentBillCollectionBillView(baseViewPager);
            // Any position past 1 also yields a bill view, though getCount limits the pager to
            // positions 0 and 1.
            default: return new FragmentBillCollectionBillView(baseViewPager);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
