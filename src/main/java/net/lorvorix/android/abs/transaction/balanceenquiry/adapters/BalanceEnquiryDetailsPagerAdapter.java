/*
 * Supplies a one-page ViewPager with the balance enquiry detail fragment. It hands each new page
 * the pager, operation instruction type and enquiry result that it was given at construction.
 */
package net.lorvorix.android.abs.transaction.balanceenquiry.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.transaction.balanceenquiry.fragments.FragmentCustomeBalanceEnquiryDetailView;
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryGetContextResult;

public class BalanceEnquiryDetailsPagerAdapter extends FragmentPagerAdapter {

    private BaseViewPager baseViewPager;
    private AccountOperationInstructionType aoiType;
    private BalanceEnquiryGetContextResult balanceEnquiryGetContextResult;

    public BalanceEnquiryDetailsPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager,
                                             AccountOperationInstructionType aoiType,
                                             BalanceEnquiryGetContextResult balanceEnquiryGetContextResult) {
        super(fm);
        this.baseViewPager = baseViewPager;
        this.aoiType = aoiType;
        this.balanceEnquiryGetContextResult = balanceEnquiryGetContextResult;
    }

    @Override
    public Fragment getItem(int position) {
        // Both branches build an identical fragment, so any position yields a fresh detail view
        // over the same three values.
        switch (position) {
            case 0:
                return new FragmentCustomeBalanceEnquiryDetailView(baseViewPager, aoiType, balanceEnquiryGetContextResult);
            default:
                return new FragmentCustomeBalanceEnquiryDetailView(baseViewPager, aoiType, balanceEnquiryGetContextResult);
        }
    }

    @Override
    public int getCount() {
        // With a count of one, the pager only ever asks for position 0.
        return 1;
    }
}
