/*
 * Get-context reply for balance enquiry, split into its own header, meta and body types, with
 * Lombok accessors.
 */
package net.lorvorix.android.abs.transaction.balanceenquiry.models;

import lombok.Data;

@Data
public class BalanceEnquiryGetContextResult {
    private BalanceEnquiryGetContextHeader header;
    private BalanceEnquiryGetContextMeta meta;
    private BalanceEnquiryGetContextBody body;
}
