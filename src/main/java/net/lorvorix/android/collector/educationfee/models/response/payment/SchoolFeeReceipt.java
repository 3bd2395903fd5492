/*
 * Carries one school fee payment: identifiers, names, the voucher list, amounts and the
 * transaction time, with Lombok generating accessors, equals, hashCode and toString.
 */
package net.lorvorix.android.collector.educationfee.models.response.payment;

import com.google.gson.Gson;

import java.util.List;

import lombok.Data;
import net.lorvorix.android.collector.educationfee.models.response.voucher.Voucher;

@Data
public class SchoolFeeReceipt {

	private String traceId;
	private String eiinNumber;
	private String institutionId;
	private List<Voucher> customerVoucherList;
	private double totalFeeAmount;
	private String mobileNo;
	private String userName;
	private long transactionTime;
	private String userId;
	private double paymentAmount;
	private String transactionId;
	private String studentId;
	private String agentOid;
	private String institutionName;
	private String studentName;
	private double chargeAmount;
	private double vatAmount;
	private double totalPaidAmount;
	private String creditedAccountNo;

	/**
	 * Gson serializes the fields by reflection and nests each Voucher, leaving null fields out by
	 * default. Voucher's formatted getters are not fields, so they never appear in this JSON.
	 */
	public String toJsonString() {
		return new Gson().toJson(this);
	}
}
