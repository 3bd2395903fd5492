/*
 * Shared ResponseHeader with the school minor creation body; the Gson copy fills this type by
 * field name.
 */
package net.lorvorix.android.abs.accountcreation.school.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.ResponseHeader;

@Data
public class MinorAccountCreationResponse {
    private ResponseHeader header;
    private MinorAccountCreationResponseBody body;
}
