/*
 * Holds the values for a minor customer's receipt: user, agent, trace, account, amount and charge
 * fields; Lombok's @Data generates its accessors, equals, hashCode and toString.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp.models;

import lombok.Data;

@Data
public class MinorCustomerReceipt {
    private String userId;
    private String userName;
    private String agentId;
    private String traceId;
    private String bankAccountNo;
    private String isEcVerified;
    private String accountName;
    private String productName;
    /**
     * The amount is a boxed Double, as is chargeAndVat, so either may be null when unset.
     */
    private Double amount;
    private String amountInWords;
    private String printDateTime;
    private String mobileNo;
    private Double chargeAndVat;
    private String casaAccountNo;
    private Long transactionDate;
    private String transactionId;

}
