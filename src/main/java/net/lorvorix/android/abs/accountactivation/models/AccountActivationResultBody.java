/*
 * Gson model for the body of an account-activation result, holding the request, transaction and
 * trace ids plus the customer receipt, with Lombok @Data generating its accessors.
 */
package net.lorvorix.android.abs.accountactivation.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AccountActivationResultBody {
    @Expose
    @SerializedName("csbRequestId")
    private String csbRequestId;
    @Expose
    @SerializedName("transactionId")
    private String transactionId;
    @Expose
    @SerializedName("traceId")
    private String traceId;
    @Expose
    @SerializedName("customerReceipt")
    private AccountActivationReceipt customerReceipt;
}
