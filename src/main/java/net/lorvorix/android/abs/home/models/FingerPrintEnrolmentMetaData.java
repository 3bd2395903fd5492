/*
 * One name/value pair of fingerprint settings, as held in Property's fingerprintMetadata array.
 */
package net.lorvorix.android.abs.home.models;

import lombok.Data;

@Data
public class FingerPrintEnrolmentMetaData {
    private String name;
    private String value;
}
