/*
 * Holds one prepaid meter vending receipt as Gson maps it to and from JSON, with one field per
 * JSON key of the same name. Lombok's @Data would generate accessors, equals, hashCode and
 * toString, but Lombok skips any method already written by hand, so the explicit getters and
 * setters below are the ones used. Three amounts are doubles and the rest of the monetary values
 * are strings, so callers must parse or format each kind differently.
 */
package net.lorvorix.android.collector.billcollection.bdpb.prepaid.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class BPDBCustomerReceipt {

    @SerializedName("agentOid")
    @Expose
    private String agentOid;

    /**
     * Held as a binary double, so decimal values such as 0.1 are not stored exactly, and a receipt
     * whose JSON lacks this key keeps the default 0.0.
     */
    @SerializedName("amount")
    @Expose
    private double amount;

    @SerializedName("meterNo")
    @Expose
    private String meterNo;

    @SerializedName("traceId")
    @Expose
    private String traceId;

    @SerializedName("userId")
    @Expose
    private String userId;

    /**
     * A primitive long, so a missing key leaves 0 rather than null, and callers cannot tell an
     * absent time from a zero one.
     */
    @SerializedName("transactionTime")
    @Expose
    private long transactionTime;

    @SerializedName("bpdbTransID")
    @Expose
    private String bpdbTransID;

    @SerializedName("customerName")
    @Expose
    private String customerName;

    /**
     * Unlike amount, this and the other AMT fields stay as the text the JSON carried, so no
     * numeric conversion or rounding happens on read.
     */
    @SerializedName("vendAMT")
    @Expose
    private String vendAMT;

    @SerializedName("state")
    @Expose
    private String state;

    @SerializedName("arrearAMT")
    @Expose
    private String arrearAMT;

    @SerializedName("feeAMT")
    @Expose
    private String feeAMT;

    @SerializedName("engAMT")
    @Expose
    private String engAMT;

    @SerializedName("userName")
    @Expose
    private String userName;

    @SerializedName("balance")
    @Expose
    private String balance;

    @SerializedName("refCode")
    @Expose
    private String refCode;

    /**
     * Together with chargeAndVat, a double that defaults to 0.0 when the JSON omits it, the same
     * as amount.
     */
    @SerializedName("payableAmount")
    @Expose
    private double payableAmount;

    @SerializedName("chargeAndVat")
    @Expose
    private double chargeAndVat;

    /**
     * Hand-written setters and getters only assign and return the field, with no validation, so
     * null strings and negative amounts are accepted as given.
     */
    public void setAgentOid(String agentOid) {
        this.agentOid = agentOid;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setArrearAMT(String arrearAMT) {
        this.arrearAMT = arrearAMT;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBpdbTransID(String bpdbTransID) {
        this.bpdbTransID = bpdbTransID;
    }

    public void setChargeAndVat(double chargeAndVat) {
        this.chargeAndVat = chargeAndVat;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setEngAMT(String engAMT) {
        this.engAMT = engAMT;
    }

    public void setFeeAMT(String feeAMT) {
        this.feeAMT = feeAMT;
    }

    public void setMeterNo(String meterNo) {
        this.meterNo = meterNo;
    }

    public void setPayableAmount(double payableAmount) {
        this.payableAmount = payableAmount;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setTransactionTime(long transactionTime) {
        this.transactionTime = transactionTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVendAMT(String vendAMT) {
        this.vendAMT = vendAMT;
    }

    public String getAgentOid() {
        return agentOid;
    }

    public double getAmount() {
        return amount;
    }

    public String getMeterNo() {
        return meterNo;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getUserId() {
        return userId;
    }

    public long getTransactionTime() {
        return transactionTime;
    }

    public String getBpdbTransID() {
        return bpdbTransID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getVendAMT() {
        return vendAMT;
    }

    public String getState() {
        return state;
    }

    public String getArrearAMT() {
        return arrearAMT;
    }

    public String getFeeAMT() {
        return feeAMT;
    }

    public String getEngAMT() {
        return engAMT;
    }

    public String getUserName() {
        return userName;
    }

    public String getBalance() {
        return balance;
    }

    public String getRefCode() {
        return refCode;
    }

    public double getPayableAmount() {
        return payableAmount;
    }

    public double getChargeAndVat() {
        return chargeAndVat;
    }
}
