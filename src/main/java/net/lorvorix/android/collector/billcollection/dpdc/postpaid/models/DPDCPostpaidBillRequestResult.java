/*
 * Holds the header, meta and body of a DPDC postpaid bill request result, and Lombok @Data
 * generates the accessors.
 */
package net.lorvorix.android.collector.billcollection.dpdc.postpaid.models;

import lombok.Data;

@Data
public class DPDCPostpaidBillRequestResult {
    private DPDCPostpaidBillRequestResultHeader header;
    private DPDCPostpaidBillRequestResultMeta meta;
    private DPDCPostpaidBillRequestResultBody body;
}
