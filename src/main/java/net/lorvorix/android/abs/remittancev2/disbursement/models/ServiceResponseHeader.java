/*
 * Holds the header of a service response as ten fields, each bound by Gson's @SerializedName to a
 * JSON key of the same name and marked @Expose so it stays included when Gson is set to serialize
 * only exposed fields. The class also carries Jackson's @JsonDeserialize and @JsonSerialize. Gson
 * reads and writes the fields by reflection. The setters and getters only store and return values,
 * with no checks or conversion.
 */
package net.lorvorix.android.abs.remittancev2.disbursement.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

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
     * Primitive int: if the key is missing from the JSON, the field keeps Java's default of 0, so
     * a 0 here cannot be told apart from a real zero. A non-integer JSON value makes Gson fail to
     * parse.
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
     * Also a primitive int, so a response without hopCount reads back as 0 rather than null.
     */
    @SerializedName("hopCount")
    @Expose
    private int hopCount;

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
