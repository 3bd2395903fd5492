/*
 * Describes one outgoing service request: its id, source and source service, client, type, time,
 * version, timeout, retry count, hop count and trace id. The accessors store and return each field
 * unchanged, with no validation.
 */
package net.lorvorix.android.abs.remittancev2.disbursement.models;

import org.joda.time.DateTime;

public class ServiceRequestHeader {

    private String requestId;
    private String requestSource;
    private String requestSourceService;
    private String requestClient;
    private String requestType;
    /**
     * A Joda-Time DateTime, so it holds an instant together with its own time zone.
     */
    private DateTime requestTime;
    private String requestVersion;
    /**
     * A primitive int, so it reads 0 when never set, whereas the retry count and hop count are
     * Integer and read null; a 0 here cannot be told apart from an unset timeout.
     */
    private int requestTimeoutInSeconds;
    private Integer requestRetryCount;
    /**
     * A boxed Integer, so getHopCount may return null, and arithmetic such as hopCount + 1 throws
     * NullPointerException when it is unset.
     */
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

    /**
     * Takes a primitive, so null cannot be passed in; a caller holding a null Integer fails on
     * unboxing before this runs.
     */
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

    public int getRequestTimeoutInSeconds() {
        return requestTimeoutInSeconds;
    }

    public Integer getRequestRetryCount() {
        return requestRetryCount;
    }

    public Integer getHopCount() {
        return hopCount;
    }

    public String getTraceId() {
        return traceId;
    }



}
