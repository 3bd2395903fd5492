/*
 * Wraps the single SaveDetailCustomerReceipt that a save-detail reply returns. The field is
 * package-private, so Jackson's default detection reaches it through the public getter and setter.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class SaveDetailV2ResponseBody {

	SaveDetailCustomerReceipt customerReceipt;

	public void setCustomerReceipt(SaveDetailCustomerReceipt customerReceipt) {
		this.customerReceipt = customerReceipt;
	}

	public SaveDetailCustomerReceipt getCustomerReceipt() {
		return customerReceipt;
	}
}
