/*
 * Holds one existing personal customer's enrollment result as Gson maps it to and from JSON, with
 * Lombok @Data generating the getters, setters, equals, hashCode and toString. Every field carries
 * @Expose, so it is still included by a Gson instance set to skip fields without that annotation.
 */
package net.lorvorix.android.abs.accountenrollment.personal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ExistingPersonalCustomerResultBody {

    @Expose
    @SerializedName("lastName")
    private String lastName;

    @Expose
    @SerializedName("introducerBankAccountNumber")
    private String introducerBankAccountNumber;

    /**
     * The JSON key is productOid while the Java field is productId, so renaming the field leaves
     * the wire name unchanged, but editing the annotation breaks the mapping.
     */
    @Expose
    @SerializedName("productOid")
    private String productId;

    @Expose
    @SerializedName("givenNames")
    private String givenNames;

    @Expose
    @SerializedName("fullName")
    private String fullName;

    @Expose
    @SerializedName("bankAccountNo")
    private String bankAccountNo;

    @Expose
    @SerializedName("mobileNo")
    private String mobileNo;

    @Expose
    @SerializedName("productName")
    private String productName;

    @Expose
    @SerializedName("csbAccountId")
    private String csbAccountId;

    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("cbsCustomerId")
    private String cbsCustomerId;

    @Expose
    @SerializedName("csbCustomerId")
    private String csbCustomerId;

    @Expose
    @SerializedName("familyName")
    private String familyName;

    /**
     * A nested JSON object, which Gson fills using the field mappings of
     * ExistingPersonalCustomerReceipt.
     */
    @Expose
    @SerializedName("customerReceipt")
    private ExistingPersonalCustomerReceipt customerReceipt;
}
