/*
 * Result header fields with Lombok accessors: trace id and hop count, request identity, timing in
 * milliseconds, and the response code and message.
 */
package net.lorvorix.android.collector.billcollection.jalalabadgas.models;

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
