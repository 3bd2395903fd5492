/*
 * Guava predicate that accepts only banks whose code does not contain the configured code, so
 * filtering with it removes the matching banks.
 */
package net.lorvorix.android.abs.transaction.beftn.utils;

import com.google.common.base.Predicate;

import net.lorvorix.android.abs.commons.models.bank.Bank;

public class BankEliminationFilter implements Predicate<Bank> {

    private String bankCode;

    public BankEliminationFilter(String bankCode){
        this.bankCode = bankCode;
    }

    @Override
    public boolean apply(Bank input) {
        // Substring match: with bankCode 12, codes 12 and 123 are rejected and 34 passes; a null
        // code on either side throws NullPointerException.
        return !input.getBankCode().contains(bankCode);
    }
}
