/*
 * Holds the amounts from a fee validation response; Lombok generates accessors, equals, hashCode
 * and toString.
 */
package net.lorvorix.android.collector.educationfee.models.response.feevalidation;

import lombok.Data;

@Data
public class SchoolFeeValidationResponseBody {

    private double totalPaidAmount;

    private double totalDueAmount;

    private double chargeAmount;

    private double vatAmount;


}
