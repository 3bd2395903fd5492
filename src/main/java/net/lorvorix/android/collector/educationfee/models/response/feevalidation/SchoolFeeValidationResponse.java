/*
 * Holds only a body, no header; Lombok writes its accessors.
 */
package net.lorvorix.android.collector.educationfee.models.response.feevalidation;

import lombok.Data;

@Data
public class SchoolFeeValidationResponse {
    private SchoolFeeValidationResponseBody body;
}
