/*
 * Holds the fields of a balance-enquiry receipt, mapped to JSON keys by Gson: user, agent, account
 * and bearer details, transaction code and trace id, dates, the amount and its words form, and
 * charge plus VAT as one figure. Lombok's @Data supplies setters, equals, hashCode and toString.
 */
package net.lorvorix.android.abs.transaction.balanceenquiry.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class BalanceEnquiryReceipt {

    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("agentId")
    @Expose
    private String agentId;
    /**
     * Dates are plain strings, stored as given with no parsing or format check.
     */
    @SerializedName("transactionDate")
    @Expose
    private String transactionDate;
    @SerializedName("transactionCode")
    @Expose
    private String transactionCode;
    @SerializedName("traceId")
    @Expose
    private String traceId;
    /**
     * amount is a primitive double, so a missing JSON key leaves 0.0, not null, and a zero amount
     * cannot be told from an absent one.
     */
    @SerializedName("amount")
    @Expose
    private double amount;
    @SerializedName("accountType")
    @Expose
    private String accountType;
    @SerializedName("accountName")
    @Expose
    private String accountName;
    @SerializedName("bearerName")
    @Expose
    private String bearerName;
    @SerializedName("bearerMobileNo")
    @Expose
    private String bearerMobileNo;
    @SerializedName("accountNumber")
    @Expose
    private String accountNumber;
    /**
     * Nothing here derives inWords from amount, so the two match only if whoever sets them keeps
     * them in step.
     */
    @SerializedName("inWords")
    @Expose
    private String inWords;
    /**
     * Also a primitive that defaults to 0.0; it is one figure here, while the context body carries
     * chargeAmount and vatAmount separately.
     */
    @SerializedName("chargeAndVat")
    @Expose
    private double chargeAndVat;
    @SerializedName("printDate")
    @Expose
    private String printDate;
    @SerializedName("productName")
    @Expose
    private String productName;
    @SerializedName("userName")
    @Expose
    private String userName;

    public String getUserId() {
        return userId;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionCode() {
        return transactionCode;
    }

    public String getTraceId() {
        return traceId;
    }

    public double getAmount() {
        return amount;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getBearerName() {
        return bearerName;
    }

    public String getBearerMobileNo() {
        return bearerMobileNo;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getInWords() {
        return inWords;
    }

    public double getChargeAndVat() {
        return chargeAndVat;
    }

    public String getPrintDate() {
        return printDate;
    }

    public String getProductName() {
        return productName;
    }

    public String getUserName() {
        return userName;
    }
}
