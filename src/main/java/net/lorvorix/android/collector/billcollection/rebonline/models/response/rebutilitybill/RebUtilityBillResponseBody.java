/*
 * Holds the fields of a utility bill payment response: reference numbers, accounts, dates, billed
 * and charged amounts, a message and a nested customer receipt. Lombok generates the accessors,
 * and the hand-written toString lists every field through those getters.
 */
package net.lorvorix.android.collector.billcollection.rebonline.models.response.rebutilitybill;

import androidx.annotation.NonNull;

import lombok.Data;

/**
 * Lombok leaves out a toString of its own because one is already declared below, so the one below
 * is used.
 */
@Data
public class RebUtilityBillResponseBody {
    private String cbsReferenceNo;
    private String cbsReferenceNoForVat;
    private String customerMobileNo;
    private String smsAccountNo;
    private String brebRefNo;
    private String paymentDate;
    private String debitedAccount;
    private String billCreditedAccount;
    private String vatCreditedAccount;
    private String dueType;
    private String billMonth;
    /**
     * The amount fields are primitive floats, so an amount that was never set reads as 0.0 rather
     * than null, unlike the String fields.
     */
    private float netRebBillAmount;
    private float rebVat;
    private float totalRebBillAmount;
    private float chargeAmount;
    private float vatAmount;
    private float grandTotalBillAmount;
    private String brebMessage;
    /**
     * Its part of the toString output comes from the receipt's own toString, or "null" when it is
     * unset.
     */
    private RebOnlineCustomerReceipt customerReceipt;

    /**
     * String concatenation always yields a string, so the non-null return holds even when every
     * field is null.
     */
    @NonNull
    @Override
    public String toString() {
        return "RebUtilityBillResponseBody(cbsReferenceNo=" + this.getCbsReferenceNo() + ", cbsReferenceNoForVat=" + this.getCbsReferenceNoForVat() + ", customerMobileNo=" + this.getCustomerMobileNo() + ", smsAccountNo=" + this.getSmsAccountNo() + ", brebRefNo=" + this.getBrebRefNo() + ", paymentDate=" + this.getPaymentDate() + ", debitedAccount=" + this.getDebitedAccount() + ", billCreditedAccount=" + this.getBillCreditedAccount() + ", vatCreditedAccount=" + this.getVatCreditedAccount() + ", dueType=" + this.getDueType() + ", billMonth=" + this.getBillMonth() + ", netRebBillAmount=" + this.getNetRebBillAmount() + ", rebVat=" + this.getRebVat() + ", totalRebBillAmount=" + this.getTotalRebBillAmount() + ", chargeAmount=" + this.getChargeAmount() + ", vatAmount=" + this.getVatAmount() + ", grandTotalBillAmount=" + this.getGrandTotalBillAmount() + ", brebMessage=" + this.getBrebMessage() + ", customerReceipt=" + this.getCustomerReceipt() + ")";
    }
}
