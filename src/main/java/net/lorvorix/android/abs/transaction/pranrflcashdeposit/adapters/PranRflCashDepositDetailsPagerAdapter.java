/*
 * Feeds a view pager exactly one page, the cash-deposit detail fragment, built from the pager, the
 * operation instruction type and the context result given to the constructor.
 */
package net.lorvorix.android.abs.transaction.pranrflcashdeposit.adapters;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResult;
import net.lorvorix.android.abs.transaction.pranrflcashdeposit.fragments.FragmentPranRflCashDepositDetailView;

public class PranRflCashDepositDetailsPagerAdapter extends FragmentPagerAdapter {
    private final CashDepositGetContextResult cashDepositGetContextResult;
    private final Activity activity;
    private BaseViewPager baseViewPager;
    private AccountOperationInstructionType aoiType;

    public PranRflCashDepositDetailsPagerAdapter(Activity activity, FragmentManager fm, BaseViewPager baseViewPager, AccountOperationInstructionType aoiType, CashDepositGetContextResult cashDepositGetContextResult) {
        super(fm);
        this.baseViewPager = baseViewPager;
        this.activity = activity;
        this.aoiType = aoiType;
        this.cashDepositGetContextResult = cashDepositGetContextResult;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position, out-of-range ones included, falls through default into case 0 and gets a
        // new detail fragment. FragmentPagerAdapter calls this only when its fragment manager does
        // not already hold that page.
        switch (position) {
            default:
            case 0:
                return new FragmentPranRflCashDepositDetailView(baseViewPager, aoiType, cashDepositGetContextResult);
        }
    }

    @Override
    public int getCount() {
        // Only one page is reported, so normal paging asks getItem for position 0 alone.
        return 1;
    }
}
