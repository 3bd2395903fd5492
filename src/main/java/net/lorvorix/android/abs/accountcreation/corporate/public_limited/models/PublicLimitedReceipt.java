/*
 * Holds the receipt details nested in an account creation response body: agent and user identity,
 * account name and number, product, amounts, timing values, a trace id and the signatory names.
 * Each field maps to the JSON key in its @SerializedName, and access is through plain setters and
 * getters with no checks. Unlike the other models here, it has no Jackson annotations and no
 * toString override.
 */
package net.lorvorix.android.abs.accountcreation.corporate.public_limited.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PublicLimitedReceipt {
    @Expose
    @SerializedName("agentId")
    private String agentId;
    @Expose
    @SerializedName("accountName")
    private String accountName;
    @Expose
    @SerializedName("printDateTime")
    private String printDateTime;
    @Expose
    @SerializedName("mobileNo")
    private String mobileNo;
    @Expose
    @SerializedName("transactionId")
    private String transactionId;
    /**
     * transactionDate is a long while printDateTime is a string, so the two times come in
     * different forms. The long is 0 when the key is absent, and this class does not fix its unit.
     */
    @Expose
    @SerializedName("transactionDate")
    private long transactionDate;
    @Expose
    @SerializedName("accountNumber")
    private String accountNumber;
    @Expose
    @SerializedName("productName")
    private String productName;
    /**
     * amount and chargeAndVat are separate doubles. Nothing here adds them or checks amountInWords
     * against amount, so any total or consistency check is left to the caller.
     */
    @Expose
    @SerializedName("amount")
    private double amount;
    @Expose
    @SerializedName("chargeAndVat")
    private double chargeAndVat;
    @Expose
    @SerializedName("amountInWords")
    private String amountInWords;
    @Expose
    @SerializedName("userName")
    private String userName;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("bankCustomerId")
    private String bankCustomerId;
    @Expose
    @SerializedName("traceId")
    private String traceId;

    /**
     * This setter sits among the field declarations; Gson maps fields by their annotations, not by
     * their order in the source, so its position changes nothing.
     */
    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Set to null explicitly, the same as the default, so an absent key leaves
     * getSignatoriesNameList returning null rather than an empty list.
     */
    @Expose
    @SerializedName("signatoriesNameList")
    private List<String> signatoriesNameList = null;

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAmountInWords(String amountInWords) {
        this.amountInWords = amountInWords;
    }

    public void setBankCustomerId(String bankCustomerId) {
        this.bankCustomerId = bankCustomerId;
    }

    public void setChargeAndVat(double chargeAndVat) {
        this.chargeAndVat = chargeAndVat;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPrintDateTime(String printDateTime) {
        this.printDateTime = printDateTime;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Stores the caller's list itself, so later edits to that list show up in the receipt.
     */
    public void setSignatoriesNameList(List<String> signatoriesNameList) {
        this.signatoriesNameList = signatoriesNameList;
    }

    public void setTransactionDate(long transactionDate) {
        this.transactionDate = transactionDate;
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

    public String getTraceId() {
        return traceId;
    }

    public String getAmountInWords() {
        return amountInWords;
    }

    public String getAgentId() {
        return agentId;
    }

    /**
     * Returns 0.0 when the JSON had no amount, which cannot be told apart from a real zero.
     */
    public double getAmount() {
        return amount;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getPrintDateTime() {
        return printDateTime;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getUserName() {
        return userName;
    }

    public long getTransactionDate() {
        return transactionDate;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getUserId() {
        return userId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getProductName() {
        return productName;
    }

    public List<String> getSignatoriesNameList() {
        return signatoriesNameList;
    }

    public double getChargeAndVat() {
        return chargeAndVat;
    }

    public String getBankCustomerId() {
        return bankCustomerId;
    }
}
