/*
 * Backs a three-page pager for a garments customer: page 0 shows the account details, page 1
 * fingerprint enrollment, and page 2 photo capture. Each page is built with the pager and search
 * result handed to this adapter's constructor, so all three pages share one result object.
 */
package net.lorvorix.android.abs.accountcreation.garments.registeredfp.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.accountcreation.garments.registeredfp.fragments.FragmentFingerprintEnrollmentGarmentsCustomer;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.fragments.FragmentGarmentCustomerDetailView;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.fragments.FragmentGarmentsPhotoCapture;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSearchByAccNoResult;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

public class FragmentGarmentCustomerDetailsPagerAdapter extends FragmentPagerAdapter {
    private BaseViewPager baseViewPager;
    private GarmentsSearchByAccNoResult garmentsSearchByAccNoResult;

    public FragmentGarmentCustomerDetailsPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, GarmentsSearchByAccNoResult garmentsSearchByAccNoResult) {
        super(fm);
        this.baseViewPager = baseViewPager;
        this.garmentsSearchByAccNoResult = garmentsSearchByAccNoResult;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
        // that position, so each page is normally built once.
        switch (position) {
            case 0:
                return new FragmentGarmentCustomerDetailView(baseViewPager, garmentsSearchByAccNoResult);
            case 1:
                return new FragmentFingerprintEnrollmentGarmentsCustomer(baseViewPager, garmentsSearchByAccNoResult);
            case 2:
                return new FragmentGarmentsPhotoCapture(baseViewPager, garmentsSearchByAccNoResult, true);
            // Any position outside 0 to 2 falls back to the details page.
            default:
                return new FragmentGarmentCustomerDetailView(baseViewPager, garmentsSearchByAccNoResult);

        }
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem; raising it without a new case makes the extra pages
        // more details views.
        return 3;
    }


}
