/*
 * Provides a single-page pager whose only page is FragmentSearchByPhotoID, bound to the
 * BaseViewPager given to the constructor, so the search screen can sit inside the same pager
 * widget as the other flows.
 */
package net.lorvorix.android.abs.accountcreation.joint.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.commons.fragments.FragmentSearchByPhotoID;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

public class SignatorySearchByPhotoIDPagerAdapter extends FragmentPagerAdapter {

    private BaseViewPager baseViewPager;

    public SignatorySearchByPhotoIDPagerAdapter(FragmentManager fm,
                                                 BaseViewPager baseViewPager
    ) {
        super(fm);
        this.baseViewPager = baseViewPager;
    }

    @Override
    public Fragment getItem(int i) {
        // Every position yields the search page; with getCount at 1 only position 0 is requested.
        switch (i) {
            case 0:
                return new FragmentSearchByPhotoID(baseViewPager);
            default:
                return new FragmentSearchByPhotoID(baseViewPager);
        }
    }

    @Override
    public int getCount() {
        return 1;
    }

}
