/*
 * Supplies the pages of a person fingerprint collection pager: fingerprint enrollment first, then
 * photo capture. Each page is given the same BaseViewPager.
 */
package net.lorvorix.android.abs.fpcollection.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.commons.fragments.FragmentFingerprintEnrollmentCustomer;
import net.lorvorix.android.abs.commons.fragments.FragmentPhotoCapture;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

import org.json.JSONObject;

public class PersonFpCollectionActivityPagerAdapter extends FragmentPagerAdapter {

  private BaseViewPager baseViewPager;
  private JSONObject fingerprintMetadata;

  public PersonFpCollectionActivityPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager,
               JSONObject fingerprintMetadata) {
    super(fm);

    this.baseViewPager = baseViewPager;
    this.fingerprintMetadata = fingerprintMetadata;
  }

  @NonNull
  @Override
  public Fragment getItem(int position) {
    // Position 0 gives fingerprint enrollment and position 1 gives photo capture built with false.
    // Because getCount returns 2, the default branch, which also returns fingerprint enrollment,
    // serves only out-of-range positions.
    switch (position) {
      case 0:
        return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
      case 1:
        return new FragmentPhotoCapture(baseViewPager, false);
      default:
        return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
    }
  }

  @Override
  public int getCount() {
    // Changing this count without adding a matching case leaves the extra pages on the default
    // fingerprint fragment.
    return 2;
  }
}
