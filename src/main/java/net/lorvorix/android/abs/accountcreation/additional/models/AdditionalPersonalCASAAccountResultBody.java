/*
 * Describes the body of an additional personal account creation result that Gson reads from JSON.
 * Each @SerializedName gives the JSON key, and Lombok @Data generates the getters, setters,
 * equals, hashCode and toString.
 */
package net.lorvorix.android.abs.accountcreation.additional.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalAccountCreationReceipt;

@Data
public class AdditionalPersonalCASAAccountResultBody {
    /**
     * The JSON key is "productOid", not the field name, so renaming this field does not change the
     * wire format.
     */
    @SerializedName("productOid")
    @Expose
    private String productId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("bankAccountNo")
    @Expose
    private String bankAccountNo;
    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("productName")
    @Expose
    private String productName;
    @SerializedName("csbAccountId")
    @Expose
    private String csbAccountId;
    @SerializedName("cbsCustomerId")
    @Expose
    private String cbsCustomerId;
    @SerializedName("csbCustomerId")
    @Expose
    private String csbCustomerId;
    /**
     * This is a primitive double, so when the key is absent it stays 0.0 and cannot be told apart
     * from a real zero deposit.
     */
    @SerializedName("initialDeposit")
    @Expose
    private double initialDeposit;
    @SerializedName("cbsReferenceNo")
    @Expose
    private String cbsReferenceNo;
    @SerializedName("customerReceipt")
    @Expose
    private PersonalAccountCreationReceipt customerReceipt;

}
