/*
 * Gives a view pager exactly one page: a FragmentAOIEnquiryDetailView built from the pager, AOI
 * type and enquiry result passed to the constructor. FragmentPagerAdapter calls getItem only when
 * no fragment for that position already exists in the fragment manager, so these three values are
 * used each time a new page fragment is created.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.fragments.FragmentAOIEnquiryDetailView;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEnquiryGetContextResult;

public class AOIEnquiryDetailsPagerAdapter extends FragmentPagerAdapter {

    private BaseViewPager baseViewPager;
    private AccountOperationInstructionType aoiType;
    private AOIEnquiryGetContextResult aoiEnquiryGetContextResult;

    public AOIEnquiryDetailsPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, AccountOperationInstructionType aoiType, AOIEnquiryGetContextResult aoiEnquiryGetContextResult) {
        super(fm);
        this.baseViewPager = baseViewPager;
        this.aoiType = aoiType;
        this.aoiEnquiryGetContextResult = aoiEnquiryGetContextResult;
    }

    @Override
    public Fragment getItem(int position) {
        // Both branches build the same fragment with the same arguments, so any position gives the
        // same page.
        switch (position) {
            case 0:
                return new FragmentAOIEnquiryDetailView(baseViewPager, aoiType, aoiEnquiryGetContextResult);
            default:
                return new FragmentAOIEnquiryDetailView(baseViewPager, aoiType, aoiEnquiryGetContextResult);
        }
    }

    @Override
    public int getCount() {
        return 1;
    }
}
