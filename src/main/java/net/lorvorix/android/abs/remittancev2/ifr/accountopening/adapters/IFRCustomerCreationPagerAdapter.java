/*
 * Feeds a three-page fragment pager that steps through fingerprint enrollment, KYC entry and photo
 * capture, in that order. Each page gets the shared BaseViewPager. The first page gets it through
 * its constructor, and the other two get it through setPager after being built from the stored
 * argument Bundle. setArgs has to be called before the pager asks for page 1 or 2, because getItem
 * hands those fragments whatever Bundle is stored at that moment.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.fragments.IFRCustomerFingerPrintEnrollmentFragment;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.fragments.IFRCustomerKYCFragment;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.fragments.IFRCustomerPhotoCaptureFragment;

public class IFRCustomerCreationPagerAdapter extends FragmentPagerAdapter {


    private BaseViewPager baseViewPager;
    private Bundle args;

    public IFRCustomerCreationPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager) {
        super(fm);
        this.baseViewPager = baseViewPager;
    }

    /**
     * The Bundle is only stored here; only fragments created after this call receive it, because
     * getItem reads the field when it builds a page.
     */
    public void setArgs(Bundle args) {
        this.args = args;
    }

    @Override
    public Fragment getItem(int position) {
        IFRCustomerPhotoCaptureFragment captureFragment;
        IFRCustomerKYCFragment kycFrgmnt;

        switch (position){

            case 0:
                return new IFRCustomerFingerPrintEnrollmentFragment(baseViewPager);
            case 1:
                // The KYC page reads photoIdNo and photoIdIssuanceDate from this Bundle when its
                // view is created.
                kycFrgmnt = IFRCustomerKYCFragment.getInstance(args);
                kycFrgmnt.setPager(baseViewPager);
                return kycFrgmnt;
            case 2:
                captureFragment = IFRCustomerPhotoCaptureFragment.getInstance(args);
                captureFragment.setPager(baseViewPager);
                return captureFragment;
            // Positions past 2 return null; getCount of 3 keeps the pager within positions 0 to 2.
            default:
                return null;

        }

    }

    public int getCount() {
        return 3;
    }
}
