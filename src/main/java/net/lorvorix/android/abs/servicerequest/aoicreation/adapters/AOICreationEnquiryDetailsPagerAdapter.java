/*
 * Feeds a view pager with a single page, the enquiry detail fragment. The pager, the instruction
 * type and the enquiry result given to this adapter are passed straight into that fragment.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.servicerequest.aoicreation.fragments.FragmentAOICreationEnquiryDetailView;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEnquiryGetContextResult;

public class AOICreationEnquiryDetailsPagerAdapter extends FragmentPagerAdapter {

    private BaseViewPager baseViewPager;
    private AccountOperationInstructionType aoiType;
    private AOICreationEnquiryGetContextResult aoiEnquiryGetContextResult;


    public AOICreationEnquiryDetailsPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager
            , AccountOperationInstructionType aoiType, AOICreationEnquiryGetContextResult aoiEnquiryGetContextResult) {
        super(fm);
        this.baseViewPager = baseViewPager;
        this.aoiType = aoiType;
        this.aoiEnquiryGetContextResult = aoiEnquiryGetContextResult;
    }

    /**
     * Every position yields the same kind of fragment, built from the same three values, so there
     * is one case whichever index is requested.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position)
        {
            case 0:
                // A new fragment is built with constructor arguments; one the system recreates
                // through its no-argument constructor reads them back itself.
                return new FragmentAOICreationEnquiryDetailView(baseViewPager, aoiType, aoiEnquiryGetContextResult);
            default:
                return new FragmentAOICreationEnquiryDetailView(baseViewPager, aoiType, aoiEnquiryGetContextResult);
        }
    }

    /**
     * With a count of 1 the pager only ever asks for position 0.
     */
    @Override
    public int getCount() {
        return 1;
    }

}
