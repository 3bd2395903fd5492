/*
 * Feeds a pager with exactly one page: a new account details fragment for an existing personal
 * customer, built from the pager and the context result given to the constructor.
 */
package net.lorvorix.android.abs.accountenrollment.personal.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.accountenrollment.personal.fragments.FragmentExistingPersonalCustomerAccountDetails;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResult;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

public class ExistingPersonalCustomerAccountDetailsPagerAdapter extends FragmentPagerAdapter {

    private BaseViewPager baseViewPager;
    private final ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult;

    public ExistingPersonalCustomerAccountDetailsPagerAdapter(
            FragmentManager fm,
            BaseViewPager baseViewPager,
            ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult
    ) {
        super(fm);
        this.baseViewPager = baseViewPager;
        this.existingPersonalCustomerGetContextResult = existingPersonalCustomerGetContextResult;
    }


    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Every position, including any outside the count, falls through to the default and
        // creates a fresh fragment with the same pager and context result. FragmentPagerAdapter
        // calls this only when it holds no fragment for the position yet.
        switch (position) {
            case 0:
            default:
                return new FragmentExistingPersonalCustomerAccountDetails(baseViewPager, existingPersonalCustomerGetContextResult);
        }
    }

    @Override
    public int getCount() {
        return 1;
    }
}
