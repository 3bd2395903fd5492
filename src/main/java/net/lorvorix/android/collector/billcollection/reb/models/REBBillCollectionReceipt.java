/*
 * Holds the values of one bill-collection receipt as plain mutable state: bill identifiers,
 * billing period, amounts, charges, trace and transaction ids, and the collecting user and zone.
 * Each setter stores its argument as given and each getter returns it, with no checks or derived
 * values between them. Callers may therefore set fields in any order, and an unset field reads as
 * null, or 0 for the numeric ones.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

public class REBBillCollectionReceipt {
    /**
     * Stored as a long while lastPaymentDate is a String, so the caller must convert one of them
     * before the two dates can be compared.
     */
    private long billingDate;
    /**
     * The setter keeps the caller's array reference and the getter hands back that same reference,
     * so changing the array's elements after setting changes what this receipt returns.
     */
    private String[] billingMonths;
    private String bookNumber;
    private String billAccountNumber;
    /**
     * No method here computes one amount from another, so totalBill and totalPayableBill agree
     * with the net, VAT and charge amounts only if the caller sets them that way. For example,
     * netBillAmount 100.0 and billVatAmount 5.0 still leave totalBill at 0.0 until setTotalBill is
     * called.
     */
    private double netBillAmount;
    private double billVatAmount;
    private double totalPayableBill;
    private double totalBill;
    private String lastPaymentDate;
    private double chargeAmount;
    private double chargesVat;
    /**
     * Nothing here copies this from a request or response header's traceId, so the caller must set
     * it.
     */
    private String traceId;
    private String transactionId;
    private String customerMobileNumber;
    private String agentOid;
    private String userId;
    private String userName;
    private String zoneName;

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
