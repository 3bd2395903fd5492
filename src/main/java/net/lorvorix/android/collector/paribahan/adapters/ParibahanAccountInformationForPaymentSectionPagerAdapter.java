/*
 * Supplies the pages of a three-page ViewPager for entering payment account details. Position 0 is
 * FragmentAccountNumberInput. Positions 1 and 2 both fall to FragmentDefault. Every page receives
 * the same header title and context. The account-number page also receives the pager so it can
 * work with it. getItem builds a new fragment on each call.
 */
package net.lorvorix.android.collector.paribahan.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import net.lorvorix.android.abs.commons.adapters.BasePagerAdapter;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.collector.paribahan.fragments.FragmentAccountNumberInput;
import net.lorvorix.android.collector.paribahan.fragments.FragmentDefault;

public class ParibahanAccountInformationForPaymentSectionPagerAdapter extends BasePagerAdapter {

    private Context context;
    private String headerTitle;
    private BaseViewPager baseViewPager;

    public ParibahanAccountInformationForPaymentSectionPagerAdapter(String headerTitle, FragmentManager fm, Context context, BaseViewPager baseViewPager) {
        super(fm);
        this.context = context;
        this.headerTitle = headerTitle;
        this.baseViewPager = baseViewPager;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new FragmentAccountNumberInput(headerTitle, context, baseViewPager);


            default:
                return new FragmentDefault(headerTitle, context);
        }
    }

    @Override
    public int getCount() {
        // With a count of 3, positions 1 and 2 both reach the default branch.
        return 3;
    }

}
