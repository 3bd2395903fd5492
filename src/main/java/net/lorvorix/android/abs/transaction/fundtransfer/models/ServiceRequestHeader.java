/*
 * Lombok data holder for the metadata that goes with a service request: its identity, source,
 * type, timing, retries and tracing.
 */
package net.lorvorix.android.abs.transaction.fundtransfer.models;

import org.joda.time.DateTime;

import lombok.Data;

@Data
public class ServiceRequestHeader {

    private String requestId;
    private String requestSource;
    private String requestSourceService;
    private String requestClient;
    private String requestType;
    private DateTime requestTime;
    private String requestVersion;
    /**
     * Defaults to 0, unlike the nullable Integers below.
     */
    private int requestTimeoutInSeconds;
    private Integer requestRetryCount;
    private Integer hopCount;
    private String traceId;
}
