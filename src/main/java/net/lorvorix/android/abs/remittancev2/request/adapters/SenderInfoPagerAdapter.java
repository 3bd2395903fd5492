/*
 * Supplies a three-page pager that starts at the sender page, with positions 1 and 2 each getting
 * their own new remittance details fragment. Every fragment is handed the stored BaseViewPager,
 * which stays null when the one-argument constructor is used.
 */
package net.lorvorix.android.abs.remittancev2.request.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.remittancev2.request.fragments.RemittanceInformationFragment;
import net.lorvorix.android.abs.remittancev2.request.fragments.RemittanceSenderInformationFragment;

public class SenderInfoPagerAdapter extends FragmentPagerAdapter {

    private BaseViewPager baseViewPager;

    public SenderInfoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public SenderInfoPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager) {
        super(fm);
        this.baseViewPager = baseViewPager;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {

            case 0:
                return new RemittanceSenderInformationFragment(baseViewPager);

            case 1:
                return new RemittanceInformationFragment(baseViewPager);

            // Same fragment type as position 1, but a separate instance.
            case 2:
                return new RemittanceInformationFragment(baseViewPager);


        }
        // Positions outside 0 to 2 fall back to the sender page.
        return new RemittanceSenderInformationFragment(baseViewPager);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
