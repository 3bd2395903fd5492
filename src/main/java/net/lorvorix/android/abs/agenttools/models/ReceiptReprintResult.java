/*
 * Wraps a ReceiptReprint as the response body, with no header.
 */
package net.lorvorix.android.abs.agenttools.models;

import lombok.Data;

@Data
public class ReceiptReprintResult {
    private ReceiptReprint body;
}
