/*
 * Reply to an operating-instruction edit: the shared ResponseHeader plus an AOIEditingResultBody,
 * with Lombok-generated accessors.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.ResponseHeader;

@Data
public class AOIEditingResult {
    private ResponseHeader header;
    private AOIEditingResultBody body;
}
