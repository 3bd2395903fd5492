/*
 * Lombok's @Data generates accessors, equals, hashCode and toString for this FDR account creation
 * result.
 */
package net.lorvorix.android.abs.accountcreation.fdr.models;

import lombok.Data;

@Data
public class FDRAccountCreationResponseBody {
    private String title;
    private String fullName;
    private String mobileNo;
    private String productOid;
    private String productName;
    private String csbCustomerId;
    private String csbAccountId;
    private String cbsReferenceNo;
    private String cbsCustomerId;
    private String liquidationBankAccountNo;
    private String BaseBankAccountNo;
    private String linkedAccountNo;
    /**
     * Boxed Doubles, so the amounts can be null when they are absent.
     */
    private Double initialDeposit;
    private Double fdrAmount;
    private String term;
    private FDRReceipt customerReceipt;
}
