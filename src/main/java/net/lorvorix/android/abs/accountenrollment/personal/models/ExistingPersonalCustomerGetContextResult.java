/*
 * Lombok data holder for a get-context response, split into header, meta and body parts, each with
 * generated accessors.
 */
package net.lorvorix.android.abs.accountenrollment.personal.models;

import lombok.Data;

@Data
public class ExistingPersonalCustomerGetContextResult {
    private ExistingPersonalCustomerGetContextHeader header;
    private ExistingPersonalCustomerGetContextMeta meta;
    private ExistingPersonalCustomerGetContextBody body;
}
