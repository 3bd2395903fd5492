/*
 * Get-context reply for operating-instruction creation, split into its own header, meta and body
 * types, with Lombok-generated accessors.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.models;

import lombok.Data;

@Data
public class AOICreationEnquiryGetContextResult {
    private AOICreationEnquiryGetContextHeader header;
    private AOICreationEnquiryGetContextMeta meta;
    private AOICreationEnquiryGetContextBody body;
}
