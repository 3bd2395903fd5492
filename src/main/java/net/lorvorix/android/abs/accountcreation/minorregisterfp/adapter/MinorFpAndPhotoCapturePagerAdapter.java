/*
 * Supplies the three pages of the minor's own flow to a view pager: the details page, fingerprint
 * enrollment and photo capture. Every page shares the pager and minor search result that are given
 * to the constructor.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.accountcreation.minorregisterfp.fragments.FragmentMinorDetailView;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.fragments.FragmentMinorFingerprintEnrollment;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.fragments.FragmentMinorPhotoCapture;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.models.MinorSearchByAccNoResult;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

public class MinorFpAndPhotoCapturePagerAdapter extends FragmentPagerAdapter {

    private BaseViewPager baseViewPager;
    private MinorSearchByAccNoResult minorSearchByAccNoResult;


    public MinorFpAndPhotoCapturePagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, MinorSearchByAccNoResult minorSearchByAccNoResult) {
        super(fm);
        this.baseViewPager = baseViewPager;
        this.minorSearchByAccNoResult = minorSearchByAccNoResult;
    }


    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only while no fragment for it exists, so each
        // page is built once and kept. Positions beyond 2 fall back to the details page.
        switch (position) {
            case 0:
                return new FragmentMinorDetailView(baseViewPager,  minorSearchByAccNoResult);
            case 1:
                return new FragmentMinorFingerprintEnrollment(baseViewPager,  minorSearchByAccNoResult);
            case 2:
                // As in the guardian adapter, only the photo page gets the trailing true flag.
                return new FragmentMinorPhotoCapture(baseViewPager,  minorSearchByAccNoResult, true);
            default:
                return new FragmentMinorDetailView(baseViewPager,  minorSearchByAccNoResult);
        }
    }

    @Override
    public int getCount() {
        // The count must agree with the three cases above; any further positions would get the
        // details page.
        return 3;
    }
}
