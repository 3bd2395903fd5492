/*
 * Supplies the two pages of the joint-account details pager: page 0 is FragmentAccountDetails and
 * page 1 is FragmentAccountOperationInstruction. Both pages are given the same pager,
 * operation-instruction type and customer list that the adapter was built with.
 */
package net.lorvorix.android.abs.accountcreation.joint.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.accountcreation.joint.fragments.FragmentAccountOperationInstruction;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentAccountDetails;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

public class JointAccountDetailsPagerAdapter extends FragmentPagerAdapter {

    private BaseViewPager baseViewPager;
    private AccountOperationInstructionType aoiType;
    private ArrayList<PersonalCustomerModel> personalCustomerModels;
    public JointAccountDetailsPagerAdapter(FragmentManager fm,
                                           BaseViewPager baseViewPager,
                                           AccountOperationInstructionType aoiType,
                                           ArrayList<PersonalCustomerModel> personalCustomerModels)
    {
        super(fm);
        this.baseViewPager = baseViewPager;
        this.aoiType = aoiType;
        this.personalCustomerModels = personalCustomerModels;
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // each call builds a new instance.
        switch (i){
            case 0:
                return new FragmentAccountDetails(baseViewPager,aoiType,personalCustomerModels);
            case 1:
                return new FragmentAccountOperationInstruction(baseViewPager,aoiType,personalCustomerModels);
            // getCount is 2, so the pager asks only for positions 0 and 1; any other index falls
            // back to the details page.
            default:
                return new FragmentAccountDetails(baseViewPager,aoiType,personalCustomerModels);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
