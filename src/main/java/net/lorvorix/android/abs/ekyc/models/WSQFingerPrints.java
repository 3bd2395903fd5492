/*
 * Carries one byte array for each finger, five per hand, with toString giving the JSON form.
 */
package net.lorvorix.android.abs.ekyc.models;

import com.google.gson.GsonBuilder;

import lombok.Data;

@Data
public class WSQFingerPrints {
    
    private byte[] leftIndex;
    private byte[] leftRing;
    private byte[] leftPinky;
    private byte[] leftThumb;
    private byte[] leftMiddle;

    private byte[] rightIndex;
    private byte[] rightThumb;
    private byte[] rightRing;
    private byte[] rightPinky;
    private byte[] rightMiddle;

    @Override
    public String toString() {
        // Gson writes each byte array as a JSON array of numbers and leaves out fingers whose
        // array is null.
        return new GsonBuilder().disableHtmlEscaping().create().toJson(this);
    }
    
}
