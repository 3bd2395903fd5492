/*
 * Fund transfer reply: the shared ResponseHeader plus its result body, with Lombok accessors.
 */
package net.lorvorix.android.abs.transaction.fundtransfer.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.ResponseHeader;

@Data
public class FundTransferResult {
    private ResponseHeader header;
    private FundTransferResultBody body;
}
