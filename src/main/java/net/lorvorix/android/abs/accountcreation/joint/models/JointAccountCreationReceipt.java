/*
 * Carries the details of a created joint account as they appear on its receipt: who made the
 * transaction, its identifiers, the account and product, the amounts, and each customer's photo ID
 * details. Every field has a plain setter and getter, which Jackson treats as the JSON properties
 * when the object is read or written, for example as the customerReceipt inside
 * JointCasaAccountCreationResponseBody.
 */
package net.lorvorix.android.abs.accountcreation.joint.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

/**
 * With no arguments, these annotations select Jackson's default serializer and deserializer for
 * the class.
 */
@JsonDeserialize
@JsonSerialize
public class JointAccountCreationReceipt {
    private String userId;
    private String userName;
    private String agentId;
    /**
     * Boxed, so it stays null when never set, instead of reading as 0 like a primitive long.
     */
    private Long transactionDate;
    private String transactionId;
    private String traceId;
    private String accountName;
    private String accountNumber;
    private String productName;
    /**
     * This and chargeAndVat are boxed Doubles, so a missing value stays null, and any code that
     * formats them must check for null first.
     */
    private Double amount;
    /**
     * This and printDateTime start as empty strings, so their getters return "" rather than null
     * until a setter replaces them.
     */
    private String amountInWords = "";
    private Double chargeAndVat;
    private String printDateTime = "";
    private String cbsCustomerId;
    private String mobileNo;
    /**
     * Null until set; no default list is created.
     */
    private List<CustomerPhotoIDInfo> customerPhotoIdList;

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setAmountInWords(String amountInWords) {
        this.amountInWords = amountInWords;
    }

    public void setCbsCustomerId(String cbsCustomerId) {
        this.cbsCustomerId = cbsCustomerId;
    }

    public void setChargeAndVat(Double chargeAndVat) {
        this.chargeAndVat = chargeAndVat;
    }

    /**
     * Stores the given list itself, so later changes to that list show through this receipt.
     */
    public void setCustomerPhotoIdList(List<CustomerPhotoIDInfo> customerPhotoIdList) {
        this.customerPhotoIdList = customerPhotoIdList;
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

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setTransactionDate(Long transactionDate) {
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

    public String getUserId() {
        return userId;
    }

    public String getAgentId() {
        return agentId;
    }

    public Long getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getProductName() {
        return productName;
    }

    public Double getAmount() {
        return amount;
    }

    public String getAmountInWords() {
        return amountInWords;
    }

    public Double getChargeAndVat() {
        return chargeAndVat;
    }

    public String getPrintDateTime() {
        return printDateTime;
    }

    public String getCbsCustomerId() {
        return cbsCustomerId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getUserName() {
        return userName;
    }

    public List<CustomerPhotoIDInfo> getCustomerPhotoIdList() {
        return customerPhotoIdList;
    }
}
