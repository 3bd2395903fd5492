/*
 * Pairs the shared ResponseHeader with a payment body; Lombok writes the accessors, equals and
 * toString.
 */
package net.lorvorix.android.collector.educationfee.models.response.payment;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.ResponseHeader;

@Data
public class SchoolFeePaymentResponse {
    private ResponseHeader header;
    private SchoolFeePaymentResponseBody body;
}
