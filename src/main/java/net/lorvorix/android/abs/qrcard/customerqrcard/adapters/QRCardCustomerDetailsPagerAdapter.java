/*
 * Supplies a BaseViewPager with one page: the customer detail fragment, built from the pager and
 * the QR card context result passed into the constructor.
 */
package net.lorvorix.android.abs.qrcard.customerqrcard.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.qrcard.customerqrcard.fragments.FragmentQRCardCustomerDetailView;
import net.lorvorix.android.abs.qrcard.customerqrcard.models.QRCardCustomerGetContextResult;

public class QRCardCustomerDetailsPagerAdapter extends FragmentPagerAdapter {

    private BaseViewPager baseViewPager;
    private AccountOperationInstructionType aoiType;
    private QRCardCustomerGetContextResult qRCardCustomerGetContextResult;

    public QRCardCustomerDetailsPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, QRCardCustomerGetContextResult qRCardCustomerGetContextResult) {
        super(fm);
        this.baseViewPager = baseViewPager;
        this.aoiType = this.aoiType;
        this.qRCardCustomerGetContextResult = qRCardCustomerGetContextResult;
    }

    @Override
    public Fragment getItem(int position) {
        // Both branches build the same fragment with the same pager and result;
        // FragmentPagerAdapter calls getItem only when the manager does not already hold the
        // fragment for that position.
        switch (position){
            case 0:
                return new FragmentQRCardCustomerDetailView(baseViewPager, qRCardCustomerGetContextResult);
            default:
                return new FragmentQRCardCustomerDetailView(baseViewPager, qRCardCustomerGetContextResult);
        }
    }

    @Override
    public int getCount() {
        // Fixed at one page, so the pager requests only position 0.
        return 1;
    }
}
