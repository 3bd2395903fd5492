/*
 * Holds a loan save result body that Gson maps field by field from JSON keys of the same names,
 * with Lombok's @Data generating accessors, equals, hashCode and toString.
 */
package net.lorvorix.android.abs.servicerequest.loan.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Domain Class describing the Loan Save Request Result Body class
 *
 */
@Data
public class LoanSaveRequestResultBody {
    @Expose
    @SerializedName("fullName")
    private String fullName;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("mobileNo")
    private String mobileNo;

    @Expose
    @SerializedName("productOid")
    private String productOid;

    @Expose
    @SerializedName("productName")
    private String productName;

    @Expose
    @SerializedName("accountId")
    private String accountId;

    @Expose
    @SerializedName("customerId")
    private String customerId;

    /**
     * As a primitive double, this stays 0.0 when the key is absent, so a zero cannot be told apart
     * from a missing amount.
     */
    @Expose
    @SerializedName("loanAmount")
    private double loanAmount;

    @Expose
    @SerializedName("customerReceipt")
    private CustomerReceipt customerReceipt;
}
