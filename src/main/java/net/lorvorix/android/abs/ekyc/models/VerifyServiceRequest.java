/*
 * Pairs a national ID with fingerprint data; toString returns its JSON form.
 */
package net.lorvorix.android.abs.ekyc.models;

import com.google.gson.GsonBuilder;

import lombok.Data;

@Data
public class VerifyServiceRequest {
    private String nationalId;

    private WSQFingerPrints fingerprints;

    @Override
    public String toString() {
        // HTML escaping is off, so characters like < or = stay literal.
        return new GsonBuilder().disableHtmlEscaping().create().toJson(this);
    }
}
