/*
 * Supplies a one-page fragment pager whose page is an IFRCustomerAccountDetailFragment. The
 * adapter keeps the pager, instruction type and customer model it receives in its constructor, and
 * passes them unchanged to each fragment it creates.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.fragments.IFRCustomerAccountDetailFragment;

public class IFRAccountDetailPagerAdapter extends FragmentPagerAdapter {


    private BaseViewPager baseViewPager;
    private AccountOperationInstructionType aoiType;
    PersonalCustomerModel personalCustomerModel;

    public IFRAccountDetailPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, AccountOperationInstructionType aoiType, PersonalCustomerModel personalCustomerModel) {
        super(fm);
        this.baseViewPager = baseViewPager;
        this.aoiType = aoiType;
        this.personalCustomerModel = personalCustomerModel;
    }

    @Override
    public Fragment getItem(int position) {



        // Every position, including 0, builds a new fragment from the same three values, so both
        // branches behave alike.
        switch (position){

            case 0:
                return  new IFRCustomerAccountDetailFragment(baseViewPager, aoiType, personalCustomerModel);
            default:
                return  new IFRCustomerAccountDetailFragment(baseViewPager, aoiType, personalCustomerModel);
        }

    }

    /**
     * Reports one page, so the pager only ever asks for position 0; raising this without changing
     * the switch would repeat the same fragment on every page.
     */
    public int getCount() {
        return 1;
    }
}
