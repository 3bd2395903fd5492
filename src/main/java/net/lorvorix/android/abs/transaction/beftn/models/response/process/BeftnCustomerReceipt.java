/*
 * Receipt data of a processed BEFTN transfer; transactionDate is a boxed Long while amount and
 * chargeAndVat are kept as strings, with Lombok accessors.
 */
package net.lorvorix.android.abs.transaction.beftn.models.response.process;

import lombok.Data;

@Data
public class BeftnCustomerReceipt {
    private String traceId;
    private String transactionId;
    private Long transactionDate;
    private String accountName;
    private String senderAccountNumber;
    private String receiverAccountNumber;
    private String amount;
    private String chargeAndVat;
}
