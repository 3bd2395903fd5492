/*
 * Response body whose only content is the customer receipt. The bare Jackson annotations leave
 * binding to the plain setter and getter.
 */
package net.lorvorix.android.abs.remittance.request.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class SaveDetailResponseBody {
	
	private IFRRequestReceipt customerReceipt;
	
	public void setCustomerReceipt(IFRRequestReceipt customerReceipt) {
		this.customerReceipt = customerReceipt;
	}
	
	public IFRRequestReceipt getCustomerReceipt() {
		return customerReceipt;
	}

}
