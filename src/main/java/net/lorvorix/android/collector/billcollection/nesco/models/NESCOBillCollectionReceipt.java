/*
 * Holds the values of one bill-collection receipt as plain mutable fields, each with its own
 * setter and getter and no logic or checks between them. Identifiers and names are strings,
 * billingDate is a long while lastPaymentDate is text, billingMonths is an array, and every money
 * figure is a double. Nothing here relates the amounts to one another, so any total is exactly
 * what was set.
 */
package net.lorvorix.android.collector.billcollection.nesco.models;

public class NESCOBillCollectionReceipt {
    private String agentOid;
    private String transactionId;
    private String customerMobileNumber;
    private String traceId;
    /**
     * Kept as a long, unlike lastPaymentDate, which is a String; the class neither converts nor
     * checks either value.
     */
    private long billingDate;
    private String lastPaymentDate;
    private String zoneName;
    private String userId;
    private String userName;
    private String[] billingMonths;
    private String bookNumber;
    private String billAccountNumber;
    /**
     * The six amounts are binary doubles, so sums made from them can show rounding, e.g. 0.1 + 0.2
     * gives 0.30000000000000004; an amount that was never set reads as 0.0.
     */
    private double netBillAmount;
    private double billVatAmount;
    private double totalBill;
    private double totalPayableBill;
    private double chargeAmount;
    private double chargesVat;

    public void setAgentOid(String agentOid) {
        this.agentOid = agentOid;
    }

    public void setBillAccountNumber(String billAccountNumber) {
        this.billAccountNumber = billAccountNumber;
    }

    public void setBillVatAmount(double billVatAmount) {
        this.billVatAmount = billVatAmount;
    }

    public void setBillingDate(long billingDate) {
        this.billingDate = billingDate;
    }

    /**
     * Stores the array reference itself, and getBillingMonths hands back that same reference, so
     * later changes to the array, made by the setter's caller or through the getter, change what
     * this receipt holds.
     */
    public void setBillingMonths(String[] billingMonths) {
        this.billingMonths = billingMonths;
    }

    public void setBookNumber(String bookNumber) {
        this.bookNumber = bookNumber;
    }

    public void setChargeAmount(double chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public void setChargesVat(double chargesVat) {
        this.chargesVat = chargesVat;
    }

    public void setCustomerMobileNumber(String customerMobileNumber) {
        this.customerMobileNumber = customerMobileNumber;
    }

    public void setLastPaymentDate(String lastPaymentDate) {
        this.lastPaymentDate = lastPaymentDate;
    }

    public void setNetBillAmount(double netBillAmount) {
        this.netBillAmount = netBillAmount;
    }

    public void setTotalBill(double totalBill) {
        this.totalBill = totalBill;
    }

    public void setTotalPayableBill(double totalPayableBill) {
        this.totalPayableBill = totalPayableBill;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAgentOid() {
        return agentOid;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getCustomerMobileNumber() {
        return customerMobileNumber;
    }

    public String getTraceId() {
        return traceId;
    }

    public long getBillingDate() {
        return billingDate;
    }

    public String getLastPaymentDate() {
        return lastPaymentDate;
    }

    public String getZoneName() {
        return zoneName;
    }

    /**
     * Returns null if setBillingMonths was never called.
     */
    public String[] getBillingMonths() {
        return billingMonths;
    }

    public String getBookNumber() {
        return bookNumber;
    }

    public String getBillAccountNumber() {
        return billAccountNumber;
    }

    public double getNetBillAmount() {
        return netBillAmount;
    }

    public double getBillVatAmount() {
        return billVatAmount;
    }

    public double getTotalBill() {
        return totalBill;
    }

    public double getTotalPayableBill() {
        return totalPayableBill;
    }

    public double getChargeAmount() {
        return chargeAmount;
    }

    public double getChargesVat() {
        return chargesVat;
    }
}
