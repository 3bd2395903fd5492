/*
 * Holds the body of a balance-enquiry result, which Gson maps from the JSON keys named in
 * @SerializedName; Lombok @Data supplies the accessors.
 */
package net.lorvorix.android.abs.transaction.balanceenquiry.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class BalanceEnquiryResultBody {

    @SerializedName("csbRequestId")
    @Expose
    private String csbRequestId;

    @SerializedName("transactionId")
    @Expose
    private String transactionId;

    @SerializedName("traceId")
    @Expose
    private String traceId;

    /**
     * A primitive double, so a response without balance leaves it at 0.0, not null.
     */
    @SerializedName("balance")
    @Expose
    private double balance;

    @SerializedName("customerReceipt")
    @Expose
    private BalanceEnquiryReceipt customerReceipt;
}
