/*
 * Proprietorship account receipt data. transactionDate and amount are boxed, so a value never set
 * stays null rather than 0.
 */
package net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models;

import lombok.Data;

@Data
public class ProprietorshipReceipt {
    private String traceId;
    private String transactionId;
    private Long transactionDate;
    private String agentId;
    private String userId;
    private String userName;
    private String accountName;
    private String accountNumber;
    private String productName;
    private Double amount;
    private String cbsCustomerId;
    private String mobileNo;
}
