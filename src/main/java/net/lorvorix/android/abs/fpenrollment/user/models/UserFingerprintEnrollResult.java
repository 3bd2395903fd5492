/*
 * Pairs the shared ResponseHeader with the fingerprint enrolment result body; Lombok generates the
 * accessors.
 */
package net.lorvorix.android.abs.fpenrollment.user.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.ResponseHeader;

@Data
public class UserFingerprintEnrollResult {
    private ResponseHeader header;
    private UserFingerprintEnrollResultBody body;
}
