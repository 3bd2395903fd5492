/*
 * Gson model for the reply to saving an RTGS transfer: three string identifiers and a nested
 * RTGSCustomerReceipt, bound by SerializedName keys to private fields that Lombok exposes through
 * getters and setters.
 */
package net.lorvorix.android.abs.transaction.rtgs.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class RTGSSaveResponseBody {
    @SerializedName("csbrequestId")
    @Expose
    private String csbrequestId;
    @SerializedName("transactionId")
    @Expose
    private String transactionId;
    @SerializedName("traceId")
    @Expose
    private String traceId;
    @SerializedName("customerReceipt")
    @Expose
    private RTGSCustomerReceipt customerReceipt;
}
