/*
 * Plain data holder for a bill enquiry response header: identifiers, timing, and the response code
 * and message.
 */
package net.lorvorix.android.collector.billcollection.bakhrabadgas.models;

import lombok.Data;

@Data
public class BakhrabadGasBillEnquiryResponseHeader {

    public String traceId;
    public int hopCount;
    public String requestId;
    public String responseVersion;
    public String requestReceivedTime;
    public String responseTime;
    /**
     * Elapsed processing time is held as a number, unlike the text timestamps above.
     */
    public long responseProcessingTimeInMs;
    public String responseCode;
    public String responseMessage;


}
