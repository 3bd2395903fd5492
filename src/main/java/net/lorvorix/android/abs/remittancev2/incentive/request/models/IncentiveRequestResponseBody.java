/*
 * Holds an incentive request's result: the customer receipt, incentive figures, the amount in BDT
 * and two document image paths.
 */
package net.lorvorix.android.abs.remittancev2.incentive.request.models;

import lombok.Data;

@Data
public class IncentiveRequestResponseBody {
    IncentiveCustomerReceipt customerReceipt;
    private Double incentivePercentage;
    private Double incentiveAmount;
    private Double actualAmountInBdt;
    private String senderPassportImagePath;
    private String senderJobDocImagePath;
}
