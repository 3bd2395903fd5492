/*
 * Gson model of the data for an account-activation receipt: the user, service point and trace, the
 * account and product, the amount in figures and in words, and the target printer.
 */
package net.lorvorix.android.abs.accountactivation.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AccountActivationReceipt {
    @Expose
    @SerializedName(value = "userId")
    private String userId;

    @Expose
    @SerializedName(value = "servicePointOid")
    private String servicePointOid;

    @Expose
    @SerializedName(value = "transactionDate")
    private String transactionDate;

    @Expose
    @SerializedName(value = "traceId")
    private String traceId;

    /**
     * A primitive double, so a missing amount stays 0.0 instead of null, and binary floating point
     * may not hold some decimal amounts exactly.
     */
    @Expose
    @SerializedName(value = "amount")
    private double amount;

    @Expose
    @SerializedName(value = "accountType")
    private String accountType;

    @Expose
    @SerializedName(value = "accountName")
    private String accountName;

    @Expose
    @SerializedName(value = "accountNumber")
    private String accountNumber;

    /**
     * Set separately from amount and not derived from it here, so the two values can disagree.
     */
    @Expose
    @SerializedName(value = "inWords")
    private String inWords;

    @Expose
    @SerializedName(value = "printDate")
    private String printDate;

    @Expose
    @SerializedName(value = "productName")
    private String productName;

    @Expose
    @SerializedName(value = "userName")
    private String userName;

    @Expose
    @SerializedName(value = "mobileNo")
    private String mobileNo;

    @Expose
    @SerializedName(value = "printerDevicemodelId")
    private String printerDevicemodelId;

    @Expose
    @SerializedName(value = "printerDeviceAddress")
    private String printerDeviceAddress;
}
