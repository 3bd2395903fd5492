/*
 * Receipt data of a fund transfer. The amounts are Doubles and transactionDate is a Long, all
 * boxed, so any of them can be null where a value is missing.
 */
package net.lorvorix.android.abs.transaction.fundtransfer.models;

import lombok.Data;

@Data
public class FundTransferReceipt {
    private String traceId;
    private String transactionId;
    private Long transactionDate;
    private String agentId;
    private String userId;
    private String userName;
    private String productName;
    private String senderAccountNumber;
    private String receiverAccountNumber;
    private Double amount;
    private Double chargeAndVat;
}
