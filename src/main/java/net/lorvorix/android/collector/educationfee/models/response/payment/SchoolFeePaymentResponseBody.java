/*
 * Holds a fee payment result: code and message, paid, due, charge and VAT amounts, debited and
 * credited accounts, reference, and customer receipt.
 */
package net.lorvorix.android.collector.educationfee.models.response.payment;

import lombok.Data;

@Data
public class SchoolFeePaymentResponseBody {

    private String creditedAccountBranchId;

    private String feePaidResponseCode;

    private double totalPaidAmount;

    private double totalDueAmount;

    private String cbsReferenceNo;

    private String debitedAccountNo;

    private String feePaidMessage;

    private double chargeAmount;

    private String creditedAccountNo;

    private SchoolFeeReceipt customerReceipt;

    private double vatAmount;


}
