/*
 * Orders the four pages of the signatory customer creation flow: mobile number verification,
 * fingerprint enrollment, KYC, then photo capture. Every page receives the same BaseViewPager, and
 * the positions here set the order the pager shows them in.
 */
package net.lorvorix.android.abs.accountcreation.joint.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentMobileNumberVerification;
import net.lorvorix.android.abs.commons.fragments.FragmentFingerprintEnrollmentCustomer;
import net.lorvorix.android.abs.commons.fragments.FragmentPersonalCustomerKYC;
import net.lorvorix.android.abs.commons.fragments.FragmentPhotoCapture;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

import org.json.JSONObject;

public class SignatoryCustomerCreationPagerAdapter extends FragmentPagerAdapter {

    private BaseViewPager baseViewPager;
    private JSONObject fingerprintMetadata;

    public SignatoryCustomerCreationPagerAdapter(FragmentManager fm,
                                                 BaseViewPager baseViewPager,
                                                 JSONObject fingerprintMetadata
    ) {
        super(fm);
        this.baseViewPager = baseViewPager;
        this.fingerprintMetadata = fingerprintMetadata;
    }

    @Override
    public Fragment getItem(int i) {
        // Positions map one-to-one to steps; with getCount at 4 the pager requests only 0 to 3, so
        // the default KYC branch is not reached through it.
        switch (i) {
            case 0:
                return new FragmentMobileNumberVerification(baseViewPager);
            case 1:
                return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
            case 2:
                return new FragmentPersonalCustomerKYC(baseViewPager);
            case 3:
                return new FragmentPhotoCapture(baseViewPager);
            default:
                return new FragmentPersonalCustomerKYC(baseViewPager);

        }
    }

    @Override
    public int getCount() {
        // Raising this count without adding a case would send the new position to the default KYC
        // page.
        return 4;
    }

}
