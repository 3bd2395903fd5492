/*
 * Holds the values of one gas bill collection receipt: who collected it, for which customer and
 * transaction, which months it covered and the amounts paid. Lombok's @Data adds the getters,
 * equals, hashCode and toString. The setters written below take the place of the ones Lombok would
 * generate, because Lombok skips any method already declared.
 */
package net.lorvorix.android.collector.billcollection.bakhrabadgas.models;

import java.util.List;

import lombok.Data;

@Data
public class BakhrabadGasBillCustomerReceipt {

    private String userId;
    private String userName;
    private String agentOid;
    private String mobileNo;
    private String customerId;
    private String transactionId;
    private String traceId;
    /**
     * The setter stores the caller's list reference, so later changes to that list show up in this
     * receipt.
     */
    private List<String> billingMonths;
    private int billcount;
    private double billAmount;
    private double surcharge;
    private double paymentAmount;
    private double chargeAndVat;
    private long transactionTime;
    /**
     * The capitalised name is kept as is, and the Lombok getter for it is getTxID, matching
     * setTxID. It is a separate field from transactionId and traceId.
     */
    private String TxID;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAgentOid(String agentOid) {
        this.agentOid = agentOid;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setBillingMonths(List<String> billingMonths) {
        this.billingMonths = billingMonths;
    }

    public void setBillcount(int billcount) {
        this.billcount = billcount;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setBillAmount(double billAmount) {
        this.billAmount = billAmount;
    }

    public void setSurcharge(double surcharge) {
        this.surcharge = surcharge;
    }

    public void setPaymentAmount(double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setTransactionTime(long transactionTime) {
        this.transactionTime = transactionTime;
    }

    public void setChargeAndVat(double chargeAndVat) {
        this.chargeAndVat = chargeAndVat;
    }

    public void setTxID(String txID) {
        TxID = txID;
    }
}
