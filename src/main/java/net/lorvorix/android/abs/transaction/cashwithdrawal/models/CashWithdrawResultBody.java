/*
 * Gson model for the body of a cash withdrawal result, holding request, transaction and trace ids
 * plus the customer receipt; Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package net.lorvorix.android.abs.transaction.cashwithdrawal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CashWithdrawResultBody {

    @SerializedName("csbRequestId")
    @Expose
    private String csbRequestId;

    @SerializedName("transactionId")
    @Expose
    private String transactionId;

    @SerializedName("traceId")
    @Expose
    private String traceId;

    @SerializedName("customerReceipt")
    @Expose
    private CashWithdrawReceipt customerReceipt;

}
