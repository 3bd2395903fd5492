/*
 * Groups a header, meta and body into one Bakhrabad Gas bill enquiry response, and Lombok @Data
 * generates its accessors.
 */
package net.lorvorix.android.collector.billcollection.bakhrabadgas.models;

import lombok.Data;

@Data
public class BakhrabadGasBillEnquiryResponse {
    private BakhrabadGasBillEnquiryResponseHeader header;
    private BakhrabadGasBillEnquiryResponseMeta meta;
    private BakhrabadGasBillEnquiryResponseBody body;
}
