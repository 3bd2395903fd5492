/*
 * Maps the server's JSON reply to a minor account creation into a Lombok data object through Gson.
 * It holds the core banking ids, processing references and timestamps, names, product and deposit
 * details, and a nested receipt. Each JSON key matches its Java field name. @Expose only filters
 * fields when the Gson instance is built to exclude fields without that annotation.
 */
package net.lorvorix.android.abs.accountcreation.minor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class MinorAccountCreationResponseBody {
    @SerializedName("accountAuthoriser")
    @Expose
    private String accountAuthoriser;
    @SerializedName("accountInputter")
    @Expose
    private String accountInputter;
    /**
     * Date-times stay as raw strings and are not parsed here, so callers must handle the server's
     * format themselves.
     */
    @SerializedName("accountOfsDateTime")
    @Expose
    private String accountOfsDateTime;
    @SerializedName("accountOfsReference")
    @Expose
    private String accountOfsReference;
    @SerializedName("bankAccountNo")
    @Expose
    private String bankAccountNo;
    @SerializedName("cbsCustomerId")
    @Expose
    private String cbsCustomerId;
    @SerializedName("cbsReferenceNo")
    @Expose
    private String cbsReferenceNo;
    @SerializedName("csbAccountId")
    @Expose
    private String csbAccountId;
    @SerializedName("csbCustomerId")
    @Expose
    private String csbCustomerId;
    @SerializedName("customerOfsDateTime")
    @Expose
    private String customerOfsDateTime;
    @SerializedName("customerOfsReference")
    @Expose
    private String customerOfsReference;
    /**
     * Gson fills this nested object from the customerReceipt JSON member, and it stays null if
     * that member is absent.
     */
    @SerializedName("customerReceipt")
    @Expose
    private MinorAccountCreationReceipt customerReceipt;
    @SerializedName("familyName")
    @Expose
    private String familyName;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("givenName")
    @Expose
    private String givenName;
    /**
     * This is a primitive double, so a missing or null JSON value leaves 0.0, and a real zero
     * deposit cannot be told apart from an absent one.
     */
    @SerializedName("initialDeposit")
    @Expose
    private double initialDeposit;
    @SerializedName("introducerBankAccountNumber")
    @Expose
    private String introducerBankAccountNumber;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("productName")
    @Expose
    private String productName;
}
