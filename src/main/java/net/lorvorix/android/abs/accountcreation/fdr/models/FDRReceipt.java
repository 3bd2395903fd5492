/*
 * Holds the data printed on a receipt: who made the transaction, its ids, the account and product
 * details, the amount and charges, and the linked account numbers, with Lombok @Data generating
 * accessors, equals, hashCode and toString.
 */
package net.lorvorix.android.abs.accountcreation.fdr.models;

import lombok.Data;

@Data
public class FDRReceipt {
    private String userId = "";
    private String userName = "";
    private String agentId = "";
    /**
     * The boxed numeric fields start as null while every String field starts empty, so code that
     * formats the receipt must handle null here.
     */
    private Long transactionDate;
    private String transactionId = "";
    private String traceId = "";

    private String accountName = "";
    private String startDate = "";
    private String endDate = "";
    private String accountNumber = "";
    private String productName = "";
    private Double amount;
    private String amountInWords = "";
    private Double chargeAndVat;
    private String printDateTime = "";
    private String cbsCustomerId = "";
    private String mobileNo = "";
    private String term = "";
    private String liquidationBankAccountNo = "";
    private String BaseBankAccountNo = "";
    private String linkedAccountNo = "";
}
