/*
 * Holds the body of a cash deposit result read from JSON: request id, transaction id, trace id and
 * the customer receipt.
 */
package net.lorvorix.android.abs.transaction.cashdeposit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CashDepositResultBody {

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
    private CashDepositReceipt customerReceipt;

    public String getCsbRequestId() {
        return csbRequestId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTraceId() {
        return traceId;
    }

    public CashDepositReceipt getCustomerReceipt() {
        return customerReceipt;
    }
}
