/*
 * Pairs the shared ResponseHeader with a BPDB prepaid bill submission body, and Lombok @Data
 * supplies accessors, equals and toString.
 */
package net.lorvorix.android.collector.billcollection.bdpb.prepaid.models;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.ResponseHeader;

@Data
public class BPDBPrepaidBillSubmissionResult {
    private ResponseHeader header;
    private BPDBPrepaidBillSubmissionResultBody body;
}
