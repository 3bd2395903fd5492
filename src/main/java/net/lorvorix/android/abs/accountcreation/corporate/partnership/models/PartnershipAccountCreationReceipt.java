/*
 * Partnership account receipt data, with the partners' names as a list. The date and the amount
 * are boxed, so values never set stay null rather than 0.
 */
package net.lorvorix.android.abs.accountcreation.corporate.partnership.models;

import java.util.List;

import lombok.Data;

@Data
public class PartnershipAccountCreationReceipt {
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
    private List<String> partnerNameList;
}
