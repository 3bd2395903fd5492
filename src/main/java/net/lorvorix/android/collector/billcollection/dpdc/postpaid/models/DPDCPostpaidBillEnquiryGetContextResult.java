/*
 * Holds the header, meta and body of a DPDC postpaid enquiry context result, with accessors
 * generated by Lombok @Data.
 */
package net.lorvorix.android.collector.billcollection.dpdc.postpaid.models;

import lombok.Data;

@Data
public class DPDCPostpaidBillEnquiryGetContextResult {
    private DPDCPostpaidBillEnquiryGetContextHeader header;
    private DPDCPostpaidBillEnquiryGetContextMeta meta;
    private DPDCPostpaidBillEnquiryGetContextBody body;
}
