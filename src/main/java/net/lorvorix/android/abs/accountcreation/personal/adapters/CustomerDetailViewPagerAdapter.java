/*
 * Supplies the two pages of a customer detail pager: a KYC view at position 0 and a capture view
 * at position 1. Both are built around the PersonalCustomerModel passed in at construction, so
 * they show the same customer.
 */
package net.lorvorix.android.abs.accountcreation.personal.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.accountcreation.joint.fragments.FragmentCustomerDetailViewCapture;
import net.lorvorix.android.abs.accountcreation.joint.fragments.FragmentCustomerDetailViewKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

public class CustomerDetailViewPagerAdapter extends FragmentPagerAdapter {
    BaseViewPager baseViewPager;
    private final PersonalCustomerModel personalCustomerModel;

    public CustomerDetailViewPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, PersonalCustomerModel personalCustomerModel) {
        super(fm);
        this.baseViewPager = baseViewPager;
        this.personalCustomerModel = personalCustomerModel;
    }

    @Override
    public Fragment getItem(int position) {
        // getCount is 2, so the final branch runs only for a position outside 0..1, and it then
        // returns another KYC page.
        if (position == 0) {
            return new FragmentCustomerDetailViewKYC(personalCustomerModel);
        } else if (position == 1) {
            return new FragmentCustomerDetailViewCapture(personalCustomerModel);
        } else {
            return new FragmentCustomerDetailViewKYC(personalCustomerModel);
        }

    }

    @Override
    public int getCount() {
        return 2;
    }
}
