/*
 * Get-context reply for fund transfer: the shared ResponseHeader plus its body, with Lombok
 * accessors.
 */
package net.lorvorix.android.abs.transaction.fundtransfer.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.ResponseHeader;

@Data
public class FundTransferGetContextResult {
    private ResponseHeader header;
    private FundTransferGetContextResultBody body;
}
