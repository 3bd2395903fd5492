/*
 * Typed request header whose accessors, equals, hashCode and toString come from Lombok's @Data.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import lombok.Data;
import org.joda.time.DateTime;

@Data
public class ServiceRequestHeader
{
    private String requestId;
    private String requestSource;
    private String requestSourceService;
    private String requestClient;
    private String requestType;
    private DateTime requestTime;
    private String requestVersion;
    /**
     * Because this is a primitive, an unset timeout reads 0, while the Integer counts stay null.
     */
    private int requestTimeoutInSeconds;
    private Integer requestRetryCount;
    private Integer hopCount;
    private String traceId;
}
