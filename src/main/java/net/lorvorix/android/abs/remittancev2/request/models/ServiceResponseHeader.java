/*
 * Holds the header block of a service response as plain mutable properties that a JSON library
 * fills and callers read through getters. Gson maps each field through its @SerializedName key, so
 * a field can be renamed without changing the wire name. Jackson works from the getter and setter
 * names, which spell the same keys. Nothing is validated or derived: every value is whatever the
 * last setter or deserializer stored.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * With no arguments, these Jackson annotations name no custom serializer or deserializer, so
 * Jackson's default bean handling applies.
 */
@JsonDeserialize
@JsonSerialize
public class ServiceResponseHeader {
    @SerializedName("requestId")
    @Expose
    private String requestId;

    @SerializedName("requestReceivedTime")
    @Expose
    private String requestReceivedTime;

    @SerializedName("responseTime")
    @Expose
    private String responseTime;

    /**
     * Primitive int: a response that omits this key leaves it at 0 rather than null, so 0 cannot
     * be told apart from missing.
     */
    @SerializedName("responseProcessingTimeInMs")
    @Expose
    private int responseProcessingTimeInMs;

    @SerializedName("responseCode")
    @Expose
    private String responseCode;

    @SerializedName("responseMessage")
    @Expose
    private String responseMessage;

    @SerializedName("responseVersion")
    @Expose
    private String responseVersion;

    @SerializedName("requestSourceService")
    @Expose
    private String requestSourceService;

    @SerializedName("traceId")
    @Expose
    private String traceId;

    /**
     * Also an int, so an absent hopCount reads back as 0.
     */
    @SerializedName("hopCount")
    @Expose
    private int hopCount;

    /**
     * Jackson's default handling needs this no-argument constructor to create the instance before
     * filling it.
     */
    public ServiceResponseHeader() {
    }

    public void setHopCount(int hopCount) {
        this.hopCount = hopCount;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestReceivedTime(String requestReceivedTime) {
        this.requestReceivedTime = requestReceivedTime;
    }

    public void setRequestSourceService(String requestSourceService) {
        this.requestSourceService = requestSourceService;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setResponseProcessingTimeInMs(int responseProcessingTimeInMs) {
        this.responseProcessingTimeInMs = responseProcessingTimeInMs;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public void setResponseVersion(String responseVersion) {
        this.responseVersion = responseVersion;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequestReceivedTime() {
        return requestReceivedTime;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public int getResponseProcessingTimeInMs() {
        return responseProcessingTimeInMs;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getResponseVersion() {
        return responseVersion;
    }

    public String getRequestSourceService() {
        return requestSourceService;
    }

    public String getTraceId() {
        return traceId;
    }

    public int getHopCount() {
        return hopCount;
    }
}
