/*
 * Jackson-mapped wrapper holding one fingerprint's quality as a string; it is the value type of
 * FingerPrintInfo's template metadata map.
 */
package net.lorvorix.android.abs.home.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class FingerPrintQuality {

    private String fingerQuality;

    public void setFingerQuality(String fingerQuality) {
        this.fingerQuality = fingerQuality;
    }

    public String getFingerQuality() {
        return fingerQuality;
    }

}
