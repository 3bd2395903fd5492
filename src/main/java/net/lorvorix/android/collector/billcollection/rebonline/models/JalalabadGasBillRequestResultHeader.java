/*
 * Has the same header fields as the enquiry context header, used here for a bill request result
 * reply, with accessors from Lombok's @Data.
 */
package net.lorvorix.android.collector.billcollection.rebonline.models;

import lombok.Data;

@Data
public class JalalabadGasBillRequestResultHeader {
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
