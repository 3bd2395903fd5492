/*
 * Holds the header, meta and body of a Bakhrabad Gas payment detail response, and Lombok @Data
 * generates accessors and equality.
 */
package net.lorvorix.android.collector.billcollection.bakhrabadgas.models;

import lombok.Data;

@Data
public class BakhrabadGasBillGetPaymentDetailResponse {
    private BakhrabadGasBillGetPaymentDetailResponseHeader header;
    private BakhrabadGasBillGetPaymentDetailResponseMeta meta;
    private BakhrabadGasBillGetPaymentDetailResponseBody body;
}
