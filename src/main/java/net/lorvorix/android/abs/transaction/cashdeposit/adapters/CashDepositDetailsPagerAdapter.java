/*
 * Supplies the pages of the cash deposit details pager. It picks them from the text of the latest
 * board menu item that MenuManagerV2 returns for the activity. "Bearer Deposit" gives two pages,
 * the detail view and then the bearer view. Any other text gives one detail page. Every page is
 * built with the same view pager, instruction type and deposit context result that the adapter
 * holds.
 */
package net.lorvorix.android.abs.transaction.cashdeposit.adapters;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.utils.MenuManagerV2;
import net.lorvorix.android.abs.transaction.cashdeposit.fragments.FragmentCustomerCashDepositBearerView;
import net.lorvorix.android.abs.transaction.cashdeposit.fragments.FragmentCustomerCashDepositDetailView;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResult;

public class CashDepositDetailsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Handed unchanged to each page fragment, together with aoiType and the context result.
     */
    private BaseViewPager baseViewPager;
    private final Activity activity;
    private AccountOperationInstructionType aoiType;
    private final CashDepositGetContextResult cashDepositGetContextResult;

    public CashDepositDetailsPagerAdapter(Activity activity, FragmentManager fm, BaseViewPager baseViewPager, AccountOperationInstructionType aoiType, CashDepositGetContextResult cashDepositGetContextResult) {
        super(fm);
        this.baseViewPager = baseViewPager;
        this.activity = activity;
        this.aoiType = aoiType;
        this.cashDepositGetContextResult = cashDepositGetContextResult;
    }

    /**
     * The menu item is looked up again on every call and matched ignoring case. "Cash Deposit" and
     * any unmatched text both lead to the self-deposit pages.
     */
    @Override
    public Fragment getItem(int position) {
        //Latest Menu

        if (new MenuManagerV2().getLatestBoardMenuItem(activity).getMenuText().equalsIgnoreCase("Cash Deposit")) {
            return getFragmentForSelfDeposit(position);
        } else if (new MenuManagerV2().getLatestBoardMenuItem(activity).getMenuText().equalsIgnoreCase("Bearer Deposit")) {
            return getFragmentForBearerDeposit(position);
        } else {
            return getFragmentForSelfDeposit(position);
        }
    }

    /**
     * Position 1 is the bearer page. Position 0 and any other position give the detail page.
     */
    private Fragment getFragmentForBearerDeposit(int position) {
        switch (position) {
            case 0:
                return new FragmentCustomerCashDepositDetailView(baseViewPager, aoiType, cashDepositGetContextResult);
            case 1:
                return new FragmentCustomerCashDepositBearerView(baseViewPager, aoiType, cashDepositGetContextResult);
            default:
                return new FragmentCustomerCashDepositDetailView(baseViewPager, aoiType, cashDepositGetContextResult);
        }
    }

    /**
     * Every position gives the detail page, since this path has only one page.
     */
    private Fragment getFragmentForSelfDeposit(int position) {
        switch (position) {
            case 0:
                return new FragmentCustomerCashDepositDetailView(baseViewPager, aoiType, cashDepositGetContextResult);
            default:
                return new FragmentCustomerCashDepositDetailView(baseViewPager, aoiType, cashDepositGetContextResult);
        }
    }

    /**
     * Must agree with getItem: the count is 2 only for "Bearer Deposit", so position 1 is only
     * ever requested on the bearer path.
     */
    @Override
    public int getCount() {
        if (new MenuManagerV2().getLatestBoardMenuItem(activity).getMenuText().equalsIgnoreCase("Bearer Deposit")) {
            return 2;
        } else return 1;

    }
}
