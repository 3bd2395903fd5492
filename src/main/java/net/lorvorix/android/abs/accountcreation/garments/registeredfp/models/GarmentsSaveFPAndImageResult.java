/*
 * Header as a map of string keys to string values, alongside the save result body.
 */
package net.lorvorix.android.abs.accountcreation.garments.registeredfp.models;

import java.util.Map;

import lombok.Data;

@Data
public class GarmentsSaveFPAndImageResult {
    private Map<String, String> header;
    private GarmentsSaveFPAndImageResultBody body;
}
