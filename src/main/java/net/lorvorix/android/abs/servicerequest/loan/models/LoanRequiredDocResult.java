/*
 * Required-document reply for a loan request: the shared ResponseHeader and its body, with Lombok
 * accessors.
 */
package net.lorvorix.android.abs.servicerequest.loan.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.ResponseHeader;

@Data
public class LoanRequiredDocResult {
    private ResponseHeader header;
    private LoanRequiredDocResultBody body;
}
