/*
 * Holds the parameter tables of an education savings scheme: term lengths, the monthly or one-time
 * payment amounts, the maturity amounts and a post-maturity monthly benefit, each with a flag
 * saying whether the amount is a multiplier. Values come in through the constructor and can be
 * replaced one by one with setters. Arrays are stored and returned by reference, so changing the
 * elements of a returned array changes this object. toString dumps the whole object as indented
 * JSON via Gson.
 */
package net.lorvorix.android.abs.home.models;

import com.google.gson.GsonBuilder;

public class EducationSchemeDefinition {
    private String schemeDefinitionType;
    /**
     * termInMonth starts as the very same array as termInYear, because the constructor fills both
     * from one argument, so writing into one array's elements shows in the other until
     * setTermInMonths replaces it.
     */
    private int[] termInYear;
    private int[] termInMonth;

    private int[][] monthlyPayment;
    private int[] oneTimePayment;

    private int[][] maturityAmount;
    /**
     * Exposed through isMultiplier and setMultiplier, not through accessors carrying its own name.
     */
    private boolean isMonthlyPaymentMultiplier;
    private boolean isOneTimePaymentMultiplier;

    private int[] monthlyBenefitAfterMaturity;
    private int monthlyBenefitAfterMaturityTerm;
    /**
     * Read and written through isIsMonthlyBenefitAfterMaturityMultiplier and its setter; Gson
     * writes it under this exact capitalised field name.
     */
    private boolean IsMonthlyBenefitAfterMaturityMultiplier;

    public String getAccountOpeningEligableDateRange() {
        return accountOpeningEligableDateRange;
    }

    public void setAccountOpeningEligableDateRange(String accountOpeningEligableDateRange) {
        this.accountOpeningEligableDateRange = accountOpeningEligableDateRange;
    }

    /**
     * Free-form text; this class does no parsing or checking of the range.
     */
    private String accountOpeningEligableDateRange;
    /**
     * Parameters map to fields by position, not by name: isMultiplier sets the monthly-payment
     * flag and the single termInYear array fills both term fields. The one-time flag goes through
     * its setter while the rest are assigned directly.
     */
    public EducationSchemeDefinition(String schemeDefinitionType, int[] termInYear, int[][] monthlyPayment, int[] oneTimePayment, int[][] maturityAmountCol, boolean isMultiplier, boolean isOneTimePaymentMultiplier, int[] monthlyBenefitAfterMaturityCol, int monthlyBenefitAfterMaturityTerm, boolean monthlyBenefitAfterMaturityIsMultiplier) {
        this.schemeDefinitionType=schemeDefinitionType;
        this.termInYear=termInYear;
        this.termInMonth=termInYear;
        this.monthlyPayment=monthlyPayment;
        this.oneTimePayment=oneTimePayment;
        this.maturityAmount = maturityAmountCol;
        this.isMonthlyPaymentMultiplier = isMultiplier;
        setOneTimePaymentMultiplier(isOneTimePaymentMultiplier);
        this.monthlyBenefitAfterMaturity = monthlyBenefitAfterMaturityCol;
        this.monthlyBenefitAfterMaturityTerm = monthlyBenefitAfterMaturityTerm;
        this.IsMonthlyBenefitAfterMaturityMultiplier = monthlyBenefitAfterMaturityIsMultiplier;

    }

    public int[] getTermInYear() {
        return termInYear;
    }

    public void setTermInYear(int[] yearlyInput) {
        this.termInYear = yearlyInput;
    }

    public String getSchemeDefinitionType() {
        return schemeDefinitionType;
    }

    public void setSchemeDefinitionType(String schemeDefinitionType) {
        this.schemeDefinitionType = schemeDefinitionType;
    }


    public int[] getTermInMonths() {
        return termInMonth;
    }

    public void setTermInMonths(int[] monthlyInput) {
        this.termInMonth = monthlyInput;
    }

    public int[][] getMonthlyPayment() {
        return monthlyPayment;
    }

    /**
     * Despite the parameter name, this replaces monthlyPayment.
     */
    public void setMonthlyPayment(int[][] oneTimeFixedPayment) {
        this.monthlyPayment = oneTimeFixedPayment;
    }

    public int[] getOneTimePayment() {
        return oneTimePayment;
    }

    public void setOneTimePayment(int[] oneTimeFixedPayment) {
        this.oneTimePayment = oneTimeFixedPayment;
    }

    public int[][] getMaturityAmount() {
        return maturityAmount;
    }

    public void setMaturityAmount(int[][] principleAmountCol) {
        this.maturityAmount = principleAmountCol;
    }

    public boolean isMultiplier() {
        return isMonthlyPaymentMultiplier;
    }

    public void setMultiplier(boolean multiplier) {
        isMonthlyPaymentMultiplier = multiplier;
    }

    public int[] getMonthlyBenefitAfterMaturity() {
        return monthlyBenefitAfterMaturity;
    }

    public void setMonthlyBenefitAfterMaturity(int[] monthlyBenefitAfterMaturity) {
        this.monthlyBenefitAfterMaturity = monthlyBenefitAfterMaturity;
    }

    public int getMonthlyBenefitAfterMaturityTerm() {
        return monthlyBenefitAfterMaturityTerm;
    }

    public void setMonthlyBenefitAfterMaturityTerm(int monthlyBenefitAfterMaturityTerm) {
        this.monthlyBenefitAfterMaturityTerm = monthlyBenefitAfterMaturityTerm;
    }

    public boolean isIsMonthlyBenefitAfterMaturityMultiplier() {
        return IsMonthlyBenefitAfterMaturityMultiplier;
    }

    public void setIsMonthlyBenefitAfterMaturityMultiplier(boolean isMonthlyBenefitAfterMaturityMultiplier) {
        IsMonthlyBenefitAfterMaturityMultiplier = isMonthlyBenefitAfterMaturityMultiplier;
    }



    public boolean isOneTimePaymentMultiplier() {
        return isOneTimePaymentMultiplier;
    }

    public void setOneTimePaymentMultiplier(boolean oneTimePaymentMultiplier) {
        isOneTimePaymentMultiplier = oneTimePaymentMultiplier;
    }

    @Override
    public String toString() {
        return new GsonBuilder().setPrettyPrinting().create().toJson(
                this
        );
    }

}
