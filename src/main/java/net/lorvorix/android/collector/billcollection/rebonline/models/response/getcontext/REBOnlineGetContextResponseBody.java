/*
 * Carries the get-context response body: customer and account identifiers, reference, timestamp,
 * due type and bill month, and the net, VAT, charge and grand-total amounts. Lombok @Data
 * generates its accessors, equals, hashCode and toString.
 */
package net.lorvorix.android.collector.billcollection.rebonline.models.response.getcontext;

import lombok.Data;

@Data
public class REBOnlineGetContextResponseBody {
		private String customerMobileNo;
		private String smsAccountNo;
		private String rebRefNo;
		private String paymentTimeStamp;
		private String dueType;
		private String billMonth;
		private double netRebBillAmount;
		private double rebVat;
		private double totalRebBillAmount;
		private double chargeAmount;
		private double vatAmount;
		private double grandTotalBillAmount;
		private double expiresin;
		private String brebMessage;
}
