/*
 * Carries a user id, an OTP and a fingerprint together; Lombok generates the accessors.
 */
package net.lorvorix.android.abs.fpenrollment.user.models;

import lombok.Data;
import net.lorvorix.android.abs.home.models.Fingerprint;

@Data
public class SearchByLoginId {
    private String userId;
    private String otp;
    private Fingerprint fingerprint;
}
