/*
 * Holds the list of receipt records returned for a receipt reprint.
 */
package net.lorvorix.android.abs.agenttools.models;

import java.util.List;

import lombok.Data;

@Data
public class ReceiptReprint {
    private List<ReceiptData> data;
}
