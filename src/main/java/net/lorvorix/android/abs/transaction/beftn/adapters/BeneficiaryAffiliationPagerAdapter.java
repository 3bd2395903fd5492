/*
 * Supplies the two fixed pages of the affiliation flow, account information at position 0 and bank
 * information at position 1. Both fragments are created eagerly in the constructor, and the
 * account fragment is also kept as a listener so the activity can push a credit account number
 * into it.
 */
package net.lorvorix.android.abs.transaction.beftn.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.abs.transaction.beftn.fragments.BeneficiaryAccountInformationFragment;
import net.lorvorix.android.abs.transaction.beftn.fragments.BeneficiaryAccountListener;
import net.lorvorix.android.abs.transaction.beftn.fragments.BeneficiaryBankInformationFragment;

public class BeneficiaryAffiliationPagerAdapter extends FragmentPagerAdapter {


    private List<Fragment> fragments = new ArrayList<>();
    private BeneficiaryAccountListener beneficiaryAccountListener;

    public BeneficiaryAffiliationPagerAdapter(FragmentManager fragmentManager, int behavior) {
        super(fragmentManager, behavior);
        BeneficiaryAccountInformationFragment accountInformationFragment = BeneficiaryAccountInformationFragment.newInstance();
        // The account fragment itself serves as the listener, so calls made through it reach this
        // same instance.
        beneficiaryAccountListener = accountInformationFragment;
        fragments.add(accountInformationFragment);
        fragments.add(BeneficiaryBankInformationFragment.newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Fixed at 2 to match the two fragments added in the constructor; any position outside 0
        // to 1 would fail in getItem.
        return 2;
    }

    public BeneficiaryAccountListener getBeneficiaryAccountListener() {
        return beneficiaryAccountListener;
    }
}
