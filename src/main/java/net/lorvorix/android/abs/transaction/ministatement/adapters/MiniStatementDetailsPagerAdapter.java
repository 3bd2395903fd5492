/*
 * Feeds a view pager a single page. FragmentPagerAdapter asks getCount for the page count and
 * getItem to build each page, and getItem returns a FragmentCustomeMiniStatementDetailView built
 * from the pager, AOI type and mini statement result kept from the constructor.
 */
package net.lorvorix.android.abs.transaction.ministatement.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.transaction.ministatement.fragments.FragmentCustomeMiniStatementDetailView;
import net.lorvorix.android.abs.transaction.ministatement.models.MiniStatementGetContextResult;

public class MiniStatementDetailsPagerAdapter extends FragmentPagerAdapter {
    private BaseViewPager baseViewPager;
    private AccountOperationInstructionType aoiType;

    private MiniStatementGetContextResult miniStatementGetContextResult;

    /**
     * The three arguments are stored as given, without checks, and are only passed on to the
     * fragment in getItem.
     */
    public MiniStatementDetailsPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, AccountOperationInstructionType aoiType, MiniStatementGetContextResult miniStatementGetContextResult) {
        super(fm);
        this.baseViewPager = baseViewPager;

        this.aoiType = aoiType;
        this.miniStatementGetContextResult = miniStatementGetContextResult;

    }

    @Override
    public Fragment getItem(int position) {
        // Both branches build the same fragment, and getCount allows only position 0, so each call
        // yields a new detail view over the same result object.
        switch (position) {
            case 0:
                return new FragmentCustomeMiniStatementDetailView(baseViewPager, aoiType, miniStatementGetContextResult);
            default:
                return new FragmentCustomeMiniStatementDetailView(baseViewPager, aoiType, miniStatementGetContextResult);
        }
    }

    @Override
    public int getCount() {
        return 1;
    }

}
