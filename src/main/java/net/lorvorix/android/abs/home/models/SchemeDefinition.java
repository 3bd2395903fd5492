/*
 * Holds one scheme's configuration: term, payment, maturity and post-maturity benefit arrays, plus
 * three multiplier flags. Values come in through the constructor or setters and go out through
 * getters. toString renders the whole object as pretty-printed JSON with Gson.
 */
package net.lorvorix.android.abs.home.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class SchemeDefinition {
    private String schemeDefinitionType;
    private int[] termInYear;
    private int[] termInMonth;
    private int[] monthlyPayment;
    private int[] oneTimePayment;

    /**
     * Two-dimensional, unlike the other amount arrays. Nothing here checks its sizes against the
     * term or payment arrays.
     */
    private int[][] maturityAmount;
    private boolean isMonthlyPaymentMultiplier;
    private int[] monthlyBenefitAfterMaturity;
    private int monthlyBenefitAfterMaturityTerm;

    private boolean isOneTimePaymentMultiplier;
    private boolean IsMonthlyBenefitAfterMaturityMultiplier;
    
    /**
     * Not a constructor parameter, so it stays null until setAccountOpeningEligableDateRange is
     * called.
     */
    private String accountOpeningEligableDateRange;

	public String getAccountOpeningEligableDateRange() {
		return accountOpeningEligableDateRange;
	}

	public void setAccountOpeningEligableDateRange(String accountOpeningEligableDateRange) {
		this.accountOpeningEligableDateRange = accountOpeningEligableDateRange;
	}

	/**
	 * Every array argument is stored by reference, not copied, so later changes the caller makes
	 * to those arrays show up in this object.
	 */
	public SchemeDefinition(String schemeDefinitionType, int[] termInYear, int[] monthlyPayment, int[] oneTimePayment,
			int[][] maturityAmount, boolean isMonthlyPaymentMultiplier, boolean isOneTimePaymentMultiplier,
			int[] monthlyBenefitAfterMaturity, int monthlyBenefitAfterMaturityTerm,
			boolean isMonthlyBenefitAfterMaturityMultiplier) {
		super();
		this.schemeDefinitionType = schemeDefinitionType;
		this.termInYear = termInYear;
		// term in months starts out as the same array as term in years
		this.termInMonth=termInYear;
		this.monthlyPayment = monthlyPayment;
		this.oneTimePayment = oneTimePayment;
		this.maturityAmount = maturityAmount;
		this.isMonthlyPaymentMultiplier = isMonthlyPaymentMultiplier;
		this.setOneTimePaymentMultiplier(isOneTimePaymentMultiplier);
		this.monthlyBenefitAfterMaturity = monthlyBenefitAfterMaturity;
		this.monthlyBenefitAfterMaturityTerm = monthlyBenefitAfterMaturityTerm;
		this.IsMonthlyBenefitAfterMaturityMultiplier = isMonthlyBenefitAfterMaturityMultiplier;
	}

	public int[] getTermInYear() {
		return termInYear;
	}

	public void setTermInYear(int[] termInYear) {
		this.termInYear = termInYear;
	}

	public String getSchemeDefinitionType() {
		return schemeDefinitionType;
	}

	public void setSchemeDefinitionType(String schemeDefinitionType) {
		this.schemeDefinitionType = schemeDefinitionType;
	}

	/**
	 * Until setTermInMonths is called, this returns the very array given as termInYear, so writing
	 * an element through either getter changes both. setTermInYear replaces only termInYear and
	 * leaves this field on the old array.
	 */
	public int[] getTermInMonths() {
		return termInMonth;
	}

	public void setTermInMonths(int[] termInMonths) {
		this.termInMonth = termInMonths;
	}

	public int[] getMonthlyPayment() {
		return monthlyPayment;
	}

	public void setMonthlyPayment(int[] monthlyPayment) {
		this.monthlyPayment = monthlyPayment;
	}

	public int[] getOneTimePayment() {
		return oneTimePayment;
	}

	public void setOneTimePayment(int[] oneTimePayment) {
		this.oneTimePayment = oneTimePayment;
	}

	public int[][] getMaturityAmount() {
		return maturityAmount;
	}

	public void setMaturityAmount(int[][] maturityAmount) {
		this.maturityAmount = maturityAmount;
	}

	/**
	 * Despite the general name, this pair reads and writes only the monthly-payment multiplier
	 * flag. The other two flags have their own accessors.
	 */
	public boolean isMultiplier() {
		return isMonthlyPaymentMultiplier;
	}

	public void setMultiplier(boolean isMultiplier) {
		this.isMonthlyPaymentMultiplier = isMultiplier;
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
		this.IsMonthlyBenefitAfterMaturityMultiplier = isMonthlyBenefitAfterMaturityMultiplier;
	}

	public boolean isOneTimePaymentMultiplier() {
		return isOneTimePaymentMultiplier;
	}

	public void setOneTimePaymentMultiplier(boolean isOneTimePaymentMultiplier) {
		this.isOneTimePaymentMultiplier = isOneTimePaymentMultiplier;
	}

	@Override
	public String toString() {
		// Gson reflects over the fields, so the JSON keys are the field names (termInMonth, not
		// termInMonths). A null accountOpeningEligableDateRange is left out, since Gson skips
		// nulls by default.
		Gson gson = new GsonBuilder()
		     .setPrettyPrinting()
		     .create();
		return gson.toJson(this);
	}
	
}
