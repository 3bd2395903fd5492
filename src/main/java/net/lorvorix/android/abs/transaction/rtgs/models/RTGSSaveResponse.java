/*
 * Header and body of an RTGS save reply, with Lombok-generated getters and setters.
 */
package net.lorvorix.android.abs.transaction.rtgs.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.ResponseHeader;

@Data
public class RTGSSaveResponse {
    private ResponseHeader header;
    private RTGSSaveResponseBody body;
}
