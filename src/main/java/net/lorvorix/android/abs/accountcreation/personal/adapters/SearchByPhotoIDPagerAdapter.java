/*
 * Supplies a pager that holds one search-by-photo-ID page, which receives the BaseViewPager passed
 * in at construction. Both branches of getItem build the same page, and with getCount at 1 only
 * position 0 is requested.
 */
package net.lorvorix.android.abs.accountcreation.personal.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.commons.fragments.FragmentSearchByPhotoID;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

public class SearchByPhotoIDPagerAdapter extends FragmentPagerAdapter {
    private BaseViewPager baseViewPager;

    public SearchByPhotoIDPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager) {
        super(fm);
        this.baseViewPager = baseViewPager;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new FragmentSearchByPhotoID(baseViewPager);
        } else {
            return new FragmentSearchByPhotoID(baseViewPager);
        }
    }

    @Override
    public int getCount() {
        return 1;
    }
}
