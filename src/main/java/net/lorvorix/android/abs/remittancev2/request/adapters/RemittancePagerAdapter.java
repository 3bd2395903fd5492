/*
 * Supplies the four pages of a remittance request pager in a fixed order: photo capture,
 * recipient, sender, then remittance details. Each page is a new fragment handed the BaseViewPager
 * stored by the two-argument constructor, or null when the one-argument constructor was used.
 */
package net.lorvorix.android.abs.remittancev2.request.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.remittancev2.request.fragments.RemittanceCaptureV2PhotoInformationFragment;
import net.lorvorix.android.abs.remittancev2.request.fragments.RemittanceInformationFragment;
import net.lorvorix.android.abs.remittancev2.request.fragments.RemittanceRecipientInformationFragment;
import net.lorvorix.android.abs.remittancev2.request.fragments.RemittanceSenderInformationFragment;

@SuppressWarnings("ALL")
public class RemittancePagerAdapter extends FragmentPagerAdapter {

    BaseViewPager baseViewPager;
    boolean isFPEnrollFragmentEnabled;

    public RemittancePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public RemittancePagerAdapter(FragmentManager fm, BaseViewPager baseViewPager) {
        super(fm);
        this.baseViewPager = baseViewPager;
    }



    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter only asks for positions below getCount.
        switch (position) {

            case 0:
                return new RemittanceCaptureV2PhotoInformationFragment(baseViewPager);

            case 1:
                return new RemittanceRecipientInformationFragment(baseViewPager);

            case 2:
                return new RemittanceSenderInformationFragment(baseViewPager);

            case 3:
                return new RemittanceInformationFragment(baseViewPager);

        }
        // Any other position falls back to the photo capture page.
        return new RemittanceCaptureV2PhotoInformationFragment(baseViewPager);
    }

    @Override
    public int getCount() {
        // Matches the four cases above; raising it without adding a case would show the photo page
        // again at the extra position.
        return 4;
    }
}
