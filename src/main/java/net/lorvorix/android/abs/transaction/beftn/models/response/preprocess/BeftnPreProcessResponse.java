/*
 * Lombok bean for a pre-processed BEFTN transfer: trace id, amount, charge, VAT and sender
 * account.
 */
package net.lorvorix.android.abs.transaction.beftn.models.response.preprocess;

import lombok.Data;

@Data
public class BeftnPreProcessResponse {
    private String preProcessTraceId;
    private double fundTransferAmount;
    private double chargeAmount;
    private double vatAmount;
    private SenderAccountInfo senderAccountInfo;
}
