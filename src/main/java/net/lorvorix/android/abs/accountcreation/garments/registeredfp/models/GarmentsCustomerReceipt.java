/*
 * Lombok @Data holder for sixteen receipt fields, nested in the save result body.
 */
package net.lorvorix.android.abs.accountcreation.garments.registeredfp.models;

import lombok.Data;

@Data
public class GarmentsCustomerReceipt {
    private String userId;
    private String userName;
    private String agentId;
    private String traceId;
    private String bankAccountNo;
    /**
     * Typed String, so Lombok names its accessors getIsEcVerified and setIsEcVerified.
     */
    private String isEcVerified;
    private String accountName;
    private String productName;
    /**
     * Boxed, so amount, chargeAndVat and transactionDate may hold null.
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
