/*
 * Fund transfer result body as Gson maps it from JSON, with Lombok's @Data generating accessors,
 * equals, hashCode and toString.
 */
package net.lorvorix.android.abs.transaction.fundtransfer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class FundTransferResultBody {
    @Expose
    @SerializedName("csbRequestId")
    private String csbRequestId;

    @Expose
    @SerializedName("transactionId")
    private String transactionId;

    @Expose
    @SerializedName("traceId")
    private String traceId;

    /**
     * Nested receipt object, deserialized into FundTransferReceipt.
     */
    @Expose
    @SerializedName("customerReceipt")
    private FundTransferReceipt customerReceipt;
}
