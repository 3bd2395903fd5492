/*
 * Holds the details printed on a customer receipt as a plain data object. Setters or Gson fill it,
 * using the JSON key declared on each field, and getters read it back. toString lists all thirteen
 * fields in a fixed order.
 */
package net.lorvorix.android.abs.servicerequest.loan.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CustomerReceipt {

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    /**
     * amount is a primitive, so it can never be null: a JSON payload without the key leaves it at
     * 0.0, unlike the boxed chargeAndVat and requestDate.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAmountInWords(String amountInWords) {
        this.amountInWords = amountInWords;
    }

    public void setCasaAccountNo(String casaAccountNo) {
        this.casaAccountNo = casaAccountNo;
    }

    /**
     * chargeAndVat is boxed and may be null, so a caller that unboxes it to a double must check
     * for null first or get a NullPointerException.
     */
    public void setChargeAndVat(Double chargeAndVat) {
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
     * requestDate is a boxed Long and stays null until it is set or present in the JSON.
     */
    public void setRequestDate(Long requestDate) {
        this.requestDate = requestDate;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Builds the text through the getters rather than the fields, so overriding a getter
        // changes the output. Null fields print as the word null, and amount prints in Double's
        // default form, for example 1500.0.
        return "CustomerReceipt(userId=" + this.getUserId() + ", userName=" + this.getUserName() + ", agentId=" + this.getAgentId() + ", traceId=" + this.getTraceId() + ", accountName=" + this.getAccountName() + ", productName=" + this.getProductName() + ", amount=" + this.getAmount() + ", amountInWords=" + this.getAmountInWords() + ", printDateTime=" + this.getPrintDateTime() + ", mobileNo=" + this.getMobileNo() + ", chargeAndVat=" + this.getChargeAndVat() + ", requestDate=" + this.getRequestDate() + ", casaAccountNo=" + this.getCasaAccountNo() + ")";
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getAgentId() {
        return this.agentId;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public String getProductName() {
        return this.productName;
    }

    public double getAmount() {
        return this.amount;
    }

    public String getAmountInWords() {
        return this.amountInWords;
    }

    public String getPrintDateTime() {
        return this.printDateTime;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public Double getChargeAndVat() {
        return this.chargeAndVat;
    }

    public Long getRequestDate() {
        return this.requestDate;
    }

    public String getCasaAccountNo() {
        return this.casaAccountNo;
    }

    @Expose
    @SerializedName("userId")

    private String userId;
    @Expose
    @SerializedName("userName")
    private String userName;
    @Expose
    @SerializedName("agentId")
    private String agentId;
    @Expose
    @SerializedName("traceId")
    private String traceId;
    @Expose
    @SerializedName("accountName")
    private String accountName;
    @Expose
    @SerializedName("productName")
    private String productName;
    @Expose
    @SerializedName("amount")
    private double amount;
    @Expose
    @SerializedName("amountInWords")
    private String amountInWords;
    @Expose
    @SerializedName("printDateTime")
    private String printDateTime;
    @Expose
    @SerializedName("mobileNo")
    private String mobileNo;
    @Expose
    @SerializedName("chargeAndVat")
    private Double chargeAndVat;
    @Expose
    @SerializedName("requestDate")
    private Long requestDate;
    @Expose
    @SerializedName("casaAccountNo")
    private String casaAccountNo;
}
