/*
 * Gson-mapped body of the minor account creation response, holding account, customer and reference
 * fields, a nested receipt and the initial deposit; Lombok supplies the accessors.
 */
package net.lorvorix.android.abs.accountcreation.school.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class MinorAccountCreationResponseBody {
    @Expose
    @SerializedName("accountAuthoriser")
    private String accountAuthoriser;
    @Expose
    @SerializedName("accountInputter")
    private String accountInputter;
    @Expose
    @SerializedName("accountOfsDateTime")
    private String accountOfsDateTime;
    @Expose
    @SerializedName("accountOfsReference")
    private String accountOfsReference;
    @Expose
    @SerializedName("bankAccountNo")
    private String bankAccountNo;
    @Expose
    @SerializedName("cbsCustomerId")
    private String cbsCustomerId;
    @Expose
    @SerializedName("cbsReferenceNo")
    private String cbsReferenceNo;
    @Expose
    @SerializedName("csbAccountId")
    private String csbAccountId;
    @Expose
    @SerializedName("csbCustomerId")
    private String csbCustomerId;
    @Expose
    @SerializedName("customerOfsDateTime")
    private String customerOfsDateTime;
    @Expose
    @SerializedName("customerOfsReference")
    private String customerOfsReference;
    /**
     * Nested object, mapped through the field annotations of its own type.
     */
    @Expose
    @SerializedName("customerReceipt")
    private MinorAccountCreationReceipt customerReceipt;
    @Expose
    @SerializedName("familyName")
    private String familyName;
    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("fullName")
    private String fullName;
    @Expose
    @SerializedName("givenName")
    private String givenName;
    /**
     * A primitive double, so a missing or null JSON value leaves 0.0, and callers cannot tell an
     * absent deposit from a zero one.
     */
    @Expose
    @SerializedName("initialDeposit")
    private double initialDeposit;
    @Expose
    @SerializedName("introducerBankAccountNumber")
    private String introducerBankAccountNumber;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    @Expose
    @SerializedName("mobileNo")
    private String mobileNo;
    @Expose
    @SerializedName("productId")
    private String productId;
    @Expose
    @SerializedName("productName")
    private String productName;
}
