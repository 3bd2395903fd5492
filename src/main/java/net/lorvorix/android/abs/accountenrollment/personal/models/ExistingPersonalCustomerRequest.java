/*
 * Request wrapper holding only a body, with Lombok-generated accessors, equals and hashCode.
 */
package net.lorvorix.android.abs.accountenrollment.personal.models;

import lombok.Data;

@Data
public class ExistingPersonalCustomerRequest {
    private ExistingPersonalCustomerRequestBody body;
}
