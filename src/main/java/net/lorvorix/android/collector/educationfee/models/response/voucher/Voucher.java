/*
 * Describes one fee voucher with its dates, status and amounts, and builds display strings for
 * every amount through one shared formatter.
 */
package net.lorvorix.android.collector.educationfee.models.response.voucher;

import lombok.Data;
import net.lorvorix.android.abs.commons.utils.AppUtils;

@Data
public class Voucher {

	private String voucherOid;
	private String voucherNo;
	private String voucherNameBn;
	private String voucherNameEn;
	private String voucherDate;
	private String paymentLastDate;
	private double feeAmount;
	private double waiverAmount;
	private double discountAmount;
	private double dueAmount;
	private double paidAmount;
	private String status;
	
	/**
	 * Wraps AppUtils.AmountInBDTFormat and adds a leading zero when its result starts with a dot,
	 * so ".50" becomes "0.50". Any other result is returned unchanged.
	 */
	private String formatAmount(double amount) {
		String input = AppUtils.AmountInBDTFormat(amount);
		if(input.startsWith(".")) {
			return "0"+input;
		}else {
			return input;
		}
	}
	
	/**
	 * Each formatted getter sits beside the Lombok getter, which still returns the raw double.
	 */
	public String getFormattedDueAmount() {
		return formatAmount(this.dueAmount);
	}
	
	public String getFormattedFeeAmount() {
		return formatAmount(this.feeAmount);
	}
	
	public String getFormattedWaverAmount() {
		return formatAmount(this.waiverAmount);
	}
	
	public String getFormattedDiscountAmount() {
		return formatAmount(this.discountAmount);
	}
	
	public String getFormattedPaidAmount() {
		return formatAmount(this.paidAmount);
	}
	
	
}
