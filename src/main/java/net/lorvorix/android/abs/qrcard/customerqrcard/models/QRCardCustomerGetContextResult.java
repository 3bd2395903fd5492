/*
 * Pairs the shared ResponseHeader with the get-context body that the detail fragment displays.
 */
package net.lorvorix.android.abs.qrcard.customerqrcard.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.ResponseHeader;

@Data
public class QRCardCustomerGetContextResult {
    private ResponseHeader header;
    private QRCardCustomerGetContextBody body;
}
