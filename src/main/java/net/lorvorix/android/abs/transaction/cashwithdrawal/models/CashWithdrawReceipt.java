/*
 * Holds the data printed on a cash-withdrawal receipt, with Gson binding each field to its JSON
 * key and Lombok generating the accessors. It covers who performed the withdrawal, the transaction
 * identifiers, account and bearer details, and the amount in figures and words with its charges.
 */
package net.lorvorix.android.abs.transaction.cashwithdrawal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CashWithdrawReceipt {

    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("agentId")
    private String agentId;
    /**
     * transactionDate and printDate are plain strings, so no date format is enforced here.
     */
    @Expose
    @SerializedName("transactionDate")
    private String transactionDate;
    @Expose
    @SerializedName("transactionCode")
    private String transactionCode;
    @Expose
    @SerializedName("traceId")
    private String traceId;
    /**
     * Unlike the string fields, amount and chargeAndVat are primitive doubles, so a missing key
     * leaves them at 0.0 instead of null.
     */
    @Expose
    @SerializedName("amount")
    private double amount;
    @Expose
    @SerializedName("accountType")
    private String accountType;
    @Expose
    @SerializedName("accountName")
    private String accountName;
    @Expose
    @SerializedName("bearerName")
    private String bearerName;
    @Expose
    @SerializedName("bearerMobileNo")
    private String bearerMobileNo;
    @Expose
    @SerializedName("accountNumber")
    private String accountNumber;
    @Expose
    @SerializedName("inWords")
    private String inWords;
    @Expose
    @SerializedName("chargeAndVat")
    private double chargeAndVat;
    @Expose
    @SerializedName("printDate")
    private String printDate;
    @Expose
    @SerializedName("productName")
    private String productName;
    @Expose
    @SerializedName("userName")
    private String userName;

}
