/*
 * A single-page pager adapter that hands the account-activation detail fragment its pager, AOI
 * type and lookup result. getCount returns 1, so position 0 is the only page requested.
 */
package net.lorvorix.android.abs.accountactivation.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.accountactivation.fragments.FragmentAccountActivationDetailView;
import net.lorvorix.android.abs.accountactivation.models.AccountActivationGetContextResult;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

/**
 * FragmentPagerAdapter keeps the fragments it creates in the FragmentManager and calls getItem
 * only when a position has no fragment there yet.
 */
public class AccountActivationDetailsPagerAdapter extends FragmentPagerAdapter {

    private BaseViewPager baseViewPager;
    private AccountOperationInstructionType aoiType;
    private AccountActivationGetContextResult accountActivationGetContextResult;

    public AccountActivationDetailsPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager,
                                                AccountOperationInstructionType aoiType,
                                                AccountActivationGetContextResult accountActivationGetContextResult) {
        super(fm);
        this.baseViewPager = baseViewPager;
        this.aoiType = aoiType;
        this.accountActivationGetContextResult = accountActivationGetContextResult;
    }

    /**
     * Both branches build an identical new fragment from the three stored fields. The default
     * branch covers any position other than 0.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FragmentAccountActivationDetailView(baseViewPager, aoiType, accountActivationGetContextResult);
            default:
                return new FragmentAccountActivationDetailView(baseViewPager, aoiType, accountActivationGetContextResult);
        }
    }

    @Override
    public int getCount() {
        // Returning a larger count would need more cases above, or every page would repeat the
        // same detail view.
        return 1;
    }
}
