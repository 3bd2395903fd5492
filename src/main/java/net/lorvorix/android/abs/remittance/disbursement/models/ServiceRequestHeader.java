/*
 * Holds the fields of a service request header as a mutable bean with one getter and one setter
 * per field and no other logic.
 */
package net.lorvorix.android.abs.remittance.disbursement.models;

import org.joda.time.DateTime;

public class ServiceRequestHeader {

    private String requestId;
    private String requestSource;
    private String requestSourceService;
    private String requestClient;
    private String requestType;
    /**
     * requestTime is a Joda DateTime object here, whereas
     * RemittanceDisbursementRequestModelCreator writes requestTime into its JSON as an ISO text
     * string.
     */
    private DateTime requestTime;
    private String requestVersion;
    /**
     * requestTimeoutInSeconds is a primitive int and is 0 until set, whereas requestRetryCount and
     * hopCount are Integer and stay null until set.
     */
    private int requestTimeoutInSeconds;
    private Integer requestRetryCount;
    private Integer hopCount;
    private String traceId;

    public void setHopCount(Integer hopCount) {
        this.hopCount = hopCount;
    }

    public void setRequestClient(String requestClient) {
        this.requestClient = requestClient;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestRetryCount(Integer requestRetryCount) {
        this.requestRetryCount = requestRetryCount;
    }

    public void setRequestSource(String requestSource) {
        this.requestSource = requestSource;
    }

    public void setRequestSourceService(String requestSourceService) {
        this.requestSourceService = requestSourceService;
    }

    public void setRequestTime(DateTime requestTime) {
        this.requestTime = requestTime;
    }

    public void setRequestTimeoutInSeconds(int requestTimeoutInSeconds) {
        this.requestTimeoutInSeconds = requestTimeoutInSeconds;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setRequestVersion(String requestVersion) {
        this.requestVersion = requestVersion;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequestSource() {
        return requestSource;
    }

    public String getRequestSourceService() {
        return requestSourceService;
    }

    public String getRequestClient() {
        return requestClient;
    }

    public String getRequestType() {
        return requestType;
    }

    public DateTime getRequestTime() {
        return requestTime;
    }

    public String getRequestVersion() {
        return requestVersion;
    }

    /**
     * Returns 0, not null, when the timeout was never set, so an unset timeout cannot be told
     * apart from an explicit 0.
     */
    public int getRequestTimeoutInSeconds() {
        return requestTimeoutInSeconds;
    }

    public Integer getRequestRetryCount() {
        return requestRetryCount;
    }

    /**
     * May return null; assigning the result to an int would throw NullPointerException on
     * unboxing.
     */
    public Integer getHopCount() {
        return hopCount;
    }

    public String getTraceId() {
        return traceId;
    }
}
