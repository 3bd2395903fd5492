/*
 * Holds the pay-bill response header fields: identifiers, timing values, and the response code and
 * message.
 */
package net.lorvorix.android.collector.billcollection.bakhrabadgas.models;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
public class BakhrabadGasBillPayBillResponseHeader {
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
