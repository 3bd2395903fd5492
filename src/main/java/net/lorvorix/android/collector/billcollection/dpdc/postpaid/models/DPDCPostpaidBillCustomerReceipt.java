/*
 * Holds the data of one postpaid bill payment receipt: who collected it, the transaction, the
 * customer account, and the bill and payment amounts.
 */
package net.lorvorix.android.collector.billcollection.dpdc.postpaid.models;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field below. With no
 * final fields, only a no-argument constructor results.
 */
@Data
public class DPDCPostpaidBillCustomerReceipt {

    public String userId;
    public String userName;
    public String agentOid;
    public String transactionId;
    public long transactionTime;
    public String traceId;
    /**
     * No initializer, so this stays null until it is set.
     */
    public List<String> billingMonths;
    public double billAmount;
    public String paymentType;
    public String customerId;
    public String billYearMonth;
    public double dpdcTotalBillAmount;
    /**
     * Kept as text, unlike the other amounts, so it must be parsed before any arithmetic.
     */
    public String dpdcVatAmount;
    public String mobileNo;
    public String locationCode;
    public String dpdcAccountNo;
    public String billNumber;
    public double dpdcBillAmount;
    public String billDueDate;
    public double billAmountAfterDueDate;
    public double paymentAmount;
    public double chargeAndVat;
}
