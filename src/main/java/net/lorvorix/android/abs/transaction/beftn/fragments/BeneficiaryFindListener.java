/*
 * Callback contract that receives a beneficiary account number together with the beneficiary
 * response found for it.
 */
package net.lorvorix.android.abs.transaction.beftn.fragments;

import net.lorvorix.android.abs.transaction.beftn.models.response.beneficiary.BeftnBeneficiaryResponse;

public interface BeneficiaryFindListener {
    void onBeneficiaryFound(String beneficiaryBankAcNumber, BeftnBeneficiaryResponse beneficiary);
}
