/*
 * Get-context reply for the operating-instruction enquiry, split into its own header, meta and
 * body types, with Lombok accessors.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models;

import lombok.Data;

@Data
public class AOIEnquiryGetContextResult {
    private AOIEnquiryGetContextHeader header;
    private AOIEnquiryGetContextMeta meta;
    private AOIEnquiryGetContextBody body;
}
