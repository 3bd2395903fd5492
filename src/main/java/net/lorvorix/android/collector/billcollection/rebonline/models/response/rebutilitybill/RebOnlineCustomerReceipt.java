/*
 * Carries a bill payment receipt: user, agent and account identifiers, separate transaction IDs
 * for the bill and its VAT, a trace ID, billing month, amounts and a transaction time held as a
 * long. Lombok @Data supplies accessors, equals, hashCode and toString.
 */
package net.lorvorix.android.collector.billcollection.rebonline.models.response.rebutilitybill;

import lombok.Data;

@Data
public class RebOnlineCustomerReceipt {
		private String userId;
		private String userName;
		private String agentOid;
		private String mobileNo;
		private String smsAccountNo;
		private String transactionIdForBill;
		private String transactionIdForVat;
		private String traceId;
		private String billingMonth;
		private double billAmount;
		private double rebVatAmount;
		private double paymentAmount;
		private double chargeAndVat;
		private long transactionTime;
}
