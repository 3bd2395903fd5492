/*
 * Holds a parsed answer as a shared ResponseHeader plus its own body type, with Lombok-made
 * accessors.
 */
package net.lorvorix.android.collector.billcollection.rebonline.models.response.rebutilitybill;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.ResponseHeader;

@Data
public class RebUtilityBillResponse {
    private ResponseHeader header;
    private RebUtilityBillResponseBody body;
}
