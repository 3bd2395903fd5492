/*
 * Carries request metadata as a mutable bean with Lombok getters and setters and an implicit
 * no-argument constructor.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import lombok.Getter;
import lombok.Setter;
import org.joda.time.DateTime;

@Setter
@Getter
public class ServiceRequestHeader {
    private String requestId;
    private String requestSource;
    private String requestSourceService;
    private String requestClient;
    private String requestType;
    private DateTime requestTime;
    private String requestVersion;
    /**
     * An unset timeout reads as 0, while the Integer retry and hop counts below stay null.
     */
    private int requestTimeoutInSeconds;
    private Integer requestRetryCount;
    private Integer hopCount;
    private String traceId;
}
