/*
 * Carries the response header fields (trace and request ids, timing, and the response code and
 * message), with @Data adding accessors to the public fields.
 */
package net.lorvorix.android.collector.billcollection.dpdc.postpaid.models;

import lombok.Data;

@Data
public class DPDCPostpaidBillEnquiryGetContextHeader {
    public String traceId;
    public int hopCount;
    public String requestId;
    public String responseVersion;
    public String requestReceivedTime;
    public String responseTime;
    public long responseProcessingTimeInMs;
    public String responseCode;
    public String responseMessage;
}
