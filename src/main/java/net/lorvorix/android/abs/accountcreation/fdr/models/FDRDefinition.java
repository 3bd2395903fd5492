/*
 * Carries the settings of a fixed-deposit definition as plain fields with Lombok-generated
 * accessors. Unlike the response model it has no Gson annotations, so nothing renames its fields
 * when it is serialized.
 */
package net.lorvorix.android.abs.accountcreation.fdr.models;

import lombok.Data;

@Data
public class FDRDefinition {

    private boolean showInterestRate;
    private String TIN;
    private int [] noOfTerm;
    private String termUnit;
    private String autoRenewalInstruction;
    private String creaditAccNoAtMaturity;
    private String creaditAccNoForInterest;
    private String debitAccountNo;
    private String maturityDate;
    private String minimumAmount;
    private double InterestRate;

    /**
     * Replaces the toString that Lombok would generate. The int array noOfTerm is concatenated
     * directly, so it prints in Java's array type-and-hash form rather than listing its term
     * values.
     */
    @Override
    public String toString() {
        return "FDRDefinition{" +
                "showInterestRate=" + showInterestRate +
                ", TIN='" + TIN + '\'' +
                ", noOfTerm=" + noOfTerm +
                ", termUnit='" + termUnit + '\'' +
                ", autoRenewalInstruction='" + autoRenewalInstruction + '\'' +
                ", creaditAccNoAtMaturity='" + creaditAccNoAtMaturity + '\'' +
                ", creaditAccNoForInterest='" + creaditAccNoForInterest + '\'' +
                ", debitAccountNo='" + debitAccountNo + '\'' +
                ", maturityDate='" + maturityDate + '\'' +
                ", minimumAmount='" + minimumAmount + '\'' +
                ", InterestRate=" + InterestRate +
                '}';
    }
}
