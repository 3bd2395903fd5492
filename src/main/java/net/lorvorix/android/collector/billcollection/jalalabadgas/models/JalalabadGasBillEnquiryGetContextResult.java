/*
 * Holds the header, meta and body of a Jalalabad Gas enquiry context result, where the body
 * carries the amounts. Lombok @Data generates the accessors.
 */
package net.lorvorix.android.collector.billcollection.jalalabadgas.models;

import lombok.Data;

@Data
public class JalalabadGasBillEnquiryGetContextResult {
    private JalalabadGasBillEnquiryGetContextHeader header;
    private JalalabadGasBillEnquiryGetContextMeta meta;
    private JalalabadGasBillEnquiryGetContextBody body;
}
