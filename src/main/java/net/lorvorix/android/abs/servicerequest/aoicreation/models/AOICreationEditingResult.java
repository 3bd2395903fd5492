/*
 * Reply to an operating-instruction creation edit: the shared ResponseHeader plus its own body
 * type, with Lombok accessors.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.ResponseHeader;

@Data
public class AOICreationEditingResult {
    private ResponseHeader header;
    private AOICreationEditingResultBody body;
}
