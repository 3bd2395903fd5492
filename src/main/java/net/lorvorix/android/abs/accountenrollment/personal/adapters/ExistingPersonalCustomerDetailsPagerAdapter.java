/*
 * Feeds a pager with exactly one page: a new detail view fragment for an existing personal
 * customer, handed the pager and the context result given to the constructor.
 */
package net.lorvorix.android.abs.accountenrollment.personal.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.accountenrollment.personal.fragments.FragmentExistingPersonalCustomerDetailView;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResult;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

public class ExistingPersonalCustomerDetailsPagerAdapter extends FragmentPagerAdapter {
    private BaseViewPager baseViewPager;
    private ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult;

    public ExistingPersonalCustomerDetailsPagerAdapter(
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
        // Position 0 and every other value share the default branch, so even an index past the
        // count of one yields a new detail view fragment with the same two arguments.
        switch (position) {
            case 0:
            default:
                return new FragmentExistingPersonalCustomerDetailView(baseViewPager, existingPersonalCustomerGetContextResult);
        }
    }

    @Override
    public int getCount() {
        // Must stay in step with getItem, which defines just one real page.
        return 1;
    }
}
