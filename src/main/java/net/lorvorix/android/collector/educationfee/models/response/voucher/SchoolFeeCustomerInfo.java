/*
 * Holds only a customer mobile number, with Lombok-generated accessors.
 */
package net.lorvorix.android.collector.educationfee.models.response.voucher;

import lombok.Data;

@Data
public class SchoolFeeCustomerInfo {

	private String customerMobileNo;
}
