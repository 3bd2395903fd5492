/*
 * Header as a string-to-string map, alongside the save result body.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp.models;

import java.util.Map;

import lombok.Data;

@Data
public class MinorSaveFPAndImageResult {
    private Map<String, String> header;
    private MinorSaveFPAndImageResultBody body;
}
