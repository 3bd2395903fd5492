/*
 * Carries an enquiry reply's header: trace and request ids, hop count, timing, and the response
 * code and message, with accessors from Lombok's @Data.
 */
package net.lorvorix.android.collector.billcollection.rebonline.models;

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
