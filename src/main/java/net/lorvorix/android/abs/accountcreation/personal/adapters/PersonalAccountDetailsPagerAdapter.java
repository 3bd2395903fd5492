/*
 * Supplies a pager with a single account details page. The page is built from the shared view
 * pager, the account operation instruction type and the customer model passed in at construction.
 */
package net.lorvorix.android.abs.accountcreation.personal.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentAccountDetails;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

public class PersonalAccountDetailsPagerAdapter extends FragmentPagerAdapter {

    private BaseViewPager baseViewPager;
    private AccountOperationInstructionType aoiType;
    PersonalCustomerModel personalCustomerModel;

    public PersonalAccountDetailsPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, AccountOperationInstructionType aoiType, PersonalCustomerModel personalCustomerModel) {

        super(fm);
        this.baseViewPager = baseViewPager;
        this.aoiType = aoiType;
        this.personalCustomerModel = personalCustomerModel;
    }

    @Override
    public Fragment getItem(int position) {
        // Both branches build the same page, and with getCount at 1 the pager only asks for
        // position 0.
        if (position == 0) {
            return new FragmentAccountDetails(baseViewPager, aoiType, personalCustomerModel);
        } else {
            return new FragmentAccountDetails(baseViewPager, aoiType, personalCustomerModel);
        }

    }

    @Override
    public int getCount() {
        return 1;
    }
}
