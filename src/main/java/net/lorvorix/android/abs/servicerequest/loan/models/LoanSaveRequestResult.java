/*
 * Reply to saving a loan request: the shared ResponseHeader and its save body, with Lombok
 * accessors.
 */
package net.lorvorix.android.abs.servicerequest.loan.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.ResponseHeader;

@Data
public class LoanSaveRequestResult {
    private ResponseHeader header;
    private LoanSaveRequestResultBody body;
}
