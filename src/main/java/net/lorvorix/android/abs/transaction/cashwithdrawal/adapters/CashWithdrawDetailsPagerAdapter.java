/*
 * Feeds a view pager with one page, a withdrawal detail fragment. The pager, the account operation
 * instruction type and the withdrawal context result come in through the constructor. They are
 * kept in fields and handed unchanged to every fragment that getItem creates.
 */
package net.lorvorix.android.abs.transaction.cashwithdrawal.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.transaction.cashwithdrawal.fragments.FragmentCustomerWithdrawDetailView;
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawGetContextResult;

public class CashWithdrawDetailsPagerAdapter extends FragmentPagerAdapter {

    private BaseViewPager baseViewPager;
    private AccountOperationInstructionType aoiType;

    public CashWithdrawDetailsPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, AccountOperationInstructionType aoiType,
                                           CashWithdrawGetContextResult cashWithdrawGetContextResult) {
        super(fm);
        this.baseViewPager = baseViewPager;
        this.aoiType = aoiType;
        this.cashWithdrawGetContextResult = cashWithdrawGetContextResult;
    }

    final private CashWithdrawGetContextResult cashWithdrawGetContextResult;

    @Override
    public Fragment getItem(int position) {

        // Both cases build the same fragment type with the same three arguments, so the position
        // does not change the page that is returned.
        switch (position) {
            case 0:
                return new FragmentCustomerWithdrawDetailView(baseViewPager, aoiType,
                        cashWithdrawGetContextResult);
            default:
                return new FragmentCustomerWithdrawDetailView(baseViewPager, aoiType,
                        cashWithdrawGetContextResult);
        }
    }

    @Override
    public int getCount() {
        // The pager asks for as many pages as this returns, so position 0 is the only one ever
        // requested.
        return 1;
    }
}
