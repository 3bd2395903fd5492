/*
 * Supplies the four pages of the personal customer pager in a fixed order: mobile number
 * verification, customer fingerprint enrollment, personal KYC and photo capture. Each page
 * receives the BaseViewPager given at construction.
 */
package net.lorvorix.android.abs.accountcreation.personal.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentMobileNumberVerification;
import net.lorvorix.android.abs.commons.fragments.FragmentFingerprintEnrollmentCustomer;
import net.lorvorix.android.abs.commons.fragments.FragmentPersonalCustomerKYC;
import net.lorvorix.android.abs.commons.fragments.FragmentPhotoCapture;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

import org.json.JSONObject;

public class PersonalCustomerPagerAdapter extends FragmentPagerAdapter {
    private BaseViewPager baseViewPager;
    private JSONObject fingerprintMetadata;

    public PersonalCustomerPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, JSONObject fingerprintMetadata) {
        super(fm);
        this.baseViewPager = baseViewPager;
        this.fingerprintMetadata = fingerprintMetadata;
    }

    @Override
    public Fragment getItem(int position) {
        // The position picks the step: 0 is mobile number, 1 is fingerprint, 2 is KYC and 3 is
        // photo. Any other position falls through to another KYC page, although a getCount of 4
        // keeps requests within 0..3.
        if (position == 0) {
            return new FragmentMobileNumberVerification(baseViewPager);
        } else if (position == 1) {
            return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
        } else if (position == 2) {
            return new FragmentPersonalCustomerKYC(baseViewPager);
        } else if (position == 3) {
            return new FragmentPhotoCapture(baseViewPager);
        } else {
            return new FragmentPersonalCustomerKYC(baseViewPager);
        }

    }

    @Override
    public int getCount() {
        return 4;
    }
}
