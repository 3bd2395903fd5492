/*
 * Supplies a single-page pager whose only page is a FragmentSearchByPhotoID built with the shared
 * BaseViewPager and true.
 */
package net.lorvorix.android.abs.fpcollection.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.commons.fragments.FragmentSearchByPhotoID;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

public class PersonFpSearchByPhotoIDPagerAdapter extends  FragmentPagerAdapter {

  private BaseViewPager baseViewPager;

  public PersonFpSearchByPhotoIDPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager) {
    super(fm);
    this.baseViewPager = baseViewPager;
  }

  @NonNull
  @Override
  public Fragment getItem(int position) {
    // The position is ignored. With getCount at 1 the pager only asks for position 0, and every
    // call builds a new fragment.
    return new FragmentSearchByPhotoID(baseViewPager,true);
  }

  @Override
  public int getCount() {
    return 1;
  }
}
