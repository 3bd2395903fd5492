/*
 * Callback through which an account number is passed into the fragment.
 */
package net.lorvorix.android.abs.transaction.beftn.fragments;

public interface BeneficiaryAccountListener {
    void onBeneficiaryAccountNumberBeingAvailable(String beneAccountNumber);
}
