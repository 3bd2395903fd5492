/*
 * Get-context reply for corporate services: the shared ResponseHeader with a
 * CorporateServiceResponse body, with Lombok accessors.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.ResponseHeader;

@Data
public class CorporateServiceGetContextResult {
    private ResponseHeader header;
    private CorporateServiceResponse body;
}
