/*
 * Header kept as a map of any string keys to string values, plus the receipt body.
 */
package net.lorvorix.android.abs.accountcreation.fdr.models;

import java.util.Map;

import lombok.Data;

@Data
public class FDRReceiptResult {
    private Map<String, String> header;
    private FDRReceiptResultBody body;
}
