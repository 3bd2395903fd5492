/*
 * Holds the data printed on a mini-statement receipt: transaction amounts, current balance, user,
 * agent and account identifiers, bearer details and the statement rows. Callers fill it one field
 * at a time through the setters and read it back through the getters. No setter checks or copies
 * its argument. Lombok builds equals and hashCode from the field values, and toString renders the
 * whole object as pretty-printed JSON through Gson.
 */
package net.lorvorix.android.abs.transaction.ministatement.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import lombok.EqualsAndHashCode;

/**
 * Equality and hashing compare every instance field, and the nested statement lists are compared
 * element by element. A receipt changed after being put in a HashSet or used as a HashMap key will
 * therefore hash differently and can no longer be found there.
 */
@EqualsAndHashCode
public class MiniStatementReceipt {
    private Long transactionDate;
    /**
     * The amounts are boxed Doubles that stay null until set, so unboxing a getter result from an
     * unfilled receipt throws a NullPointerException.
     */
    private Double amount;
    private Double chargeAndVat;
    private Double currentBalance;
    private String userId;
    private String agentOid;
    private String userName;
    private String transactionId;
    private String traceId;
    private String accountName;
    private String bankAccountNo;
    private String productName;
    /**
     * amountInWords and printDateTime start as empty strings rather than null, so their getters
     * return "" until set. Passing null to their setters still stores null.
     */
    private String amountInWords = "";
    private String printDateTime = "";
    private String bearerName;
    private String bearerMobileNo;
    /**
     * Each inner list is one statement row of strings. The setter keeps the caller's list
     * reference, so later changes to that list show up in this receipt and in its equality.
     */
    private List<List<String>> statement;

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
    public void setAgentOid(String agentOid) {
        this.agentOid = agentOid;
    }
    public void setAmount(Double amount) {
        this.amount = amount;
    }
    public void setAmountInWords(String amountInWords) {
        this.amountInWords = amountInWords;
    }
    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }
    public void setBearerMobileNo(String bearerMobileNo) {
        this.bearerMobileNo = bearerMobileNo;
    }
    public void setBearerName(String bearerName) {
        this.bearerName = bearerName;
    }
    public void setChargeAndVat(Double chargeAndVat) {
        this.chargeAndVat = chargeAndVat;
    }
    public void setCurrentBalance(Double currentBalance) {
        this.currentBalance = currentBalance;
    }
    public void setPrintDateTime(String printDateTime) {
        this.printDateTime = printDateTime;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }
    public void setStatement(List<List<String>> statement) {
        this.statement = statement;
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
    public String getAgentOid() {
        return agentOid;
    }
    public String getUserName() {
        return userName;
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
    public String getBankAccountNo() {
        return bankAccountNo;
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
    public String getBearerName() {
        return bearerName;
    }
    public String getBearerMobileNo() {
        return bearerMobileNo;
    }
    public Double getCurrentBalance() {
        return currentBalance;
    }
    public List<List<String>> getStatement() {
        return statement;
    }

    @Override
    public String toString() {
        // A new pretty-printing Gson is built on every call. Gson omits null fields by default, so
        // unset fields are missing from the output, while the two empty-string defaults always
        // appear.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String MiniStatementDetails = gson.toJson(this);
        return MiniStatementDetails;
    }
}
