/*
 * Enrollment receipt model that Gson reads and writes under the key named in each @SerializedName.
 * Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package net.lorvorix.android.abs.accountenrollment.personal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ExistingPersonalCustomerReceipt {

    @SerializedName("traceId")
    @Expose
    private String traceId;

    @SerializedName("agentId")
    @Expose
    private String agentId;

    @SerializedName("accountName")
    @Expose
    private String accountName;

    @SerializedName("printDateTime")
    @Expose
    private String printDateTime;

    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;

    @SerializedName("userName")
    @Expose
    private String userName;

    /**
     * Primitive long, unlike the String fields, so a missing key leaves 0 rather than null, and
     * printDateTime holds its value as text instead.
     */
    @SerializedName("enrollmentDate")
    @Expose
    private long enrollmentDate;

    @SerializedName("accountNumber")
    @Expose
    private String accountNumber;

    @SerializedName("userId")
    @Expose
    private String userId;

    @SerializedName("productName")
    @Expose
    private String productName;

    /**
     * cbsCustomerId and csbCustomerId are distinct fields under distinct JSON keys; setting one
     * does not fill the other.
     */
    @SerializedName("cbsCustomerId")
    @Expose
    private String cbsCustomerId;

    @SerializedName("csbCustomerId")
    @Expose
    private String csbCustomerId;
}
