/*
 * Response wrapper whose only field, body, gets accessors generated by Lombok @Data.
 */
package net.lorvorix.android.abs.fpcollection.model.response.fingerprint;

import lombok.Data;

@Data
public class FingerprintUploadResponse {
    private FingerprintUploadResponseBody body;
}
