/*
 * Holds the account-creation result body as read by Gson. Each field is filled from the JSON key
 * named in its SerializedName, and @Expose marks it for Gson setups that require that annotation.
 * Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package net.lorvorix.android.abs.accountcreation.additional.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ABSAccountCreationResultBody {
    /**
     * The JSON key productOid fills productId, so accessors use the field name.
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
     * A primitive, so it reads as 0.0 when the key is absent.
     */
    @SerializedName("initialDeposit")
    @Expose
    private double initialDeposit;
    @SerializedName("cbsReferenceNo")
    @Expose
    private String cbsReferenceNo;
    @Expose
    @SerializedName("customerReceipt")
    private ABSAccountReceipt customerReceipt;
}
