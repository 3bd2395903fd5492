/*
 * Request body carrying a customer's personal and photo-ID details as strings, along with nested
 * fingerprint and image objects; @Data generates accessors for every field.
 */
package net.lorvorix.android.abs.accountenrollment.personal.models;

import lombok.Data;
import net.lorvorix.android.abs.home.models.Fingerprint;

@Data
public class CustomerDetailsRequest {
    private String title;
    private String customerName;
    private String gender;
    private String dateOfBirth;
    private String mobileNo;
    /**
     * Kept as a String rather than a boolean, so any flag value is passed through exactly as set.
     */
    private String isMobileNoVerified;
    private String customerType;
    private String photoIdType;
    private String photoId;
    private String photoIdIssuanceDate;
    private Fingerprint fingerprint;
    private ImageData imageData;
}
