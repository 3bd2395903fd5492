/*
 * Shared ResponseHeader and an FDR account creation body; @Data adds getters, setters and
 * equality.
 */
package net.lorvorix.android.abs.accountcreation.fdr.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.ResponseHeader;

@Data
public class FDRAccountCreationResponse {
    private ResponseHeader header;
    private FDRAccountCreationResponseBody body;
}
