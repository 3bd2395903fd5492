/*
 * Holds the header values of an enquiry response, such as trace, timing and response code, with
 * Lombok @Data supplying accessors and equals.
 */
package net.lorvorix.android.collector.billcollection.jalalabadgas.models;

import lombok.Data;

@Data
public class JalalabadGasBillEnquiryGetContextHeader {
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
