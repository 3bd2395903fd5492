/*
 * Holds the header, meta and body of a Bakhrabad Gas pay-bill response, and Lombok @Data supplies
 * the getters and setters.
 */
package net.lorvorix.android.collector.billcollection.bakhrabadgas.models;

import lombok.Data;

@Data
public class BakhrabadGasBillPayBillResponse {
    private BakhrabadGasBillPayBillResponseHeader header;
    private BakhrabadGasBillPayBillResponseMeta meta;
    private BakhrabadGasBillPayBIllResponseBody body;
}
