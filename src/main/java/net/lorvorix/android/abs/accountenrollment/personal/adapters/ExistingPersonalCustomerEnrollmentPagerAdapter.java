/*
 * Builds the page sequence for enrolling an existing personal customer: mobile number
 * verification, fingerprint enrollment, KYC, then the photo steps. Whether the context result
 * already carries photo ID information decides between two sequences. getItem and getCount run the
 * same check, so the page count matches the fragments produced. With photo ID information there
 * are four pages, ending in photo capture. Without it, a photo ID search page is inserted at
 * position 3 and photo capture moves to position 4; every page gets the pager.
 */
package net.lorvorix.android.abs.accountenrollment.personal.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.accountenrollment.personal.fragments.FragmentExistingPersonalCustomerEnrollmentMobileNumberVerification;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResult;
import net.lorvorix.android.abs.accountenrollment.personal.utils.ExistingCustomerUtils;
import net.lorvorix.android.abs.commons.fragments.FragmentFingerprintEnrollmentCustomer;
import net.lorvorix.android.abs.commons.fragments.FragmentPersonalCustomerKYC;
import net.lorvorix.android.abs.commons.fragments.FragmentPhotoCapture;
import net.lorvorix.android.abs.commons.fragments.FragmentSearchByPhotoID;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

import org.json.JSONObject;

public class ExistingPersonalCustomerEnrollmentPagerAdapter extends FragmentPagerAdapter {

    private BaseViewPager baseViewPager;
    private JSONObject fingerprintMetadata;
    private ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult;

    public ExistingPersonalCustomerEnrollmentPagerAdapter(
            FragmentManager fm,
            BaseViewPager baseViewPager,
            ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult,
            JSONObject fingerprintMetadata
    ) {
        super(fm);
        this.baseViewPager = baseViewPager;
        this.fingerprintMetadata = fingerprintMetadata;
        this.existingPersonalCustomerGetContextResult = existingPersonalCustomerGetContextResult;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        // When photo ID information exists, the four-page sequence without the photo ID search is
        // used; otherwise the five-page sequence that includes it is used.
        if (ExistingCustomerUtils.isPhotoIDInfoExist(existingPersonalCustomerGetContextResult)) {
            return initFragmentWithoutPhotoIdInfo(position);
        } else {
            return initFragmentWithPhotoIdInfo(position);
        }
    }

    @NonNull
    private Fragment initFragmentWithPhotoIdInfo(int position) {
        switch (position) {
            case 0:
                return new FragmentExistingPersonalCustomerEnrollmentMobileNumberVerification(baseViewPager, existingPersonalCustomerGetContextResult);
            case 1:
                return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
            case 2:
                return new FragmentPersonalCustomerKYC(baseViewPager, existingPersonalCustomerGetContextResult);
            case 3:
                // The search page receives the index pair {4, 0} and the label pair {"", "Next"};
                // index 4 is the photo capture page of this same sequence.
                int[] preIndices = {4, 0};
                String[] labels = {"", "Next"};

                return new FragmentSearchByPhotoID(baseViewPager, preIndices, labels);
            case 4:
                return new FragmentPhotoCapture(baseViewPager, existingPersonalCustomerGetContextResult);

            // Positions past the five defined pages fall here and get a KYC fragment built with
            // only the pager.
            default:
                return new FragmentPersonalCustomerKYC(baseViewPager);
        }
    }

    @NonNull
    private Fragment initFragmentWithoutPhotoIdInfo(int position) {
        switch (position) {
            case 0:
                return new FragmentExistingPersonalCustomerEnrollmentMobileNumberVerification(baseViewPager, existingPersonalCustomerGetContextResult);
            case 1:
                return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
            case 2:
                return new FragmentPersonalCustomerKYC(baseViewPager, existingPersonalCustomerGetContextResult);
            case 3:
                return new FragmentPhotoCapture(baseViewPager, existingPersonalCustomerGetContextResult);

            // Positions past the four defined pages fall here and get a KYC fragment built with
            // only the pager.
            default:
                return new FragmentPersonalCustomerKYC(baseViewPager);
        }
    }

    @Override
    public int getCount() {
        // Must give the same answer as the check in getItem: 4 pages (positions 0 to 3) when photo
        // ID information exists, and 5 pages (positions 0 to 4) when it does not.
        if (ExistingCustomerUtils.isPhotoIDInfoExist(existingPersonalCustomerGetContextResult)) {
            return 4;
        } else {
            return 5;
        }
    }
}
