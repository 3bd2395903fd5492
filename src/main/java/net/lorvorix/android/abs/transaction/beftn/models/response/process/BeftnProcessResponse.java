/*
 * Holds the result of processing a BEFTN transaction, with Lombok generating accessors.
 */
package net.lorvorix.android.abs.transaction.beftn.models.response.process;

import lombok.Data;

@Data
public class BeftnProcessResponse {
    private String csbRequestId;
    private String traceId;
    private String transactionId;
    private BeftnCustomerReceipt customerReceipt;
}
