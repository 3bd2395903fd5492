/*
 * Supplies the three pages of a guardian flow to a view pager: the details page, fingerprint
 * enrollment and photo capture. Every page is built from the same pager and minor search result,
 * which are handed in when the adapter is constructed.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.accountcreation.minorregisterfp.fragments.FragmentGuardianDetailView;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.fragments.FragmentGuardianFingerprintEnrollment;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.fragments.FragmentGuardianPhotoCapture;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.models.MinorSearchByAccNoResult;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

public class MinorAccountPagerAdapter extends FragmentPagerAdapter {

    private MinorSearchByAccNoResult minorSearchByAccNoResult;
    private BaseViewPager baseViewPager;

    public MinorAccountPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, MinorSearchByAccNoResult minorSearchByAccNoResult) {

        super(fm);
        this.minorSearchByAccNoResult = minorSearchByAccNoResult;
        this.baseViewPager = baseViewPager;
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentPagerAdapter calls this only when the fragment manager has no fragment for the
        // position yet, so each page is created once and then kept. Any position outside 0 to 2
        // falls back to the details page.
        switch (i) {
            case 0:
                return new FragmentGuardianDetailView(baseViewPager, minorSearchByAccNoResult);
            case 1:
                return new FragmentGuardianFingerprintEnrollment(baseViewPager,  minorSearchByAccNoResult);
            case 2:
                // Only the photo capture page takes the extra true flag.
                return new FragmentGuardianPhotoCapture(baseViewPager,  minorSearchByAccNoResult,true);
            default:
                return new FragmentGuardianDetailView(baseViewPager, minorSearchByAccNoResult);

        }
    }

    @Override
    public int getCount() {
        // The count is fixed at three to match the cases above; a larger count would show the
        // details page again at every extra position.
        return 3;
    }
}
