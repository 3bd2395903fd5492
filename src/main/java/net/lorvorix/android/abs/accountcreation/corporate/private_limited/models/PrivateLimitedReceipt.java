/*
 * Holds the receipt details nested in the account creation reply. These are account, agent, user
 * and product names and identifiers, the amount with its charge and VAT, transaction identifiers
 * and date, and the signatories' names. Gson fills it from the "customerReceipt" object using the
 * @SerializedName keys, and readers use the getters. Unlike the other models here it has no
 * Jackson annotations and no toString, so printing it gives Object's default text.
 */
package net.lorvorix.android.abs.accountcreation.corporate.private_limited.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrivateLimitedReceipt {

    @SerializedName("accountName")
    @Expose
    private String accountName;
    @SerializedName("accountNumber")
    @Expose
    private String accountNumber;
    @SerializedName("agentId")
    @Expose
    private String agentId;
    @SerializedName("bankCustomerId")
    @Expose
    private String bankCustomerId;
    /**
     * A primitive double, like amount below, so it reads 0.0 when the key is absent and a missing
     * charge looks the same as no charge.
     */
    @SerializedName("chargeAndVat")
    @Expose
    private double chargeAndVat;
    /**
     * amount and amountInWords arrive as separate fields, and nothing here checks that they agree.
     */
    @SerializedName("amount")
    @Expose
    private double amount;
    @SerializedName("amountInWords")
    @Expose
    private String amountInWords;
    /**
     * Kept as a string as received, while transactionDate below is numeric; the class relates
     * neither to the other.
     */
    @SerializedName("printDateTime")
    @Expose
    private String printDateTime;
    @SerializedName("productName")
    @Expose
    private String productName;
    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("transactionId")
    @Expose
    private String transactionId;
    /**
     * A primitive long stored without conversion, so it is 0 when the reply omits the key.
     */
    @SerializedName("transactionDate")
    @Expose
    private long transactionDate;
    @SerializedName("traceId")
    @Expose
    private String traceId;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("signatoriesNameList")
    @Expose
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

    public void setSignatoriesNameList(List<String> signatoriesNameList) {
        this.signatoriesNameList = signatoriesNameList;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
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

    /**
     * Returns the stored list itself, not a copy, so changes through it alter this receipt.
     */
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
