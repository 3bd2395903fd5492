/*
 * Lombok @Data holder for an incentive receipt: trace, agent and user identifiers, remittance
 * references, recipient and sender details, and amount and incentive amount as boxed Doubles,
 * which may be null.
 */
package net.lorvorix.android.abs.remittancev2.incentive.request.models;

import lombok.Data;

@Data
public class IncentiveCustomerReceipt {
    private String traceId;
    private String agentId;
    private String userId;
    private String userName;
    private String exHouseName;
    private String pin;
    private String ttNumber;
    private String recipientName;
    private String mobileNo;
    private String photoIdType;
    private String photoId;
    private String senderName;
    private String senderCountry;
    private Double amount;
    private Double incentiveAmount;
}
