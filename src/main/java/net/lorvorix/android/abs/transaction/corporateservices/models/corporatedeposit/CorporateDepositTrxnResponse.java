/*
 * Reply to a corporate deposit transaction: the shared ResponseHeader plus its transaction body,
 * with Lombok accessors.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models.corporatedeposit;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.ResponseHeader;

@Data
public class CorporateDepositTrxnResponse {
    private ResponseHeader header;
    private CorporateDepositTrxnResponseBody body;
}
